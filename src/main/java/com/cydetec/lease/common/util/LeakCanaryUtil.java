/*
 * Lazily installs LeakCanary on the application context the first time an object is watched, and
 * only when UriUtil.isDev() returns true; otherwise watch does nothing. The shared RefWatcher is
 * created once under a lock and reused for every later call.
 */
package com.cydetec.lease.common.util;

import android.app.Application;

import com.cydetec.lease.common.LibConfig;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakCanaryUtil {
    private static RefWatcher mRefWatcher;

    public static void watch(Object object) {
        if (UriUtil.isDev()) {
            // Double-checked so that concurrent first calls install LeakCanary only once.
            if (mRefWatcher == null) {
                synchronized (RefWatcher.class) {
                    if (mRefWatcher == null) {
                        mRefWatcher = LeakCanary.install((Application) LibConfig.getContext().getApplicationContext());
                    }
                }
            }
            mRefWatcher.watch(object);
        }
    }
}
