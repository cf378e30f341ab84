/*
 * Each public formatter returns "" for a null date before any locale work, otherwise builds a
 * fresh DateFormat for the locale that getLocale resolves and formats with it, so no formatter
 * instance is kept or shared between calls or threads.
 */
package com.vallenor.library.util;

import android.content.Context;
import android.os.Build;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text for people, in the locale of the context's configuration and the device's time
 * zone. A null date gives "".
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * E.g. "Jun 1, 2024".
     */
    public static String formatMediumDate(Context context, Date date) {
        if (date == null) {
            return "";
        }
        // MEDIUM date style with no time part.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, getLocale(context)).format(date);
    }

    /**
     * E.g. "Jun 1, 2024, 12:00 PM".
     */
    public static String formatMediumDateTime(Context context, Date date) {
        if (date == null) {
            return "";
        }
        // The date part is in MEDIUM style and the time part in SHORT style.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, getLocale(context)).format(date);
    }

    /**
     * E.g. "6/1/24, 12:00 PM".
     */
    public static String formatShortDateTime(Context context, Date date) {
        if (date == null) {
            return "";
        }
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, getLocale(context)).format(date);
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocale(Context context) {
        // Without a context, the JVM default locale is used instead of failing.
        if (context == null) {
            return Locale.getDefault();
        }
        // Configuration.getLocales exists from API 24 (N), and its first entry is the top
        // preferred locale; older releases only have the deprecated single locale field, which the
        // SuppressWarnings annotation covers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}
