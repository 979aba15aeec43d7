/*
 * Shows the library end to end: it builds LDAP over SSL connection parameters, turns them into a
 * connection through ConnectionFactory, opens it, and wraps it in a context for an
 * ActiveDirectory2003 server. Through that context it adds a user entry, finds it again by
 * sAMAccountName and disables it. The connection must be open before the context touches the
 * server, and the finally block closes it whether or not a step throws.
 */
import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.account.connection.ConnectionFactory;
import jp.belritec.util.account.connection.Parameter;
import jp.belritec.util.account.connection.ParameterValue;
import jp.belritec.util.account.connection.ParameterValues;
import jp.belritec.util.account.context.Context;
import jp.belritec.util.account.context.ContextFactory;
import jp.belritec.util.account.context.Server;
import jp.belritec.util.account.entry.Attribute;
import jp.belritec.util.account.entry.AttributeValue;
import jp.belritec.util.account.entry.Entry;
import jp.belritec.util.account.entry.EntryFactory;
import jp.belritec.util.account.entry.ObjectClass;

/**
 * Adds a user over LDAP over SSL, finds it and disables it (see README.md).
 */
public class AddUserExample {

	public static void main(String[] args) throws Exception {
		// The values are tied to one authentication, so KEY_STORE below is accepted only because
		// this is LDAPoverSSL; the tests show that adding it to plain LDAP throws
		// ParameterException.
		ParameterValues values = new ParameterValues(Authentication.LDAPoverSSL);
		values.add(new ParameterValue(Parameter.HOST, "localhost"));
		values.add(new ParameterValue(Parameter.PORT, "6360"));
		values.add(new ParameterValue(Parameter.USER, "CN=Administrator,CN=Users,DC=example,DC=com"));
		values.add(new ParameterValue(Parameter.PASS, "Passw0rd"));
		// A relative path, so it resolves against the working directory the example is run from.
		values.add(new ParameterValue(Parameter.KEY_STORE, "target/standin-truststore.jks"));

		// getConnection throws ConnectionException if any parameter the authentication needs is
		// still undefined.
		Connection connection = new ConnectionFactory(values).getConnection();
		connection.open();
		try {
			// The tests show getContext refuses a plain LDAP connection for an Active Directory
			// server, so the SSL connection above is required here.
			Context context = new ContextFactory(Server.ActiveDirectory2003, connection).getContext();

			// Every mandatory attribute of the user class must be put before add; otherwise add
			// throws ContextException before it contacts the server.
			Entry user = new EntryFactory(ObjectClass.User).getEntry();
			// The comma inside the CN value is written unescaped; the tests show that
			// DistinguishedName escapes it when it builds the name.
			user.put(new AttributeValue(Attribute.distinguishedName, "CN=Doe, John,CN=Users,DC=example,DC=com"));
			user.put(new AttributeValue(Attribute.cn, "Doe, John"));
			user.put(new AttributeValue(Attribute.sn, "Doe"));
			user.put(new AttributeValue(Attribute.givenName, "John"));
			user.put(new AttributeValue(Attribute.displayName, "John Doe"));
			user.put(new AttributeValue(Attribute.sAMAccountName, "jdoe"));
			user.put(new AttributeValue(Attribute.userPrincipalName, "jdoe@example.com"));
			user.put(new AttributeValue(Attribute.userAccountControl, "512"));
			// The password is set at add time; the tests show it cannot be read back from the
			// stored entry, though the account can then bind with it.
			user.put(new AttributeValue(Attribute.unicodePwd, "Secret#1"));
			context.add(user);
			System.out.println("added: " + user.getDn());

			// Taking [0] relies on the add above; an empty result would throw
			// ArrayIndexOutOfBoundsException.
			Entry found = context.search("sAMAccountName", "jdoe")[0];
			System.out.println("found: " + found.getDn());

			context.disable(found);
			System.out.println("disabled: " + found.getDn());
		} finally {
			connection.close();
		}
	}
}
