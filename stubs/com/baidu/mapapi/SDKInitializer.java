// Stand-in for the Baidu map SDK's initialiser: remembers the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
