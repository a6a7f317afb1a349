// Stand-in for the host's runtime-permission library (com.torneza.ljpermission.LjPermissionUtil):
// checks the permissions, asks for the missing ones through a headless fragment when the activity can
// host one, and reports the granted and the denied ones.
package com.torneza.ljpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LjPermissionUtil {
    private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

    private LjPermissionUtil() {
    }

    public interface PermissionCallBack {
        void onPermissionResult(List<String> grantedPermissions, List<String> deniedPermissions);
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Denied, and the system will not ask again. */
    public static boolean isAlwaysDeniedPermission(Activity activity, String permission) {
        return activity != null && !hasPermission(activity, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void openSettingPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The text shown to the user when the permission is asked for. */
    public static void updatePermissionDesc(String permission, String desc) {
        DESCRIPTIONS.put(permission, desc);
    }

    public static String getPermissionDesc(String permission) {
        return DESCRIPTIONS.get(permission);
    }

    public static final class Request {
        private final Activity activity;
        private final List<String> permissions = new ArrayList<>();
        private PermissionCallBack callBack;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestPermissions(String... permissions) {
            if (permissions != null) {
                this.permissions.addAll(Arrays.asList(permissions));
            }
            return this;
        }

        public Request onCallBack(PermissionCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public void begin() {
            List<String> granted = new ArrayList<>();
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (hasPermission(activity, p)) {
                    granted.add(p);
                } else {
                    missing.add(p);
                }
            }
            if (missing.isEmpty() || !(activity instanceof FragmentActivity)) {
                if (callBack != null) {
                    callBack.onPermissionResult(granted, missing);
                }
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = missing.toArray(new String[0]);
            fragment.granted = granted;
            fragment.callBack = callBack;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "lj_permission_request").commitAllowingStateLoss();
        }
    }

    /** Asks for the permissions once it is added and hands the answer back. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        List<String> granted;
        PermissionCallBack callBack;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 0x4c6a);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] results) {
            List<String> allowed = new ArrayList<>(granted);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < perms.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    allowed.add(perms[i]);
                } else {
                    denied.add(perms[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null) {
                callBack.onPermissionResult(allowed, denied);
            }
        }
    }
}
