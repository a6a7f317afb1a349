/*
 * Calls the collect route methods through Router with string parameters and checks what they
 * return. Shoot JSON written with set is read back per delCode. The delete/cache/img route removes
 * files but not folders. The collect status route returns {} until OfflineDataUtil has stored a
 * status for the house.
 */
package cydetec.link.lease.collect.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetec.router2.Router;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean;
import cydetec.link.lease.collect.utils.OfflineDataUtil;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The collect route methods, called by URI as the host calls them. */
@RunWith(RobolectricTestRunner.class)
public class CameraCollectRouterTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Each call builds a request with create, adds string parameters with with, and returns the
     * route's result from call.
     */
    private static final String SET = "linkalliance://lease/set/shoot/json";
    private static final String GET = "linkalliance://lease/get/shoot/json";
    private static final String STATUS = "linkalliance://lease/get/collect/status";

    @Test
    public void shootJsonThatIsSetIsReadBackPerHouse() {
        String json = "{\"delCode\":1001,\"cityCode\":\"110000\",\"roomInfos\":[{\"roomId\":11,\"roomName\":\"主卧\","
                + "\"items\":[{\"furnishName\":\"床\",\"localUrl\":\"/sdcard/a.jpg\"}]}]}";

        // Set stores the JSON under delCode 1001, and its result is not checked.
        Router.create(SET).with("delCode", "1001").with("jsonString", json).call();

        String read = (String) Router.create(GET).with("delCode", "1001").call();
        // The read-back string is parsed with Gson, so fields nested inside rooms and items can be
        // compared, down to the item's local URL.
        HouseRoomSpiltInfoBean bean = new Gson().fromJson(read, HouseRoomSpiltInfoBean.class);
        assertEquals(Long.valueOf(1001), bean.getDelCode());
        assertEquals("主卧", bean.getRoomInfos().get(0).getRoomName());
        assertEquals("/sdcard/a.jpg", bean.getRoomInfos().get(0).getItems().get(0).getLocalUrl());
        // another house has nothing stored, and a missing delCode reads as JSON null
        assertEquals("null", Router.create(GET).with("delCode", "1002").call());
        assertEquals("null", Router.create(GET).call());
    }

    @Test
    public void deletedCacheImageIsGoneButFoldersStay() throws IOException {
        // The folder lives under the app cache directory, and the image inside it is created
        // empty.
        File dir = new File(LeaseTestEnv.app().getCacheDir(), "collect");
        dir.mkdirs();
        File image = new File(dir, "IMG_1.jpg");
        assertTrue(image.createNewFile());

        Router.create("linkalliance://lease/delete/cache/img").with("localUrl", image.getPath()).call();
        // The same route is called with the folder's path, and afterwards the folder still exists.
        Router.create("linkalliance://lease/delete/cache/img").with("localUrl", dir.getPath()).call();

        assertFalse(image.exists());
        assertTrue(dir.isDirectory());
    }

    @Test
    public void collectStatusIsEmptyUntilTheHouseIsCollected() {
        // With no status stored, both delCode 1001 and a call without delCode return the string
        // {}.
        assertEquals("{}", Router.create(STATUS).with("delCode", "1001").call());
        assertEquals("{}", Router.create(STATUS).call());

        // setCollectStatus stores the JSON text, and the status route then returns it unchanged.
        OfflineDataUtil.Companion.setCollectStatus(1001L, "{\"CollectCompleted\":true}");

        assertEquals("{\"CollectCompleted\":true}", Router.create(STATUS).with("delCode", "1001").call());
    }
}
