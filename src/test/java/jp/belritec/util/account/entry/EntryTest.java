/*
 * Checks the entry model: EntryFactory builds the entry class that matches each ObjectClass, and
 * an entry refuses values its object class does not allow. AttributeValue rejects mismatched
 * string or binary values, and Attribute and Country can be looked up by name.
 */
package jp.belritec.util.account.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.entry.impl.Computer;
import jp.belritec.util.account.entry.impl.Group;
import jp.belritec.util.account.entry.impl.InetOrgPerson;
import jp.belritec.util.account.entry.impl.Null;
import jp.belritec.util.account.entry.impl.User;

import org.junit.Test;

/**
 * Entries, attribute values and country codes.
 */
public class EntryTest {

	/**
	 * Expects put to throw EntryException, and fails with "attribute=value" if the value is
	 * accepted.
	 */
	private static void assertRefused(Entry entry, Attribute attribute, String value) {
		try {
			entry.put(new AttributeValue(attribute, value));
			fail(attribute + "=" + value);
		} catch (EntryException expected) {
		}
	}

	@Test
	public void factoryBuildsTheObjectClassesEntry() {
		// The order must match the first five ObjectClass constants, since index i pairs each
		// class with ObjectClass.values()[i].
		Class[] classes = {Null.class, InetOrgPerson.class, User.class, Group.class, Computer.class};
		for (int i = 0; i < classes.length; i++) {
			Entry entry = new EntryFactory(ObjectClass.values()[i]).getEntry();
			assertSame(classes[i], entry.getClass());
			assertSame(ObjectClass.values()[i], entry.getObjectClass());
		}
		// The no-argument factory builds the same Null entry as ObjectClass.NULL.
		assertSame(Null.class, new EntryFactory().getEntry().getClass());
		assertArrayEquals(new String[] {"top", "person", "organizationalPerson", "inetOrgPerson"},
				((EntryImpl) new EntryFactory(ObjectClass.inetOrgPerson).getEntry()).getDefinedObjectClasses());
	}

	@Test
	public void entryHoldsSupportedValuesByTheirRules() throws Exception {
		Entry user = new EntryFactory(ObjectClass.User).getEntry();
		// getAttribute takes an attribute name, and the DN is kept exactly as given, including the
		// comma inside "Doe, John".
		user.put(new AttributeValue(Attribute.getAttribute("dn"), "CN=Doe, John,CN=Users,DC=example,DC=com"));
		user.put(new AttributeValue(Attribute.sn, "Doe"));
		user.put(new AttributeValue(Attribute.description, "one"));
		user.put(new AttributeValue(Attribute.description, "two"));
		assertEquals("CN=Doe, John,CN=Users,DC=example,DC=com", user.getDn());
		assertEquals("two", user.getAttributeValues(Attribute.description).get(1).getStringValue());
		// Four puts give a size of 3.
		assertEquals(3, user.size());
		// For the User class this attribute list gives false, while for NULL an empty array gives
		// true.
		assertFalse(ObjectClass.User.isMandatoryAttribute(user.list()));

		// A second sn is refused, and so is uid, which a User does not take.
		assertRefused(user, Attribute.sn, "Roe");
		assertRefused(user, Attribute.uid, "jdoe");
		assertRefused(new Null(), Attribute.cn, "x");
		// remove returns the values it took out, here the one sn, after which a new sn is
		// accepted.
		assertEquals(1, user.remove(Attribute.sn).size());
		user.put(new AttributeValue(Attribute.sn, "Roe"));
	}

	@Test
	public void attributeValueKeepsStringsAndBytesApart() throws Exception {
		byte[] guid = {1, -1};
		AttributeValue binary = new AttributeValue(Attribute.objectGUID, guid);
		// Changing the caller's array after construction does not alter the stored value, which
		// still prints as {1, -1}.
		guid[0] = 9;
		assertEquals("{1, -1}", binary.stringBinaryValue());
		// A binary value has no string form.
		assertNull(binary.getStringValue());
		// Refused cases are a string for a binary attribute, bytes for a string attribute, an
		// empty or null string, and a null attribute.
		Object[][] refused = {
			{Attribute.objectGUID, "guid"},
			{Attribute.cn, new byte[] {1}},
			{Attribute.cn, ""},
			{Attribute.cn, null},
			{null, "x"},
		};
		for (Object[] value : refused) {
			try {
				// The runtime type picks the constructor overload, and a null value goes to the
				// String one.
				if (value[1] instanceof byte[]) {
					new AttributeValue((Attribute) value[0], (byte[]) value[1]);
				} else {
					new AttributeValue((Attribute) value[0], (String) value[1]);
				}
				fail(value[0] + "=" + value[1]);
			} catch (EntryException expected) {
			}
		}
	}

	@Test
	public void attributesAndCountriesAreFoundByName() throws Exception {
		// The name lookup accepts a different name and case, here COMMONNAME for cn, and returns
		// null for an unknown name.
		assertSame(Attribute.cn, Attribute.getAttribute("COMMONNAME"));
		assertNull(Attribute.getAttribute("nothing"));
		// The internal stringAttribute is not among the 46 supported attributes.
		assertEquals(46, Attribute.getSupportedAttributes().length);
		assertFalse(java.util.Arrays.asList(Attribute.getSupportedAttributes()).contains(Attribute.stringAttribute));

		// getCode gives the three-digit numeric code, keeping leading zeros such as "004".
		assertEquals("392", Country.getCountry("jp").getCode());
		assertEquals("004", Country.AF.getCode());
		// getValidated upper-cases a known code and throws ContextException for an unknown one.
		assertEquals("US", Country.getValidated("us"));
		try {
			Country.getValidated("XX");
			fail("unknown country");
		} catch (ContextException expected) {
		}
		assertTrue(ObjectClass.NULL.isMandatoryAttribute(new Attribute[0]));
	}
}
