package jp.belritec.util.account.entry;

import jp.belritec.util.reflect.ReflectUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Entry の生成を担うクラス</p>
 * @see Entry
 * @see ObjectClass
 */
public final class EntryFactory {

    private static final Log log = LogFactory.getLog(EntryFactory.class);

    /** ObjectClass */
    private transient ObjectClass objectClass = ObjectClass.NULL;

    /**
     * <p>コンストラクタ.</p>
     */
    public EntryFactory() {
        // Passing null makes setObjectClass fall back to ObjectClass.NULL, so a factory built this
        // way creates Null entries.
        this(null);
    }

    /**
     * <p>コンストラクタ.</p>
     * @param objectClass objectClass <p>生成する Entry のオブジェクトクラス</p>
     */
    public EntryFactory(final ObjectClass objectClass) {
        log.debug("Create new EntryFactory object");
        this.setObjectClass(objectClass);
    }

    /**
     * <p>生成するオブジェクトクラスを指定</p>
     * @param objectClass objectClass <p>生成する Entry のオブジェクトクラス</p>
     */
    public void setObjectClass(final ObjectClass objectClass) {
        // Null is replaced by ObjectClass.NULL, so the field is never null and getEntry can always
        // ask it for an entry class.
        if (objectClass == null) {
            this.objectClass = ObjectClass.NULL;
        } else {
            this.objectClass = objectClass;
        }
        log.debug("Set objectClass: " + objectClass);
    }

    /**
     * <p>生成するオブジェクトクラスを取得</p>
     * @return objectClass objectClass <p>生成する Entry のオブジェクトクラス</p>
     */
    public ObjectClass getObjectClass() {
        return this.objectClass;
    }
    
    /**
     * <p>Entry の生成</p>
     * @return ent <p>生成した Entry</p>
     */
    public Entry getEntry() {
        Entry ent = null;
        // Every entryClass listed in ObjectClass extends EntryImpl, which implements Entry, so the
        // cast below holds for each constant.
        Class entryClass = this.objectClass.getEntryClass();
        ent = (Entry) ReflectUtil.make(entryClass);
        return ent;
    }
    
}
