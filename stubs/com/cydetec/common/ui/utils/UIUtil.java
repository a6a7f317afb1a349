// Stand-in for the host's common UI resource helper (com.cydetec.common.ui.utils.UIUtil).
package com.cydetec.common.ui.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class UIUtil {
    private UIUtil() {
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
