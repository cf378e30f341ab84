/*
 * A single regular expression matches the whole text. The zone is then worked out, and the fields
 * are set on a strict GregorianCalendar, whose getTime() rejects impossible values.
 */
package com.vallenor.library.util;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses ISO 8601 dates and times as the feeds write them:
 * <ul>
 * <li>"2024-05-01T10:00:00Z", "2024-05-01T10:00:00.250+02:00", "2024-05-01T10:00:00-0500"</li>
 * <li>"2001-01-01T00:00:00" (no zone: the device's local time, as ISO 8601 says)</li>
 * <li>"2024-05-01T10:00", "2024-05-01" (midnight, local time), and the basic forms without
 * separators ("20240501T100000Z")</li>
 * </ul>
 * A space may stand for the "T". Null or blank input gives null.
 */
public final class ISO8601DateParser {

    /**
     * Groups 1-3 are year, month and day; 4-5 are hour and minute; 6 is seconds; 7 is the
     * fraction; and 8 is the zone. Every separator is optional, so the basic and extended forms
     * share one pattern.
     */
    private static final Pattern ISO8601 = Pattern.compile(
            "(\\d{4})-?(\\d{2})-?(\\d{2})"
                    + "(?:[T ](\\d{2}):?(\\d{2})(?::?(\\d{2})(?:[.,](\\d+))?)?)?"
                    + "\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?");

    private ISO8601DateParser() {
    }

    public static Date parse(String input) throws ParseException {
        if (input == null) {
            return null;
        }
        final String text = input.trim();
        if (text.length() == 0) {
            return null;
        }
        final Matcher m = ISO8601.matcher(text);
        if (!m.matches()) {
            throw new ParseException("Not an ISO 8601 date: " + input, 0);
        }

        final TimeZone zone;
        final String zoneText = m.group(8);
        if (zoneText == null) {
            zone = TimeZone.getDefault();
        } else if ("Z".equals(zoneText)) {
            zone = TimeZone.getTimeZone("UTC");
        } else {
            // E.g. "+05:30" gives digits "0530", 5 h 30 min, and zone "GMT+05:30"; "-05" has no
            // minutes, so they are 0.
            final String digits = zoneText.substring(1).replace(":", "");
            final int hours = Integer.parseInt(digits.substring(0, 2));
            final int minutes = digits.length() > 2 ? Integer.parseInt(digits.substring(2, 4)) : 0;
            if (hours > 23 || minutes > 59) {
                // Offsets beyond 23:59 are refused, and the error points at where the zone starts.
                throw new ParseException("Bad time zone offset: " + input, m.start(8));
            }
            zone = TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%c%02d:%02d", zoneText.charAt(0), hours, minutes));
        }

        final Calendar calendar = new GregorianCalendar(zone);
        // Strict, so 30 February throws instead of rolling over to March.
        calendar.setLenient(false);
        // Unset fields stay zero, so a date alone means midnight rather than the current time.
        calendar.clear();
        calendar.set(Calendar.YEAR, Integer.parseInt(m.group(1)));
        // Calendar months count from 0, so "05" becomes 4, May.
        calendar.set(Calendar.MONTH, Integer.parseInt(m.group(2)) - 1);
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(3)));
        if (m.group(4) != null) {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            if (m.group(6) != null) {
                calendar.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
            }
            if (m.group(7) != null) {
                // Fractions of a second: only the milliseconds are kept.
                final String fraction = (m.group(7) + "00").substring(0, 3);
                // "5" becomes "500", which is 500 ms, and "123456" is cut to "123".
                calendar.set(Calendar.MILLISECOND, Integer.parseInt(fraction));
            }
        }
        try {
            return calendar.getTime();
        } catch (IllegalArgumentException e) {
            // A field out of range, e.g. month 13 or hour 25.
            throw new ParseException("Bad ISO 8601 date: " + input, 0);
        }
    }
}
