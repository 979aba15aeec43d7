/*
 * Disjunction built by chaining or(...), which rejects null and appends each child in order, so
 * new OrFilter().or(a).or(b) encodes as "(|" + a + b + ")".
 */
package jp.belritec.util.account.context.filter.impl;

import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.filter.Filter;
import jp.belritec.util.account.context.filter.LogicalFilter;

public class OrFilter extends LogicalFilter {

	private final static String PIPE_SIGN = "|";

	public OrFilter or(Filter filter) throws ContextException {
		if (filter == null) {
			throw new ContextException("Filter is null.");
		}
		filterList.add(filter);
		return this;
	}

	protected String getLogicalOperator() {
		return PIPE_SIGN;
	}
}
