import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedAddRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedModifyRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSearchEntry;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.AddRequest;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModifyRequest;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.util.ssl.KeyStoreKeyManager;
import com.unboundid.util.ssl.SSLUtil;
import com.unboundid.util.ssl.cert.ManageCertificates;

/**
 * Stand-in for Active Directory, which can't be had here: the library's tests and the README
 * example run against it.
 * <br>
 * An UnboundID in-memory directory server on localhost, plain LDAP and LDAPS, with the suffix
 * DC=example,DC=com and the container CN=Users, no schema checking, and defaultNamingContext in
 * its root DSE. As Active Directory does, every entry a search returns carries
 * distinguishedName, and a unicodePwd written by an add or a modify becomes the account's
 * password (kept as userPassword, which a bind checks), never stored as unicodePwd, and a user
 * added without userAccountControl gets 546, a disabled account.
 * <br>
 * The LDAPS certificate for localhost is made at every start. Its trust store file, holding it as
 * a trusted certificate, is what a user gives as the KEY_STORE parameter.
 * <br>
 * Settings, as system properties: standin.ldapPort (3890), standin.ldapsPort (6360),
 * standin.trustStore (target/standin-truststore.jks), standin.adminDn
 * (CN=Administrator,CN=Users,DC=example,DC=com), standin.adminPassword (Passw0rd).
 */
public final class ActiveDirectoryStandIn extends InMemoryOperationInterceptor {

	private static final String SUFFIX = "DC=example,DC=com";

	private static final String UNICODE_PWD = "unicodePwd";

	private static final String USER_PASSWORD = "userPassword";

	private static final String DISTINGUISHED_NAME = "distinguishedName";

	private static final String USER_ACCOUNT_CONTROL = "userAccountControl";

	private static final String ALIAS = "localhost";

	public static void main(String[] args) throws Exception {
		int ldapPort = Integer.getInteger("standin.ldapPort", 3890);
		int ldapsPort = Integer.getInteger("standin.ldapsPort", 6360);
		File trustStore = new File(System.getProperty("standin.trustStore", "target/standin-truststore.jks")).getAbsoluteFile();
		String adminDn = System.getProperty("standin.adminDn", "CN=Administrator,CN=Users," + SUFFIX);
		String adminPassword = System.getProperty("standin.adminPassword", "Passw0rd");

		// The server's key and certificate, for localhost
		File keyStore = File.createTempFile("standin-keystore", ".p12");
		keyStore.delete();
		keyStore.deleteOnExit();
		char[] pin = "changeit".toCharArray();
		ResultCode made = ManageCertificates.main(null, System.out, System.err, "generate-self-signed-certificate",
				"--keystore", keyStore.getPath(), "--keystore-password", new String(pin), "--keystore-type", "PKCS12",
				"--alias", ALIAS, "--subject-dn", "CN=localhost", "--subject-alternative-name-dns", "localhost",
				"--subject-alternative-name-ip-address", "127.0.0.1");
		if (made != ResultCode.SUCCESS) {
			throw new IllegalStateException("The certificate could not be made: " + made);
		}

		// The trust store: JSSE trusts a trusted-certificate entry, not a key entry's certificate
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, pin);
		}
		KeyStore trust = KeyStore.getInstance("JKS");
		trust.load(null, null);
		trust.setCertificateEntry(ALIAS, keys.getCertificate(ALIAS));
		trustStore.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(trustStore)) {
			trust.store(out, pin);
		}

		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(SUFFIX);
		config.setSchema(null);
		config.addAdditionalBindCredentials(adminDn, adminPassword);
		config.setCustomRootDSEAttributes(Collections.singletonList(new Attribute("defaultNamingContext", SUFFIX)));
		config.addInMemoryOperationInterceptor(new ActiveDirectoryStandIn());
		SSLUtil ssl = new SSLUtil(new KeyStoreKeyManager(keyStore, pin, "PKCS12", ALIAS), null);
		InetAddress loopback = InetAddress.getLoopbackAddress();
		config.setListenerConfigs(
				InMemoryListenerConfig.createLDAPConfig("LDAP", loopback, ldapPort, null),
				InMemoryListenerConfig.createLDAPSConfig("LDAPS", loopback, ldapsPort, ssl.createSSLServerSocketFactory(), null));

		InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
		server.add("dn: " + SUFFIX, "objectClass: top", "objectClass: domain", "dc: example");
		server.add("dn: CN=Users," + SUFFIX, "objectClass: top", "objectClass: container", "cn: Users");
		server.startListening();
		System.out.println("ready: ldap://localhost:" + ldapPort + " ldaps://localhost:" + ldapsPort
				+ " admin " + adminDn + " trust store " + trustStore);
	}

	/**
	 * An added unicodePwd becomes the new account's password, and an added user without
	 * userAccountControl gets 546 (NORMAL_ACCOUNT, PASSWD_NOTREQD and ACCOUNTDISABLE).
	 */
	@Override
	public void processAddRequest(InMemoryInterceptedAddRequest request) {
		AddRequest add = request.getRequest().duplicate();
		Attribute password = add.getAttribute(UNICODE_PWD);
		if (password != null) {
			add.removeAttribute(UNICODE_PWD);
			add.addAttribute(USER_PASSWORD, decode(password.getValueByteArrays()));
		}
		if (add.hasAttributeValue("objectClass", "user") && !add.hasAttribute(USER_ACCOUNT_CONTROL)) {
			add.addAttribute(USER_ACCOUNT_CONTROL, "546");
		}
		request.setRequest(add);
	}

	/**
	 * A modified unicodePwd is the same modification of the account's password.
	 */
	@Override
	public void processModifyRequest(InMemoryInterceptedModifyRequest request) {
		List<Modification> modifications = new ArrayList<Modification>();
		for (Modification modification : request.getRequest().getModifications()) {
			if (modification.getAttributeName().equalsIgnoreCase(UNICODE_PWD)) {
				modification = new Modification(modification.getModificationType(), USER_PASSWORD,
						decode(modification.getValueByteArrays()));
			}
			modifications.add(modification);
		}
		ModifyRequest modify = request.getRequest().duplicate();
		modify.setModifications(modifications);
		request.setRequest(modify);
	}

	/**
	 * Every entry but the root DSE carries distinguishedName, when all attributes or that one are
	 * asked for.
	 */
	@Override
	public void processSearchEntry(InMemoryInterceptedSearchEntry result) {
		SearchResultEntry entry = result.getSearchEntry();
		List<String> requested = result.getRequest().getAttributeList();
		if (!entry.getDN().isEmpty() && (requested.isEmpty() || requested.contains("*")
				|| requested.stream().anyMatch(DISTINGUISHED_NAME::equalsIgnoreCase))) {
			Entry withDn = entry.duplicate();
			withDn.setAttribute(DISTINGUISHED_NAME, entry.getDN());
			result.setSearchEntry(withDn);
		}
	}

	/**
	 * Each value is the password in double quotes, in UTF-16LE.
	 */
	private static String[] decode(byte[][] values) {
		String[] passwords = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			String quoted = new String(values[i], StandardCharsets.UTF_16LE);
			passwords[i] = quoted.substring(1, quoted.length() - 1);
		}
		return passwords;
	}
}
