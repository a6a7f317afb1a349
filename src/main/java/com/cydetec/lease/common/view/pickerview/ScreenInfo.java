/*
 * Reads the activity's display width and height in pixels once, at construction. Later changes
 * such as rotation do not update the stored values.
 */
package com.cydetec.lease.common.view.pickerview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕的宽高。
 */
public class ScreenInfo {
    private final int width;
    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
