/*
 * Drives the in-house photo collection screen opened by route for house 1001. It checks the four
 * split rooms that are listed, and that the house's shoot JSON can be read back through the
 * router. It then starts shooting and takes the first room's diagonal pictures until the orbit
 * step's start control appears.
 */
package cydetec.link.lease.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.router2.Router;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.collect.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HouseInCameraActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Before
    public void device() {
        CollectDevice.prepare();
    }

    @Test
    public void theFirstRoomsDiagonalPicturesAreTakenUntilItsNextStep() {
        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/in?delCode=1001");

        // The room list holds four rooms, and the first one is titled 主卧.
        ViewGroup rooms = activity.findViewById(R.id.ll_room_spilt_list);
        assertEquals(4, rooms.getChildCount());
        assertEquals("主卧", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_spilt_room_title)).getText().toString());
        // the house's rooms are kept offline for the host's get/shoot/json
        String json = (String) Router.create("linkalliance://lease/get/shoot/json").with("delCode", "1001").call();
        assertTrue(json, json.contains("燃气灶"));

        // The bottom panel stays hidden until shooting starts; clicking the start control and
        // settling makes it visible.
        View bottom = activity.findViewById(R.id.bottom_fragment_container);
        assertEquals(View.GONE, bottom.getVisibility());
        activity.findViewById(R.id.iv_camera_start_play).performClick();
        LeaseTestEnv.settle();

        assertEquals(View.VISIBLE, bottom.getVisibility());
        ViewGroup steps = activity.findViewById(R.id.step_progress_view);
        // The first room's steps appear as three labels in the progress view.
        assertEquals(3, steps.getChildCount());
        View screen = activity.getWindow().getDecorView();
        TextView count = activity.findViewById(R.id.camera_diagonal_count_view).findViewById(R.id.camera_photo_count_tv);
        // the room asks for two diagonal pictures; each is taken, counted and confirmed
        for (int i = 1; i <= 2; i++) {
            LeaseTestEnv.showing(screen, "拍照").performClick();
            LeaseTestEnv.settle();
            // The counter reads taken over needed, so it shows 1 / 2 after the first shot and 2 /
            // 2 after the second, before each is confirmed.
            assertEquals(i + " / 2", count.getText().toString());
            LeaseTestEnv.showing(screen, "确认").performClick();
            LeaseTestEnv.settle();
        }
        // Once both pictures are confirmed, the panel moves past the diagonal step and the orbit
        // start control is on screen.
        assertTrue(activity.findViewById(R.id.camera_orbit_start_shooting_ll).isShown());
    }
}
