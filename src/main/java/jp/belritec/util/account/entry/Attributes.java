package jp.belritec.util.account.entry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 属性値のコンテナ
 * エントリが保有する属性・属性値を格納する
 */
public final class Attributes {

	// ----------------------------------------------------------------------
	// [ メンバ変数 ]
    // ----------------------------------------------------------------------
	/**
	 * 属性と属性値のマップ
	 */
	private final transient Map<Attribute , AttributeValues> attr;

	/**
	 * コンストラクタ<br>
	 * 属性/属性値を保持するHashMapを生成する。
	 */
	public Attributes() {
		// 属性値を保持するmap
		this.attr = new HashMap<Attribute , AttributeValues>();
	}


	/**
	 * 属性に対する属性値を取得する<br>
	 * @param attribute 属性enum
	 * @return 属性に対する属性値のリスト
	 */
	public AttributeValues get(Attribute attribute) {
		// Null both when the attribute is absent and when null was put for it; containsKey tells
		// these apart.
		return this.attr.get(attribute);
	}


	/**
	 * 属性値に対するkey(AttributeEnum)が存在するかの確認を行う。
	 * @return true : 存在する false : 存在しない。
	 */
	public boolean containsKey(Attribute attribute) {
		return this.attr.containsKey(attribute);
	}

	
	/**
	 * 属性値をputする。<br>
	 * @param attribute 属性Enum
	 * @param attributeValues 属性Enumの保持する属性値群
	 */
	protected void put(Attribute attribute , AttributeValues attributeValues) {
		// Replaces any values already stored for the attribute. The class is final, so protected
		// here means package access only.
		this.attr.put(attribute, attributeValues);
	}


	/**
	 * Entryの保有する属性の数を返す
	 * @return Entryの保有する属性数
	 */
	public int size() {
		return this.attr.size();
	}

	



	/**
	 * 登録されている属性を配列で返す
	 * @return Attribute[]
	 */
	public Attribute[] list() {
		Attribute[] attributeArray = new Attribute[this.attr.size()];
		int index = 0;
		// HashMap order is unspecified, so the array order may differ between instances holding
		// the same attributes.
		for (Iterator it = this.attr.keySet().iterator() ; it.hasNext() ;) {
			attributeArray[index++] = (Attribute) it.next();
		}
		return attributeArray;
	}


	/**
	 * 属性(と属性値のリスト）の削除を行う。
	 * @param attribute 属性enum
	 * @return 指定属性が保持していた属性値のリスト
	 */
	public AttributeValues remove(Attribute attribute) {
		// Returns null when the attribute was absent.
		return this.attr.remove(attribute);
	}
	
	
}
