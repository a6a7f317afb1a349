// Stand-in for the host's preferences helper (com.cydetec.common.utils.io.PreferencesUtil): reads and
// writes a named SharedPreferences file.
package com.cydetec.common.utils.io;

import android.content.Context;

public final class PreferencesUtil {
    private PreferencesUtil() {
    }

    public static String getString(Context context, String key, String defValue, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value, String fileName) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
