/*
 * Keeps a process-wide list of weak references to activities created in the plugin's Application,
 * so code that has no Activity can fetch the most recent live one. getInstance creates the single
 * instance. Whenever the application context differs from the one last registered with, it moves
 * the registration there and empties the list. onActivityCreated appends, onActivityDestroyed
 * removes, and getTopActivity scans from the end, and all three lock on the instance. Only
 * activities created after registration are ever seen.
 */
package com.cydetec.lease.common.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.cydetec.lease.common.LibConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录插件里还开着的 Activity，供没有 Activity 的地方取最上面一个。getInstance 时注册到插件所在的
 * Application。
 */
public class MyLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static MyLifecycleCallback sInstance;
    /**
     * The Application that currently holds sInstance as its lifecycle callback; null until
     * getInstance first sees an Application context.
     */
    private static Application sRegisteredTo;

    /**
     * Kept in creation order, newest last; weak references mean an entry not yet removed does not
     * keep its Activity alive.
     */
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static synchronized MyLifecycleCallback getInstance() {
        if (sInstance == null) {
            sInstance = new MyLifecycleCallback();
        }
        Context app = LibConfig.getContext().getApplicationContext();
        if (app instanceof Application && app != sRegisteredTo) {
            if (sRegisteredTo != null) {
                sRegisteredTo.unregisterActivityLifecycleCallbacks(sInstance);
            }
            sRegisteredTo = (Application) app;
            sRegisteredTo.registerActivityLifecycleCallbacks(sInstance);
            // Entries gathered under the previous Application are dropped, so tracking starts
            // fresh.
            sInstance.mActivities.clear();
        }
        return sInstance;
    }

    /**
     * 最后打开、还没销毁的 Activity，没有时为 null。
     */
    public synchronized Activity getTopActivity() {
        // Walks newest first and skips collected or finishing entries; e.g. with [A, B] where B is
        // finishing, A is returned.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(new WeakReference<>(activity));
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            // Also prunes entries whose Activity has already been collected, not just the one
            // being destroyed.
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
    }
}
