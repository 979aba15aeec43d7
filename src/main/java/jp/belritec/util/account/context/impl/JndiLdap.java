/*
 * Static JNDI helpers that each run one directory operation on the LdapContext held by a
 * ContextImpl's connection. Each turns its DN string into an LdapName through getLdapDn, makes one
 * call, and rethrows ConnectionException and NamingException as ContextException. jndiRename first
 * runs validateDn, which takes the base from getDefaultNamingContext and uses createDn to add
 * missing OU ancestors of the new name.
 */
package jp.belritec.util.account.context.impl;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.naming.InvalidNameException;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import jp.belritec.util.account.connection.ConnectionException;
import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.ContextImpl;
import jp.belritec.util.account.entry.Attribute;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JndiLdap {

	/**
	 * Tags put in front of logged error messages to show which operation failed.
	 */
	private final static String JNDI_ADD = "[JNDI_ADD]";

	private final static String JNDI_MODIFY = "[JNDI_MODIFY]";

	private final static String JNDI_SEARCH = "[JNDI_SEARCH]";

	private final static String JNDI_GET = "[JNDI_GETATTRS]";

	private final static String JNDI_LOOKUP = "[JNDI_LOOKUP]";

	private final static String JNDI_RENAME = "[JNDI_RENAME]";

	private final static String JNDI_DEL = "[JNDI_DELETE]";

	private static final String ERR_MSG_CONNECTION = "コネクション情報が不正です。";

	private static final String ERR_MSG_NAMING_CONTEXT = "default naming contextを取得できません。";

	/**
	 * Name of the objectClass attribute, used when creating OUs and when reading search results.
	 */
	private static final String ATTR_N_OCLASS = Attribute.objectClass.name();

	private static final Log log = LogFactory.getLog(JndiLdap.class);

	/*
	 * 引数で指定されるDNは以下のように指定されなくてはならない
	 * しかも略す事は不可能
	 * "CN=somedn,OU=UnitOrg"
	 */
	public static final LdapName getLdapDn(String targetDn) throws ContextException {
		// buildLdapName throws this when, for example, the first comma-separated part has no cn,
		// ou or dc prefix, or when the rebuilt string is not a valid name.
		try {
			return DistinguishedName.buildLdapName(targetDn);
		} catch (InvalidNameException e) {
			throw new ContextException("エントリの生成に失敗しました。(不正なDN値です。)", e);
		}
	}

	public static final void jndiCreate(ContextImpl context, String targetDn, Attributes attribues)
		throws ContextException {
		try {
			// Every operation casts the raw connection to LdapContext. Here, unlike in the other
			// operations, a ConnectionException is rethrown without being logged.
			LdapContext ldapContext = (LdapContext)context.getConnection().getConnection();
			ldapContext.createSubcontext(getLdapDn(targetDn), attribues);
		} catch (ConnectionException e) {
			throw new ContextException(ERR_MSG_CONNECTION, e);
		} catch (NamingException e) {
			log.error(JNDI_ADD + e.getMessage());
			throw new ContextException("エントリの生成に失敗しました。", e);
		}
	}

	public static final void jndiModify(ContextImpl context, String targetDn,
					ModificationItem[] attribueArray)
		throws ContextException {
		try {
			LdapContext ldapContext = (LdapContext)context.getConnection().getConnection();
			ldapContext.modifyAttributes(getLdapDn(targetDn), attribueArray);
		} catch (ConnectionException e) {
			log.error(JNDI_MODIFY + e.getMessage());
			throw new ContextException(ERR_MSG_CONNECTION, e);
		} catch (NamingException e) {
			log.error(JNDI_MODIFY + e.getMessage());
			throw new ContextException("エントリの修正に失敗しました。", e);
		}
	}

	/**
	 * Returns an enumeration over the entry's Attribute objects, not over their values; a missing
	 * entry also ends up as ContextException.
	 */
	public static final NamingEnumeration jndiLookup(ContextImpl context, String targetDn)
	throws ContextException {
		try {
			LdapContext ldapContext = (LdapContext)context.getConnection().getConnection();
			DirContext dirContext = (DirContext)ldapContext.lookup(getLdapDn(targetDn));
			// The empty name refers to the looked-up entry itself, so this returns all of its
			// attributes, which stay readable after the looked-up context is closed.
			try {
				return dirContext.getAttributes("").getAll();
			} finally {
				// Closing in finally releases the looked-up context even when reading its
				// attributes throws.
				dirContext.close();
			}
		} catch (NamingException e) {
			log.error(JNDI_LOOKUP + e.getMessage());
			throw new ContextException("エントリの取得に失敗しました。", e);
		} catch (ConnectionException e) {
			log.error(JNDI_LOOKUP + e.getMessage());
			throw new ContextException(ERR_MSG_CONNECTION, e);
		}
	}

	public static final Attributes jndiGetAttributes(ContextImpl context, String targetDn,
					String[] attributeName)
		throws ContextException {
		Attributes attributes = null;
		LdapContext ldapContext = null;
		// The connection and the read are in separate try blocks so that each failure gets its own
		// message. Per JNDI, a null attributeName array returns all attributes.
		try {
			ldapContext = (LdapContext)context.getConnection().getConnection();
		} catch (ConnectionException e) {
			log.error(JNDI_GET + e.getMessage());
			throw new ContextException(ERR_MSG_CONNECTION, e);
		}
		try {
			attributes = ldapContext.getAttributes(getLdapDn(targetDn), attributeName);
		} catch (NamingException e) {
			log.error(JNDI_GET + e.getMessage());
			throw new ContextException("Active Directory上の指定エントリのUserAccessControl値に問題があります", e);
		}
		return attributes;
	}

	public static final void jndiRename(ContextImpl context, String oldDn, String newDn)
		throws ContextException {
		try {
			LdapContext ldapContext = (LdapContext)context.getConnection().getConnection();
			LdapName oldName = getLdapDn(oldDn);
			LdapName newName = getLdapDn(newDn);
			// Case is ignored here, so renaming "CN=Bob,OU=X" to "cn=bob,ou=x" returns at once,
			// with no parent check and no rename; any other difference, even in spacing, leads to
			// a real rename.
			if (oldName.toString().compareToIgnoreCase(newName.toString()) == 0) {
				return;
			}
			// With a null base, the walk stops at the default naming context and creates missing
			// OU ancestors before the rename; a nonzero result means the base could not be read or
			// an OU could not be created.
			if (validateDn(ldapContext, null, newName) != 0) {
				log.error(JNDI_RENAME + "指定DNに問題があります。");
				throw new ContextException("指定DNに問題があります。");
			}
			ldapContext.rename(oldName, newName);
		} catch (ConnectionException e) {
			log.error(JNDI_RENAME + e.getMessage());
			throw new ContextException(ERR_MSG_CONNECTION, e);
		} catch (NamingException e) {
			log.error(JNDI_RENAME + e.getMessage());
			throw new ContextException(e.getMessage());
		}
	}

	public static final void jndiDelete(ContextImpl context, String targetDn)
		throws ContextException {
		try {
			LdapContext ldapContext = (LdapContext)context.getConnection().getConnection();
			ldapContext.destroySubcontext(getLdapDn(targetDn));
		} catch (ConnectionException e) {
			log.error(JNDI_DEL + e.getMessage());
			throw new ContextException(ERR_MSG_CONNECTION, e);
		} catch (NamingException e) {
			log.error(JNDI_DEL + e.getMessage());
			throw new ContextException("エントリ削除に失敗しました。", e);
		}
	}

	/**
	 * Returns 0 when the walk succeeds, otherwise -1 or -2. It recurses on the parent before
	 * calling createDn, so ancestors are made from the top down. For base "DC=ex,DC=com" and
	 * "CN=u,OU=a,OU=b,DC=ex,DC=com", the walk reaches "OU=b,DC=ex,DC=com", whose parent equals the
	 * base, then creates OU=b and after it OU=a.
	 */
	private static final int validateDn(LdapContext ldapContext, LdapName baseDn, LdapName dnValue) {
		LdapName base = baseDn;
		try {
			if (base == null) {
				String baseStr = getDefaultNamingContext(ldapContext);
				base = DistinguishedName.buildLdapName(baseStr);
			}
		} catch (ContextException e) {
			log.error(e.getMessage());
			return -1;
		} catch (InvalidNameException e) {
			log.error(e.getMessage());
			return -1;
		}
		LdapName parentDn = DistinguishedName.getParentDn(dnValue);
		if (parentDn == null || parentDn.size() == 0) {
			return 0;
		} else if (parentDn.equals(base)) {
			return 0;
		} else {
			if (validateDn(ldapContext, base, parentDn)  != 0) {
				return -1;
			}
			return createDn(ldapContext, parentDn);
		}
	}

	private static final int createDn(LdapContext ldapContext, LdapName dn) {
		// The last index of an LdapName holds its leftmost RDN. Only names of type ou, in any
		// case, are created; other types return 0 without a directory call.
		Rdn rdn = dn.getRdn(dn.size() -1);
		if (rdn.getType().compareToIgnoreCase("ou") != 0) {
			return 0;
		}
		try {
			javax.naming.directory.Attribute ocValues = new BasicAttribute(ATTR_N_OCLASS);
			ocValues.add("top");
			ocValues.add("organizationalUnit");
			// Attribute ids ignore case. For "OU=Sales,DC=ex" the new entry gets objectClass top
			// and organizationalUnit plus OU=Sales.
			Attributes newAttributes = new BasicAttributes(true);
			newAttributes.put(ocValues);
			newAttributes.put(new BasicAttribute(rdn.getType(), rdn.getValue()));
			ldapContext.createSubcontext(dn, newAttributes);
			return 0;
		} catch (NameAlreadyBoundException e) {
			return 0;
		} catch (NameNotFoundException e) {
			return -1;
		} catch (Exception e) {
			return -2;
		}
	}

	public static String getSearchBase(ContextImpl context, String baseDn)
	throws ContextException {
		String searchBase = null;
		// The connection is fetched even when baseDn is given, so a broken connection fails here;
		// a non-null baseDn is returned unchanged.
		try {
			LdapContext ldapContext = (LdapContext)context.getConnection().getConnection();
			searchBase = baseDn;
			if (baseDn == null) {
				searchBase = getDefaultNamingContext(ldapContext);
			}
		} catch (ConnectionException e) {
			log.error(e.getMessage());
			throw new ContextException(ERR_MSG_CONNECTION, e);
		}
		return searchBase;
	}

	/**
	 * Reads only the entry at the empty name, using object scope, and returns the first value of
	 * the attribute whose id is exactly defaultNamingContext.
	 */
	public static final String getDefaultNamingContext(LdapContext ldapContext) throws ContextException {
		NamingEnumeration results = null;
		Enumeration values;
		String searchBase = "";
		String searchFilter = "(objectclass=*)";
		String ATTR_N_CONTEXT = "defaultNamingContext";
		SearchControls constraints = new SearchControls();
		constraints.setSearchScope(SearchControls.OBJECT_SCOPE);
		try {
			results = ldapContext.search(searchBase, searchFilter, constraints);
			SearchResult nextEntry = (SearchResult) results.next();
			Attributes attributeSet = nextEntry.getAttributes();
			if (attributeSet == null) {
				log.error(ERR_MSG_NAMING_CONTEXT);
				throw new ContextException(ERR_MSG_NAMING_CONTEXT);
			}
			NamingEnumeration ne = attributeSet.getAll();
			while (ne.hasMoreElements()) {
				javax.naming.directory.Attribute attribute = (javax.naming.directory.Attribute) ne.next();
				String attributeId = attribute.getID();
				values = attribute.getAll();
				while (values.hasMoreElements()) {
					String theValue = (String) values.nextElement();
					if (attributeId.equals(ATTR_N_CONTEXT)) {
						return theValue;
					}
				}
			}
			log.error(ERR_MSG_NAMING_CONTEXT);
			throw new ContextException(ERR_MSG_NAMING_CONTEXT);
		} catch (Exception e) {
			log.error("[SEARCH]検索ベース情報の取得に失敗しました。" + e.getMessage());
			throw new ContextException("検索ベース情報の取得に失敗しました。", e);
		} finally {
			if (results != null) {
				try {
					results.close();
				} catch (NamingException e) {
					// クローズの失敗は結果に影響させない
				}
			}
		}
	}

	public static String[] getObjectClassAttributes(SearchResult result)
			throws ContextException {
		// The result must include objectClass, because get returns null for a missing attribute.
		// Null and empty values are dropped and order is kept, so ["top", "", "person"] gives
		// {"top", "person"}.
		Enumeration attrValEnum = null;
		try {
			javax.naming.directory.Attribute attribute = result.
					getAttributes().get(ATTR_N_OCLASS);
			attrValEnum = attribute.getAll();
		} catch (NamingException e) {
			log.error(e.getMessage());
			throw new ContextException(e.getMessage());
		}

		ArrayList<String> objectClasses = new ArrayList<String>();
		while (attrValEnum.hasMoreElements()) {
			String className = (String) attrValEnum.nextElement();
			if (className != null && className.length() != 0) {
				objectClasses.add(className);
			}
		}
		return objectClasses.toArray(new String[objectClasses.size()]);
	}
}
