package jp.belritec.util.account.entry;

/**
 * エンコード種別列挙型
 * 
 */
public enum EncodeType {
	/**
	 * 属性の値をエンコード
	 */
	VALUE,
	/**
	 * 属性の名前をエンコード
	 */
	NAME;
}
