package jp.belritec.util.account.entry.impl;

import jp.belritec.util.account.entry.EntryImpl;

/**
 * <p>Group</p>
 */
public class Group extends EntryImpl {

}
