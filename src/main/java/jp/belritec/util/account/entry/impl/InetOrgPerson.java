package jp.belritec.util.account.entry.impl;

import jp.belritec.util.account.entry.EntryImpl;

/**
 * <p>InetOrgPerson</p>
 */
public class InetOrgPerson extends EntryImpl {

}
