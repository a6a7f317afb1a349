/*
 * Hosts a dialog about permissions that were not granted and closes itself when that dialog is
 * dismissed. Callers start it through navigateToTransparentActivity, which passes the permission
 * names as an extra that onCreate hands to the dialog fragment.
 */
package com.cydetec.common.ui.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ke.ljplugin.loader.a.PluginActivity;

public class TransparentActivity extends PluginActivity implements PermissionDialogListener{

    public static void navigateToTransparentActivity(Context context, String[] permission) {

        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra("permission", permission);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task, otherwise the
            // platform refuses the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra("permission");
        // After recreation the fragment manager restores the dialog itself, so it is shown here
        // only on a fresh start.
        if (savedInstanceState == null) {
            PermissionNotGrantedFragment.newInstance(permissions)
                    .show(getFragmentManager(), PermissionNotGrantedFragment.TAG);
        }
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
