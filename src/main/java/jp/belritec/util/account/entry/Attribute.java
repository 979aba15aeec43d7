/*
 * Defines every entry attribute the account code knows, each constant fixing an alias, a STRING or
 * BINARY value type, a multi-value flag, an array of validator classes and an encode type. In the
 * constants declared here every validator array is empty, and only distinguishedName, member and
 * manager use EncodeType.NAME. AttributeValue reads the value type and the validators when it
 * wraps a value, so these constructor arguments decide what input is accepted. getAttribute
 * resolves a name by constant name or alias, and getSupportedAttributes lists the constants minus
 * the four in ATTRIBUTE_FOR_TEST. Each constant's fields are set once in the constructor and not
 * reassigned afterwards.
 */
package jp.belritec.util.account.entry;

import jp.belritec.util.collection.ArrayUtil;

/**
 * エントリの属性
 * <br>
 * CredentialStore の提供する属性を追加して下さい。<br>
 * また標準属性も含め、属性値のバリデーションで利用する Validationルール を属性に紐付け定義します。<br>
 * <p>
 * このクラスはスレッドセーフです。<br>
 */
public enum Attribute {

	/**
	 * 文字列属性
	 */
	stringAttribute("strAttr", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * バイナリ属性
	 */
	binaryAttribute("binAttr", AttributeValueType.BINARY, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 文字列属性(複数値)
	 *
	 */
	stringAttributeMaltiple("strAttrMalti", AttributeValueType.STRING, true, new Class[] {}, EncodeType.VALUE),
	
	/**
	 * バイナリ属性(複数値)
	 */
	binaryAttributeMaltiple("binAttrMalti", AttributeValueType.BINARY, true, new Class[] {}, EncodeType.VALUE),

	/**
	 * DN
	 */
	distinguishedName("dn", AttributeValueType.STRING, false, new Class[] {}, EncodeType.NAME),

	/**
	 * object class
	 */
	objectClass("objectClass", AttributeValueType.STRING, true, new Class[] {}, EncodeType.VALUE),

	/**
	 * コモンネーム
	 */
	cn("commonName", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 姓
	 */
	sn("surname", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 名
	 */
	givenName("gn", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * ディスプレイ名
	 */
	displayName("displayName", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * パスワード (unicodePwd)
	 */
	unicodePwd("unicodePwd", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * パスワード最終設定日時
	 */
	pwdLastSet("pwdLastSet", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * userPassword
	 */
	userPassword("userPassword", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * sAMAccountName
	 */
	sAMAccountName("sAMAccountName", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * userPrincipalName
	 */
	userPrincipalName("userPrincipalName", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * userAccountControl
	 */
	userAccountControl("userAccountControl", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * objectGUID
	 */
	objectGUID("objectGUID", AttributeValueType.BINARY, true, new Class[] {}, EncodeType.VALUE),

	/**
	 * メールアドレス
	 */
	mail("mail", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * groupType
	 */
	groupType("groupType", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * member
	 */
	member("member", AttributeValueType.STRING, true, new Class[] {}, EncodeType.NAME),

	/**
	 * description
	 */
	description("description", AttributeValueType.STRING, true, new Class[] {}, EncodeType.VALUE),

	/**
	 * 情報
	 */
	info("info", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 事務所名
	 *
	 */
	physicalDeliveryOfficeName("physicalDeliveryOfficeName", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * WWWのホームページ
	 */
	wWWHomePage("wWWHomePage", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * Webページ
	 */
	url("url", AttributeValueType.STRING, true, new Class[] {}, EncodeType.VALUE),

	/**
	 * 会社電話番号
	 */
	telephoneNumber("telephoneNumber", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * ユーザワークステーション
	 */
	userWorkStations("userWorkStations", AttributeValueType.STRING, true, new Class[] {}, EncodeType.VALUE),

	/**
	 * IP電話
	 */
	ipPhone("ipPhone", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * FAX番号
	 */
	facsimileTelephoneNumber("facsimileTelephoneNumber", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 自宅電話番号
	 */
	homePhone("homePhone", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * ポケットベル番号
	 */
	pager("pager", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 携帯電話番号
	 *
	 */
	mobile("mobile", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * countryCode
	 */
	countryCode("countryCode", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 国または地域 (co)
	 */
	co("co", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 国または地域 (c)
	 */
	c("c", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 郵便番号
	 */
	postalCode("postalCode", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * post Office Box
	 */
	postOfficeBox("postOfficeBox", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 都道府県
	 */
	st("st", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 市区郡町村
	 */
	l("l", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 番地等
	 */
	streetAddress("streetAddress", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 会社名
	 */
	company("company", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 部門
	 */
	department("department", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 役職
	 */
	title("title", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 上司
	 */
	manager("manager", AttributeValueType.STRING, false, new Class[] {}, EncodeType.NAME),

	/**
	 * ログオンスクリプト
	 */
	scriptPath("scriptPath", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * プロファイルパス
	 */
	profilePath("profilePath", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * ホームディレクトリ
	 */
	homeDirectory("homeDirectory", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * アカウント期限
	 */
	accountExpires("accountExpires", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * uid
	 */
	uid("uid", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE),

	/**
	 * 従業員タイプ
	 */
	employeeType("employeeType", AttributeValueType.STRING, false, new Class[] {}, EncodeType.VALUE);


	/**
	 * 属性の名前(Alias)
	 */
	private String alias;

	/**
	 * 属性値に対する型
	 */
	private AttributeValueType attributeValueType;

	/**
	 * 属性の複数値可否フラグ
	 */
	private boolean multiValue;

	/**
	 * Validators
	 */
	private Class[] validators;

	/**
	 * EncodeType
	 */
	private EncodeType encodeType;


	// 以下Getter

	/**
	 * Aliasを得る。
	 * @return alias
	 */
	public String getAlias() {
		// The alias is the second spelling getAttribute accepts: cn has alias commonName and
		// givenName has alias gn, so both spellings resolve to the same constant.
		return this.alias;
	}

	/**
	 * 属性値の型を返す。
	 * @return 属性値の型
	 */
	public AttributeValueType getAttributeValueType() {
		// AttributeValue's constructors check this against the kind of value passed: a BINARY
		// attribute rejects a string and a STRING attribute rejects a byte array.
		return this.attributeValueType;
	}

	/**
	 * 複数値対応フラグを返す
	 * <br>
	 * どの属性に対し、複数値を対応とみなすかは、メンバを定義した時点で決定されています。<br>
	 * @return 複数の値を持つことが可能な属性の場合 true
	 */
	public boolean isMultiValue() {
		// Fixed per constant: for example objectClass, member and objectGUID are multi-valued
		// while cn is not.
		return this.multiValue;
	}

	/**
	 * この属性値に対するテキスト入力をバリデートするルールを返す。<br>
	 * <br>
	 * @return Validation Rule Array のコピー
	 */
	public Class[] getValidators() {
		// コピーを返す
		return this.validators.clone();
	}
	
	/**
	 * 属性のEncode Type を得る。
	 * @return Encode Type
	 */
	public EncodeType getEncodeType() {
		return this.encodeType;
	}


	/**
	 * Attribute のコンストラクタ
	 * @param alias 属性の別名
	 * @param attributeValueType 属性値の型
	 * @param multiValue 複数値可否
	 * @param validators Validation Rule
	 * @param encodeType Encode Type
	 */
	Attribute(String alias , AttributeValueType attributeValueType , boolean multiValue , Class[] validators , EncodeType encodeType) {
		// 属性の Aliasを記憶
		this.alias = alias;

		// メンバ変数格納
		this.attributeValueType = attributeValueType;
		this.multiValue         = multiValue;
		// Cloned here and again in getValidators, so neither the array written in a constant
		// declaration nor an array handed to a caller can change the rules this constant keeps.
		this.validators         = validators.clone();
		this.encodeType         = encodeType;

	}


	/**
	 * テスト専用属性
	 */
	public static final Attribute[] ATTRIBUTE_FOR_TEST = {
		stringAttribute ,
		binaryAttribute ,
		stringAttributeMaltiple ,
		binaryAttributeMaltiple
	};

	/**
	 * サポート属性配列を得る
	 * @return Attribute[]
	 */
	public static Attribute[] getSupportedAttributes() {
		// values() returns a fresh array in declaration order, so the result keeps that order with
		// the test constants taken out.
		Attribute[] definedAttributes = Attribute.values();
		// Sized on the rule that ATTRIBUTE_FOR_TEST holds distinct constants, each excluded once
		// below: with the 50 constants declared here that gives 50 - 4 = 46 slots. A repeated
		// entry in ATTRIBUTE_FOR_TEST would keep one more constant than there are slots and
		// overrun the array.
		Attribute[] supportedAttributes = new Attribute[definedAttributes.length - ATTRIBUTE_FOR_TEST.length];
		// テスト属性を除外
		int index = 0;
		for (int i = 0 ; i < definedAttributes.length ; i++) {
			Attribute attribute = definedAttributes[i];
			if (!ArrayUtil.include(ATTRIBUTE_FOR_TEST, attribute)) {
				// index counts only the kept constants, so it is the next free slot and, after the
				// loop, the number of slots filled.
				supportedAttributes[index++] = attribute;
			}
		}
		return supportedAttributes;
	}

	/**
	 * 属性のEnumを得る。
	 * alias nameでもよい
	 * @param attributeName
	 * @return 指定された名前の Attributeを返す。存在しない場合はnullを返す。
	 */
	public static Attribute getAttribute(String attributeName) {
		// Stays null when no constant matches, which is the documented result for an unknown name.
		Attribute tempAttribute = null;
		for (Attribute attribute : Attribute.values()) {
			// Both comparisons ignore case, so 'SAMACCOUNTNAME', 'samaccountname' and the alias
			// 'COMMONNAME' (giving cn) all resolve. A null argument makes equalsIgnoreCase return
			// false for every constant, so the method returns null rather than throwing.
			if (attribute.name().equalsIgnoreCase(attributeName) ||
				attribute.getAlias().equalsIgnoreCase(attributeName)) {
				tempAttribute = attribute;
				// The first match in declaration order wins; break stops the scan there.
				break;
			}
		}
		return tempAttribute;
	}

}
