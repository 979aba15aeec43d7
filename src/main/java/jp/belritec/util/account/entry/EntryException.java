package jp.belritec.util.account.entry;

/**
 * エントリ例外です。
 * 
 */
public class EntryException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 */
	public EntryException(String message) {
		super(message);
	}

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 * @param cause 原因
	 */
	public EntryException(String message, Throwable cause) {
		super(message, cause);
	}
}
