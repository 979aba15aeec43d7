package jp.belritec.util.account.context.filter;

import jp.belritec.util.account.context.ContextException;

/**
 * A comparison of one attribute with one value, written as (attribute op value).
 */
public abstract class CompareFilter extends AbstractFilter {

	/**
	 * RFC 4515 specials of a filter value, each written as a backslash and two hex digits.
	 */
	private final static String SPECIALS = "\\()*\u0000";

	protected transient String attribute;

	protected transient String value;

	/**
	 * A null or empty attribute is refused. A null value is allowed.
	 */
	public CompareFilter(String attribute, String value) throws ContextException {
		if (attribute == null || attribute.length() == 0) {
			throw new ContextException("Attribute is null or 0 length.");
		}
		this.attribute = attribute;
		this.value = value;
	}

	public StringBuffer encode(StringBuffer buff) {
		buff.append("(").append(attribute).append(getCompareString()).append(encodeValue(value)).append(")");
		return buff;
	}

	protected abstract String getCompareString();

	protected String encodeValue(String value) {
		return filterEncode(value);
	}

	/**
	 * Escapes \ ( ) * and NUL, so "a*b" becomes a\2ab. A null value gives an empty string.
	 */
	protected String filterEncode(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		for (char c : value.toCharArray()) {
			if (SPECIALS.indexOf(c) < 0) {
				buff.append(c);
			} else {
				buff.append(String.format("\\%02x", (int) c));
			}
		}
		return buff.toString();
	}
}
