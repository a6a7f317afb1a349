/*
 * Converts between millisecond epoch strings and formatted dates. Both directions use a Locale.US
 * pattern in the default time zone.
 */
package com.cydetec.lease.common.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String stampToDate(String timeStamp, String datePattern) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
        // Surrounding whitespace is trimmed. Non-numeric text throws NumberFormatException, while
        // empty or null returns "".
        long timeMillis = Long.parseLong(timeStamp.trim());
        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }

    public static String convertDateStringToTimeStamp(String dateString, String datePattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
            Date date = simpleDateFormat.parse(dateString);
            return String.valueOf(date.getTime());
        } catch (Exception e) {
            // ignore ex
            return null;
        }
    }
}
