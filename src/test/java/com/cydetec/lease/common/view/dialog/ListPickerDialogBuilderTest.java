/*
 * Builds a list picker with three items, a title and an initial selection, and checks that the
 * wheel starts on that item. It then moves the wheel to the last item and confirms. The callback
 * must receive only that item with its position, and cancel must not be called.
 */
package com.cydetec.lease.common.view.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPickerDialogBuilderTest {

    @Test
    public void confirmHandsBackTheItemTheWheelStopsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        new ListPickerDialogBuilder(activity)
                .setData(Arrays.asList("一室", "两室", "三室"))
                .setTitle("户型")
                .setInitSelected(1)
                .setListPickerCallback(new ListPickerDialogBuilder.ListPickerCallback() {
                    @Override
                    public void onCancel() {
                        picked.add("cancel");
                    }

                    @Override
                    public void onComfirm(String item, int position) {
                        picked.add(item + position);
                    }
                })
                .show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("户型", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        WheelView wheel = (WheelView) dialog.findViewById(R.id.wheelview);
        // setInitSelected(1) is 0-based, so the wheel starts on the second item.
        assertEquals("两室", wheel.getSeletedItem());

        wheel.setSeletion(2);
        // Drains the main looper so the new selection settles before the test confirms.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.submit).performClick();
        // A single entry, the item text followed by position 2, shows that confirm ran once and
        // cancel never ran.
        assertEquals(Arrays.asList("三室2"), picked);
    }
}
