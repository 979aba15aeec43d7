/*
 * Checks DistinguishedName: buildLdapName splits a DN whose values hold bare commas, = or + into
 * escaped RDNs, unescaped turns such a string back, and getParentDn drops the leftmost RDN. Names
 * that do not start with a known attribute type are refused.
 */
package jp.belritec.util.account.context.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;

import org.junit.Test;

public class DistinguishedNameTest {

	@Test
	public void buildsUnescapesAndTakesTheParentOfValuesWithCommas() throws Exception {
		// Bare commas inside values stay in their values, so this name has 4 RDNs: the CN, the OU
		// and two DCs.
		LdapName name = DistinguishedName.buildLdapName("CN=Doe, John,OU=Sales, Tokyo,DC=example,DC=com");
		assertEquals("CN=Doe\\, John,OU=Sales\\, Tokyo,DC=example,DC=com", name.toString());
		assertEquals(4, name.size());
		assertEquals("CN=Doe, John,OU=Sales, Tokyo,DC=example,DC=com", DistinguishedName.unescaped(name.toString()));
		// The parent drops only the leftmost RDN and keeps the other values escaped; a one-RDN
		// name has an empty parent.
		assertEquals("OU=Sales\\, Tokyo,DC=example,DC=com", DistinguishedName.getParentDn(name).toString());
		assertEquals("", DistinguishedName.getParentDn(new LdapName("DC=com")).toString());
		assertEquals("CN=a\\=b\\+c", DistinguishedName.buildLdapName("CN=a=b+c").toString());
	}

	@Test
	public void refusesANameNotStartingWithAKnownType() {
		// A name with no type at its start, and one starting with uid, both throw
		// InvalidNameException.
		for (String dn : new String[] {"Doe, John,CN=Users", "uid=jdoe,DC=com"}) {
			try {
				DistinguishedName.buildLdapName(dn);
				fail(dn);
			} catch (InvalidNameException expected) {
			}
		}
	}
}
