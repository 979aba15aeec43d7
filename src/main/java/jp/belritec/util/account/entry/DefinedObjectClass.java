package jp.belritec.util.account.entry;

/**
 * 事前定義されたオブジェクトクラス列挙型
 *
 *
 */
public enum DefinedObjectClass {
	/** オブジェクトクラス上位を表す */
	top,
	/**	人員に関連付けられるオブジェクトクラス */
	organizationalPerson,
	/** 人員クラス */
	person,
	/** ユーザクラス */
	user,
	/** インターネット個人クラス */
	inetOrgPerson,
	/** グループクラス */
	group,
	/** コンピュータクラス */
	computer;
}
