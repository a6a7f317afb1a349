/*
 * Opens HouseTypeWheelDialog on a HouseTypeBean of four counts given as strings. It checks that
 * the wheels start at the bean's values and that Sure is disabled while a wheel is touched. Sure
 * must then write the picked counts back into the same bean and pass that bean to the listener.
 * The pick helper selects a wheel item by tapping its child row.
 */
package cydetec.link.lease.puzu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cydetec.common.ui.wheelpicker.view.WheelStraightPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HouseTypeBean;

@RunWith(RobolectricTestRunner.class)
public class HouseTypeWheelDialogTest {

    /** Taps the row showing item `index` of a wheel (the wheel keeps one empty row above its items). */
    private static void pick(WheelStraightPicker wheel, int index) {
        ((ViewGroup) wheel.getChildAt(0)).getChildAt(index + 1).performClick();
        // Idles the main looper so the wheel applies the tapped selection before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wheelsShowTheBeanAndSureHandsBackThePickedHouseType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HouseTypeBean bean = new HouseTypeBean("2", "1", "1", "1");
        List<HouseTypeBean> picked = new ArrayList<>();
        HouseTypeWheelDialog dialog = new HouseTypeWheelDialog(activity, bean, picked::add);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        WheelStraightPicker room = dialog.findViewById(R.id.dialog_wheel_house_layout_room_wp);
        WheelStraightPicker toilet = dialog.findViewById(R.id.dialog_wheel_house_layout_toilet_wp);
        // Room offers 9 values and toilet offers 10, so the two wheels have different ranges.
        assertEquals(9, room.getItems().size());
        assertEquals("2", room.getCurrentItem());
        assertEquals(10, toilet.getItems().size());
        assertEquals("1", toilet.getCurrentItem());

        // Sure is off while a wheel is held and on again once it settles.
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the toilet wheel counts as held.
        toilet.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(dialog.findViewById(R.id.dialog_title_layout_sure_btn).isEnabled());
        pick(toilet, 2);
        assertTrue(dialog.findViewById(R.id.dialog_title_layout_sure_btn).isEnabled());

        // pick(room, 3) yields '4', so the room wheel's values start at 1. pick(living, 0) yields
        // '0' and pick(toilet, 2) yields '2', so those wheels start at 0.
        pick(room, 3);
        pick((WheelStraightPicker) dialog.findViewById(R.id.dialog_wheel_house_layout_living_wp), 0);
        dialog.findViewById(R.id.dialog_title_layout_sure_btn).performClick();

        assertFalse(dialog.isShowing());
        // The dialog edits the bean it was given rather than returning a new one, and kitchen
        // keeps its starting '1' because its wheel was not touched.
        assertSame(bean, picked.get(0));
        assertEquals("4", bean.getRoomString());
        assertEquals("0", bean.getLivingString());
        assertEquals("1", bean.getKitchenString());
        assertEquals("2", bean.getToiletString());
    }
}
