// Stand-in for the host's density helper (com.cydetec.common.utils.device.DensityUtil).
package com.cydetec.common.utils.device;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
