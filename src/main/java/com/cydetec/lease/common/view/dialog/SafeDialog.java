/*
 * Dialog base class that skips show and dismiss while the Activity behind its context is
 * finishing. It also logs, rather than rethrows, failures from the platform calls: any Exception
 * from show, but only IllegalArgumentException from dismiss.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.cydetec.lease.common.base.plugin.PluginDialogContext;
import com.cydetec.lease.common.util.ExceptionUtil;

public class SafeDialog extends Dialog {

    public static final String TAG = SafeDialog.class.getSimpleName();

    public SafeDialog(Context context) {
        super(context);
    }

    public SafeDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    public void show() {
        if (isFinish()) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            // Only the message goes to ExceptionUtil, so a failed show leaves the dialog hidden
            // and the caller is not told.
            ExceptionUtil.handException(TAG, e.getMessage());
        }
    }


    @Override
    public void dismiss() {
        if (isFinish()) {
            return;
        }
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            ExceptionUtil.handException(TAG, e.getMessage());
        }
    }

    /**
     * Finds the Activity through the context itself, one ContextThemeWrapper's base context, or a
     * PluginDialogContext. Returns true only if that Activity is finishing; a null Activity or any
     * other context gives false.
     */
    public boolean isFinish() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
        } else if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return true;
                }
            }
        }
        if (context instanceof PluginDialogContext) {
            PluginDialogContext cxt = (PluginDialogContext) context;
            Activity activity = cxt.getActivity();
            if (activity != null && activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

}
