/*
 * Runs each validator class over one value and collects, in array order, the messages of those
 * that fail; the first ValidatorException stops the run.
 */
package jp.belritec.util.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * バリデーション・ユーティリティ．
 * 
 */
public final class ValidatorUtil {

	private ValidatorUtil() {
		super();
	}

	public static List<String> check(Class[] validatorClasses, String value)
			throws ValidatorException {
		List<String> messageList = new ArrayList<String>();
		for (int ii = 0; ii < validatorClasses.length; ii++) {
			Validator validator = ValidatorFactory.getValidator(
					validatorClasses[ii], value);
			validator.set(value);
			if (!validator.check()) {
				messageList.add(validator.getMessage());
			}
		}
		// An empty list means every validator accepted the value.
		return messageList;
	}
}
