// Stand-in for the host's device helpers (com.cydetec.common.utils.device.DeviceUtil).
package com.cydetec.common.utils.device;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
