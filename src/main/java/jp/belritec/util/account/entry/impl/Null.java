/*
 * The entry class that ObjectClass.NULL maps to. It adds no attributes of its own, and its
 * constructor logs a warning every time one is created.
 */
package jp.belritec.util.account.entry.impl;

import jp.belritec.util.account.entry.EntryImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Null オブジェクト</p>
 */
public class Null extends EntryImpl {
    
    /** ログ */
    public static Log log = LogFactory.getLog(Null.class);

    /**
     * <p>
     * 既定のコンストラクタです。<br>
     * </p>
     */
    public Null() {
        super();
        
        log.warn("Nullオブジェクトが生成されました");
    }
    
}
