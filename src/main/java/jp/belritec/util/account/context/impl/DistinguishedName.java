/*
 * Converts between DN strings and LdapName objects. buildLdapName splits a DN on commas, joins any
 * piece without a cn, ou or dc type back onto the previous RDN so that unescaped commas inside
 * values survive, escapes each value with Rdn.escapeValue and rejoins the parts. unescaped works
 * the other way, and getParentDn drops the most specific RDN.
 */
package jp.belritec.util.account.context.impl;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class DistinguishedName {

	/**
	 * Only these exact-case prefixes start an RDN; a mixed-case type such as "Cn=" is treated as
	 * part of the previous value.
	 */
	static final String[] entries = { "cn=", "CN=",
									  "ou=", "OU=",
									  "dc=", "DC=" };

	public static LdapName buildLdapName(String dn) throws InvalidNameException {
		StringBuffer ldapname = new StringBuffer();
		String[] parts = parse(dn);
		for (int i = 0; i < parts.length; i++) {
			ldapname.append(parts[i]);
			if (i != (parts.length -1))
				ldapname.append(",");
		}
		return new LdapName(ldapname.toString());
	}

    private static String[] parse(String dn) throws InvalidNameException {
    	List<StringBuffer> rdnsList = getRdns(dn);
        int size = rdnsList.size();
        if (size == 0) {
            throw new InvalidNameException("parse: rdn count is 0");
        }
        String[] rdns = new String[size];
        for (int i = 0; i < size; i++) {
            rdns[i] = escape(rdnsList.get(i));
        }
        return rdns;
    }

    /**
     * Example: "CN=Smith, John,OU=Sales" splits into "CN=Smith", " John" and "OU=Sales"; " John"
     * is joined back, giving "CN=Smith, John" and "OU=Sales".
     */
    private static List<StringBuffer> getRdns(String dn) {
    	List<StringBuffer> rdns = new ArrayList<StringBuffer>();
    	String[] splitted = dn.split(",");
    	for (int i = 0; i < splitted.length; i++) {
    		if (isRdnEntry(splitted[i])) {
    			rdns.add(new StringBuffer(splitted[i]));
    		}
    		else {
    			// a part without a known RDN type belongs to the previous value (which contained a comma)
    			int prev = rdns.size() -1;
    			// This happens only when the first piece has no known type; the list is then empty
    			// and parse rejects the whole DN.
    			if (prev < 0) {
    				return rdns;
    			}
    			StringBuffer buf = rdns.get(prev);
    			buf.append("," + splitted[i]);
    			rdns.set(prev, buf);
    		}
    	}
    	return rdns;
    }

    /**
     * Splits at the first "=", so "CN=Smith, John" becomes "CN=" plus the escaped value "Smith\,
     * John".
     */
    private static String escape(StringBuffer rdn) {
        int delim = rdn.indexOf("=");
        // +1して = も含める
        String key = rdn.substring(0, delim+1);
        String value = Rdn.escapeValue(rdn.substring(delim+1));
        return key + value;
    }

    private static boolean isRdnEntry(String value) {
    	String tmp = value.trim();
    	for (int i = 0; i < entries.length; i++) {
    		if (tmp.startsWith(entries[i])) {
    			return true;
    		}
    	}
    	return false;
    }

    public static String unescaped(String dn) throws InvalidNameException {
    	StringBuffer buf = new StringBuffer();
    	List<String> rdns = unescape(dn);
    	for (int i = 0; i < rdns.size(); i++) {
    		buf.append(rdns.get(i));
    		if (i != (rdns.size() -1))
    			buf.append(",");
    	}
    	return buf.toString();
    }

    private static List<String> unescape(String dn) throws InvalidNameException {
    	return unescape(new LdapName(dn));
    }

    private static List<String> unescape(LdapName dn) {
        List<Rdn> rdns = dn.getRdns();
        List<String> values = new ArrayList<String>();
        for (int i = 0; i < rdns.size(); i++) {
            // LdapName lists RDNs rightmost first, so inserting at index 0 restores the written
            // left-to-right order; each whole "type=value" string is unescaped.
            values.add(0,(String) Rdn.unescapeValue(rdns.get(i).toString()));
        }
        return values;
    }

    public static LdapName getParentDn(LdapName dn) {
    	List<Rdn> rdns = dn.getRdns();
    	// Drops the last list entry, which is the leftmost RDN, so "CN=a,OU=b" gives "OU=b"; the
    	// name needs at least one RDN.
    	List<Rdn> temp = rdns.subList(0, rdns.size()-1);
    	return new LdapName(temp);
    }
}
