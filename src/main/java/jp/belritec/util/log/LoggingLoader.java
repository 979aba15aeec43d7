/*
 * Configures log4j from an XML file, given by its absolute path, and runs each such call under one
 * shared lock.
 */
package jp.belritec.util.log;

import java.io.File;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * ログ設定ローダークラス．
 * 
 */
public class LoggingLoader {

    /**
     * プライベートなデフォルト・コンストラクタ．
     * 
     */
    private LoggingLoader() {
        super();
    }

    /**
     * Shared monitor that makes concurrent load calls run one at a time.
     */
    private static Object lock = new Object();
    /**
     * ログの設定．
     * @param logConfile  log4j設定ファイル
     */
    public static void load(File logConfile) {
    	synchronized (lock) {
    		DOMConfigurator.configure(logConfile.getAbsolutePath());
		}
    }
}
