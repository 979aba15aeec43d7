package jp.belritec.util.account.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 属性値( AttributeValue)のコレクション
 * <br>
 * AttributeValueのコレクションをラップするクラス。
 * <br>
 * <p>
 * このクラスはスレッドセーフではありません。<br>
 * </p>
 */
public class AttributeValues {

	// ----------------------------------------------------------------------
	// [ メンバ変数 ]
    // ----------------------------------------------------------------------
	/**
	 * 属性値のリスト
	 */
	private final transient List<AttributeValue> attrValues;


	/**
	 * コンストラクタ
	 */
	public AttributeValues() {
		this.attrValues = new ArrayList<AttributeValue>();
	}


	/**
	 * 属性値を追加する。
	 * @param attributeValue 追加する属性値
	 */
	public void add(AttributeValue attributeValue) {
		// No null, duplicate or attribute check is made; values keep their insertion order.
		this.attrValues.add(attributeValue);
	}

	/**
	 * 指定されたindexの属性値を返す。
	 * @param index 取得したいインデックス
	 * @return 指定されたindexに対応するAttributeValueを返す。
	 */
	public AttributeValue get(int index) {
		// Throws IndexOutOfBoundsException unless 0 <= index < size().
		return this.attrValues.get(index);
	}


	/**
	 * サイズを返す。
	 * @return サイズ
	 */
	public int size() {
		return this.attrValues.size();
	}

}
