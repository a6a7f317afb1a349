/*
 * A themed context for dialogs. It wraps the given context, or the activity's base context when
 * none is given, with the platform Theme. It answers WINDOW_SERVICE lookups with the activity's
 * WindowManager and passes every other service to the wrapped context.
 */
package com.cydetec.lease.common.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

public class PluginDialogContext extends ContextThemeWrapper {

    private Activity mActivity;
    private WindowManager mWindowManager;

    public PluginDialogContext(Activity activity, Context context) {
        // When context is null, activity must not be null, because its base context is read here.
        super(context == null ? activity.getBaseContext() : context, android.R.style.Theme);
        if (activity != null) {
            mActivity = activity;
            mWindowManager = activity.getWindowManager();
        }
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public Object getSystemService(String name) {
        // Without an activity, even the window service comes from the wrapped context.
        if (Context.WINDOW_SERVICE.equals(name) && mWindowManager != null) {
            return mWindowManager;
        }
        return super.getSystemService(name);
    }
}
