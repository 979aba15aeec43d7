/*
 * Runs ActiveDirectoryContext's directory operations against the ActiveDirectoryStandIn server and
 * checks results two ways. Some checks read back through the context's own search. Others read the
 * server directly with a separate UnboundID connection on the plain LDAP port. All tests share one
 * opened connection and context made in openContext, so test order is not fixed. Each test
 * therefore uses its own cn and sAMAccountName, and entries are never cleaned up between tests.
 */
package jp.belritec.util.account.context.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.belritec.util.account.StandIn;
import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.account.connection.ConnectionFactory;
import jp.belritec.util.account.context.Context;
import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.ContextFactory;
import jp.belritec.util.account.context.Server;
import jp.belritec.util.account.context.filter.impl.AndFilter;
import jp.belritec.util.account.context.filter.impl.EqualFilter;
import jp.belritec.util.account.context.filter.impl.OrFilter;
import jp.belritec.util.account.context.filter.impl.PartialMatchFilter;
import jp.belritec.util.account.entry.Attribute;
import jp.belritec.util.account.entry.AttributeValue;
import jp.belritec.util.account.entry.Entry;
import jp.belritec.util.account.entry.EntryFactory;
import jp.belritec.util.account.entry.ObjectClass;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SearchResultEntry;

/**
 * The directory operations of ActiveDirectoryContext against the Active Directory stand-in, all on
 * one LDAP over SSL connection, as ConnectionFactory and ContextFactory join them.
 */
public class ActiveDirectoryContextTest {

	/**
	 * Shared by every test and opened once; closeContext closes it after the last test.
	 */
	private static Connection connection;

	private static Context context;

	@BeforeClass
	public static void openContext() throws Exception {
		// Order matters: the server must be up before the connection opens, and the context is
		// built on the open connection.
		StandIn.start();
		connection = new ConnectionFactory(StandIn.parameters(Authentication.LDAPoverSSL, StandIn.ADMIN_PASSWORD)).getConnection();
		connection.open();
		context = new ContextFactory(Server.ActiveDirectory2003, connection).getContext();
	}

	@AfterClass
	public static void closeContext() {
		connection.close();
	}

	/**
	 * Inserts the cn unescaped, e.g. "Doe, Add" gives "CN=Doe, Add,CN=Users,DC=example,DC=com";
	 * commas are escaped later by DistinguishedName.buildLdapName.
	 */
	private static String dn(String cn) {
		return "CN=" + cn + "," + StandIn.USERS;
	}

	/**
	 * Takes alternating Attribute and String arguments; an odd count throws
	 * ArrayIndexOutOfBoundsException and a wrong order throws ClassCastException. Giving one
	 * attribute twice puts two values, as member shows.
	 */
	private static Entry entry(ObjectClass objectClass, Object... attributeValues) throws Exception {
		Entry entry = new EntryFactory(objectClass).getEntry();
		for (int i = 0; i < attributeValues.length; i += 2) {
			entry.put(new AttributeValue((Attribute) attributeValues[i], (String) attributeValues[i + 1]));
		}
		return entry;
	}

	/**
	 * A user with every mandatory attribute, then the given ones.
	 */
	private static Entry user(String cn, String sam, Object... more) throws Exception {
		// No userAccountControl and no password are set here; tests that need them pass them in
		// more.
		Entry user = entry(ObjectClass.User, Attribute.distinguishedName, dn(cn), Attribute.cn, cn,
				Attribute.sn, "Doe", Attribute.givenName, "John", Attribute.displayName, "John Doe",
				Attribute.sAMAccountName, sam, Attribute.userPrincipalName, sam + "@example.com");
		for (int i = 0; i < more.length; i += 2) {
			user.put(new AttributeValue((Attribute) more[i], (String) more[i + 1]));
		}
		return user;
	}

	private static Entry found(String sam) throws Exception {
		// Asserts exactly one match, which is why each test's sAMAccountName must be unique across
		// the whole class.
		Entry[] found = context.search("sAMAccountName", sam);
		assertEquals(1, found.length);
		return found[0];
	}

	/**
	 * What the stand-in stored, read with an LDAP search of the test's own.
	 */
	private static SearchResultEntry stored(String dn) throws Exception {
		// Reads over plain LDAP, not through the library, so the check sees what the server
		// stored. The DN is escaped first because getEntry needs a valid DN string, and getEntry
		// returns null for an entry that does not exist.
		try (LDAPConnection ldap = new LDAPConnection("localhost", StandIn.ldapPort, StandIn.ADMIN_DN, StandIn.ADMIN_PASSWORD)) {
			return ldap.getEntry(DistinguishedName.buildLdapName(dn).toString());
		}
	}

	private static boolean binds(String dn, String password) throws Exception {
		// Binding with the entry's DN and password either succeeds or throws LDAPException, which
		// the catch turns into false.
		try (LDAPConnection ldap = new LDAPConnection("localhost", StandIn.ldapPort, DistinguishedName.buildLdapName(dn).toString(), password)) {
			return true;
		} catch (LDAPException e) {
			return false;
		}
	}

	private static String uac(String dn) throws Exception {
		return stored(dn).getAttributeValue("userAccountControl");
	}

	@Test
	public void addsUser() throws Exception {
		// Passes c and a password along with the mandatory attributes of user().
		context.add(user("Doe, Add", "add", Attribute.c, "JP", Attribute.unicodePwd, "Secret#1"));
		SearchResultEntry stored = stored(dn("Doe, Add"));
		assertEquals("JP", stored.getAttributeValue("c"));
		// Only c was given, yet the stored entry also carries these CountryCode and co values.
		assertEquals("392", stored.getAttributeValue("CountryCode"));
		assertEquals("日本", stored.getAttributeValue("co"));
		assertEquals("0", stored.getAttributeValue("accountExpires"));
		assertTrue(stored.hasObjectClass("user"));
		// The password cannot be read back, but the bind below shows it was set.
		assertFalse(stored.hasAttribute("unicodePwd"));
		assertTrue(binds(dn("Doe, Add"), "Secret#1"));
	}

	@Test
	public void addsGroupWithMembers() throws Exception {
		context.add(user("member1", "member1"));
		context.add(user("member2", "member2"));
		// member is put twice with full DNs, so the group stores two values for it.
		Entry group = entry(ObjectClass.Group, Attribute.distinguishedName, dn("staff"), Attribute.cn, "staff",
				Attribute.sAMAccountName, "staff", Attribute.groupType, "-2147483646",
				Attribute.member, dn("member1"), Attribute.member, dn("member2"));
		context.add(group);

		// Searching with ObjectClass.Group yields an entry typed as Group.
		Entry found = context.search("sAMAccountName", "staff", ObjectClass.Group)[0];
		assertEquals(ObjectClass.Group, found.getObjectClass());
		assertEquals(2, found.getAttributeValues(Attribute.member).size());
		assertTrue(stored(dn("staff")).hasAttributeValue("member", dn("member2")));
	}

	@Test
	public void searchesByAttributeValuesMapObjectClassAndBaseDn() throws Exception {
		context.add(user("search1", "search1", Attribute.mail, "s@example.com"));
		context.add(user("search2", "search2", Attribute.mail, "s@example.com"));

		Entry one = context.search("sAMAccountName", "search1")[0];
		assertEquals(dn("search1"), one.getDn());
		assertEquals("s@example.com", one.getAttributeValues(Attribute.mail).get(0).getStringValue());
		// A list of values for one attribute finds both users.
		assertEquals(2, context.search("sAMAccountName", Arrays.asList("search1", "search2")).length);

		Map<String, List<String>> both = new HashMap<String, List<String>>();
		both.put("mail", Arrays.asList("s@example.com"));
		both.put("sAMAccountName", Arrays.asList("search2"));
		// search2 is the only entry that matches both map entries, and it is the expected first
		// hit.
		assertEquals(dn("search2"), context.search(both)[0].getDn());

		assertEquals(2, context.search("mail", "s@example.com", ObjectClass.User).length);
		// Both users have this mail, but the Group class excludes them.
		assertEquals(0, context.search("mail", "s@example.com", ObjectClass.Group).length);
		// A base DN limits the scope: the Users container holds both, while the DN of search1
		// itself as base finds only that entry.
		assertEquals(2, context.search("mail", "s@example.com", StandIn.USERS).length);
		assertEquals(1, context.search("mail", "s@example.com", dn("search1")).length);
	}

	@Test
	public void searchPagesPastAThousandHits() throws Exception {
		// Adds the entries straight through UnboundID instead of the context, one at a time, into
		// an OU of their own.
		try (LDAPConnection ldap = new LDAPConnection("localhost", StandIn.ldapPort, StandIn.ADMIN_DN, StandIn.ADMIN_PASSWORD)) {
			ldap.add("dn: OU=Many,DC=example,DC=com", "objectClass: organizationalUnit", "ou: Many");
			// 1001 entries is one past a thousand, so the search below must return more hits than
			// that.
			for (int i = 0; i < 1001; i++) {
				ldap.add("dn: CN=many" + i + ",OU=Many,DC=example,DC=com", "objectClass: user", "cn: many" + i,
						"sAMAccountName: many" + i);
			}
		}
		// In this form of search the * of "many*" acts as a wildcard and matches all 1001 entries;
		// EqualFilter below treats * as a literal.
		assertEquals(1001, context.search("sAMAccountName", "many*", ObjectClass.User).length);
	}

	@Test
	public void searchesWithFilterObjects() throws Exception {
		// The description holds a parenthesis, which a filter value must escape.
		context.add(user("filter1", "filter1", Attribute.description, "o(h"));
		context.add(user("filter2", "filter2"));

		// PartialMatchFilter wraps "(h" in wildcards and escapes the parenthesis, so it matches
		// "o(h"; a null base DN searches without a given base.
		AndFilter and = new AndFilter().and(new EqualFilter("sAMAccountName", "filter1"))
				.and(new PartialMatchFilter("description", "(h"));
		assertEquals(dn("filter1"), context.search(and, null)[0].getDn());
		OrFilter or = new OrFilter().or(new EqualFilter("sAMAccountName", "filter1"))
				.or(new EqualFilter("sAMAccountName", "filter2"));
		assertEquals(2, context.search(or, StandIn.USERS).length);
		// EqualFilter escapes *, so the filter asks for the literal text "filter*", which no entry
		// has.
		assertEquals(0, context.search(new EqualFilter("sAMAccountName", "filter*"), null).length);
	}

	@Test
	public void modifiesAfterASearch() throws Exception {
		context.add(user("modify", "modify", Attribute.telephoneNumber, "03-1234-5678", Attribute.c, "JP"));
		Entry found = found("modify");
		// put appends a value, so the old displayName is removed first to leave only the new one.
		found.remove(Attribute.displayName);
		found.put(new AttributeValue(Attribute.displayName, "Johnny"));
		found.remove(Attribute.telephoneNumber);
		found.remove(Attribute.c);
		// modify also writes the removals: the removed attributes are gone on the server, and
		// removing c takes co away with it.
		context.modify(found);

		SearchResultEntry stored = stored(dn("modify"));
		assertEquals("Johnny", stored.getAttributeValue("displayName"));
		assertFalse(stored.hasAttribute("telephoneNumber"));
		assertFalse(stored.hasAttribute("c"));
		assertFalse(stored.hasAttribute("co"));
	}

	@Test
	public void deletesByEntryAndByDn() throws Exception {
		context.add(user("delete1", "delete1"));
		context.add(user("delete2", "delete2"));
		// delete takes either a found Entry or a DN string.
		context.delete(found("delete1"));
		context.delete(dn("delete2"));
		// stored returns null once an entry is gone.
		assertNull(stored(dn("delete1")));
		assertNull(stored(dn("delete2")));
	}

	@Test
	public void disablesAndEnables() throws Exception {
		context.add(user("able", "able"));
		// A user added without userAccountControl is stored with the same value that disable
		// produces. Enable and disable switch between the two asserted values, and a second
		// disable leaves the value as it is.
		assertEquals("546", uac(dn("able")));
		context.enable(found("able"));
		assertEquals("544", uac(dn("able")));
		context.disable(found("able"));
		assertEquals("546", uac(dn("able")));
		context.disable(found("able"));
		assertEquals("546", uac(dn("able")));
	}

	@Test
	public void changesPassword() throws Exception {
		context.add(user("password", "password", Attribute.unicodePwd, "Old#pass1"));
		Entry found = found("password");
		// The new password is put on the found entry, and changePassword sends it; afterwards only
		// the new password binds.
		found.put(new AttributeValue(Attribute.unicodePwd, "New#pass2"));
		context.changePassword(found);
		assertTrue(binds(dn("password"), "New#pass2"));
		assertFalse(binds(dn("password"), "Old#pass1"));
	}

	@Test
	public void renamesIntoAnOuNotYetMade() throws Exception {
		context.add(user("Doe, Rename", "rename"));
		// Confirms the entry exists under Users before the rename.
		found("rename");
		// Neither OU=Tokyo nor OU=Sales exists yet; rename creates them, as the organizationalUnit
		// check below shows.
		String moved = "CN=Doe, Rename,OU=Tokyo,OU=Sales,DC=example,DC=com";
		context.rename("CN=Doe, Rename," + StandIn.USERS, moved);
		assertNull(stored(dn("Doe, Rename")));
		assertTrue(stored("OU=Sales,DC=example,DC=com").hasObjectClass("organizationalUnit"));
		// A search finds the user under its new DN, which comes back unescaped.
		assertEquals(moved, found("rename").getDn());
	}

	@Test
	public void refusesEntryMissingAMandatoryAttributeBeforeAnyServerCall() throws Exception {
		// This connection is never opened, so the expected ContextException proves that the
		// mandatory check runs before any server call.
		Connection unopened = new ConnectionFactory(StandIn.parameters(Authentication.LDAPoverSSL, StandIn.ADMIN_PASSWORD)).getConnection();
		Context offline = new ContextFactory(Server.ActiveDirectory2003, unopened).getContext();
		Entry user = user("mandatory", "mandatory");
		user.remove(Attribute.sn);
		try {
			offline.add(user);
			fail("added without sn");
		} catch (ContextException e) {
			assertEquals("Mandatory attribute does not set.", e.getMessage());
		}
	}

	@Test
	public void refusesADnThatDoesNotExist() throws Exception {
		// Built but never added, so its DN does not exist on the server.
		Entry nobody = user("nobody", "nobody");
		try {
			context.modify(nobody);
			fail("modified a DN that does not exist");
		} catch (ContextException e) {
			// modify looks the DN up first, and the test pins the exact message of that failed
			// lookup.
			assertEquals("指定条件にマッチしたエントリの検索に失敗しました。", e.getMessage());
		}
		try {
			context.disable(nobody);
			fail("disabled a DN that does not exist");
		} catch (ContextException expected) {
		}
		try {
			context.rename(dn("nobody"), dn("somebody"));
			fail("renamed a DN that does not exist");
		} catch (ContextException expected) {
		}
		// a failed search leaves no paged results control behind for the next write
		context.add(user("afterFailure", "afterFailure"));
	}
}
