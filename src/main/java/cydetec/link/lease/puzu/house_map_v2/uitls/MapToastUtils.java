/*
 * Builds and shows a short custom toast from an inflated layout, with an optional icon and the
 * message text. The message is passed to a sensitive-data monitor before it is set on the view.
 * The caller's gravity is combined with horizontal centering, and the vertical offset is converted
 * from dp to pixels.
 */
package cydetec.link.lease.puzu.house_map_v2.uitls;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.UIUtils;

import cydetec.link.lease.R;

public class MapToastUtils {

    public static void commonWhiteToast(String message, int gravity, int yOffset) {
        // Passes no drawable, so the icon view keeps whatever visibility the layout gives it.
        commonWhiteToast(null, message, gravity, yOffset);
    }

    /**
     * 显示自定义样式的 Toast，可选带图标，水平居中，yOffset 单位为 dp
     */
    public static void commonWhiteToast(Drawable drawable, String message, int gravity, int yOffset) {
        LayoutInflater inflater = LayoutInflater.from(LibConfig.getContext());
        View view = inflater.inflate(cydetec.link.lease.R.layout.toast_map_subway, null);
        if (drawable != null) {
            ImageView iconIv = view.findViewById(R.id.toast_map_subway_icon);
            iconIv.setImageDrawable(drawable);
            iconIv.setVisibility(View.VISIBLE);
        }

        TextView tv = view.findViewById(R.id.tv_map_subway_toast);
        //toast数据脱敏
        SensitiveDataMonitor.monitor(message);
        tv.setText(message);

        Toast toast = new Toast(LibConfig.getContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        float density = UIUtils.getResources().getDisplayMetrics().density;
        // Example: a yOffset of 60 on a density 3.0 screen gives 180 pixels; the cast drops any
        // fractional pixel.
        int finalOffset = (int) (density * yOffset);
        toast.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, finalOffset);
        toast.show();
    }
}
