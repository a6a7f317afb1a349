/*
 * Groups Android permissions into the sets that the helper requests together, and maps a
 * permission back to a localized group label for dialog text. The list form joins the labels into
 * one string for a single message.
 */
package com.cydetec.lease.common.permission;

import android.Manifest;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.UIUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 功能描述: 权限常量工具<br/>
 */
public final class PermissionConstantUtil {

    /**
     * Each array serves both as the set passed to a permission request and as the lookup table in
     * getPermissionName, so editing one changes both.
     */
    public static String[] CAMERA = {Manifest.permission.CAMERA};
    public static String[] CONTACTS = {Manifest.permission.READ_CONTACTS};
    public static String[] PHONE = {Manifest.permission.CALL_PHONE};
    public static String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public static String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static String[] ALERT_WINDOW = {Manifest.permission.SYSTEM_ALERT_WINDOW};

    /**
     * Separators go only between items, so [CAMERA, RECORD_AUDIO] gives the camera label, "、",
     * then the microphone label, and an empty list gives "". Duplicates are kept: both location
     * permissions in one list produce the location label twice.
     */
    public static String getPermissionName(List<String> permissions) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < permissions.size(); i++) {
            stringBuilder.append(getPermissionName(permissions.get(i)));
            if (i != permissions.size() - 1) {
                stringBuilder.append("、");
            }

        }
        return stringBuilder.toString();
    }

    /**
     * The groups are checked in a fixed order and the first match wins. A permission outside every
     * group yields "", which leaves an empty slot in the joined text.
     */
    public static String getPermissionName(String permission) {
        if (Arrays.asList(CAMERA).contains(permission)) {
            return UIUtils.getString(R.string.camera);
        }
        if (Arrays.asList(CONTACTS).contains(permission)) {
            return UIUtils.getString(R.string.contacts);
        }
        if (Arrays.asList(LOCATION).contains(permission)) {
            return UIUtils.getString(R.string.location);
        }
        if (Arrays.asList(MICROPHONE).contains(permission)) {
            return UIUtils.getString(R.string.microphone);
        }
        if (Arrays.asList(PHONE).contains(permission)) {
            return UIUtils.getString(R.string.phone);
        }
        if (Arrays.asList(STORAGE).contains(permission)) {
            return UIUtils.getString(R.string.storage);
        }
        if (Arrays.asList(ALERT_WINDOW).contains(permission)) {
            return UIUtils.getString(R.string.alert_window);
        }
        return "";

    }


}
