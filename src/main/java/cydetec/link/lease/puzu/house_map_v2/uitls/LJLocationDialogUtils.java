/*
 * Shows a two-button alert asking the user to turn on location for map-based house search.
 * Cancelling only shows a failure toast, while the settings button opens this app's system details
 * page through the private helper and then dismisses the dialog.
 */
package cydetec.link.lease.puzu.house_map_v2.uitls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;

public class LJLocationDialogUtils {

    public static void showMapDialog(Context context) {
        new MyAlertDialog(context).setSubTitle("打开“定位服务”来允许地图找房确定您的位置")
                .setMessage("需要使用您的位置来为您提供房源查找服务")
                .setNegativeButton("取消", (dialog, which) -> {
                    ToastUtil.toast(LibConfig.getContext(), "获取当前位置失败");
                })
                .setPositiveButton("设置", (dialog, which) -> {
                    getAppDetailSettingIntent(context);
                    dialog.dismiss();
                }).show();
    }


    /**
     * 跳转到权限设置界面
     */
    private static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // NEW_TASK is required because the passed context may not be an Activity, and starting an
        // activity from a non-Activity context needs this flag.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Below Gingerbread the intent gets neither action nor data, so only the flag is set
        // before it is started.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(localIntent);
    }
}
