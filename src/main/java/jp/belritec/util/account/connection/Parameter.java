/*
 * Names the connection parameters. Each constant carries validator classes that ParameterValue
 * runs against a supplied value; only PORT has one, and the others get an empty array.
 */
package jp.belritec.util.account.connection;

import jp.belritec.util.validation.impl.PortValidator;

/**
 * 接続パラメータです。
 * 
 * 
 */
public enum Parameter {

	
	/**
	 * 接続ホストです。
	 */
	HOST(),
	
	/**
	 * 接続ポートです。
	 */
	PORT(
		PortValidator.class
	),
	
	/**
	 * 認証ユーザです。
	 */
	USER(),
	
	/**
	 * 認証パスワードです。
	 */
	PASS(),
	
	
	/**
	 * SSL証明書のキーストアパスです。
	 */
	KEY_STORE(),
	
	;
	
	private Class[] validators;
	
	public Class[] getValidators() {
		// Copies are returned and stored, so the validator list per constant cannot be changed
		// from outside.
		return validators.clone();
	}
	
	Parameter(Class ... validators) {
		this.validators = validators.clone();
	}
}
