/*
 * Wraps LjPermissionUtil so callers can pass any Context and receive a grant callback. Each entry
 * resolves an Activity, either the context itself or the top activity tracked by
 * MyLifecycleCallback, and returns silently when neither exists. It then requests the permissions,
 * and for permanent denials it may show a MyAlertDialog offering the settings page. The dialog
 * message is a format string that is filled later with the denied group names. Convenience methods
 * build that string in advance: the caller's tip fills the first %s of permission_hint, and a
 * literal "%s" is passed for the second placeholder, keeping it free for those names.
 */
package com.cydetec.lease.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.torneza.ljpermission.LjPermissionUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.activity.MyLifecycleCallback;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 功能描述: 申请权限的帮助工具类<br/>
 */
@SuppressWarnings({"unused", "AlibabaAvoidCommentBehindStatement"})
public class PermissionHelper {

    // The only event here is a grant. Callers using this type get no call at all when the request
    // ends in a denial.
    public interface OnRequestResultListener {
        void onGranted();
    }

    // Only the single-permission requestPermission overload calls onDenied; the other request
    // paths accept this type but never call onDenied.
    public interface OnRequestResultListener2 extends OnRequestResultListener {
        void onDenied();
    }

    // Only checks and never asks. It returns false with no toast when no Activity can be resolved,
    // and shows the tip only when the permission is missing.
    public static boolean tryCheckPermissionWithTip(Context context, String permission, String tip) {
        Activity topActivity = null;
        if (!(context instanceof Activity)) {
            topActivity = MyLifecycleCallback.getInstance().getTopActivity();
            if (topActivity == null) {
                return false;
            }
        } else {
            topActivity = (Activity) context;
        }
        boolean hasPermission = LjPermissionUtil.hasPermission(topActivity, permission);
        if (!hasPermission) {
            ToastUtilWrapper.toast(tip);
        }
        return hasPermission;
    }

    // Both storage checks test only READ_EXTERNAL_STORAGE, not the write permission that the
    // STORAGE group also holds. They differ only in the tip text.
    public static boolean tryCheckStoragePermissionWithGallery(Context context) {
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                LibConfig.getContext().getResources().getString(R.string.no_storage_permission_4_gallery_tip));
    }

    public static boolean tryCheckStoragePermissionWithSavePic(Context context) {
        return tryCheckPermissionWithTip(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                LibConfig.getContext().getResources().getString(R.string.no_storage_permission_4_save_pic_tip));
    }


    // Example: with tip T, the hint becomes permission_hint with T in its first placeholder and
    // "%s" left in its second for the denied names.
    public static void requestCamera(Context context, boolean needFinish, String tip, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.CAMERA, String.format(UIUtils.getString(R.string.permission_hint), tip, "%s"), needFinish, onRequestResultListener);
    }


    public static void requestContacts(Context context, boolean needFinish, String tip, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.CONTACTS, String.format(UIUtils.getString(R.string.permission_hint), tip, "%s"), needFinish, onRequestResultListener);
    }


    // Goes through the single-permission overload, so the caller also hears onDenied. The tip is
    // the localized phone label instead of caller text.
    public static void requestPhone(Context context, OnRequestResultListener2 onRequestResultListener) {
        requestPermission(context, Manifest.permission.CALL_PHONE, String.format(UIUtils.getString(R.string.permission_hint), UIUtils.getString(R.string.phone), "%s"), onRequestResultListener);
    }


    // permission_hint2 is passed without pre-formatting, so the denied names are its only format
    // arguments.
    public static void requestStorage(Context context, boolean needFinish, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.STORAGE, UIUtils.getString(R.string.permission_hint2), needFinish, onRequestResultListener);
    }

    public static void requestStorage(Context context, boolean needFinish, String tip, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.STORAGE, String.format(UIUtils.getString(R.string.permission_hint), tip, "%s"), needFinish, onRequestResultListener);
    }


    public static void requestMicrophone(Context context, boolean needFinish, String tip, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.MICROPHONE, String.format(UIUtils.getString(R.string.permission_hint), tip, "%s"), needFinish, onRequestResultListener);
    }


    // Defaults needFinish to false, so dismissing the dialog leaves the calling screen open.
    public static void requestLocation(Context context, String tip, OnRequestResultListener onRequestResultListener) {
        requestLocation(context, tip, false, onRequestResultListener);
    }


    public static void requestLocation(Context context, String tip, boolean needFinish, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.LOCATION, String.format(UIUtils.getString(R.string.permission_hint), tip, "%s"), needFinish, onRequestResultListener);
    }

    public static void requestAlertWindow(Context context, boolean needFinish, String tip, OnRequestResultListener onRequestResultListener) {
        requestPermission(context, PermissionConstantUtil.ALERT_WINDOW, String.format(UIUtils.getString(R.string.permission_hint), tip, "%s"), needFinish, onRequestResultListener);
    }


    // Silent variant: no hint and no dialog. When something is permanently denied, nothing happens
    // at all.
    public static void requestPermission(Context context, String[] permissions, final OnRequestResultListener onRequestResultListener) {
        Activity topActivity = null;
        if (!(context instanceof Activity)) {
            topActivity = MyLifecycleCallback.getInstance().getTopActivity();
            if (topActivity == null) {
                return;
            }
        } else {
            topActivity = (Activity) context;
        }

        LjPermissionUtil.with(topActivity)
                .requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String> permanentlyDeniedPermissions) {
                        // grantedPermissions is never read. Whether onGranted fires depends only
                        // on the permanently-denied list being null or empty.
                        if (permanentlyDeniedPermissions == null || permanentlyDeniedPermissions.size() == 0) {
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }

                }).begin();
    }

    // needFinish ties the outcome to the caller's screen. When it is true, either dialog button
    // finishes the resolved activity, and the positive button opens settings first.
    public static void requestPermission(Context context, String[] permissions, final String hint, final boolean needFinish, final OnRequestResultListener onRequestResultListener) {
        Activity topActivity = null;
        if (!(context instanceof Activity)) {
            topActivity = MyLifecycleCallback.getInstance().getTopActivity();
            if (topActivity == null) {
                return;
            }
        } else {
            topActivity = (Activity) context;
        }

        // The resolved activity is copied into a final local so the anonymous callbacks and dialog
        // listeners can capture it.
        final Activity activity = topActivity;

        LjPermissionUtil.with(activity)
                .requestPermissions(permissions)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String> permanentlyDeniedPermissions) {
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.size() > 0) {
                            // Every denied permission is named. For example, both location
                            // permissions denied give the location label twice, joined by "、",
                            // inside the hint.
                            String message = String.format(hint, PermissionConstantUtil.getPermissionName(permanentlyDeniedPermissions));
                            new MyAlertDialog(activity, LibConfig.getContext()).setSubTitle(R.string.permission_apply)
                                    .setMessage(message)
                                    .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When AnalyticsEventsBridge.onDialogButtonClick
                                            // returns 1, the handler stops before opening settings
                                            // or finishing the activity.
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            LjPermissionUtil.openSettingPage(activity);
                                            if (needFinish) {
                                                activity.finish();
                                            }
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                return;
                                            }
                                            // Cancelling never calls the listener. With needFinish
                                            // false, the dialog closes and the caller hears
                                            // nothing.
                                            if (needFinish) {
                                                activity.finish();
                                            }

                                        }
                                    }).show();
                        } else {
                            // Reached when the permanently-denied list is null or empty.
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }

                }).begin();
    }


    // Single-permission variant that reports every outcome through OnRequestResultListener2:
    // onGranted, or onDenied from either dialog button or directly without a dialog.
    public static void requestPermission(Context context, final String permission, final String hint, final OnRequestResultListener2 onRequestResultListener) {
        Activity topActivity = null;
        if (!(context instanceof Activity)) {
            topActivity = MyLifecycleCallback.getInstance().getTopActivity();
            if (topActivity == null) {
                return;
            }
        } else {
            topActivity = (Activity) context;
        }

        final Activity activity = topActivity;

        // Requests just the one permission, so the later isAlwaysDeniedPermission check and the
        // dialog text both refer to that same permission.
        LjPermissionUtil.with(activity)
                .requestPermissions(permission)
                .onCallBack(new LjPermissionUtil.PermissionCallBack() {
                    @Override
                    public void onPermissionResult(List<String> grantedPermissions, List<String> permanentlyDeniedPermissions) {
                        if (permanentlyDeniedPermissions != null && permanentlyDeniedPermissions.size() > 0) {
                            // The library's list is checked again with isAlwaysDeniedPermission
                            // for this permission. When that check returns false, onDenied fires
                            // at once and no dialog is shown.
                            if (LjPermissionUtil.isAlwaysDeniedPermission(activity, permission)) {
                                String message = String.format(hint, PermissionConstantUtil.getPermissionName(permission));
                                new MyAlertDialog(activity, LibConfig.getContext()).setSubTitle(R.string.permission_apply)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                // Opening settings still counts as onDenied here. A
                                                // grant the user makes in settings is not reported
                                                // back through this listener.
                                                LjPermissionUtil.openSettingPage(activity);
                                                if (onRequestResultListener != null) {
                                                    onRequestResultListener.onDenied();
                                                }
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                                    return;
                                                }
                                                if (onRequestResultListener != null) {
                                                    onRequestResultListener.onDenied();
                                                }
                                            }
                                        }).show();
                            } else {
                                if (onRequestResultListener != null) {
                                    onRequestResultListener.onDenied();
                                }
                            }

                        } else {
                            // Reached when nothing is permanently denied, without checking
                            // grantedPermissions.
                            if (onRequestResultListener != null) {
                                onRequestResultListener.onGranted();
                            }
                        }
                    }

                }).begin();
    }
}
