/*
 * Holds the parameter values supplied for one authentication method and keeps at most one value
 * per parameter. add rejects parameters that the authentication does not list and replaces an
 * earlier value for the same parameter. getUndefinedParameters reports which of the
 * authentication's required parameters still have no value; ConnectionFactory refuses to build a
 * connection until it returns null. ConnectionImpl later reads individual values through
 * getParameterValue.
 */
package jp.belritec.util.account.connection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 接続パラメータ値コレクションです。
 * 
 * 
 */
public final class ParameterValues {
    
    private static final Log log = LogFactory.getLog(ParameterValues.class);

    /**
     * ホスト接続場所コレクションです。
     */
    private final transient List<ParameterValue> values = new ArrayList<ParameterValue>();

    /**
     * サーバ接続情報です。
     */
    private final transient Authentication authentication;

    public Authentication getAuthentication() {
        return authentication;
    }

    /**
     * ホスト接続場所コレクションを生成します。<br/>
     */
    public ParameterValues(Authentication authentication) {
        // A null authentication is accepted here, but add then rejects every parameter, and
        // getUndefinedParameters cannot run.
        log.debug("接続パラメータの生成: " + authentication);
        this.authentication = authentication;
    }

    /**
     * ホスト接続場所を追加します。<br/>
     * 
     * @param parameterValue 同じ接続パラメータが既に存在する場合は上書きされます
     * @throws ParameterException 認証で定義されていない接続パラメータを追加しようとした場合は例外が発生します
     */
    public void add(ParameterValue parameterValue) throws ParameterException {
        // パスワードはログに出力しない
        boolean secret = parameterValue.getParameter() == Parameter.PASS;
        // The secret flag is computed once and reused for both the old and new values, since both
        // belong to the same parameter.
        log.debug("接続パラメータの追加 \"" + parameterValue.getParameter() + "\"=\"" + (secret ? "****" : parameterValue.getValue()) + "\"");

        // For example, adding KEY_STORE to an LDAP set fails here, because only LDAPoverSSL lists
        // KEY_STORE.
        if (Authentication.isSupportedParameter(authentication, parameterValue.getParameter()) == false) {
            log.error("接続パラメータ \"" + parameterValue.getParameter() + "\" は認証 \"" + authentication + "\" でサポートされていません");
            throw new ParameterException("接続パラメータ \"" + parameterValue.getParameter() + "\" は認証 \"" + authentication + "\" でサポートされていません");
        }

        ParameterValue tempParameter = isParameter(parameterValue.getParameter());
        if (tempParameter != null) {
            log.debug("接続パラメータの上書き \"" + tempParameter.getParameter() + "\"=\"" + (secret ? "****" : tempParameter.getValue()) + "\"->\"" + (secret ? "****" : parameterValue.getValue()) + "\"");
            // The old entry is removed and the new one is appended, so a replaced parameter moves
            // to the end of the list.
            values.remove(tempParameter);
        }

        values.add(parameterValue);
    }

    /**
     * コレクションに格納されている個数を取得します。
     * 
     * @return コレクションに格納されている個数
     */
    public int size() {
        return values.size();
    }

    /**
     * 接続パラメータが存在しているか検証します。<br/>
     * 
     * @param parameter 接続パラメータ
     * @return 存在する場合は接続パラメータ値オブジェクトを、そうでない場合は null
     */
    public ParameterValue isParameter(Parameter parameter) {
        // Enum constants are unique, so comparing with == is enough. Because add keeps one entry
        // per parameter, the first match is the only match.
        ParameterValue tempParameterValue = null;
        for (ParameterValue value : values) {
            if (value.getParameter() == parameter) {
                tempParameterValue = value;
                break;
            }
        }
        return tempParameterValue;
    }

    /**
     * 認証で定義されていない、必要とされるが未設定の接続パラメータを取得します。<br/>
     * 定義されていない接続パラメータが無い場合は null を返します。<br/>
     * 
     * @return 定義されていない接続パラメータ
     */
    public Parameter[] getUndefinedParameters() {

        List<Parameter> list = new ArrayList<Parameter>();

        // Checks against the authentication's required list, not against what was added. For
        // example, an LDAP set holding HOST and PORT yields USER and PASS.
        for (Parameter parameter : authentication.getParameters()) {
            if (isParameter(parameter) == null) {
                list.add(parameter);
            }
        }

        Parameter[] array = new Parameter[list.size()];
        // Returns null instead of an empty array when all parameters are set; callers test for
        // null, not for length zero.
        return ((array.length == 0) ? null : list.toArray(array));
    }
    
    /**
     * 接続パラメータ値を取得します。<br/>
     * 
     * @param parameter 接続パラメータ
     * @return 接続パラメータ値
     */
    public String getParameterValue(Parameter parameter) {
        
        // Returns null when the parameter has no value. The loop does not stop early and would
        // keep the last match, but add ensures there is at most one.
        String value = null;
        for (ParameterValue parameterValue : values) {
            if (parameterValue.getParameter() == parameter) {
                value = parameterValue.getValue();
            }
        }
        return value;
    }
}
