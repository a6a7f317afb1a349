// Stand-in for the Baidu map SDK's manager: holds the context SDKInitializer was given.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context sContext;

    public static Context getContext() {
        return sContext;
    }
}
