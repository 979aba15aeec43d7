package jp.belritec.util.account.context.impl;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.ReferralException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;

import jp.belritec.util.account.connection.ConnectionException;
import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.ContextImpl;
import jp.belritec.util.account.entry.Attribute;
import jp.belritec.util.account.entry.AttributeValue;
import jp.belritec.util.account.entry.AttributeValueType;
import jp.belritec.util.account.entry.AttributeValues;
import jp.belritec.util.account.entry.Country;
import jp.belritec.util.account.entry.EncodeType;
import jp.belritec.util.account.entry.Entry;
import jp.belritec.util.account.entry.EntryException;
import jp.belritec.util.account.entry.EntryFactory;
import jp.belritec.util.account.entry.EntryImpl;
import jp.belritec.util.account.entry.ObjectClass;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActiveDirectoryContext extends ContextImpl {

	private static final Log log = LogFactory.getLog(ActiveDirectoryContext.class);

	/**
	 * User Account Control bit
	 */
	private static final int UF_ACCOUNTDISABLE = 0x0002;

	private static final String ATTR_N_DN = Attribute.distinguishedName.name();
	private static final String ATTR_N_OCLASS = Attribute.objectClass.name();
	private static final String ATTR_N_UNICODEPWD = Attribute.unicodePwd.name();
	private static final String ATTR_N_UACTL = Attribute.userAccountControl.name();
	private static final String ATTR_N_PWDLASTSET = Attribute.pwdLastSet.name();
	private static final String ATTR_N_COUNTRY = Attribute.c.name();
	private static final String ATTR_N_ACCOUNT_EXPIRED = Attribute.accountExpires.name();

	private static final Attribute ATTR_E_DN = Attribute.distinguishedName;
	private static final Attribute ATTR_E_CN = Attribute.cn;
	private static final Attribute ATTR_E_UNICODEPWD = Attribute.unicodePwd;
	private static final Attribute ATTR_E_COUNTRY = Attribute.c;
	private static final Attribute ATTR_E_COUNTRYNAME = Attribute.co;
	private static final Attribute ATTR_E_MEMBER = Attribute.member;
	private static final Attribute ATTR_E_DESCRIPTION = Attribute.description;
	private static final Attribute ATTR_E_URL = Attribute.url;
	private static final Attribute ATTR_E_USERWORKSTATIONS = Attribute.userWorkStations;
	private static final Attribute ATTR_E_ACCOUNT_EXPIRED = Attribute.accountExpires;

	private static final String OP_ADD = "[AD_ADD]";
	private static final String OP_MOD = "[AD_MOD]";
	private static final String OP_DEL = "[AD_DEL]";
	private static final String OP_RENAME = "[AD_RENAME]";
	private static final String OP_SEARCH = "[AD_SEARCH]";
	private static final String OP_ENABLE = "[AD_ENABLE]";
	private static final String OP_DISABLE = "[AD_DISABLE]";
	private static final String OP_CHPSWD = "[AD_CHGPWD]";

	/**
	 * Active Directoryにエントリーを追加します。 エントリーのオブジェクトタイプにより追加する属性が 判別されます。
	 * objectClass属性値は必須となります。 追加の条件を満たすことができない場合は エラーとなります。
	 *
	 * @param Entry
	 *            追加するエントリー
	 * @throws ContextException
	 */
	@Override
	public void create(Entry entry) throws ContextException {
		log.info(OP_ADD + "Active Directory にエントリを追加します");

		BasicAttributes attributes = new BasicAttributes(true);
		attributes.put(buildJndiAttribute(ATTR_N_OCLASS, ((EntryImpl) entry).getDefinedObjectClasses()));

		Attribute[] as = entry.list();
		for (int i = 0; i < as.length; i++) {

			AttributeValues values = null;
			try {
				values = entry.getAttributeValues(as[i]);
				if (values == null) {
					continue;
				}
			} catch (EntryException e) {
				log.error(OP_ADD + "エントリにセットされた情報" + as[i] + "が不正です。");
				throw new ContextException("エントリにセットされた情報" + as[i] + "が不正です。", e);
			}

			if (as[i].name().compareToIgnoreCase(ATTR_N_DN) == 0) {
				continue;
			}

			javax.naming.directory.Attribute attr = buildJndiAttribute(as[i].name(), values);
			if (attr.size() == 0) {
				log.warn(OP_ADD + "属性" + as[i].name() + "は値に不備があるため無視されます。");
				continue;
			}
			attributes.put(attr);
			javax.naming.directory.Attribute[] additionalAttributes = getAdditionalAttributes(as[i].name(), values);
			for (int index = 0; index < additionalAttributes.length; index++) {
				attributes.put(additionalAttributes[index]);
			}
		}

		javax.naming.directory.Attribute[] defaultAttributes = setDefaultAttribute(entry);
		for (int index = 0; index < defaultAttributes.length; index++) {
			attributes.put(defaultAttributes[index]);
		}

		JndiLdap.jndiCreate(this, entry.getDn(), attributes);
		log.info(OP_ADD + "Active Directory にエントリを追加しました。");
	}

	// Userエントリで accountExpires が未指定の場合は 0 を設定する
	private javax.naming.directory.Attribute [] setDefaultAttribute(Entry entry) {
		ArrayList<javax.naming.directory.Attribute> attrlist = new ArrayList<javax.naming.directory.Attribute> ();
		if (((EntryImpl) entry).getObjectClass() == ObjectClass.User) {
			if (entry.getAttributes().containsKey(ATTR_E_ACCOUNT_EXPIRED) == false) {
				attrlist.add(buildJndiAttribute(ATTR_N_ACCOUNT_EXPIRED, "0"));
			}
		}
		return attrlist.toArray(new javax.naming.directory.Attribute [attrlist.size()]);
	}

	private javax.naming.directory.Attribute[] getAdditionalAttributes(String name, AttributeValues values) throws ContextException {
		// Countryを追加する。
		ArrayList<javax.naming.directory.Attribute> beAdded = new ArrayList<javax.naming.directory.Attribute>();
		if (ATTR_N_COUNTRY.compareToIgnoreCase(name) == 0) {
			Country country = Country.getCountry(values.get(0).getStringValue());
			if (country == null) {
				throw new ContextException("不正な国名(省略形)です：" + values.get(0).getStringValue());
			}
			beAdded.add(buildJndiAttribute("CountryCode", country.getCode()));
			beAdded.add(buildJndiAttribute("co", country.getName()));
		}
		return beAdded.toArray(new javax.naming.directory.Attribute[beAdded.size()]);
	}

	/**
	 * Active Directoryエントリーを修正します。 （修正対象オブジェクトはdnにより特定されます）
	 * エントリーのそのObjectClass属性値によって 追加/修正する属性は判別されます。 エントリーの追加/修正の条件を満たすことができない場合は
	 * エラーとなります。
	 *
	 * @param entry
	 *            修正後のエントリー
	 * @throws ContextException
	 */
	@Override
	public void mod(Entry entry) throws ContextException {
		log.info(OP_MOD + "Active Directory のエントリを修正します");
		int index = 0;

		Entry[] origEntry = lookup(entry.getDn());
		if (origEntry.length == 0) {
			throw new ContextException(entry.getDn() + "は、存在しません。", null);
		}

		ArrayList<ModificationItem> modItems = new ArrayList<ModificationItem>();

    	/*
    	 * 既存属性のうち削除する属性（都<--->国名(略称)の相互依存のため)
    	 */
		Attribute[] removeAttributes = getToRemoveAttributes(entry, origEntry[0]);
		for (index = 0; index < removeAttributes.length; index++) {
			modItems.add(new ModificationItem(DirContext.REMOVE_ATTRIBUTE,
					new BasicAttribute(removeAttributes[index].name())));
		}

		Attribute[] as = entry.list();
		for (index = 0; index < as.length; index++) {


			if (as[index] == ATTR_E_CN || as[index] == ATTR_E_DN) {
				continue;
			}
			// PWDはModTypeの指定が別途かかる為、ここでは対象外とする
			if (as[index] == ATTR_E_UNICODEPWD) {
				continue;
			}
			AttributeValues values = null;
			try {
				values = entry.getAttributeValues(as[index]);
				if (values == null) {
					continue;
				}
			} catch (EntryException e) {
				log.error(OP_MOD + e.getMessage());
				throw new ContextException("エントリにセットされた情報" + as[index] + "が不正です。", e);
			}

			javax.naming.directory.Attribute attr = buildJndiAttribute(as[index].name(), values);
			if (attr.size() != 0) {
				modItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, attr));
			}
			javax.naming.directory.Attribute[] additionalAttributes = getAdditionalAttributes(as[index].name(), values);
			for (int i = 0; i < additionalAttributes.length; i++) {
				modItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, additionalAttributes[i]));
			}
		}

		javax.naming.directory.Attribute[] defaultAttributes = setDefaultAttribute(entry);
		for (int i = 0; i < defaultAttributes.length; i++) {
			modItems.add(new ModificationItem(DirContext.REPLACE_ATTRIBUTE, defaultAttributes[i]));
		}
		JndiLdap.jndiModify(this, entry.getDn(), modItems.toArray(new ModificationItem[modItems.size()]));
		log.info(OP_MOD + "Active Directory のエントリを修正しました。");

	}

	/**
	 * Active Directoryエントリーを有効化します。 有効化が完了するとエントリーは「ENABLED」になります。 更新対象のエントリーが
	 * Userクラスでない場合はエラーになります。
	 *
	 * @param entry
	 *            有効化するエントリーのエントリー情報
	 * @throws ContextException
	 */
	@Override
	public void validate(Entry entry) throws ContextException {
		log.info(OP_ENABLE + "Active Directory のエントリを有効化します");
		checkUserEntry(entry);
		String[] searchAttributes = { ATTR_N_UACTL };
		Attributes attrs = JndiLdap.jndiGetAttributes(this, entry.getDn(), searchAttributes);

		long uControl = 0;
		try {
			uControl = Long.parseLong(attrs.get(searchAttributes[0]).get().toString());
		} catch (NumberFormatException e) {
			log.error(OP_ENABLE + e.getMessage());
			throw new ContextException(e.getMessage());
		} catch (NamingException e) {
			log.error(OP_ENABLE + e.getMessage());
			throw new ContextException(e.getMessage());
		}

		// ユーザーアカウントが有効かチェック
		if ((uControl & UF_ACCOUNTDISABLE) != UF_ACCOUNTDISABLE) {
			// 無効化ビットが立っていない場合は正常なので何もしない
			return;
		}
		// ACCOUNTDISABLE属性からアカウント無効フラグを落とす
		uControl = uControl ^ UF_ACCOUNTDISABLE;
		ModificationItem[] modAttrs = new ModificationItem[1];
		modAttrs[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
				new BasicAttribute(searchAttributes[0], Long.toString(uControl)));

		// 変更の実行
		JndiLdap.jndiModify(this, entry.getDn(), modAttrs);
		log.info(OP_ENABLE + "Active Directory のエントリを有効化しました。");
	}

	/**
	 * Active Directoryエントリーを無効化します。 無効化が完了するとエントリーは「DISABLED」になります。
	 * 更新対象のエントリーがUserクラスでない場合はエラーになります。
	 *
	 * @param entry
	 *            無効化するエントリーのエントリー情報
	 * @throws ContextException
	 */
	@Override
	public void invalidate(Entry entry) throws ContextException {
		log.info(OP_DISABLE + "Active Directory のエントリを無効化します");
		checkUserEntry(entry);
		String[] searchAttributes = { ATTR_N_UACTL };
		Attributes attrs = JndiLdap.jndiGetAttributes(this, entry.getDn(), searchAttributes);

		long uControl = 0;
		try {
			uControl = Long.parseLong(attrs.get(searchAttributes[0]).get().toString());
		} catch (NumberFormatException e) {
			log.error(OP_DISABLE + e.getMessage());
			throw new ContextException(e.getMessage());
		} catch (NamingException e) {
			log.error(OP_DISABLE + e.getMessage());
			throw new ContextException(e.getMessage());
		}

		// ユーザーアカウントが無効かチェック
		if ((uControl & UF_ACCOUNTDISABLE) == UF_ACCOUNTDISABLE) {
			// 無効化ビットが立っている場合は無効なので処理しない
			return;
		}
		// ACCOUNTDISABLE属性にアカウント無効フラグを立てる
		uControl |= UF_ACCOUNTDISABLE;
		ModificationItem[] modAttrs = new ModificationItem[1];
		modAttrs[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
				new BasicAttribute(searchAttributes[0], Long.toString(uControl)));

		// 変更の実行
		JndiLdap.jndiModify(this, entry.getDn(), modAttrs);
		log.info(OP_DISABLE + "Active Directory のエントリを無効化しました。");
	}

	/**
	 * Active Directoryエントリー（ユーザークラス）のパスワードを 変更します。 （新しいパスワード情報はEntryクラスにより設定されます。）
	 *
	 * @param entry
	 *            パスワード変更後の内容が設定されたエントリー
	 * @throws ContextException
	 */
	@Override
	public void passwd(Entry entry) throws ContextException {
		log.info(OP_CHPSWD + "Active Directory のエントリのパスワードを変更します");
		// 変更対象がUserエントリーかチェック
		checkUserEntry(entry);
		AttributeValues values = null;
		try {
			values = entry.getAttributeValues(ATTR_E_UNICODEPWD);
		} catch (EntryException e) {
			log.error(OP_CHPSWD + e.getMessage());
			throw new ContextException("エントリのUnicodePwd値に問題があります", e);
		}
		if (values == null) {
			log.error(OP_CHPSWD + "エントリのUnicodePwd値がnullです。");
			throw new ContextException("エントリのUnicodePwd値がnullです。");
		}
		ModificationItem[] modItems = new ModificationItem[1];
		modItems[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE,
				buildJndiAttribute(ATTR_N_UNICODEPWD, values));
		JndiLdap.jndiModify(this, entry.getDn(), modItems);
		log.info(OP_CHPSWD + "Active Directory のエントリのパスワードを変更しました。");
	}



	/**
	 * 指定エントリをActive Directoryより削除します。
	 *
	 * @param dn
	 *            削除するエントリのdn情報
	 * @throws ContextException
	 */
	@Override
	public void del(String dn) throws ContextException {
		log.info(OP_DEL + "Active Directory のエントリを削除します。");

		JndiLdap.jndiDelete(this, dn);

		log.info(OP_DEL + "Active Directory のエントリを削除しました。");
	}

	/**
	 * 指定エントリをActive Directoryよりリネームします。
	 *
	 * @param oldDn
	 *            リネーム前のdn情報
	 * @param newDn
	 *            リネーム後のdn情報
	 * @throws ContextException
	 */
	public void rename(String oldDn, String newDn) throws ContextException {
		log.info(OP_RENAME + "Active Directory のエントリをリネームします");

		if (oldDn == null || oldDn.length() == 0) {
			throw new ContextException("不正なrename前dn情報（NULL）です。");
		}
		if (newDn == null || newDn.length() == 0) {
			log.error(OP_RENAME + "不正なrename後dn情報（NULL）です。");
			throw new ContextException("不正なrename後dn情報（NULL）です。");
		}

		JndiLdap.jndiRename(this, oldDn, newDn);

		log.info(OP_RENAME + "Active Directory のエントリをリネームしました。");
	}

	/**
	 * 指定エントリ情報を取得します。 指定エントリのサブ階層のエントリデータを取得します。
	 */
	private Entry[] lookup(String dn) throws ContextException {
		String objectClassFilter = "objectclass=*";

		Entry[] result = jndiSearch(dn, objectClassFilter);

		return result;
	}

	/**
	 * 検索条件を元にActive Directoryのエントリを取得します。
	 * 開始位置ｄｎ、検索条件を元に指定条件にマッチしたエントリを取得します。
	 *
	 * @param dn 開始位置ｄｎ
	 * @param filter 取得条件
	 * @return 検索結果
	 * @throws ContextException
	 */
	private Entry[] jndiSearch(String dn, String filter) throws ContextException {
		NamingEnumeration<SearchResult> ne = null;
		int pageSize = 1000;
		byte[] cookie = null;
		int totalResults = 0;
		LdapName ldapName = null;

		try {
			ldapName = DistinguishedName.buildLdapName(dn);
		} catch (InvalidNameException e) {
			log.error("lookup():" + e.getMessage());
			throw new ContextException("エントリの取得に失敗しました。(不正なDN値です。)", e);
		}

		ArrayList<Entry> entryList = new ArrayList<Entry>();
		try {
			LdapContext ctx =
					(LdapContext) this.getConnection().getConnection();
			ctx.setRequestControls(new Control[] {new PagedResultsControl(pageSize, true)});

			SearchControls constraints = new SearchControls();
			constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

			constraints.setReturningAttributes(getAttributesToBeSearched());

            try {
	            do {
	            	ne = ctx.search(ldapName, filter, constraints);
	                while(true) {
	                    try {
	                        if ((ne == null) || !ne.hasMore()) {
	                            break;
	                        }
	                    } catch (ReferralException re) {
	                        break;
	                    } catch (PartialResultException pre) {
	                        break;
	                    }
						// Make object using answer
						SearchResult LdapEntry = ne.next();
						Entry e = convertJndiEntryToEntry(LdapEntry);
						if (e == null) {
							continue;
						}
						entryList.add(e);
						totalResults++;
	                    log.info(OP_SEARCH + totalResults + "件目の検索データ取得");
	                }

	                Control [] controls = ctx.getResponseControls();
	                if (controls != null) {
	                    for (int i = 0; i < controls.length; i++) {
	                        if (controls[i] instanceof PagedResultsResponseControl) {
	                            PagedResultsResponseControl prrc =
	                            	        (PagedResultsResponseControl)controls[i];
	                            prrc.getResultSize();
	                            cookie = prrc.getCookie();
	                        }
	                    }
	                }
	                ctx.setRequestControls(new Control[]{new PagedResultsControl(pageSize, cookie, true)});
	            } while (cookie != null);
            } finally {
            	// ページングが終われば（失敗した場合も）、以降の操作に制御を付けない
            	ctx.setRequestControls(null);
            }
            log.info("検索件数：" + totalResults);
            // RangedAttributesの処理を挟み込む
            for (int i = 0; i < entryList.size(); i++) {
            	Entry entry = entryList.get(i);
            	if (((EntryImpl)entry).getRangedAttributes() != null) {
            		List valueList = getMultiValueAttrs(entry);
            		for (int j = 0; j < valueList.size(); j++) {
            			entry.put((AttributeValue)valueList.get(j));
            		}
            	}
            }

		} catch (NamingException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException("指定条件にマッチしたエントリの検索に失敗しました。", e);
		} catch (ConnectionException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException("コネクション情報の取得に失敗しました。", e);
		} catch (IOException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException("検索に失敗しました。", e);
		} catch (EntryException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException("検索に失敗しました。", e);
		}

		Entry[] entries = entryList.toArray(new Entry[entryList.size()]);
		return entries;
	}

	/**
	 * 検索条件を元にActive Directoryのエントリーを取得します。
	 * MapクラスはAND条件となります。
	 *
	 * @param attrs 検索ターゲット属性と検索値
	 * @param dn 検索開始ＤＮ
	 * @return 検索結果（見つからない場合要素０）
	 * @throws ContextException
	 */
	@Override
	public Entry[] find(Map<String, List<String>> attrs,ObjectClass oClass, String dn) throws ContextException {
		log.info(OP_SEARCH + "Active Directory のエントリを検索します");

		String filterStr = buildSearchFilter(attrs, oClass);
		log.info(OP_SEARCH + "検索フィルタ=" + filterStr);
		dn = JndiLdap.getSearchBase(this,dn);
		log.info(OP_SEARCH + "検索ベース=" +dn);
		return find(filterStr,dn);
	}

	/**
	 * 検索条件を元にActive Directoryのエントリーを取得します。
	 * @param filter 検索フィルタ
	 * @param dn 検索開始ＤＮ
	 * @return 検索結果
	 * @throws ContextException エントリの検索に失敗しました。
	 */
	@Override
	public Entry[] find(String filter, String dn) throws ContextException {
		log.info(OP_SEARCH + "Active Directory のエントリを検索します");
		log.info(OP_SEARCH + "検索フィルタ=" + filter);
		dn = JndiLdap.getSearchBase(this,dn);
		log.info(OP_SEARCH + "検索ベース=" +dn);
		return jndiSearch(dn, filter);
	}

	/*-------------------------- private methods --------------------------*/

	// 修正対象エントリーがUserクラスか判別を行う。
	// Userでない場合はエラー
	private void checkUserEntry(Entry entry) throws ContextException {
		if (((EntryImpl) entry).getObjectClass() != ObjectClass.User) {
			log.error("指定エントリはUserクラスである必要があります。");
			throw new ContextException("指定エントリはUserクラスである必要があります。");
		}
	}

	/**
	 * 削除する属性を設定する。
	 *
	 * @param updatedEntry
	 * @param origEntry
	 * @return
	 */
	private Attribute[] getToRemoveAttributes(Entry updatedEntry, Entry origEntry) {
		Attribute[] updAttrs = updatedEntry.list();
		Attribute[] oriAttrs = origEntry.list();
		ArrayList<Attribute> attrList = new ArrayList<Attribute>();
		for (int i = 0; i < oriAttrs.length; i++) {
			int j = 0;
			for (; j < updAttrs.length; j++) {
				if (oriAttrs[i] == updAttrs[j]) { // 属性が同一の場合
					break;
				}
			}
			if ((j >= updAttrs.length) && (oriAttrs[i].equals(ATTR_E_ACCOUNT_EXPIRED) == false)) { // 同一属性がない場合
				attrList.add(oriAttrs[i]);
				if (oriAttrs[i].equals(ATTR_E_COUNTRY) == true) {
					attrList.add(ATTR_E_COUNTRYNAME);
				}
			}
		}
		return attrList.toArray(new Attribute[attrList.size()]);
	}

	private byte[] convertToUnicodeByteArray(String str) {
		char[] chrAry = str.toCharArray();
		byte[] pwdAry = new byte[chrAry.length * 2];
		for (int i = 0; i < chrAry.length; i++) {
			pwdAry[i * 2 + 1] = (byte) (chrAry[i] >>> 8);
			pwdAry[i * 2 + 0] = (byte) (chrAry[i] & 0xff);
		}
		return pwdAry;
	}

	/*
	 * SearchResultエントリ情報より、Activeディレクトリのクラス種別情報取得 User/Group/Computerを判定する
	 */
	private ObjectClass getEntryClass(SearchResult result) throws ContextException {

		ObjectClass type = ObjectClass.NULL;
		String[] objs = JndiLdap.getObjectClassAttributes(result);
		for (int index = 0; index < objs.length; index++) {
			String value = objs[index];
			// Computerクラスは処理対象外とする
			if (value.compareToIgnoreCase("computer") == 0) {
				if (type != ObjectClass.NULL) {
					type = ObjectClass.NULL;
					break;
				}
			}
			// User
			if (value.compareToIgnoreCase(ObjectClass.User.name()) == 0) {
				type = ObjectClass.User;
				break;
			}
			// Group
			if (value.compareToIgnoreCase(ObjectClass.Group.name()) == 0) {
				type = ObjectClass.Group;
				break;
			}
		}
		if (type == ObjectClass.NULL) {
			log.debug("処理対象はUserまたはGroupに限定されます。");
			throw new ContextException("処理対象はUserまたはGroupに限定されます。");
		}
		return type;
	}

	/*
	 * 検索条件にobjectClassの条件を追加する
	 */
	private void addObjectClassFilter(Map<String, List<String>> filters, ObjectClass oClass) {
		if (oClass == null) {
			return;
		}
		List<String> values = new ArrayList<String>();
		if (oClass.equals(ObjectClass.User)) {
			values.add(ObjectClass.User.name());
		} else if (oClass.equals(ObjectClass.Group)) {
			values.add(ObjectClass.Group.name());
		} else {
			values.add("*");
		}
		filters.put("ObjectClass", values);
	}

	/*
	 * SearchFilter文字列の作成
	 * Filter文字列：(属性=表現)
	 * 表現の条件をORに書き換え
	 * 複数の属性条件（uid、cnなど）に対応 全体の属性条件をAND条件で書き換え
	 */
	private String buildSearchFilter(Map<String, List<String>> filters, ObjectClass oClass) throws ContextException {

		addObjectClassFilter(filters, oClass);

		StringBuffer strBuff = new StringBuffer();
		Iterator<String> i = filters.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next();
			StringBuffer orStr = makeORcondition(key, filters.get(key));
			strBuff.append(orStr);
		}

		// 属性条件が２個以上である場合&で囲む
		if (filters.size() > 1) {
			strBuff.insert(0, "(&");
			strBuff.append(")");
		}

		String tmpfilter = strBuff.toString();
		if (tmpfilter == null || tmpfilter.length() == 0) {
			log.error("検索フィルタの生成に失敗しました。");
			throw new ContextException("検索フィルタの生成に失敗しました。");
		}
		return tmpfilter;
	}

	private StringBuffer makeORcondition(String conds, List<String> values) {
		StringBuffer strBuff = new StringBuffer();
		for (int i = 0; i < values.size(); i++) {
			strBuff.append("(" + conds + "=" + escapeFilterValue(values.get(i)) + ")");
		}
		// 値が２個以上の場合、｜で囲む
		if (values.size() > 1) {
			strBuff.insert(0, "(|");
			strBuff.append(")");
		}
		return strBuff;
	}

	/*
	 * フィルタ値中の特殊文字をRFC 4515に従いエスケープする（ワイルドカード"*"はそのまま）
	 */
	private String escapeFilterValue(String value) {
		if (value == null) {
			return value;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\u0000':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Jndiの属性インスタンス Attributeを作成する。
	 *
	 * @param id
	 * @param value
	 * @return
	 */
	private javax.naming.directory.Attribute buildJndiAttribute(String id, String value) {
		String[] values = new String[1];
		values[0] = value;
		return buildJndiAttribute(id, values);
	}

	/**
	 * Jndiの属性インスタンス Attributeを作成する。
	 *
	 * @param id
	 * @param values
	 * @return
	 */
	private javax.naming.directory.Attribute buildJndiAttribute(String id, String[] values) {
		javax.naming.directory.Attribute attr = new BasicAttribute(id);
		for (int i = 0; i < values.length; i++) {
			attr.add(values[i]);
		}
		return attr;
	}

	/**
	 * Jndiの属性インスタンス Attributeを作成する。
	 *
	 * @param id
	 * @param values
	 * @return
	 */
	private javax.naming.directory.Attribute buildJndiAttribute(String id, AttributeValues values) {
		javax.naming.directory.Attribute attr = new BasicAttribute(id);
		for (int i = 0; i < values.size(); i++) {
			String value = values.get(i).getStringValue();
			if (value == null || value.length() == 0) {
				continue;
			}
			if (id.compareToIgnoreCase(ATTR_N_UNICODEPWD) == 0) {
				attr.add(convertToUnicodeByteArray("\"" + value + "\""));
			} else if (id.compareToIgnoreCase(ATTR_N_PWDLASTSET) == 0) {
				// pwdLastSetは0または-1のみ設定する
				if (value.equals("0") || value.equals("-1")) {
					attr.add(value);
				}
			} else if (id.compareToIgnoreCase(ATTR_N_ACCOUNT_EXPIRED) == 0) {
				try {
					String timestamp = Timestamp.asTimestampString(value);
					attr.add(timestamp);
				} catch (ParseException e) {
					log.error("値" + value + "はMM/dd/yyyyの形式である必要があります。");
					continue;
				}
			} else {
				// NAME属性の場合はエンコードする
				Attribute attribute = Attribute.getAttribute(id);
				if (attribute.getEncodeType() == EncodeType.NAME) {
					try {
						LdapName name = DistinguishedName.buildLdapName(value);
						String temp = name.toString();
						log.info(temp);
						attr.add(temp);
					} catch (InvalidNameException e) {
						// 異常値は対象外とする
						log.error("値" + value + "は不正な値である為、操作対象外となります。");
						continue;
					}
				} else {
					attr.add(value);
				}
			}

		}
		return attr;
	}

	/*
	 * AttributeからEntryごと属性情報へ変換
	 */
	private List buildEntryAtributeValue(ObjectClass oclass, javax.naming.directory.Attribute attr) throws InvalidNameException {

		String[] names = attr.getID().split(";");
		Attribute attribute = Attribute.getAttribute(names[0]);

		if (attribute == null) {
			return null;
		}
		if (ObjectClass.isSupportedAttribute(oclass, attribute) == false) {
			return null;
		}
		Enumeration values = null;
		try {
			values = attr.getAll();
		} catch (NamingException e1) {
			return null;
		}
		List tmpattrs = new ArrayList<AttributeValue>();
		try {

			while (values.hasMoreElements()) {
				if (attribute.getAttributeValueType() == AttributeValueType.BINARY) {
					tmpattrs.add(new AttributeValue(attribute, (byte[]) values.nextElement()));
				} else {
					String name = (String) values.nextElement();
					// NAME属性の場合のみデコードする
					if (attribute.getEncodeType() == EncodeType.NAME) {
						String unescapeName = DistinguishedName.unescaped(name);
						log.info(attribute.name() + "(NAME):" + unescapeName);
						tmpattrs.add(new AttributeValue(attribute, unescapeName));
					} else if (attribute.name().compareToIgnoreCase(ATTR_N_ACCOUNT_EXPIRED) == 0) {
						String win32Date = Timestamp.asDateString(name);
						log.info(attribute.name() + ":" + win32Date);
						tmpattrs.add(new AttributeValue(attribute, win32Date));
					} else {
						log.info(attribute.name() + ":" + name);
						tmpattrs.add(new AttributeValue(attribute, name));
					}
				}
			}
		} catch (EntryException e) {
			log.error("検索結果中の属性情報からエントリ情報の属性情報への変換に問題があります。:" + e.getMessage());
			return null;
		}
		return tmpattrs;
	}

	/*
	 * SarchResultよりEntryへ変換する
	 */
	private Entry convertJndiEntryToEntry(SearchResult searchResult) throws ContextException {

		ObjectClass oClass = null;
		try {
			oClass = getEntryClass(searchResult);
		} catch (ContextException e1) {
			return null;
		}
		EntryFactory factory = new EntryFactory(oClass);
		Entry entry = factory.getEntry();

		List<Attribute> rangedAttrList = new ArrayList<Attribute>();
		NamingEnumeration attributes = searchResult.getAttributes().getAll();

		try {
			while (attributes.hasMore()) {
				javax.naming.directory.Attribute attr = (javax.naming.directory.Attribute) attributes.nextElement();

				// Range指定で一部のみ返された多値属性は後で個別に取得する
				if (attr.getID().contains(";") && !attr.getID().endsWith("*") ) {
					Attribute tmpAttr = mapRangedAttributeName(attr.getID());
					if (tmpAttr != null) {
						rangedAttrList.add(tmpAttr);
					}
					continue;
				}
				List attrValueList = buildEntryAtributeValue(oClass, attr);
				if (attrValueList == null) {
					continue;
				}
				for (int i = 0; i < attrValueList.size(); i++) {
					entry.put((AttributeValue) attrValueList.get(i));
				}
			}
		} catch (NamingException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException("取得したエントリクラスの判別に失敗しました。", e);
		} catch (EntryException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException("取得したエントリの変換に失敗しました。", e);
		}
		if (rangedAttrList.size() > 0) {
			((EntryImpl) entry).setRangedAttributes(rangedAttrList.toArray(new Attribute[rangedAttrList.size()]));
		}
		return entry;
	}

	private List getMultiValueAttr(Entry entry, Attribute attribute) throws ContextException {
		int totalResults = 0;
		int Start = 0;
		int Step = 1000;
		int Finish = Start + Step -1;
		boolean Finished = false;
		String attrName = attribute.name();
		SearchControls constraints = new SearchControls();
		constraints.setSearchScope(SearchControls.OBJECT_SCOPE);

		try {
			List<AttributeValue> valueList = new ArrayList<AttributeValue>();
			while (!Finished) {
				String Range = Start + "-" + Finish;
				String[] returnedAtts = {attrName + ";Range=" + Range};
				constraints.setReturningAttributes(returnedAtts);

				LdapContext ctx =
						(LdapContext) this.getConnection().getConnection();

				LdapName ldapName = null;
				try {
					ldapName = DistinguishedName.buildLdapName(entry.getDn());
				} catch (InvalidNameException e) {
					log.error("lookup():" + e.getMessage());
					throw new ContextException("エントリの取得に失敗しました。(不正なDN値です。)", e);
				}

				NamingEnumeration answer = ctx.search(ldapName, "(objectClass=*)", constraints);

				while(answer.hasMoreElements()) {
					SearchResult sr = (SearchResult)answer.next();
					Attributes attrs = sr.getAttributes();
					if (attrs != null) {
						try {
							for (NamingEnumeration ae = attrs.getAll(); ae.hasMore();) {
								javax.naming.directory.Attribute attr = (javax.naming.directory.Attribute)ae.next();
								if (attr.getID().endsWith("*")) {
									Finished = true;
								}
								/* print each value */
								for (NamingEnumeration e = attr.getAll(); e.hasMore();
								totalResults++) {
									String value = (String)e.next();
									// NAME属性の場合のみデコードする
									if (attribute.getEncodeType() == EncodeType.NAME) {
										String unescapeName = DistinguishedName.unescaped(value);
										valueList.add(new AttributeValue(attribute,unescapeName));
									} else {
										valueList.add(new AttributeValue(attribute, value));
									}
								}
							}
						} catch (NamingException e) {
							log.error(OP_SEARCH + e.getMessage());
							throw new ContextException(attrName + "の属性値取得に失敗しました。", e);
						} catch (EntryException e) {
							log.error(OP_SEARCH + e.getMessage());
							throw new ContextException(attrName + "の属性値取得に失敗しました。", e);
						}

						if (totalResults == 0) {
							Finished = true;
						} else {
							Start += Step;
							Finish += Step;
						}
					}
				}
			}
			return valueList;
		} catch (ConnectionException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException(attrName + "の属性値取得に失敗しました。", e);
		} catch (NamingException e) {
			log.error(OP_SEARCH + e.getMessage());
			throw new ContextException(attrName + "の属性値取得に失敗しました。", e);
		}
	}

	private List getMultiValueAttrs(Entry entry) throws ContextException {
		List<AttributeValue> valueList = new ArrayList<AttributeValue>();
		Attribute[] attrNames = ((EntryImpl)entry).getRangedAttributes();
		if (attrNames == null) {
			return valueList;
		}
		for (int i = 0; i < attrNames.length; i++) {
			valueList.addAll(getMultiValueAttr(entry, attrNames[i]));
		}
		return valueList;
	}

	/**
	 * 検索時に取得する属性の一覧を作成します。
	 * @return 属性名
	 */
	private String[] getAttributesToBeSearched() {
		List<String> attrNameList = new ArrayList<String>();
		Attribute[] attributes = Attribute.getSupportedAttributes();
		for (int j = 0; j < attributes.length; j++) {
			attrNameList.add(attributes[j].name());
		}
		String[] multiAttrNames = {"description", "url", "userWorkStations", "member"};
		for (int k = 0; k < multiAttrNames.length; k++) {
			attrNameList.add(multiAttrNames[k] + ";Range=0-1");
		}
		return attrNameList.toArray(new String[attrNameList.size()]);
	}

	/**
	 * Rangedオプションの属性名をEntryクラスの定義名に変換します。
	 * @param attrname LDAP属性名
	 * @return Entry属性クラス
	 */
	private Attribute mapRangedAttributeName(String attrname) {
		String [] multiNames = {"description", "url", "userWorkStations", "member"};
		Attribute [] multiAttrs = {ATTR_E_DESCRIPTION, ATTR_E_URL, ATTR_E_USERWORKSTATIONS, ATTR_E_MEMBER};
		for (int i = 0; i < multiNames.length; i++) {
			if (attrname.startsWith(multiNames[i])) {
				return multiAttrs[i];
			}
		}
		return null;
	}
}
