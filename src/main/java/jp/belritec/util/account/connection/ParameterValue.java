/*
 * Pairs a connection parameter with its string value and fixes both at construction. By default
 * the value is checked by the parameter's validators through ValidatorUtil; if any error is
 * reported, construction fails with ParameterException after each error is logged. Null parameter
 * or value is rejected even when validation is turned off. PASS values are masked in the debug
 * log.
 */
package jp.belritec.util.account.connection;

import java.util.List;

import jp.belritec.util.validation.ValidatorException;
import jp.belritec.util.validation.ValidatorUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 接続パラメータ値です。
 * 
 * 
 */
public final class ParameterValue {

    private static final Log log = LogFactory.getLog(ParameterValue.class);
    
	/**
	 * 接続パラメータです。
	 */
	private final transient Parameter parameter;
	
	public Parameter getParameter() {
		return parameter;
	}

	/**
	 * 接続パラメータ値です。
	 */
	private final transient String value;

	public String getValue() {
		return value;
	}

	/**
	 * 接続パラメータ値を生成します。
	 * 
	 * @param parameter 接続パラメータ
	 * @param value 接続パラメータの値
	 * @throws ParameterException 接続パラメータ例外
	 */
	public ParameterValue(Parameter parameter, String value) throws ParameterException {
		// Validation is on by default, so for example PORT values always go through PortValidator
		// here.
		this(parameter, value, true);
	}
	
	/**
	 * 接続パラメータ値を生成します。
	 * 
	 * @param parameter 接続パラメータ
	 * @param value 接続パラメータの値
	 * @param validation 入力値が正当か検証する場合は true を、そうでない場合は false
	 * @throws ParameterException 接続パラメータ例外
	 */
    public ParameterValue(Parameter parameter, String value, boolean validation) throws ParameterException {
        // パスワードはログに出力しない
        log.debug("接続パラメータの生成 \"" + parameter + "\"=\"" + (parameter == Parameter.PASS ? "****" : value) + "\"");
        // The debug line above runs before these checks, so a null parameter or value shows up
        // there as "null" before the exception.
        if (parameter == null) {
            log.error("接続パラメータが null です");
            throw new ParameterException("接続パラメータが null です");
            
        } else if (value == null) {
            log.error("接続パラメータの値が null です");
            throw new ParameterException("接続パラメータの値が null です");
        }
        
        this.parameter = parameter;
        this.value = value;
        
        // Passing false skips only the validators; the null checks above still apply.
        if (validation) {
            try {
                // ValidatorUtil.check returns the list of error messages; an empty list means the
                // value passed every validator.
                List<String> list = ValidatorUtil.check(parameter.getValidators(), value);
                if (list.size() != 0) {
                    for (String error : list) {
                        log.error("バリデーション・エラー: \"" + error + "\"");
                    }
                    throw new ParameterException("バリデーション・エラーが発生しました");                
                }
            } catch (ValidatorException e) {
                // A failure inside the validation machinery is wrapped so callers only need to
                // handle ParameterException.
                throw new ParameterException("バリデーションの実行でエラーが発生しました", e);
            }
        }
    }
}
