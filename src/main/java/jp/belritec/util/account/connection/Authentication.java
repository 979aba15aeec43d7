/*
 * Lists the supported authentication methods. Each constant ties three things together: the
 * Connection implementation to instantiate, the connection parameters that must be supplied, and
 * the exact type of the connection object that implementation must produce. ParameterValues uses
 * the parameter list to accept or reject values and to find missing ones. ConnectionFactory
 * instantiates the connection class. ConnectionImpl.getConnection compares the produced object
 * against the expected type.
 */
package jp.belritec.util.account.connection;

import javax.naming.ldap.InitialLdapContext;

import jp.belritec.util.account.connection.impl.LDAPConnection;
import jp.belritec.util.account.connection.impl.LDAPoverSSLConnection;
import jp.belritec.util.collection.ArrayUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 認証です。
 * 
 * 
 */
public enum Authentication {

	/**
	 * LDAP 認証です。
	 */
	@SuppressWarnings("unchecked")
	LDAP(
		LDAPConnection.class,
		new Parameter[] {
			Parameter.HOST,
			Parameter.PORT,
			Parameter.USER,
			Parameter.PASS
		},
		InitialLdapContext.class
	),
	
	
	/**
	 * Same as LDAP, plus KEY_STORE, so a key store path must also be supplied before a connection
	 * can be built.
	 */
	@SuppressWarnings("unchecked")
	LDAPoverSSL(
		LDAPoverSSLConnection.class,
		new Parameter[] {
			Parameter.HOST,
			Parameter.PORT,
			Parameter.USER,
			Parameter.PASS,
			Parameter.KEY_STORE
		},
		InitialLdapContext.class
	),
	
	/**
	 * Ends the constant list; new methods need a constant here with all three constructor
	 * arguments.
	 */
	;
	
    private static Log log = LogFactory.getLog(Authentication.class);

	
	/**
	 * コネクション・クラスです。
	 */
	private Class<? extends Connection> connection;
	
	/**
	 * 接続パラメータです。
	 */
	private Parameter[] parameters;
	
	/**
	 * The exact runtime class that ConnectionImpl.getConnection requires the connection object to
	 * have.
	 */
	private Class<?> connectionInstance;
	
	public Class<? extends Connection> getConnectionClass() {
		return connection;
	}
	
	public Parameter[] getParameters() {
		// A copy is returned, so callers cannot change which parameters this constant requires.
		return parameters.clone();
	}
	
	@SuppressWarnings("unchecked")
	public Class getConnectionInstanceClass() {
		return connectionInstance;
	}
	
	Authentication(Class<? extends Connection> connection, Parameter[] parameters, Class<?> connectionInstance) {
		this.connection = connection;
		// Copies the array so later changes to the caller's array do not affect the constant.
		this.parameters = parameters.clone();
		this.connectionInstance = connectionInstance;
	}
	
	/**
	 * 認証方式がパラメータをサポートしているか検証します。<br/>
	 * 
	 * @param authentication 認証方式
	 * @param parameter パラメータ
	 * @return サポートされている場合は true を、そうでない場合は false
	 */
	public static boolean isSupportedParameter(Authentication authentication, Parameter parameter) {
		
		// A null authentication yields false, which makes ParameterValues.add reject every
		// parameter.
		boolean checker = false;
		if (authentication == null) {
		    log.warn("Authentication is null.");
		} else {
		    checker = ArrayUtil.include(authentication.getParameters(), parameter);
		}
		
		return checker;
	}

	/**
	 * サポートされている認証を取得します。<br/>
	 * 
	 * @return サポートされている認証
	 */
	public static Authentication[] getSupportedAuthentication() {
		// Enum values() returns a new array on each call, so callers may modify it freely.
		return values();
	}
}
