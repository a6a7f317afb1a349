// Stand-in for the host's preferences store (com.cydetec.base.storage.SPManager); it needs a context,
// given through init (the host does this at start).
package com.cydetec.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPManager {
    private static final SPManager INSTANCE = new SPManager();
    private SharedPreferences sp;

    private SPManager() {
    }

    public static SPManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getSharedPreferences("host_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public boolean save(String key, String value) {
        return sp != null && sp.edit().putString(key, value).commit();
    }
}
