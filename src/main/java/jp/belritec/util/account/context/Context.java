package jp.belritec.util.account.context;

import java.util.List;
import java.util.Map;

import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.account.context.filter.Filter;
import jp.belritec.util.account.entry.Entry;
import jp.belritec.util.account.entry.ObjectClass;

/**
 * Server context interface. <br>
 *
 * Server context is used below:
 * <ul>
 * <li>Add / Delete / Modify an account</li>
 * <li>Reset an account's password</li>
 * <li>Search for an account or a group</li>
 * </ul>
 *
 * Context shall be created in the context factory using ReflectUtil.
 * See {@link ContextFactory} for details.
 */
public interface Context {

	/**
	 * Get connection impl.
	 *
	 * @return connection impl
	 */
	Connection getConnection();

	/**
	 * Set connection method.
	 *
	 * @param connection connection method
	 */
	void setConnection(Connection connection);

	/**
	 * Create an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	void add(Entry entry) throws ContextException;

	/**
	 * Change an account attribute.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	void modify(Entry entry) throws ContextException;

	/**
	 * Rename the account. (DN only)
	 *
	 * @param oldDn old DN
	 * @param newDn new DN
	 * @throws ContextException for any exceptions
	 */
	void rename(String oldDn, String newDn) throws ContextException;

	/**
	 * Delete an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	void delete(Entry entry) throws ContextException;

	/**
	 * Delete an account.
	 *
	 * @param dn an account's DN
	 * @throws ContextException for any exceptions
	 */
	void delete(String dn) throws ContextException;

	/**
	 * Enable an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	void enable(Entry entry) throws ContextException;

	/**
	 * Disable an account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	void disable(Entry entry) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(String attribute, String value) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(String attribute, String value, String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param value value to compare
	 * @param objectClass filter to object class
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(String attribute, String value, ObjectClass objectClass) throws ContextException;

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
	Entry[] search(String attribute, String value, ObjectClass objectClass, String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(String attribute, List<String> values) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(String attribute, List<String> values, String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attribute attribute to search
	 * @param values values to compare
	 * @param objectClass filter to object class
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(String attribute, List<String> values, ObjectClass objectClass) throws ContextException;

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
	Entry[] search(String attribute, List<String> values, ObjectClass objectClass, String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(Map<String, List<String>> attributes) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(Map<String, List<String>> attributes, String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param objectClass filter to object class
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(Map<String, List<String>> attributes, ObjectClass objectClass) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param attributes attributes to search
	 * @param objectClass filter to object class
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(Map<String, List<String>> attributes, ObjectClass objectClass, String baseDn) throws ContextException;

	/**
	 * Search for account or group entry.
	 *
	 * @param filter Filter instance
	 * @param baseDn searching point
	 * @return an array of selected account/group entry
	 * @throws ContextException for any exception
	 */
	Entry[] search(Filter filter, String baseDn) throws ContextException;

	/**
	 * Change password attribute of the account.
	 *
	 * @param entry an account entry
	 * @throws ContextException for any exceptions
	 */
	void changePassword(Entry entry) throws ContextException;
}
