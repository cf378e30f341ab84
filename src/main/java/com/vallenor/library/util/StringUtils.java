package com.vallenor.library.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, "" or whitespace only.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) return true;
        for (int i = 0; i < s.length(); i++) {
            // Character.isWhitespace does not count the no-break space, so text of only those is
            // not blank.
            if (!Character.isWhitespace(s.charAt(i))) return false;
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /**
     * Joins the parts with the separator. Blank parts are left out, so no separator is doubled;
     * for example ["Austin", "", "78701"] with ", " gives "Austin, 78701".
     */
    public static String join(Collection<String> parts, String separator) {
        // A null collection gives "", as one of only blank parts does.
        if (parts == null) return "";
        StringBuilder str = new StringBuilder();
        for (String part : parts) {
            if (isBlank(part)) continue;
            if (str.length() > 0) {
                str.append(separator);
            }
            str.append(part);
        }
        return str.toString();
    }

    public static String join(String separator, String... parts) {
        // A null varargs array gives "".
        return join(parts == null ? null : Arrays.asList(parts), separator);
    }
}
