// Stand-in for the live SDK's log helper: writes to android.util.Log.
package com.ke.live.basic.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
