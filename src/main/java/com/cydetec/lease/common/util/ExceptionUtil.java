/*
 * Shows tag and message as a toast when UriUtil.isDebug() holds; otherwise logs them with
 * LogUtil.e.
 */
package com.cydetec.lease.common.util;

public class ExceptionUtil {
    public static void handException(String tag, String message) {
        if (UriUtil.isDebug()) {
            ToastUtilWrapper.toast(tag + ":" + message);
        } else {
            LogUtil.e(tag, message);
        }
    }
}
