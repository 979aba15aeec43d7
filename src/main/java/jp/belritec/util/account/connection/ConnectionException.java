package jp.belritec.util.account.connection;

/**
 * 接続例外です。
 * 
 */
public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 */
	public ConnectionException(String message) {
		super(message);
	}

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 * @param cause 原因
	 */
	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
