// Stand-in for the host's system-info helpers (com.cydetec.common.utils.system.SysUtil).
package com.cydetec.common.utils.system;

import android.content.Context;
import android.os.Build;

public final class SysUtil {
    private SysUtil() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSysVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
