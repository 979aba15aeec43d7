package jp.belritec.util.account.connection.impl;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;

import jp.belritec.util.account.connection.ConnectionException;
import jp.belritec.util.account.connection.ConnectionImpl;
import jp.belritec.util.account.connection.Parameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LDAP "connection" strategy. <br>
 */
public class LDAPConnection extends ConnectionImpl {

	/**
	 * Logger.
	 */
	private static final Log log = LogFactory.getLog(LDAPConnection.class);

	/**
	 * @see ConnectionImpl#open()
	 */
	@Override
	public void open() throws ConnectionException {
		log.info("LDAP の認証による接続を開始する");

		// Set environment lists
		final Hashtable<String, String> env = new Hashtable<String, String>();
		// LDAP Provider
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		// LDAP Server
		env.put(Context.PROVIDER_URL,
				new StringBuilder("ldap://").append(getParameterValue(Parameter.HOST)).append(":")
											.append(getParameterValue(Parameter.PORT)).toString());
		// Authentication method
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		// User name and Password for administrator
		env.put(Context.SECURITY_PRINCIPAL, getParameterValue(Parameter.USER));
		// The bind happens inside the InitialLdapContext constructor, so a wrong password or an
		// unreachable server fails there as a NamingException.
		env.put(Context.SECURITY_CREDENTIALS, getParameterValue(Parameter.PASS));

		try {
			connection = new InitialLdapContext(env, null);
		} catch (NamingException e) {
			// Clearing the field means a failed open also drops whatever context was held before.
			connection = null;
			throw new ConnectionException("LDAP の認証による接続に失敗しました。", e);
		}
	}

	/**
	 * @see ConnectionImpl#close()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void close() {
		log.info("LDAP の認証による接続をクローズする");

		DirContext context = null;
		try {
			// The cast holds for a context stored by open, since InitialLdapContext implements
			// DirContext.
			context = (DirContext) getConnection();
		} catch (ConnectionException e) {
			log.error("LDAP接続情報の取得に失敗しました。");
		}
		// Reached when getConnection returned null or threw, leaving nothing to close.
		if (context == null) {
			log.debug("クローズ対象のLDAP over SSL の認証による接続は無効です。");
			return;
		}

		try {
			context.close();
			// Cleared only after a successful close; if close throws, the field still holds the
			// context.
			connection = null;
		} catch (NamingException e) {
			log.error("LDAP over SSL の認証による接続のクローズに失敗しました。");
		}
	}

	/**
	 * @see ConnectionImpl#connect()
	 */
	@Override
	public boolean connect() throws ConnectionException {
		log.info("LDAP の認証に接続を試みる");
		return tryConnect();
	}
}
