// Stand-in for the analytics SDK's click bridge (com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge).
// The real SDK records each click before the app handles it; this stand-in records nothing and always
// answers 0, so every click goes on to the app's own handler.
package com.cydetec.sdk.analytics.gradle;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

public final class AnalyticsEventsBridge {
    private AnalyticsEventsBridge() {
    }

    /** Returns 1 when the click is to end here, 0 to let the handler go on. */
    public static int onViewClick(View view, Object listener) {
        return 0;
    }

    public static int onDialogButtonClick(DialogInterface dialog, int which) {
        return 0;
    }

    public static int onItemClick(AdapterView<?> parent, View view, int position, long id) {
        return 0;
    }

    public static int onCompoundButtonCheckedChange(CompoundButton button, boolean isChecked) {
        return 0;
    }

    public static void onListAdapterGetView(Object adapter, ViewGroup parent, int position) {
    }
}
