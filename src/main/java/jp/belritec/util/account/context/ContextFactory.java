package jp.belritec.util.account.context;

import jp.belritec.util.account.connection.Connection;
import jp.belritec.util.reflect.ReflectUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Context Factory. <br>
 *
 * This factory creates a proper Context class instance according to account server type.
 */
public final class ContextFactory {

	/**
	 * Logger.
	 */
	private static final Log log = LogFactory.getLog(ContextFactory.class);

	/**
	 * Server type
	 */
	private final transient Server server;
	public Server getServer() {
		return server;
	}

	/**
	 * Authentication method used to connect to the server
	 */
	private final transient Connection connection;
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Constructor.
	 * @param server server type to set
	 * @param connection Connection method to set
	 */
	public ContextFactory(Server server, Connection connection) {
		// Nulls are accepted here and rejected only when getContext is called.
		super();
		this.server = server;
		this.connection = connection;
	}

	/**
	 * Factory method to create a proper Context class instance.
	 *
	 * @return Context instance
	 * @throws ContextException for any exception
	 */
	public Context getContext() throws ContextException {
		if (server == null) {
			log.error("サーバ種別が設定されていません(null です)");
			throw new ContextException("サーバ種別が設定されていません(null です)");
		}
		if (connection == null) {
			log.error("サーバ接続が設定されていません(null です)");
			throw new ContextException("サーバ接続が設定されていません(null です)");
		}
		// Runs after both null checks, since it calls into both server and connection.
		if (!server.isSupportedAuthentication(connection.getAuthentication())) {
			log.error(new StringBuilder("サーバ種別 \"").append(server)
														.append("\" は認証 \"")
														.append(connection.getAuthentication())
														.append("\" をサポートしていません").toString());
			throw new ContextException(new StringBuilder("サーバ種別 \"").append(server)
																		.append("\" は認証 \"")
																		.append(connection.getAuthentication())
																		.append("\" をサポートしていません").toString());
		}

		// Create a proper context
		try {
			// Each call builds a new context, and every context from this factory shares the same
			// Connection. Only IllegalArgumentException is wrapped in ContextException; other
			// runtime exceptions pass through unchanged.
			Context context = (Context) ReflectUtil.make(server.getContextClass());
			context.setConnection(connection);
			return context;
		} catch (IllegalArgumentException e) {
			throw new ContextException(new StringBuilder("サーバ処理の生成に失敗しました: ").append(server).toString(), e);
		}
	}
}
