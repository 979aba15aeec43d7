/*
 * Wraps one value for one Attribute, holding either a string or a byte array depending on which
 * constructor built it, and records which kind in attributeValueType. Each constructor stores its
 * fields and writes a debug log line, masking password values found by isPassword. It then rejects
 * a null attribute, a null value, an empty string, or a value of the kind the attribute's declared
 * type excludes. String values are also run through the attribute's validator classes via
 * ValidatorUtil.check. Byte arrays are copied on the way in and on the way out.
 */
package jp.belritec.util.account.entry;

import java.util.List;

import jp.belritec.util.validation.ValidatorException;
import jp.belritec.util.validation.ValidatorUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 属性値をラップする
 * <br>
 * <p>
 * このクラスは不変です。<br>
 * </p>
 */
public final class AttributeValue {

	// ----------------------------------------------------------------------
	// [ Logger ]
	// ----------------------------------------------------------------------
	private static final Log log = LogFactory.getLog(AttributeValue.class);

	// ----------------------------------------------------------------------
	// [ メンバ変数 ]
    // ----------------------------------------------------------------------
	/**
	 * この属性値を持つ属性に対する参照
	 */
	private final transient Attribute attribute;

	/**
	 * 保持する属性値の型
	 */
	private final transient AttributeValueType attributeValueType;


	// いづれか一方が保持される
	
	  
	/**
	 * 属性値：文字列
	 */
	private transient String stringValue;

	/**
	 * 属性値：バイナリ
	 */
	private transient byte[] binaryValue;

	// ----------------------------------------------------------------------
	// Public Getter
	// ----------------------------------------------------------------------
	/**
	 * 属性値Attributeを得る
	 * @return 属性値Attribute
	 */
	public Attribute getAttribute() {
		return this.attribute;
	}

	/**
	 * 保持する属性値の型を返す。
	 * @return 属性値の型
	 */
	public AttributeValueType getValueType() {
		return this.attributeValueType;
	}

	
	
	// ---------------------------------------------------------------------------
	// コンストラクタ
	// ----------------------------------------------------------------------
	/**
	 * 文字列をラップするコンストラクタ
	 * @param attribute 属性Enum
	 * @param stringValue 値
	 * @throws EntryException
	 */
	public AttributeValue(Attribute attribute , String stringValue) throws EntryException {

		// 属性と、属性値を1つのBeanとして格納
		this.attribute = attribute;

		// コンストラクタに文字列を渡された場合は、文字列としてフィールドに保持
		this.stringValue = stringValue;
		this.attributeValueType = AttributeValueType.STRING;

		// Logged before the checks, so rejected input is logged too; a null attribute or value
		// prints as null here instead of throwing. A password prints as ****.
		log.debug("New Attribute Value: " +
				 attribute +
				"=[" + (isPassword(attribute) ? "****" : stringValue) + "]");

		///////////////////////////////////////////////////////
		// 属性・属性値のnullチェック及び属性値の型チェック
		///////////////////////////////////////////////////////
		if (attribute == null) {
			throw new EntryException("Attribute is null.");
		}
		if (stringValue == null) {
			throw new EntryException("Attribute value(string) is null.");
		}
		// An empty string fails here before any validator runs, so validators only see strings of
		// length 1 or more.
		if (stringValue.length() == 0) {
			throw new EntryException("Attribute value(string) is zero lentgh.");
		}
		// Only BINARY attributes are refused, so a STRING attribute, or one whose declared type is
		// HYBRID, accepts a string value.
		if (AttributeValueType.BINARY == attribute.getAttributeValueType()) {
			throw new EntryException("Attribute [" + attribute +
					"] does not permit character string data.");
		}
		// ----------------------------------------------------------------------
		// 属性値のバリデーション
		// 属性の属性値に対するバリデーションルールは Attributeに定義されている。
		// ---------------------------------------------------------------------
		try {
			// getValidators hands over a copy of the attribute's class array. The returned list is
			// treated as violation messages: an empty list accepts the value, otherwise each
			// message is logged and the value is rejected.
			List<String> violation = ValidatorUtil.check(attribute.getValidators(), stringValue);
			if (violation.size() != 0) {
				// ログ出力
				for (String message : violation) {
					log.error("Validation error: " + message);
				}
				// EntryExceptionを発行
				throw new EntryException("Validation error: " + attribute + "=[" + stringValue + "]");
			}
		}
		catch (ValidatorException e) {
			// Validationそのもののエラーが発生
			throw new EntryException("Validation Fatal Error" , e);
		}

	}

	/**
	 * 属性値を取得する。
	 * @return 属性値 String
	 */
	public String getStringValue() {
		return this.stringValue;
	}



	/**
	 * バイナリ値をラップするコンストラクタ<br>
	 * @param attribute データ属性
	 * @param binaryValue byte 配列値
	 * @throws EntryException
	 */
	public AttributeValue(Attribute attribute , byte[] binaryValue) throws EntryException {
		// 属性と、属性値を1つのBeanとして格納
		this.attribute = attribute;

		// Copied so that later changes to the caller's array do not reach this object. A null
		// argument stays null here and is rejected by the check below, after logging.
		this.binaryValue = binaryValue == null ? null : binaryValue.clone();
		this.attributeValueType = AttributeValueType.BINARY;

		// Runs after the field is set because stringBinaryValue reads this.binaryValue. The null
		// guard keeps that call from failing, so a null value is logged as null before the
		// exception.
		log.debug("New Attribute Value: " +
				 attribute +
				"=[" + (binaryValue == null ? null : isPassword(attribute) ? "****" : stringBinaryValue()) + "]");

		///////////////////////////////////////////////////////
		// 属性・属性値のnullチェック及び属性値の型チェック
		///////////////////////////////////////////////////////
		if (attribute == null) {
			throw new EntryException("Attribute is null.");
		}
		if (binaryValue == null) {
			throw new EntryException("Attribute value(binary) is null.");
		}
		// Only STRING attributes are refused, so BINARY attributes such as objectGUID accept byte
		// arrays.
		if (AttributeValueType.STRING == attribute.getAttributeValueType()) {
			throw new EntryException("Attribute [" + attribute +
					"] does not permit binary(byte array) data.");
		}

		// ----------------------------------------------------------------------
		// バイナリ属性値のバリデーションは行わない。
		// ---------------------------------------------------------------------

	}


	/**
	 * バイナリ属性値を取得する。
	 * @return 属性値のコピー
	 */
	public byte[] getBinaryValue() {
		// Returns a new copy on each call. It is meaningful only when getValueType() is BINARY,
		// because the string constructor leaves binaryValue null.
		return binaryValue.clone();
	}


	/**
	 * パスワード属性か判定する。ログには値を出力しない。
	 * @param attribute データ属性
	 * @return unicodePwd 又は userPassword の場合 true
	 */
	private static boolean isPassword(Attribute attribute) {
		// Enum constants are singletons, so comparing identity is enough; a null attribute gives
		// false.
		return attribute == Attribute.unicodePwd || attribute == Attribute.userPassword;
	}

	/**
	 * バイナリ属性値を文字列形式で返す。<br>
	 * Debug及びロギング目的で利用する場合
	 * @return バイト値を並べた文字列
	 */
	public String stringBinaryValue() {
 		// Prints each byte as a signed decimal: the bytes 0x01, 0xFE, 0x03 give "{1, -2, 3}", and
 		// an empty array gives "{}".
 		StringBuffer buffer = new StringBuffer();
		buffer.append('{');
		for (int i = 0 ; i < binaryValue.length ; i++) {
			buffer.append(binaryValue[i]);
			if (i + 1 < binaryValue.length) {
				buffer.append(", ");
			}
		}
		buffer.append('}');
		return buffer.toString();
	}

}
