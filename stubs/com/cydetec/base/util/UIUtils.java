// Stand-in for the host's UI helpers (com.cydetec.base.util.UIUtils).
package com.cydetec.base.util;

import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
