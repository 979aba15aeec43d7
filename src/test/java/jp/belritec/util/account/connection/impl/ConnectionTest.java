/*
 * Runs both connection types against the ActiveDirectoryStandIn server: open binds as the
 * administrator, getConnection gives the bound JNDI context only while open, and close gives it
 * up. A wrong password fails at open. connect reports reachability and credentials as a boolean,
 * and it leaves an already opened connection untouched.
 */
package jp.belritec.util.account.connection.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

import jp.belritec.util.account.StandIn;
import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.account.connection.ConnectionException;
import jp.belritec.util.account.connection.ConnectionFactory;
import jp.belritec.util.account.connection.Parameter;
import jp.belritec.util.account.connection.ParameterValue;
import jp.belritec.util.account.connection.ParameterValues;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Both connections against the Active Directory stand-in.
 */
public class ConnectionTest {

	/**
	 * Runs once before the tests; StandIn.start does nothing if the server is already up.
	 */
	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
	}

	private static Connection connection(Authentication authentication, String password) throws Exception {
		return new ConnectionFactory(StandIn.parameters(authentication, password)).getConnection();
	}

	/**
	 * Checks the whole open, use, close cycle on one connection; after close, getConnection must
	 * throw ConnectionException instead of returning the old context.
	 */
	private static void assertOpenAndClose(Connection connection) throws Exception {
		connection.open();
		Object context = connection.getConnection();
		// getConnection hands out the JNDI context itself, as InitialLdapContext exactly, not a
		// subclass.
		assertSame(InitialLdapContext.class, context.getClass());
		// the administrator is bound: the root DSE reads
		assertTrue(((DirContext) context).getAttributes("").size() > 0);
		connection.close();
		try {
			connection.getConnection();
			fail("closed connection still held");
		} catch (ConnectionException expected) {
		}
	}

	@Test
	public void openGetConnectionAndCloseOverLdap() throws Exception {
		assertOpenAndClose(connection(Authentication.LDAP, StandIn.ADMIN_PASSWORD));
	}

	@Test
	public void openAndCloseOverSslTrustingKeyStore() throws Exception {
		assertOpenAndClose(connection(Authentication.LDAPoverSSL, StandIn.ADMIN_PASSWORD));
	}

	@Test
	public void wrongPasswordIsRefusedAtOpen() throws Exception {
		// Loops over every authentication, so a new one is covered without editing the test.
		for (Authentication authentication : Authentication.values()) {
			try {
				connection(authentication, "wrong").open();
				fail(authentication + " opened with a wrong password");
			} catch (ConnectionException expected) {
			}
		}
	}

	@Test
	public void connectAsksTheServer() throws Exception {
		for (Authentication authentication : Authentication.values()) {
			// connect gives true or false instead of throwing; only the right password gives true.
			assertTrue(authentication.name(), connection(authentication, StandIn.ADMIN_PASSWORD).connect());
			assertFalse(authentication.name(), connection(authentication, "wrong").connect());

			ParameterValues closedPort = StandIn.parameters(authentication, StandIn.ADMIN_PASSWORD);
			closedPort.add(new ParameterValue(Parameter.PORT, String.valueOf(StandIn.freePort(0))));
			assertFalse(authentication.name(), new ConnectionFactory(closedPort).getConnection().connect());
		}
	}

	@Test
	public void connectLeavesAnOpenedConnectionAsItWas() throws Exception {
		Connection connection = connection(Authentication.LDAP, StandIn.ADMIN_PASSWORD);
		// Opens first so the test can check that connect leaves this same context in place and
		// usable afterwards.
		connection.open();
		Object opened = connection.getConnection();
		assertTrue(connection.connect());
		assertSame(opened, connection.getConnection());
		((DirContext) opened).getAttributes("");
		connection.close();
	}
}
