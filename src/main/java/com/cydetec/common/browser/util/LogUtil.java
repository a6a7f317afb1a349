/*
 * Wraps android.util.Log; String.valueOf logs a null message as the text null.
 */
package com.cydetec.common.browser.util;

import android.util.Log;

/**
 * 网页容器的日志。
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
