/*
 * Starts the ActiveDirectoryStandIn server in a child JVM at most once per test run and gives the
 * tests the values they need to reach it. start picks two distinct free loopback ports, passes
 * them and the trust store path to the child as system properties, and then waits until the
 * child's log says it is ready. The port fields are shared static state set by start, so
 * parameters gives usable ports only after start has run.
 */
package jp.belritec.util.account;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.connection.Parameter;
import jp.belritec.util.account.connection.ParameterValue;
import jp.belritec.util.account.connection.ParameterValues;

/**
 * Starts the Active Directory stand-in of stubs/directory once, in a JVM of its own (the trust
 * store of LDAPS is JVM-wide), and stops it when the tests' JVM ends.
 */
public final class StandIn {

	public static final String ADMIN_DN = "CN=Administrator,CN=Users,DC=example,DC=com";

	public static final String ADMIN_PASSWORD = "Passw0rd";

	public static final String USERS = "CN=Users,DC=example,DC=com";

	/**
	 * Made absolute once, at class load, against the tests' working directory, and handed to the
	 * child JVM in that form.
	 */
	public static final String TRUST_STORE = new File("target/test-truststore.jks").getAbsolutePath();

	/**
	 * Zero until start assigns it; parameters reads it for plain LDAP.
	 */
	public static int ldapPort;

	public static int ldapsPort;

	private static Process process;

	private StandIn() {
	}

	public static synchronized void start() throws Exception {
		// start is synchronized and returns at once after the first call, so several test classes
		// can each call it and still share one server.
		if (process != null) {
			return;
		}
		ldapPort = freePort(0);
		// Passing ldapPort makes freePort retry until it gets a different port, so the two
		// listeners never get the same port number.
		ldapsPort = freePort(ldapPort);
		File log = new File("target/standin.log");
		// The child runs the same java binary and class path as the tests, so the
		// ActiveDirectoryStandIn class on the test class path resolves.
		ProcessBuilder builder = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"),
				"-Dstandin.ldapPort=" + ldapPort, "-Dstandin.ldapsPort=" + ldapsPort,
				"-Dstandin.trustStore=" + TRUST_STORE, "ActiveDirectoryStandIn");
		// Standard error is merged into the log file, which the loop below polls for readiness.
		builder.redirectErrorStream(true).redirectOutput(log);
		process = builder.start();
		// The hook kills the child when the tests' JVM exits, because start itself never stops it.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Sixty seconds from now; past that the loop gives up.
		long end = System.currentTimeMillis() + 60000;
		// Rereads the whole log every 100 ms until the text "ready: " shows up.
		while (!new String(Files.readAllBytes(log.toPath())).contains("ready: ")) {
			// A child that has already exited fails at once, without waiting for the deadline.
			if (!process.isAlive() || System.currentTimeMillis() > end) {
				throw new IllegalStateException("The stand-in did not start, see " + log);
			}
			Thread.sleep(100);
		}
	}

	/**
	 * A free port on loopback, other than the given one.
	 */
	public static int freePort(int other) throws Exception {
		while (true) {
			// Port 0 asks the system for any free port on loopback; the socket closes at the end
			// of the try, so the caller can bind the port again.
			try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				if (socket.getLocalPort() != other) {
					return socket.getLocalPort();
				}
			}
		}
	}

	/**
	 * The administrator's parameters for the authentication, on its port of the stand-in.
	 */
	public static ParameterValues parameters(Authentication authentication, String password) throws Exception {
		ParameterValues values = new ParameterValues(authentication);
		// SSL chooses the LDAPS port and adds KEY_STORE; plain LDAP leaves KEY_STORE out, since
		// ParameterValues refuses it for LDAP.
		boolean ssl = authentication == Authentication.LDAPoverSSL;
		values.add(new ParameterValue(Parameter.HOST, "localhost"));
		values.add(new ParameterValue(Parameter.PORT, String.valueOf(ssl ? ldapsPort : ldapPort)));
		values.add(new ParameterValue(Parameter.USER, ADMIN_DN));
		values.add(new ParameterValue(Parameter.PASS, password));
		if (ssl) {
			values.add(new ParameterValue(Parameter.KEY_STORE, TRUST_STORE));
		}
		return values;
	}
}
