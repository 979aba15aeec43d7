package jp.belritec.util.account.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.account.context.filter.Filter;
import jp.belritec.util.account.entry.Entry;
import jp.belritec.util.account.entry.ObjectClass;

/**
 * Context template of account server. <br>
 *
 * This class performs pre-processing for operations for account server. <br>
 *
 * The pre-processing is below:
 * <ul>
 * <li>Check parameter</li>
 * <li>Check mandatory attributes of the account</li>
 * </ul>
 *
 * This class is only responsible for ADDITIONAL processes. (No post-processing)
 */
public abstract class ContextImpl implements Context {

	/**
	 * Connection impl.
	 */
	private transient Connection connection;

	/**
	 * Get connection impl.
	 *
	 * @return connection impl
	 */
	public final Connection getConnection() {
		// Not checked for null here. ContextFactory sets it right after creating the instance.
		return connection;
	}

	/**
	 * Set connection method.
	 *
	 * @param connection connection method
	 */
	public final void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Check parameter entry.
	 *
	 * @param entry entry to check
	 * @throws ContextException context exception
	 */
	private void check(final Entry entry) throws ContextException {
		// Shared precondition for add, modify, delete, enable, disable and changePassword. The
		// entry must be non-null and must carry every mandatory attribute of its object class.
		if (entry == null) {
			throw new ContextException("Entry is null.");
		}
		if (!entry.getObjectClass().isMandatoryAttribute(entry.list())) {
			// Mandatory attribute is not found
			throw new ContextException("Mandatory attribute does not set.");
		}
	}

	/**
	 * Create an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	public final void add(final Entry entry) throws ContextException {
		// Public operations are final, so these checks always run before the abstract hook.
		// Subclasses supply only create, mod, del, validate, invalidate, find and passwd.
		check(entry);
		create(entry);
	}

	/**
	 * Create an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	protected abstract void create(Entry entry) throws ContextException;

	/**
	 * Change an account attribute.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	public final void modify(final Entry entry) throws ContextException {
		check(entry);
		mod(entry);
	}

	/**
	 * Change an account attribute.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	protected abstract void mod(Entry entry) throws ContextException;

	/**
	 * Delete an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	public final void delete(final Entry entry) throws ContextException {
		// An entry must pass two checks here: mandatory attributes first, then a non-null,
		// non-empty DN in delete(String).
		check(entry);
		delete(entry.getDn());
	}

	/**
	 * Delete an account.
	 *
	 * @param dn an account's DN
	 * @throws ContextException for any exceptions
	 */
	public final void delete(final String dn) throws ContextException {
		// An empty DN is rejected like null, so del is never called with one.
		if (dn == null || dn.length() == 0) {
			throw new ContextException("dn is null or 0 length.");
		}
		del(dn);
	}

	/**
	 * Delete an account.
	 *
	 * @param dn an account's DN
	 * @throws ContextException for any exceptions
	 */
	protected abstract void del(String dn) throws ContextException;

	/**
	 * Enable an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	public final void enable(final Entry entry) throws ContextException {
		// enable maps to validate, and disable maps to invalidate.
		check(entry);
		validate(entry);
	}

	/**
	 * Enable an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	protected abstract void validate(Entry entry) throws ContextException;

	/**
	 * Disable an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	public final void disable(final Entry entry) throws ContextException {
		check(entry);
		invalidate(entry);
	}

	/**
	 * Disable an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	protected abstract void invalidate(Entry entry) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final String value) throws ContextException {
		// Every single-attribute overload funnels into search(Map, ObjectClass, String). A missing
		// object class becomes ObjectClass.NULL and a missing base DN becomes null. For example,
		// search("cn", "x") becomes {"cn": ["x"]} with ObjectClass.NULL and a null base DN.
		return search(attribute, value, ObjectClass.NULL, null);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final String value, final String baseDn) throws ContextException {
		return search(attribute, value, ObjectClass.NULL, baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @param objectClass filter to object class
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final String value, final ObjectClass objectClass) throws ContextException {
		return search(attribute, value, objectClass, null);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @param objectClass filter to object class
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final String value, final ObjectClass objectClass, final String baseDn) throws ContextException {
		// A null value is not rejected. It becomes a one-element list holding null.
		List<String> values = new ArrayList<String>();
		values.add(value);
		return search(attribute, values, objectClass, baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final List<String> values) throws ContextException {
		return search(attribute, values, ObjectClass.NULL, null);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final List<String> values, final String baseDn) throws ContextException {
		return search(attribute, values, ObjectClass.NULL, baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @param objectClass filter to object class
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final List<String> values, final ObjectClass objectClass) throws ContextException {
		return search(attribute, values, objectClass, null);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @param objectClass filter to object class
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final String attribute, final List<String> values, final ObjectClass objectClass, final String baseDn) throws ContextException {
		// The map built here is never null, so the null check in the Map search only catches maps
		// passed in directly by callers. A null attribute name becomes a null key.
		final Map<String, List<String>> attributes = new HashMap<String, List<String>>();
		attributes.put(attribute, values);
		return search(attributes, objectClass, baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final Map<String, List<String>> attributes) throws ContextException {
		return search(attributes, ObjectClass.NULL, null);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final Map<String, List<String>> attributes, final String baseDn) throws ContextException {
		return search(attributes, ObjectClass.NULL, baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param objectClass filter to object class
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public final Entry[] search(final Map<String, List<String>> attributes, final ObjectClass objectClass) throws ContextException {
		return search(attributes, objectClass, null);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param objectClass filter to object class
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public Entry[] search(final Map<String, List<String>> attributes, final ObjectClass objectClass, final String baseDn) throws ContextException {
		// Not final, so a subclass may override it and bypass this check. An empty map, a null
		// object class and a null base DN all reach find unchecked.
		if (attributes == null) {
			throw new ContextException("Attribues is null.");
		}
		return find(attributes, objectClass, baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param filter Filter instance
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	public Entry[] search(final Filter filter, final String baseDn) throws ContextException {
		// Also overridable. The filter reaches find only in its encoded string form.
		if (filter == null) {
			throw new ContextException("Filter is null.");
		}
		return find(filter.encode().toString(), baseDn);
	}

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param objectClass filter to object class
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	protected abstract Entry[] find(final Map<String, List<String>> attributes, final ObjectClass objectClass, final String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param filter Filter instance
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	protected abstract Entry[] find(final String filter, final String baseDn) throws ContextException;

	/**
	 * Change password attribute of the account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	public final void changePassword(Entry entry) throws ContextException {
		// A password change also requires every mandatory attribute of the entry's object class.
		check(entry);
		passwd(entry);
	}

	/**
	 * Change password attribute of the account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	protected abstract void passwd(Entry entry) throws ContextException;
}
