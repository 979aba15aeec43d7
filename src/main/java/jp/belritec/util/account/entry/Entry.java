package jp.belritec.util.account.entry;

/**
 * Entryインターフェース
 *
 *
 */
public interface Entry {

	/**
	 * ObjectClassを取得する
	 * @return ObjectClass
	 */
	public ObjectClass getObjectClass();

	/**
	 * 属性を取得する
	 * @return 属性
	 */
	public Attributes getAttributes();

	/**
	 * 属性を指定して、属性値の配列を取得する。
	 * @param attribute 属性
	 * @return 属性値
	 */
	public AttributeValues getAttributeValues(Attribute attribute) throws EntryException;

	/**
	 * 属性値を追加する
	 * @param attributeValue 属性値
	 */
	public void put(AttributeValue attributeValue) throws EntryException;

	/**
	 * 指定された属性に関連付けられた全ての属性値を削除する
	 * @param attribute 属性
	 * @return 削除された属性値
	 */
	public AttributeValues remove(Attribute attribute);

	/**
	 * 属性の配列を取得する
	 * @return 属性の配列
	 */
	public Attribute[] list();

	/**
	 * 属性-属性値のマップのサイズを取得する
	 *
	 * @return 属性-属性値のマップのサイズ
	 */
	public int size();

	/**
	 * ディレクトリ上のDNを取得する。
	 * @return DN
	 */
	public String getDn();
}
