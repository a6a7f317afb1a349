// Stand-in for the host's toast helper (com.cydetec.base.util.ToastUtilWrapper); it needs a context,
// given through init (the host does this at start).
package com.cydetec.base.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtilWrapper {
    private static Context sContext;

    private ToastUtilWrapper() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void toast(String message) {
        if (sContext != null && message != null) {
            Toast.makeText(sContext, message, Toast.LENGTH_SHORT).show();
        }
    }
}
