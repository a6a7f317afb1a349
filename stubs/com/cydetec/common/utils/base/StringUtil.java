// Stand-in for the host's common string helpers (com.cydetec.common.utils.base.StringUtil).
package com.cydetec.common.utils.base;

import android.text.Html;
import android.text.Spanned;

import java.util.List;
import java.util.Locale;

public final class StringUtil {
    private StringUtil() {
    }

    /** Trims the text; null gives "". */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** True when the text is null or holds only white space. */
    public static boolean isBlanks(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return String.format(Locale.getDefault(), format, args);
    }

    /** Fills the format with the args and reads the result as HTML. */
    public static Spanned getFromHtmlString(String format, Object... args) {
        return Html.fromHtml(format(format, args), Html.FROM_HTML_MODE_LEGACY);
    }

    /** Replaces every target in the text and trims the result. */
    public static String replaceAndTrim(String str, String target, String replacement) {
        if (str == null) {
            return "";
        }
        return str.replace(target, replacement).trim();
    }

    /** Joins the list with spaces; null or empty gives "". */
    public static String stringListToString(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String s : list) {
            if (s == null || s.length() == 0) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(s);
        }
        return builder.toString();
    }
}
