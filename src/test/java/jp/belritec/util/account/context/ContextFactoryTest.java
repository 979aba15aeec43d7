/*
 * Checks which context ContextFactory gives for a server and connection pair, and which pairs it
 * refuses. The connections are never opened, so getContext runs without a server.
 */
package jp.belritec.util.account.context;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.account.connection.impl.LDAPConnection;
import jp.belritec.util.account.connection.impl.LDAPoverSSLConnection;
import jp.belritec.util.account.context.impl.ActiveDirectoryContext;

import org.junit.Test;

public class ContextFactoryTest {

	/**
	 * Sets the authentication directly on a bare connection, so no parameters and no server are
	 * needed.
	 */
	private static Connection connection(Connection connection, Authentication authentication) {
		connection.setAuthentication(authentication);
		return connection;
	}

	@Test
	public void givesActiveDirectoryContextOverSsl() throws Exception {
		Connection ssl = connection(new LDAPoverSSLConnection(), Authentication.LDAPoverSSL);
		Context context = new ContextFactory(Server.ActiveDirectory2000, ssl).getContext();
		assertSame(ActiveDirectoryContext.class, context.getClass());
		assertSame(ssl, context.getConnection());
	}

	@Test
	public void refusesNullsAndPlainLdapForActiveDirectory() {
		Connection ssl = connection(new LDAPoverSSLConnection(), Authentication.LDAPoverSSL);
		// Refused cases: no server, no connection, and a plain LDAP connection for an Active
		// Directory server.
		ContextFactory[] refused = {
			new ContextFactory(null, ssl),
			new ContextFactory(Server.ActiveDirectory2003, null),
			new ContextFactory(Server.ActiveDirectory2003, connection(new LDAPConnection(), Authentication.LDAP)),
		};
		for (ContextFactory factory : refused) {
			try {
				factory.getContext();
				// The failure message shows which factory's server and connection were wrongly
				// accepted.
				fail(factory.getServer() + " " + factory.getConnection());
			} catch (ContextException expected) {
			}
		}
	}
}
