/*
 * Turns a filled ParameterValues into a ready but unopened Connection. getConnection rejects a
 * null value set and any authentication parameter that has no value, logging each missing one. It
 * then instantiates the authentication's connection class and hands it the authentication and the
 * same ParameterValues object. Opening the connection is left to the caller.
 */
package jp.belritec.util.account.connection;

import jp.belritec.util.reflect.ReflectUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * コネクションファクトリです。
 *
 *
 */
public final class ConnectionFactory {

    private static final Log log = LogFactory.getLog(ConnectionFactory.class);

    /**
     * 接続パラメータ値です。
     */
    private final transient ParameterValues parameterValues;

    public ParameterValues getParameterValues() {
        return parameterValues;
    }

    /**
     * オーソリ接続を生成します。<br/>
     *
     * @param parameterValues オーソリ接続の為に必要なパラメータの値コレクション
     */
    public ConnectionFactory(ParameterValues parameterValues) {
        this.parameterValues = parameterValues;
    }

    /**
     * オーソリ接続を生成します。<br/>
     *
     * @return オーソリ接続
     * @throws ConnectionException 接続例外
     */
    public Connection getConnection() throws ConnectionException {

        if (parameterValues == null) {
            log.error("接続パラメータ値が設定されていません");
            throw new ConnectionException("接続パラメータ値が設定されていません");
        }

        Parameter[] undefinedParameters = parameterValues.getUndefinedParameters();
        // getUndefinedParameters returns null rather than an empty array when nothing is missing,
        // so a non-null result always means at least one parameter lacks a value.
        if (undefinedParameters != null) {
            for (Parameter undefinedParameter : undefinedParameters) {
                log.error("認証 \"" + parameterValues.getAuthentication() + "\" は接続パラメータ \"" + undefinedParameter + "\" を設定する必要があります");
            }
            throw new ConnectionException("定義されていない接続パラメータがあります");
        }

        try {
            // The class comes from the authentication constant. For LDAP, for example, this
            // creates an LDAPConnection.
            Connection connection = (Connection) ReflectUtil.make(
                            parameterValues.getAuthentication().getConnectionClass());

            connection.setAuthentication(parameterValues.getAuthentication());
            // The instance keeps a reference to this ParameterValues object, not a copy, so later
            // add calls are visible to the connection.
            connection.setParameterValues(parameterValues);

            return connection;

        } catch (IllegalArgumentException e) {
            // Only IllegalArgumentException from instantiation is wrapped here; any other runtime
            // exception propagates unchanged.
            throw new ConnectionException("サーバ接続の生成に失敗しました: " + parameterValues.getAuthentication(), e);
        }
    }
}
