/*
 * Handles phone-state checks used before uploads: GPS status, a shortcut to system settings, and a
 * process-wide switch that allows uploads over mobile data. canContinue either lets the caller
 * upload now or shows a confirmation dialog. Confirming sets the switch and restarts the task
 * itself.
 */
package com.cydetec.lease.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.cydetec.common.utils.base.NetworkUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.template.UploadFileTask;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;

public class PhoneStatusUtils {
    /**
     * Static and never reset in this class, so one confirmation covers every later upload until
     * the process ends.
     */
    private static boolean canUploadOn4G = false;

    public static boolean isGpsOpen(Context context) {
        LocationManager locationManager
            = (LocationManager) context
            .getSystemService(Context.LOCATION_SERVICE);

        // Only the GPS provider counts; network-based location being on still returns false.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void goToPhoneSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        context.startActivity(intent);
    }

    public static void setCanUploadOn4G() {
        canUploadOn4G = true;
    }

    /**
     * 用移动网络上传前先问一次：确认后以后不再问，并重新开始这个上传任务。
     * Wi-Fi、已确认过或没有网络（请求自会失败）时直接可以上传。
     */
    public static boolean canContinue(Context context, final UploadFileTask task) {
        // Wi-Fi, an earlier confirmation, or no connection at all lets the upload proceed without
        // asking.
        if (canUploadOn4G || NetworkUtil.isWifiConnected(context) || !NetworkUtil.isConnected(context)) {
            return true;
        }
        new MyAlertDialog(context)
                .setMessage(R.string.house_paper_upload_4g)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCanUploadOn4G();
                        task.start();
                    }
                }).show();
        // False tells the caller not to start the upload itself. Cancel leaves the switch false,
        // so the next call asks again.
        return false;
    }
}
