package jp.belritec.util.account.context;

/**
 * コンテキスト例外です。
 * 
 */
public class ContextException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 */
	public ContextException(String message) {
		super(message);
	}

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 * @param cause 原因
	 */
	public ContextException(String message, Throwable cause) {
		super(message, cause);
	}
}
