package jp.belritec.util.account.context;

import jp.belritec.util.account.connection.Authentication;
import jp.belritec.util.account.context.impl.ActiveDirectoryContext;
import jp.belritec.util.collection.ArrayUtil;

/**
 * Server type enum. <br>
 * This enum has two information:
 * <ul>
 * <li>Proper context impl class</li>
 * <li>Available connection methods</li>
 * </ul>
 */
public enum Server {

	/**
	 * Active Directory ver 2000.
	 */
	ActiveDirectory2000(
			ActiveDirectoryContext.class,
			new Authentication[] {Authentication.LDAPoverSSL}),


			/**
			 * Active Directory ver 2003.
			 */
			ActiveDirectory2003(
					ActiveDirectoryContext.class,
					new Authentication[] {Authentication.LDAPoverSSL}),
					/**
					 * Both versions use ActiveDirectoryContext and accept only LDAPoverSSL.
					 */
					;

					/**
					 * Context impl class.
					 */
					private Class contextClass;
					public Class getContextClass() {
						return contextClass;
					}

					/**
					 * Supported authentications
					 */
					private Authentication[] supportedAuthentications;

					public Authentication[] getSupportedAuthentications() {
						// Copies on return, just as the constructor copies on entry, so no caller
						// can change a constant's supported list.
						return supportedAuthentications.clone();
					}

					/**
					 * Check whether the server supports the given authentication.
					 *
					 * @param authentication authentication to check
					 * @return true if the given authentication is supported, otherwise false
					 */
					public boolean isSupportedAuthentication(Authentication authentication) {
						return ArrayUtil.include(supportedAuthentications, authentication);
					}

					/**
					 * Constructor
					 */
					Server(Class contextClass, Authentication[] supportedAuthentications) {
						this.contextClass = contextClass;
						this.supportedAuthentications = supportedAuthentications.clone();
					}

					/**
					 * Get supported servers.
					 *
					 * @return supported servers
					 */
					public static Server[] getSupportedServers() {
						// values() returns a new array on each call, so callers may modify the
						// result freely.
						return Server.values();
					}
}
