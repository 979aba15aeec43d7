/*
 * Checks the text report from Info.check: product name and version first, then the supported
 * authentications and servers as tab-indented lines in sections set apart by blank lines, then per
 * object class its object classes and its mandatory and supported attributes, ending with a blank
 * line.
 */
package jp.belritec.util.account;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InfoTest {

	@Test
	public void reportsProductAuthenticationsServersAndObjectClasses() {
		String report = Info.check();
		assertTrue(report.startsWith("# Product Name: " + Info.NAME + "\n# Version: " + Info.VERSION + "\n"));
		assertTrue(report.contains("\n\n# Supported Authentication\n#\t<LDAP>\n#\t<LDAPoverSSL>\n\n"));
		assertTrue(report.contains("\n\n# Supported Server\n#\t<ActiveDirectory2000>\n#\t<ActiveDirectory2003>\n\n"));
		assertTrue(report.contains("#\t<Group>\n#\t- ObjectClasses\n#\t\ttop\n#\t\tgroup\n"
				+ "#\t- Mandatory Attributes\n#\t\tdistinguishedName\n#\t\tcn\n#\t\tsAMAccountName\n#\t\tgroupType\n"
				+ "#\t- Supported Attributes\n#\t\tmail\n"));
		assertTrue(report.endsWith("#\t\tuserAccountControl\n\n"));
	}
}
