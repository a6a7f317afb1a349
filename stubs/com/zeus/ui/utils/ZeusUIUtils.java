// Stand-in for the zeus UI library's helpers (com.zeus.ui.utils.ZeusUIUtils).
package com.zeus.ui.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

public final class ZeusUIUtils {
    private ZeusUIUtils() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** dp to px, rounded to nearest. */
    public static int getPixel(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : getPixel(context, 25);
    }
}
