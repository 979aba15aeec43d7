/*
 * Base class for the concrete entry types. The constructor resolves the ObjectClass constant whose
 * entry class is the runtime subclass. put checks each attribute against that constant's mandatory
 * and supported lists, then stores the value in the Attributes map, grouped into one
 * AttributeValues per attribute. Subclasses add values through setSimpleStringAttribute and
 * setSimpleBinaryAttribute, which route through put but log errors instead of throwing. The read
 * methods hand off directly to the map.
 */
package jp.belritec.util.account.entry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * <code>Entry</code> の実装クラス.<br>
 * <p>
 *
 */
public abstract class EntryImpl implements Entry {

    private static final Log log = LogFactory.getLog(EntryImpl.class);

    /** ObjectClass */
    private final transient ObjectClass objectClass;

    /**
     * <p>コンストラクタ</p>
     *
     * <ul>
     * <li>objectClass を設定</li>
     * </ul>
     */
    public EntryImpl() {
        super();
        // getClass() returns the concrete subclass, not EntryImpl, so new User() compares
        // User.class against each constant and resolves to ObjectClass.User.
        objectClass = ObjectClass.getObjectClass(this.getClass());
        log.debug("Create new ObjectClass: " + objectClass + "(" + this.getClass() + ")");
    }

    /**
     * {@inheritDoc}
     * <p>
     * <p>
     */
    public final ObjectClass getObjectClass() {
        return objectClass;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスが保持する objectClass が定義する オブジェクトクラス名を文字列配列で返します。<br>
     * 収得されたオブジェクトクラス名には組み込み的に利用される top などのオブジェクトクラスも含まれます。<br>
     * <p>
     */
    public String[] getDefinedObjectClasses() {
        // getObjectClasses returns a copy, so this array is built fresh on each call; for a User
        // entry it yields {"top", "person", "organizationalPerson", "user"}, in declaration order.
        DefinedObjectClass[] definedObjectClasses = objectClass.getObjectClasses();
        String[] array = new String[definedObjectClasses.length];
        for (int i = 0; i < definedObjectClasses.length; ++i) {
            array[i] = definedObjectClasses[i].name();
        }
        return array;
    }

    /** 属性値の格納に利用するマップ */
    private final transient Attributes attributes = new Attributes();

    /** RangedAttributes */
    private Attribute[] rangedAttributes = null;

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスが保持する、範囲属性の配列を返します。
     * <p>
     */
    public Attribute[] getRangedAttributes() {
        // Returns the stored array itself, not a copy, and it stays null until setRangedAttributes
        // is called.
        return rangedAttributes;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスに範囲属性を加えます。
     * <p>
     */
    public void setRangedAttributes(final Attribute[] attribute) {
        // Keeps the caller's array reference, so later changes to that array show through
        // getRangedAttributes.
        rangedAttributes = attribute;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスが保持する全属性値を返します。
     * <p>
     */
    public Attributes getAttributes() {
        // Returns the same map this entry uses, so anything put into it directly skips the checks
        // done in put.
        return attributes;
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該 instance が保持する特定の attribute の値を返します。
     * <p>
     */
    public AttributeValues getAttributeValues(final Attribute attribute) throws EntryException {
        return attributes.get(attribute);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスに属性値を追加します。<br>
     * </p>
     * @see jp.belritec.util.account.entry.Entry#put(jp.belritec.util.account.entry.AttributeValue)
     */
    public void put(final AttributeValue attributeValue) throws EntryException {
        // The support check runs before the single-value check, so an unsupported attribute is
        // always reported as unsupported, even on a repeated call.
        final Attribute attribute = attributeValue.getAttribute();

        // サポートされていない属性値追加はNG
        if (ObjectClass.isSupportedAttribute(objectClass, attribute) == false) {
            throw new EntryException("ObjectClass [" + objectClass + "] does not support Attribute [" + attribute + "].");
        }

        // シングルバリューの場合、既存キーの上書きはNG
        if (attribute.isMultiValue() == false && attributes.containsKey(attribute)) {
            throw new EntryException("Attirubte [" + attribute + "] does not support multiple values.");
        }

        // 値登録
        AttributeValues temp = null;
        if (attributes.containsKey(attribute)) {
            // The existing AttributeValues is changed in place, so the map put below just stores
            // the same object again.
            temp = attributes.get(attribute);
            temp.add(attributeValue);
        } else {
            temp = new AttributeValues();
            temp.add(attributeValue);
        }
        attributes.put(attribute, temp);
    }

    /**
     * <p>属性値(文字列)を追加する<p>
     * @param attribute
     * @param value
     */
    protected void setSimpleStringAttribute(final Attribute attribute, final String value) {
        try {
            // A rejected value is only logged, so the caller cannot tell that nothing was stored.
            this.put(new AttributeValue(attribute, value));
        } catch (EntryException e) {
            log.error("この例外は吸収されました: attribute = [" + attribute + "], value = [" + (value) + "]");
        }
    }

    /**
     * <p>属性値(バイト配列)を追加する<p>
     * @param attribute
     * @param value
     */
    protected void setSimpleBinaryAttribute(final Attribute attribute, final byte[] value) {
        try {
            this.put(new AttributeValue(attribute, value));
        } catch (EntryException e) {
            log.error("この例外は吸収されました: attribute = [" + attribute + "], value = [" + (value) + "]");
        }
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスが保持する属性の一覧を返します。<br>
     * </p>
     * @see jp.belritec.util.account.entry.Entry#list()
     */
    public Attribute[] list() {
        return attributes.list();
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスが保持する特定の属性を削除し、その属性値を返却します。<br>
     * </p>
     */
    public AttributeValues remove(final Attribute attribute) {
        return attributes.remove(attribute);
    }

    /**
     * {@inheritDoc}
     * <p>
     * 本メソッドは、当該インスタンスが保持する全属性の登録数を返します。<br>
     * </p>
     */
    public int size() {
        return attributes.size();
    }

    /**
     * <p>エントリのdnを取得</p>
     * @return
     */
    public String getDn() {
        // Takes the first value stored for distinguishedName and returns it as a string.
        final AttributeValues values = attributes.get(Attribute.distinguishedName);
        return values.get(0).getStringValue();
    }
}
