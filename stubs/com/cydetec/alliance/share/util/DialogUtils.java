// Stand-in for the share library's dialog helper (com.cydetec.alliance.share.util.DialogUtils).
package com.cydetec.alliance.share.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public final class DialogUtils {
    private DialogUtils() {
    }

    /** Puts the dialog at the bottom, full width. */
    public static void layoutDialogAtBottom(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
