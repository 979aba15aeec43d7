/*
 * Checks that LoggingLoader.load applies a log4j XML file, and that building a password
 * ParameterValue or AttributeValue logs the value masked as ****.
 */
package jp.belritec.util.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.belritec.util.account.connection.Parameter;
import jp.belritec.util.account.connection.ParameterValue;
import jp.belritec.util.account.entry.Attribute;
import jp.belritec.util.account.entry.AttributeValue;

import org.apache.log4j.LogManager;
import org.junit.After;
import org.junit.Test;

public class LoggingLoaderTest {

	/**
	 * Resets log4j after each test, so the loaded file appender does not stay in place for later
	 * tests.
	 */
	@After
	public void resetLogging() {
		LogManager.resetConfiguration();
	}

	@Test
	public void loadedFileAppenderReceivesTheLibraryLogWithPasswordMasked() throws Exception {
		File log = File.createTempFile("library", ".log");
		File config = File.createTempFile("log4j", ".xml");
		// Sends jp.belritec loggers at debug level to the temp file, with the pattern "%c %m%n" so
		// that each line is the logger name followed by the message, which the assertions match.
		Files.write(config.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<log4j:configuration xmlns:log4j=\"http://jakarta.apache.org/log4j/\">\n"
				+ " <appender name=\"file\" class=\"org.apache.log4j.FileAppender\">\n"
				+ "  <param name=\"File\" value=\"" + log.getAbsolutePath() + "\"/>\n"
				+ "  <param name=\"Encoding\" value=\"UTF-8\"/>\n"
				+ "  <layout class=\"org.apache.log4j.PatternLayout\"><param name=\"ConversionPattern\" value=\"%c %m%n\"/></layout>\n"
				+ " </appender>\n"
				+ " <logger name=\"jp.belritec\"><level value=\"debug\"/><appender-ref ref=\"file\"/></logger>\n"
				+ "</log4j:configuration>\n").getBytes(StandardCharsets.UTF_8));

		LoggingLoader.load(config);
		// Building these values is what writes the log lines, and the objects themselves are not
		// used.
		new ParameterValue(Parameter.PASS, "s3cret");
		new AttributeValue(Attribute.unicodePwd, "s3cret");

		String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(written, written.contains(ParameterValue.class.getName() + " 接続パラメータの生成 \"PASS\"=\"****\""));
		assertTrue(written, written.contains(AttributeValue.class.getName() + " New Attribute Value: unicodePwd=[****]"));
		// The plain password must not appear anywhere in the written log.
		assertFalse(written.contains("s3cret"));
	}
}
