/*
 * Checks connection parameters and ConnectionFactory without any server: how ParameterValues
 * stores, replaces and reports parameters, which values ParameterValue and add refuse, and which
 * Connection class each authentication yields.
 */
package jp.belritec.util.account.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import jp.belritec.util.account.connection.impl.LDAPConnection;
import jp.belritec.util.account.connection.impl.LDAPoverSSLConnection;

import org.junit.Test;

/**
 * Connection parameters and the connection made from them.
 */
public class ConnectionFactoryTest {

	/**
	 * A complete LDAP set: the four parameters LDAP needs and no KEY_STORE, which LDAP refuses.
	 */
	private static ParameterValues ldap() throws Exception {
		ParameterValues values = new ParameterValues(Authentication.LDAP);
		values.add(new ParameterValue(Parameter.HOST, "localhost"));
		values.add(new ParameterValue(Parameter.PORT, "389"));
		values.add(new ParameterValue(Parameter.USER, "CN=Administrator"));
		values.add(new ParameterValue(Parameter.PASS, "secret"));
		return values;
	}

	@Test
	public void collectsParametersOverwritingAndReportingUndefinedOnes() throws Exception {
		ParameterValues values = ldap();
		// A second HOST replaces the first instead of adding one, so the size stays 4 and the new
		// address is read back.
		values.add(new ParameterValue(Parameter.HOST, "127.0.0.1"));
		assertEquals(4, values.size());
		assertEquals("127.0.0.1", values.getParameterValue(Parameter.HOST));
		// With nothing undefined the result is null, not an empty array.
		assertNull(values.getUndefinedParameters());

		ParameterValues ssl = new ParameterValues(Authentication.LDAPoverSSL);
		ssl.add(new ParameterValue(Parameter.HOST, "localhost"));
		// Undefined parameters come back in the authentication's own order; HOST is set, so only
		// the other four are listed.
		assertArrayEquals(new Parameter[] {Parameter.PORT, Parameter.USER, Parameter.PASS, Parameter.KEY_STORE},
				ssl.getUndefinedParameters());
	}

	@Test
	public void refusesBadAndUnsupportedParameters() throws Exception {
		try {
			// The port range is checked when the value is built; 65536 is one above the largest
			// port, 65535.
			new ParameterValue(Parameter.PORT, "65536");
			fail("port above 65535");
		} catch (ParameterException expected) {
		}
		// A false third argument skips that check and keeps the value as given.
		assertEquals("65536", new ParameterValue(Parameter.PORT, "65536", false).getValue());
		try {
			new ParameterValue(Parameter.HOST, null);
			fail("null value");
		} catch (ParameterException expected) {
		}
		try {
			// KEY_STORE is refused when it is added to an LDAP set, not later in the factory.
			ldap().add(new ParameterValue(Parameter.KEY_STORE, "trust.jks"));
			fail("KEY_STORE for LDAP");
		} catch (ParameterException expected) {
		}
	}

	@Test
	public void givesTheAuthenticationsConnection() throws Exception {
		ParameterValues values = ldap();
		Connection connection = new ConnectionFactory(values).getConnection();
		assertSame(LDAPConnection.class, connection.getClass());
		assertSame(Authentication.LDAP, connection.getAuthentication());
		// The connection keeps the very ParameterValues instance it was built from.
		assertSame(values, connection.getParameterValues());

		ParameterValues ssl = new ParameterValues(Authentication.LDAPoverSSL);
		// Fills every parameter LDAPoverSSL asks for; PORT needs a valid number, while any text
		// such as "x" passes for the rest.
		for (Parameter parameter : Authentication.LDAPoverSSL.getParameters()) {
			ssl.add(new ParameterValue(parameter, parameter == Parameter.PORT ? "636" : "x"));
		}
		assertSame(LDAPoverSSLConnection.class, new ConnectionFactory(ssl).getConnection().getClass());
	}

	@Test
	public void refusesMissingParameters() throws Exception {
		ParameterValues values = new ParameterValues(Authentication.LDAP);
		values.add(new ParameterValue(Parameter.HOST, "localhost"));
		// A set with only HOST, and no set at all, are both refused with ConnectionException at
		// getConnection.
		for (ParameterValues missing : new ParameterValues[] {values, null}) {
			try {
				new ConnectionFactory(missing).getConnection();
				fail("connection without every parameter");
			} catch (ConnectionException expected) {
			}
		}
	}
}
