/*
 * Test entry whose setters store distinguishedName, sn and objectGUID through the EntryImpl
 * helpers, so any rejection by put is logged and dropped rather than thrown. Its constructor logs
 * a warning every time one is created.
 */
package jp.belritec.util.account.entry.impl;

import jp.belritec.util.account.entry.Attribute;
import jp.belritec.util.account.entry.EntryImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * このクラスはテスト用のモック Entry です。
 * </p>
 */
public class Mock extends EntryImpl {

    /** ログ */
    public static Log log = LogFactory.getLog(Mock.class);

    /**
     * 
     * <p>
     * コンストラクタです。
     * </p>
     */
    public Mock() {
        super();
        
        log.warn("This is mock entry.");
    }

    public void setDistinguishedName(final String value) {
        this.setSimpleStringAttribute(Attribute.distinguishedName, value);
    }
    
    public void setSn(final String value) {
        this.setSimpleStringAttribute(Attribute.sn, value);
    }
    
    public void setObjectGUID(final byte[] value) {
        this.setSimpleBinaryAttribute(Attribute.objectGUID, value);
    }
}
