/*
 * Robolectric checks on TransparentActivity when it is started through its navigate helper with
 * the camera permission. Its dialog must name the permission, its negative button must finish the
 * activity, and recreating the activity must leave exactly one dialog showing.
 */
package com.cydetec.common.ui.gallery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @Test
    public void showsTheMissingPermissionsAndClosesWithTheDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransparentActivity.navigateToTransparentActivity(host, new String[]{Manifest.permission.CAMERA});
        // Robolectric only records the intent the helper starts, so the test builds the activity
        // from that intent itself.
        TransparentActivity activity = Robolectric
                .buildActivity(TransparentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the work posted to the main looper during setup, so the dialog is shown before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("CAMERA"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRotatedScreenShowsTheDialogOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TransparentActivity.navigateToTransparentActivity(host, new String[]{Manifest.permission.CAMERA});
        ActivityController<TransparentActivity> controller = Robolectric
                .buildActivity(TransparentActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate simulates a configuration change such as a rotation, destroying and rebuilding
        // the activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Counts the distinct dialogs still showing. A second dialog opened by the rebuilt
        // activity, or the first one left open beside it, makes this fail.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).distinct().count());
    }
}
