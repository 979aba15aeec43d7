/*
 * Opens a JNDI LDAP context by simple bind like the plain strategy, and also asks for objectGUID
 * as binary, follows referrals and sets the security protocol to ssl. Before the context is built
 * it registers a JSSE provider and points the JVM-wide trust store property at the KEY_STORE
 * parameter. The context goes into the inherited connection field only on success; close reads it
 * through getConnection, closes it and clears it, and connect defers to tryConnect.
 */
package jp.belritec.util.account.connection.impl;

import com.sun.net.ssl.internal.ssl.Provider;

import java.security.Security;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

import jp.belritec.util.account.connection.ConnectionException;
import jp.belritec.util.account.connection.ConnectionImpl;
import jp.belritec.util.account.connection.Parameter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * LDAP over SSL "connection" strategy. <br>
 */
public class LDAPoverSSLConnection extends ConnectionImpl {

	/**
	 * Logger.
	 */
	private static final Log log = LogFactory.getLog(LDAPoverSSLConnection.class);

	/**
	 * @see ConnectionImpl#open()
	 */
	@Override
	public void open() throws ConnectionException {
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
		env.put(Context.SECURITY_CREDENTIALS, getParameterValue(Parameter.PASS));
		// Return objectGUID as binary
		env.put("java.naming.ldap.attributes.binary", "objectGUID");
		// Follow referrals
		env.put(Context.REFERRAL, "follow");

		// for SSL
		env.put(Context.SECURITY_PROTOCOL, "ssl");
		// Security.addProvider returns -1 and changes nothing when a provider of the same name is
		// already installed, so repeated opens don't add duplicates.
		Security.addProvider(new Provider());
		// A system property affects the whole JVM, not just this connection, and it is set before
		// the context is created so the SSL handshake can pick it up.
		System.setProperty("javax.net.ssl.trustStore", getParameterValue(Parameter.KEY_STORE));

		// Create the initial context
		LdapContext ldapContext;
		try {
			ldapContext = new InitialLdapContext(env, null);
		} catch (NamingException e) {
			// Unlike the plain strategy, a failure here leaves the connection field unchanged.
			throw new ConnectionException("接続できませんでした", e);
		}
		this.connection = ldapContext;
	}

	/**
	 * @see ConnectionImpl#close()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void close() {
		log.info("LDAP over SSL の認証による接続をクローズします。");

		DirContext context = null;
		try {
			context = (DirContext) getConnection();
		} catch (ConnectionException e) {
			log.error("LDAP over SSL 接続情報の取得に失敗しました。");
		}
		if (context == null) {
			log.debug("クローズ対象のLDAP over SSL の認証による接続は無効です。");
			return;
		}

		try {
			context.close();
			// Cleared only when close succeeds; on NamingException the context stays in the field.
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
		log.info("LDAP over SSL の認証に接続を試みる");
		return tryConnect();
	}
}
