/*
 * Base class for Connection implementations. It stores the authentication and parameter values
 * injected by ConnectionFactory, and it holds the connection object that subclasses' open()
 * assigns to the protected field. getConnection hands that object out only when its runtime class
 * exactly matches the type declared by the authentication. tryConnect reuses open/close to test
 * reachability without disturbing any existing connection object.
 */
package jp.belritec.util.account.connection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 接続実装クラスです。
 * 
 * 
 */
@SuppressWarnings("unchecked")
public abstract class ConnectionImpl implements Connection {

    private static final Log log = LogFactory.getLog(ConnectionImpl.class);
    
	/**
	 * 認証です。
	 */
	private transient Authentication authentication;
	
	/**
	 * 接続パラメータ値コレクションです。
	 */
	private transient ParameterValues parameterValues;
	
	/**
	 * 接続オブジェクトです。
	 */
	protected transient Object connection;
	
	
	public Authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(Authentication authentication) {
		this.authentication = authentication;
	}
	
	public ParameterValues getParameterValues() {
		return parameterValues;
	}
	
	public void setParameterValues(ParameterValues parameterValues) {
		this.parameterValues = parameterValues;
	}

	/**
	 * Requires setParameterValues to have been called first; returns null when the parameter has
	 * no value.
	 */
	public String getParameterValue(Parameter parameter) {
		return parameterValues.getParameterValue(parameter);
	}
	
	/**
	 * 接続パラメータでサーバに接続できるか試みます。<br/>
	 * インスタンスが既に保持する接続オブジェクトはそのまま残します。
	 * 
	 * @return 接続できた場合は true を、拒否された場合や到達できない場合は false
	 */
	protected boolean tryConnect() {
		// open() and close() replace the field, so the previous object is saved and put back in
		// finally whether the attempt succeeds or fails.
		final Object opened = connection;
		try {
			open();
			close();
			return true;
		} catch (ConnectionException e) {
			// Only ConnectionException turns into false; runtime exceptions from open or close
			// still propagate, after the field is restored.
			log.warn("接続できませんでした: " + e.getMessage());
			return false;
		} finally {
			connection = opened;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final Object getConnection() throws ConnectionException {
		
		if (connection == null) {
			throw new ConnectionException("Connection is null.");
		} else {
            log.debug("Connection object class: " + connection.getClass().getName());
		}

        log.debug("Defined Connection class: " + authentication.getConnectionInstanceClass());
		
		// This is an exact class comparison, not instanceof, so a subclass of InitialLdapContext
		// would also be rejected for the LDAP methods.
		if (connection.getClass() != authentication.getConnectionInstanceClass()) {
		    log.error("認証 \"" + authentication + "\" は \"" + connection.getClass().getName() + "\" ではなく \"" + authentication.getConnectionInstanceClass() + "\" 型を生成すべきです");
			throw new ConnectionException("サーバ接続が定義する型ではありません: " + connection.getClass().getName());
		}
		
		return connection;
	}
}
