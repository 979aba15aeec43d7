package jp.belritec.util.account.context.filter;

/**
 * Base of every filter. encode() gives what encode(StringBuffer) appends to an empty buffer.
 */
public abstract class AbstractFilter implements Filter {

	public String encode() {
		return encode(new StringBuffer()).toString();
	}
}
