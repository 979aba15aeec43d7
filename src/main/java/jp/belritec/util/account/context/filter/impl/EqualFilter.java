/*
 * Equality comparison: passes attribute and value to CompareFilter and supplies "=" as the
 * comparison string it asks for.
 */
package jp.belritec.util.account.context.filter.impl;

import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.filter.CompareFilter;

public class EqualFilter extends CompareFilter {

	private final static String EQUALS_SIGN = "=";

	public EqualFilter(String attribute, String value) throws ContextException {
		super(attribute, value);
	}

	protected String getCompareString() {
		return EQUALS_SIGN;
	}
}
