package jp.belritec.util.account.entry;

/**
 * 属性値のタイプ<br>
 */
public enum AttributeValueType {
	STRING ,	// CredentialStoreの文字列値
	BINARY ,	// CredentialStoreのバイナリ値
	/**
	 * Attributes of this type accept both the string and the byte-array constructor.
	 */
	HYBRID		// 文字列とバイナリのハイブリッド
}
