package com.cydetec.lease.common.dig;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Renews the session id when the app returns after more than THRESHOLD seconds in the background.
 */

public enum SessionLifeCallback implements Application.ActivityLifecycleCallbacks {

    INSTANCE;

    private static final String TAG = SessionLifeCallback.class.getSimpleName();
    private String sessionId;
    /**
     * Starting at INVALID means the first start after launch never renews the session.
     */
    private long stopNt = INVALID;
    private int startedCount;
    private static final int INVALID = -1;
    private static final int THRESHOLD = 30;

    SessionLifeCallback() {
        sessionId = String.valueOf(UUID.randomUUID());
    }

    public synchronized void updateSSID() {
        sessionId = String.valueOf(UUID.randomUUID());
    }

    public synchronized String getSSID() {
        return sessionId;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // nanoTime is monotonic, so wall-clock changes cannot trigger or block a renewal.
        long startNs = System.nanoTime();
        if (startedCount++ == 0 && stopNt != INVALID) {
            // Each value is truncated to seconds before subtracting. A stop at 10.9 s and a start
            // at 41.0 s give 41 − 10 = 31, which renews, though the real gap is 30.1 s.
            long duration = TimeUnit.NANOSECONDS.toSeconds(startNs) - TimeUnit.NANOSECONDS.toSeconds(stopNt);
            // Strictly greater: a gap of exactly 30 seconds keeps the session.
            if (duration > THRESHOLD) {
                updateSSID();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Set when the last started activity stops and never reset, so each return to the
        // foreground measures from the moment the app went to background.
        // An activity started before this callback was registered is not counted; its stop
        // leaves the count at 0 instead of below.
        if (startedCount == 0 || --startedCount == 0) {
            stopNt = System.nanoTime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
