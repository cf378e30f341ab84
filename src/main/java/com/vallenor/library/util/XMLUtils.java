package com.vallenor.library.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cleans up text read from the church XML. The DOM parser already decodes the XML entities, but
 * the server writes some values escaped twice ("&amp;amp;", "&amp;#8217;") or wrapped in a CDATA
 * section written as text; these come out here as plain text.
 */
public final class XMLUtils {

    /**
     * Matches decimal, hex and named entities only; a bare "&" or "&;" is left as written.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[xX][0-9a-fA-F]+|#[0-9]+|[a-zA-Z][a-zA-Z0-9]*);");
    private static final Map<String, String> NAMED_ENTITIES = new HashMap<>();

    static {
        NAMED_ENTITIES.put("amp", "&");
        NAMED_ENTITIES.put("lt", "<");
        NAMED_ENTITIES.put("gt", ">");
        NAMED_ENTITIES.put("quot", "\"");
        NAMED_ENTITIES.put("apos", "'");
        NAMED_ENTITIES.put("nbsp", "\u00A0");
        NAMED_ENTITIES.put("ndash", "\u2013");
        NAMED_ENTITIES.put("mdash", "\u2014");
        NAMED_ENTITIES.put("lsquo", "\u2018");
        NAMED_ENTITIES.put("rsquo", "\u2019");
        NAMED_ENTITIES.put("ldquo", "\u201C");
        NAMED_ENTITIES.put("rdquo", "\u201D");
        NAMED_ENTITIES.put("hellip", "\u2026");
        NAMED_ENTITIES.put("copy", "\u00A9");
        NAMED_ENTITIES.put("reg", "\u00AE");
        NAMED_ENTITIES.put("trade", "\u2122");
    }

    private XMLUtils() {
    }

    /**
     * The text with a CDATA wrapper removed, entities decoded and line ends made "\n". Never null:
     * null gives "". Callers trim the result.
     */
    public static String getFromXML(String raw) {
        if (raw == null) {
            return "";
        }
        String text = raw;
        final String trimmed = text.trim();
        // A wrapper is recognised only around the whole trimmed value; 9 and 3 are the lengths of
        // "<![CDATA[" and "]]>". Without a wrapper, the text goes on untrimmed.
        if (trimmed.startsWith("<![CDATA[") && trimmed.endsWith("]]>")) {
            text = trimmed.substring(9, trimmed.length() - 3);
        }
        text = text.replace("\r\n", "\n").replace('\r', '\n');
        if (text.indexOf('&') < 0) {
            return text;
        }
        // Decoded once per pass; a second pass undoes a double escape such as "&amp;amp;".
        for (int pass = 0; pass < 2 && text.indexOf('&') >= 0; pass++) {
            text = decodeEntities(text);
        }
        return text;
    }

    private static String decodeEntities(String text) {
        final Matcher m = ENTITY.matcher(text);
        final StringBuffer sb = new StringBuffer(text.length());
        while (m.find()) {
            final String name = m.group(1);
            String value = null;
            if (name.charAt(0) == '#') {
                try {
                    final int codePoint = (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                            ? Integer.parseInt(name.substring(2), 16)
                            : Integer.parseInt(name.substring(1));
                    // Numbers past the Unicode range, or too long for an int, leave the entity as
                    // written.
                    if (Character.isValidCodePoint(codePoint)) {
                        value = new String(Character.toChars(codePoint));
                    }
                } catch (NumberFormatException ignore) {
                }
            } else {
                // Names not in the table stay as written.
                value = NAMED_ENTITIES.get(name);
            }
            // Quoted because a decoded "$" (&#36;) or "\" (&#92;) would otherwise be read as a
            // group reference or an escape.
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
