package jp.belritec.util.validation.impl;

import jp.belritec.util.validation.Validator;

/**
 * ポート番号バリデータ．
 * 
 */
public class PortValidator implements Validator {

	private transient String value;

	public void set(String value) {
		this.value = value;
	}

	public boolean check() {
		// Accepts one to five ASCII digits up to 65535, so "0" passes and "65536" fails.
		return value.matches("\\d{1,5}") && Integer.parseInt(value) <= 65535;
	}

	public String getMessage() {
		return "[" + value + "]はポート番号の形式と一致しません";
	}
}
