/*
 * Formats the default time zone's current offset as a sign followed by a two-digit hour count.
 */
package app.events;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeZones {
    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(tz);
        int offsetInMillis = tz.getOffset(cal.getTimeInMillis());
        // Division drops minutes: +5:30 is 19800000 ms, which becomes 5 hours and "+05"; -3:30
        // gives "-03".
        String offset = String.format(Locale.getDefault(), "%02d", Math.abs(offsetInMillis / 3600000));
        offset = (offsetInMillis >= 0 ? "+" : "-") + offset;

        return offset;
    }

}
