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
    public void routeShowsTheHousesRoomsAndStartsTheFirstRoomsSteps() {
        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/in?delCode=1001");

        ViewGroup rooms = activity.findViewById(R.id.ll_room_spilt_list);
        assertEquals(4, rooms.getChildCount());
        assertEquals("主卧", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_spilt_room_title)).getText().toString());
        // the house's rooms are kept offline for the host's get/shoot/json
        String json = (String) Router.create("linkalliance://lease/get/shoot/json").with("delCode", "1001").call();
        assertTrue(json, json.contains("燃气灶"));

        View bottom = activity.findViewById(R.id.bottom_fragment_container);
        assertEquals(View.GONE, bottom.getVisibility());
        activity.findViewById(R.id.iv_camera_start_play).performClick();
        LeaseTestEnv.settle();

        assertEquals(View.VISIBLE, bottom.getVisibility());
        ViewGroup steps = activity.findViewById(R.id.step_progress_view);
        assertEquals(3, steps.getChildCount());
        assertTrue(activity.findViewById(R.id.camera_diagonal_take_photo_ll).isShown());
    }
}
