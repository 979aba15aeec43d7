/*
 * Contract for filters that render themselves as text, alone or appended to a buffer.
 */
package jp.belritec.util.account.context.filter;

public interface Filter {

	public String encode();

	public StringBuffer encode(StringBuffer buff);
}
