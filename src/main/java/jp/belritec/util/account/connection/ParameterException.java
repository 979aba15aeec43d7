package jp.belritec.util.account.connection;

/**
 * 接続パラメータ例外です。
 * 
 */
public class ParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 */
	public ParameterException(String message) {
		super(message);
	}

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 * @param cause 原因
	 */
	public ParameterException(String message, Throwable cause) {
		super(message, cause);
	}
}
