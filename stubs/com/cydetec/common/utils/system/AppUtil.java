// Stand-in for the host's app-info helpers (com.cydetec.common.utils.system.AppUtil).
package com.cydetec.common.utils.system;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class AppUtil {
    private AppUtil() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** A user agent naming the app, its version and the channel. */
    public static String getUserAgent(Context context, String channel) {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + getPackageName(context) + "/"
                + getVersionName(context) + "; " + channel;
    }
}
