/*
 * Joins child filters under one prefix operator. With no children nothing is appended, one child
 * is written bare, and two or more become "(" + operator + each child's encoding in insertion
 * order + ")".
 */
package jp.belritec.util.account.context.filter;

import java.util.LinkedList;
import java.util.List;

public abstract class LogicalFilter extends AbstractFilter {

	protected transient List<Filter> filterList = new LinkedList<>();

	public StringBuffer encode(StringBuffer buff) {
		if (filterList.size() <= 0) {
			return buff;
		}
		if (filterList.size() == 1) {
			Filter filter = filterList.get(0);
			return filter.encode(buff);
		}
		buff.append("(" + getLogicalOperator());
		for (Filter query : filterList) {
			buff = query.encode(buff);
		}
		buff.append(")");
		return buff;
	}

	protected abstract String getLogicalOperator();
}
