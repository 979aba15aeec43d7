package jp.belritec.util.validation;

/**
 * バリデータ例外です。
 * 
 */
public class ValidatorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 */
	public ValidatorException(String message) {
		super(message);
	}

	/**
	 * 例外を生成します。<br/>
	 * 
	 * @param message メッセージ
	 * @param cause 原因
	 */
	public ValidatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
