// Stand-in for the host's log helper (com.cydetec.base.util.LogUtil).
package com.cydetec.base.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void e(String msg) {
        Log.e("LogUtil", String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
