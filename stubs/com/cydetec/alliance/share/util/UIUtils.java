// Stand-in for the share library's UI helpers (com.cydetec.alliance.share.util.UIUtils).
package com.cydetec.alliance.share.util;

import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
