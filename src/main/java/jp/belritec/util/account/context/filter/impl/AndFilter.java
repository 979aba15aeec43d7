/*
 * Conjunction built by chaining and(...), which rejects null and appends each child in order, so
 * new AndFilter().and(a).and(b) encodes as "(&" + a + b + ")".
 */
package jp.belritec.util.account.context.filter.impl;

import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.filter.Filter;
import jp.belritec.util.account.context.filter.LogicalFilter;

public class AndFilter extends LogicalFilter {

	private final static String AMPERSAND = "&";

	protected String getLogicalOperator() {
		return AMPERSAND;
	}

	public AndFilter and(Filter filter) throws ContextException {
		if (filter == null) {
			throw new ContextException("Filter is null.");
		}
		filterList.add(filter);
		return this;
	}
}
