package com.ke.ljplugin;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the host's plug-in framework entry: the plug-in and the host share one context
 * here, the running application (Robolectric's, under the runner and the tests).
 */
public class LjPlugin {

    public static Context getPluginContext() {
        return ActivityThread.currentApplication();
    }

    public static Context getHostContext() {
        return ActivityThread.currentApplication();
    }
}
