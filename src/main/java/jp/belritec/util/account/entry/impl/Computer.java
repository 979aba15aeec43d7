package jp.belritec.util.account.entry.impl;

import jp.belritec.util.account.entry.EntryImpl;

/**
 * <p>Computer</p>
 */
public class Computer extends EntryImpl {

}
