/*
 * Equality filter whose value is wrapped in wildcards: the filterEncode result of "abc" is placed
 * between two asterisks, and a null value gives an empty string.
 */
package jp.belritec.util.account.context.filter.impl;

import jp.belritec.util.account.context.ContextException;

public class PartialMatchFilter extends EqualFilter {

	public PartialMatchFilter(String attribute, String value)
			throws ContextException {
		super(attribute, value);
	}

	protected String encodeValue(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		buff.append('*');
		buff.append(filterEncode(value));
		buff.append('*');
		return buff.toString();
	}

}
