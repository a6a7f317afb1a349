// Stand-in for the host's common UI toast helper (com.cydetec.common.ui.utils.ToastUtil): a plain
// short Toast.
package com.cydetec.common.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toast(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, int resId) {
        if (context == null) {
            return;
        }
        toast(context, context.getString(resId));
    }
}
