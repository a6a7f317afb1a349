/*
 * Writes tab-separated start and end timestamp lines to the debug log only while
 * ConfigRouter.isLogEnv() holds, and writes an end line only while more starts than ends have been
 * logged.
 */
package com.cydetec.lease.common.util;

import android.util.Log;

import com.cydetec.lease.common.bus.ConfigRouter;

import java.util.concurrent.atomic.AtomicInteger;

public class BootTimeUtil {
    private static final String tag = "LOADINGACY";
    /**
     * Counts logged starts not yet matched by an end; it is shared by all class names, so an end
     * is not paired with its own start.
     */
    private static AtomicInteger pairCount = new AtomicInteger();

    public static void logStartTime(String className) {
        if (ConfigRouter.isLogEnv()) {
            Log.d("homelink_im", tag + "\t" + className + "\t" + "start" + "\t" + System.currentTimeMillis());
            pairCount.getAndIncrement();
        }
    }

    public static void logEndTime(String className) {
        if (ConfigRouter.isLogEnv()) {
            if (pairCount.get() > 0) {
                Log.d("homelink_im", tag + "\t" + className + "\t" + "end" + "\t" + System.currentTimeMillis());
                pairCount.getAndDecrement();
            }
        }
    }

}
