// Stand-in for the host's lifecycle library log helper (com.cydetec.alliance.lifecycle.util.LogUtil):
// writes to android.util.Log.
package com.cydetec.alliance.lifecycle.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }
}
