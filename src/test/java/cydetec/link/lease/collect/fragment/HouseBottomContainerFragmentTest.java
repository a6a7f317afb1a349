/*
 * Hosts the bottom panel in a bare FragmentActivity and hands it a house parsed from fixed JSON.
 * Each test selects one room and walks showNextStep through the child fragments, checked by tag. A
 * room with diagonal, surround and detail shooting goes from diagonal to orbit to detail, then to
 * the next-room page. The extra room, which has surround off and no diagonal config, starts at
 * detail and ends on the defect fragment.
 */
package cydetec.link.lease.collect.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.collect.R;
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The in-camera bottom panel: the steps a room needs, in order, then the next-room page. */
@RunWith(RobolectricTestRunner.class)
public class HouseBottomContainerFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * One normal room 11 needs 2 diagonal and 8 surround pictures plus details. One extra room 98
     * has surround disabled and no diagonal config at all.
     */
    private static final String HOUSE = "{\"delCode\":1001,\"roomInfos\":[{\"roomId\":11,\"roomType\":1,\"roomName\":\"主卧\","
            + "\"diagonalConfig\":{\"needShooting\":true,\"needPicCount\":2},\"surroundConfig\":{\"needShooting\":true,\"needPicCount\":8},"
            + "\"detailConfig\":{\"needShooting\":true}}],\"extRoomInfos\":[{\"roomId\":98,\"roomType\":98,\"roomName\":\"瑕疵\","
            + "\"surroundConfig\":{\"needShooting\":false},\"detailConfig\":{\"needShooting\":true}}]}";

    private HouseBottomContainerFragment panel;
    private HouseRoomSpiltInfoBean house;

    @Before
    public void setUp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        panel = HouseBottomContainerFragment.Companion.newInstance();
        // commitNow attaches the panel synchronously, so its view exists before onSpiltRoomInfo is
        // called.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        house = new Gson().fromJson(HOUSE, HouseRoomSpiltInfoBean.class);
        // The whole house is handed over before any room is selected, and both tests rely on that
        // order.
        panel.onSpiltRoomInfo(house);
    }

    /**
     * Counts the child views of the step progress view.
     */
    private int stepLabels() {
        return ((ViewGroup) panel.getView().findViewById(R.id.step_progress_view)).getChildCount();
    }

    @Test
    public void aRoomGoesThroughItsShotsThenOffersTheNextRoom() {
        // Selecting room 11 starts at its diagonal step and shows three step labels.
        panel.onCurrentSelectedRoom(house.getRoomInfos().get(0), 0);
        assertEquals("CameraDiagonalFragment", panel.getCurrentFragmentTag());
        assertEquals(3, stepLabels());

        panel.showNextStep();
        assertEquals("CameraOrbitFragment", panel.getCurrentFragmentTag());
        panel.showNextStep();
        assertEquals("CameraDetailFragment", panel.getCurrentFragmentTag());
        // the detail step asks the server for the room's furnishing
        LeaseTestEnv.settle();
        panel.showNextStep();
        // After the detail step no step fragment is current, so the tag is null, and the next-room
        // page is added as a child fragment.
        assertNull(panel.getCurrentFragmentTag());
        assertNotNull(panel.getChildFragmentManager().findFragmentByTag("NextRoomFragment"));
    }

    @Test
    public void aFlawRoomSkipsWhatItDoesNotNeedAndEndsWithTheDefectShots() {
        // Room 98 has no diagonal config and surround turned off, so selection goes straight to
        // detail, and a single label shows once settled.
        panel.onCurrentSelectedRoom(house.getExtRoomInfos().get(0), 1);
        assertEquals("CameraDetailFragment", panel.getCurrentFragmentTag());
        LeaseTestEnv.settle();
        assertEquals(1, stepLabels());

        panel.showNextStep();
        assertEquals("CameraDefectFragment", panel.getCurrentFragmentTag());
        // The flaw room ends on the defect fragment, and no next-room page is added.
        assertNull(panel.getChildFragmentManager().findFragmentByTag("NextRoomFragment"));
    }
}
