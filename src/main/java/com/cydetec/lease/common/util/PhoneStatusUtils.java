package com.cydetec.lease.common.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class PhoneStatusUtils {
    private static boolean canUploadOn4G = false;

    /**
     * Reports only the GPS provider, so network-based location alone gives false.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager
            = (LocationManager) context
            .getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled
            = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsEnabled;
    }

    public static void goToPhoneSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * One-way switch; nothing here sets it back to false.
     */
    public static void setCanUploadOn4G() {
        canUploadOn4G = true;
    }
}
