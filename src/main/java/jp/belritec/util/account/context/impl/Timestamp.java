package jp.belritec.util.account.context.impl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Timestamp {
    /**
     * Java epoch milliseconds of 1601-01-01 00:00 UTC, which is -11644473600000.
     */
    private static final long AD_BOT;
    static {
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        cal.clear();
        cal.set(1601, 0, 1, 0, 0); // GMT
        AD_BOT = cal.getTime().getTime();
    }

    /**
     * AD (100-ns since Jan 1 1601 UTC) timestamp to String Date value in the default time zone.
     * @param timestamp
     * @return date string in "yyyy/MM/dd", or "0" for 0 and Long.MAX_VALUE
     */
    public static String asDateString(String timestamp) {
        long time = Long.parseLong(timestamp);
        return asDateString(time);
    }
    public static String asDateString(long timestamp) {
        if (timestamp==0 || timestamp==Long.MAX_VALUE)
            return "0";

        Date date = asDate(timestamp);
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        return sdf1.format(date);
    }
    public static Date asDate(long timestamp) {
        // AD counts 100-ns ticks since 1601. Dividing by 10000 gives milliseconds and drops any
        // sub-millisecond part, so 10000 ticks is 1 ms after AD_BOT.
        return new Date(AD_BOT + timestamp/10000);
    }

    /**
     * @param dateString in the default locale's date format
     * @return AD timestamp as a string
     */
    public static String asTimestampString(String dateString) throws ParseException {
        // null and "0" both map to "0", mirroring the "0" returned by asDateString.
        if (dateString==null || "0".equals(dateString))
            return "0";
        return Long.toString(asTimestamp(dateString));
    }
    public static long asTimestamp(String dateString)  throws ParseException {
        Date date = toDate(dateString);
        return asTimestamp(date);
    }
    public static Date toDate(String str) throws ParseException {
        // Parses with the default locale's date style and default time zone, giving local
        // midnight. The "yyyy/MM/dd" output of asDateString may not be accepted here.
        Date date = DateFormat.getDateInstance().parse(str);
        return date;
    }
    public static long asTimestamp(Date date) {
        // Milliseconds since 1601 times 10000 gives ticks. 1970-01-01 00:00 UTC gives
        // 116444736000000000.
        return (date.getTime() - AD_BOT)*10000;
    }
}
