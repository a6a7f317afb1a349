// Stand-in for the host's parse helpers (com.cydetec.common.utils.base.SafeParseUtil): 0 where the
// text is no number.
package com.cydetec.common.utils.base;

public final class SafeParseUtil {
    private SafeParseUtil() {
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }
}
