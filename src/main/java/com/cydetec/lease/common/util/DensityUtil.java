/*
 * Converts dp to px using the display density.
 */
package com.cydetec.lease.common.util;

import android.content.Context;

/**
 * dp 与 px 的换算。
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The same conversion with the arguments in the other order.
     */
    public static int dipToPx(float dpValue, Context context) {
        return dip2px(context, dpValue);
    }
}
