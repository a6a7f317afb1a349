/*
 * Shows toasts through ToastUtil, defaulting to the LibConfig context when none is given. Resource
 * ids are turned into text first.
 */
package com.cydetec.lease.common.util;

import android.content.Context;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.LibConfig;

public class ToastUtilWrapper {

    public static void toast(String message) {
        toast(LibConfig.getContext(), message);
    }

    public static void toast(Context context, String message) {
        ToastUtil.toast(context, message);
    }

    public static void toast(int stringResource) {
        // The id is resolved against the library context's resources before showing.
        toast(LibConfig.getContext().getResources().getString(stringResource));
    }
}
