package jp.belritec.util.account.connection;

/**
 * 接続を現します。
 * 
 * 
 */
public interface Connection {

	/**
	 * 認証を取得します。<br/>
	 * 
	 * @return 認証
	 */
	Authentication getAuthentication();
	
	/**
	 * 認証を設定します。<br/>
	 * 
	 * @param authentication 認証
	 */
	void setAuthentication(Authentication authentication);
	
	/**
	 * 接続パラメータ値を取得します。<br/>
	 * 
	 * @return 接続パラメータ値
	 */
	ParameterValues getParameterValues();
	
	/**
	 * 接続パラメータ値を設定します。<br/>
	 * 
	 * @param parameterValues 接続パラメータ値
	 */
	void setParameterValues(ParameterValues parameterValues);
	
	/**
	 * 接続をオープンします。<br/>
	 * 
	 * @throws ConnectionException 接続例外
	 */
	void open() throws ConnectionException;

	/**
	 * 接続をクローズします。<br/>
	 */
	void close();
	
	/**
	 * 接続が可能か検証します。<br/>
	 * 
	 * @return 接続可能な場合は true を、そうでない場合は false
	 * @throws ConnectionException
	 */
	boolean connect() throws ConnectionException;
	
	/**
	 * 接続オブジェクトを取得します。<br/>
	 * 
	 * @return 接続オブジェクト
	 * @throws ConnectionException 接続オブジェクトが取得できない場合
	 */
	Object getConnection() throws ConnectionException;
}
