package jp.belritec.util.account.context.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import jp.belritec.util.account.context.ContextException;
import jp.belritec.util.account.context.filter.impl.AndFilter;
import jp.belritec.util.account.context.filter.impl.EqualFilter;
import jp.belritec.util.account.context.filter.impl.OrFilter;
import jp.belritec.util.account.context.filter.impl.PartialMatchFilter;

import org.junit.Test;

public class FilterTest {

	@Test
	public void encodesComparisonsEscapingTheirValues() throws Exception {
		assertEquals("(cn=a\\2ab)", new EqualFilter("cn", "a*b").encode());
		assertEquals("(cn=\\5c\\28\\29\\00)", new EqualFilter("cn", "\\()\u0000").encode());
		assertEquals("(displayName=*o\\28h*)", new PartialMatchFilter("displayName", "o(h").encode());
		assertEquals("(displayName=)", new PartialMatchFilter("displayName", null).encode());
		assertEquals("(cn=)", new EqualFilter("cn", null).encode());
	}

	@Test
	public void encodesLogicalFilters() throws Exception {
		EqualFilter a = new EqualFilter("cn", "a");
		EqualFilter b = new EqualFilter("sn", "b");
		assertEquals("(&(cn=a)(sn=b))", new AndFilter().and(a).and(b).encode());
		assertEquals("(|(cn=a)(&(cn=a)(sn=b)))", new OrFilter().or(a).or(new AndFilter().and(a).and(b)).encode());
		assertEquals("(cn=a)", new OrFilter().or(a).encode());
		assertEquals("", new AndFilter().encode());
	}

	@Test
	public void refusesMissingAttributeOrChild() {
		for (int i = 0; i < 4; i++) {
			try {
				switch (i) {
				case 0: new EqualFilter(null, "a"); break;
				case 1: new PartialMatchFilter("", "a"); break;
				case 2: new AndFilter().and(null); break;
				default: new OrFilter().or(null);
				}
				fail("case " + i);
			} catch (ContextException expected) {
			}
		}
	}
}
