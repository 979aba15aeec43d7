/*
 * Checks Timestamp's conversion between Active Directory timestamps, counted in 100-ns ticks, and
 * java.util.Date values or date strings. Each tick count is the Unix epoch constant plus
 * milliseconds times 10000, and inputs of "0", null or Long.MAX_VALUE give "0".
 */
package jp.belritec.util.account.context.impl;

import static org.junit.Assert.assertEquals;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TimestampTest {

	/** 1970-01-01 00:00 UTC in AD's 100-ns ticks since 1601 */
	private static final long UNIX_EPOCH = 116444736000000000L;

	@Test
	public void convertsTimestampsToDates() {
		assertEquals(new Date(0), Timestamp.asDate(UNIX_EPOCH));
		// 19999 ticks is 1.9999 ms, and asDate gives Date(1), so the fraction of a millisecond is
		// dropped.
		assertEquals(new Date(1), Timestamp.asDate(UNIX_EPOCH + 19999));
		// 864000000000 ticks is one day (86400 s × 10^7), so 365 of them give the date 365 days
		// after the epoch in yyyy/MM/dd form.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date(86400000L * 365)),
				Timestamp.asDateString(String.valueOf(UNIX_EPOCH + 864000000000L * 365)));
		assertEquals("0", Timestamp.asDateString("0"));
		assertEquals("0", Timestamp.asDateString(Long.MAX_VALUE));
	}

	@Test
	public void convertsDatesToTimestamps() throws Exception {
		assertEquals(UNIX_EPOCH, Timestamp.asTimestamp(new Date(0)));
		// Formatting and re-parsing with the default date format drops the time of day, leaving
		// local midnight of day 400, which a date string can express.
		Date midnight = DateFormat.getDateInstance().parse(DateFormat.getDateInstance().format(new Date(86400000L * 400)));
		String date = DateFormat.getDateInstance().format(midnight);
		assertEquals(String.valueOf(UNIX_EPOCH + midnight.getTime() * 10000), Timestamp.asTimestampString(date));
		// Both "0" and null give "0" rather than an exception.
		assertEquals("0", Timestamp.asTimestampString("0"));
		assertEquals("0", Timestamp.asTimestampString(null));
	}
}
