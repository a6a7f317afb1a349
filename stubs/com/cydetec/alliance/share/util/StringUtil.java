// Stand-in for the share library's string helpers (com.cydetec.alliance.share.util.StringUtil).
package com.cydetec.alliance.share.util;

public final class StringUtil {
    private StringUtil() {
    }

    /** Trims the text; null gives "". */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    /** True when the text is null or holds only white space. */
    public static boolean isBlanks(String str) {
        return str == null || str.trim().length() == 0;
    }
}
