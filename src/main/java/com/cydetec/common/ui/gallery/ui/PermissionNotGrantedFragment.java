/*
 * A platform DialogFragment that keeps the permission names in its arguments and builds the
 * message from them in onCreateDialog. On dismissal it tells its activity, if that activity
 * implements PermissionDialogListener.
 */
package com.cydetec.common.ui.gallery.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 提示有权限没有打开：列出这些权限，可去系统设置打开。关闭时通知实现了 PermissionDialogListener
 * 的页面。
 */
public class PermissionNotGrantedFragment extends DialogFragment {
    public static final String TAG = "PermissionNotGrantedFragment";
    private static final String KEY_PERMISSIONS = "permissions";

    /**
     * The framework keeps arguments when it recreates the fragment, unlike constructor parameters.
     */
    public static PermissionNotGrantedFragment newInstance(String[] permissions) {
        PermissionNotGrantedFragment fragment = new PermissionNotGrantedFragment();
        Bundle args = new Bundle();
        args.putStringArray(KEY_PERMISSIONS, permissions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing array leave the name list empty, so only the message
        // prefix shows.
        String[] permissions = getArguments() == null ? null : getArguments().getStringArray(KEY_PERMISSIONS);
        StringBuilder names = new StringBuilder();
        if (permissions != null) {
            for (String permission : permissions) {
                if (TextUtils.isEmpty(permission)) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append('、');
                }
                // Keeps the text after the last dot, so android.permission.CAMERA becomes CAMERA;
                // a dotless name stays whole and empty entries are skipped, e.g.
                // {android.permission.CAMERA, "", X} gives CAMERA、X.
                int dot = permission.lastIndexOf('.');
                names.append(dot >= 0 ? permission.substring(dot + 1) : permission);
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle("权限未开启")
                .setMessage("请在设置中打开以下权限：" + names)
                .setPositiveButton("去设置", (dialog, which) -> {
                    // The package URI of the hosting app opens that app's system details page.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Checked at dismiss time; a detached fragment has a null activity and notifies no one.
        if (getActivity() instanceof PermissionDialogListener) {
            ((PermissionDialogListener) getActivity()).onDismiss();
        }
    }
}
