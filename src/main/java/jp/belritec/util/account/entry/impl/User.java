package jp.belritec.util.account.entry.impl;

import jp.belritec.util.account.entry.EntryImpl;

/**
 * <p>User</p>
 */
public class User extends EntryImpl {

}
