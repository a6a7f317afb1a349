/*
 * Reads colors, strings, drawables, dimensions and screen metrics from the Context returned by
 * LibConfig.getContext. Every method goes through getContext at call time, so results follow
 * whichever Context LibConfig holds at that moment.
 */
package com.cydetec.lease.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.cydetec.lease.common.LibConfig;

/**
 * 取插件资源的工具：颜色、文字、图片、尺寸和屏幕信息都从插件的 Context 读。
 */
public class UIUtils {

    public static Context getContext() {
        return LibConfig.getContext();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    public static float getDimens(int resId) {
        // Returns pixels as a float, already scaled by display density, not the dp value written
        // in the resource.
        return getResources().getDimension(resId);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，取不到时按 25dp 算。
     */
    public static int getStatusBarHeight() {
        Resources resources = getResources();
        // getIdentifier looks up the platform's own dimen by name and returns 0 when it is absent,
        // so only a positive id is read.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return DensityUtil.dip2px(getContext(), 25);
    }
}
