// Stand-in for the host's date helpers (com.cydetec.common.utils.base.DateUtil).
package com.cydetec.common.utils.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    /** A new format each call, as SimpleDateFormat is not thread safe. */
    public static SimpleDateFormat getSafeSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The time as yyyy-MM-dd. */
    public static String getDateString(long time) {
        return getDateString(time, getSafeSimpleDateFormat("yyyy-MM-dd"));
    }

    public static String getDateString(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }
}
