/*
 * Stores a house record from JSON, merges photo entries into its rooms by room id, and reads the
 * record back to check the merge. A record must be set or initialised before updates, because an
 * update for a house with no record leaves it absent. initHouseData also deletes image files
 * already in that house's public directory.
 */
package cydetec.link.lease.collect.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cydetec.alliance.share.util.StorageUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.List;

import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean;

/** The in-camera collection's offline record: what the route methods hand to the host. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataUtilTest {
    /**
     * House 1001 has one ordinary room, 11, and one extra room, 98. The JSON gives neither room
     * any items, so every entry counted below comes from updateItemImage.
     */
    private static final String HOUSE = "{\"delCode\":1001,\"roomInfos\":[{\"roomId\":11,\"roomName\":\"主卧\"}],"
            + "\"extRoomInfos\":[{\"roomId\":98,\"roomName\":\"瑕疵\"}]}";

    /**
     * Only the local path and the uploaded URL are set; the other five constructor arguments are
     * null.
     */
    private static HouseRoomSpiltInfoBean.ItemBean item(String localUrl, String imageUrl) {
        return new HouseRoomSpiltInfoBean.ItemBean(null, null, localUrl, imageUrl, null, null, null);
    }

    /**
     * Reads the stored record again on each call. Room 98 is taken from the extra rooms; any other
     * number reads the first ordinary room.
     */
    private static List<HouseRoomSpiltInfoBean.ItemBean> items(int room) {
        HouseRoomSpiltInfoBean data = OfflineDataUtil.Companion.getHouseInData(1001L);
        return room == 98 ? data.getExtRoomInfos().get(0).getItems() : data.getRoomInfos().get(0).getItems();
    }

    @Test
    public void aPhotoReplacesTheEntryWithItsLocalPathOrIsAppended() {
        OfflineDataUtil.Companion.setHouseInData(1001L, new Gson().fromJson(HOUSE, HouseRoomSpiltInfoBean.class));

        // /a.jpg and then /b.jpg are appended to room 11. The third call has the same local path
        // as /a.jpg, so that entry is dropped and the new one goes to the end, leaving /b.jpg
        // first and the URL entry second. The record has no room 12, and the asserts only check
        // that rooms 11 and 98 keep their counts.
        OfflineDataUtil.Companion.updateItemImage(1001L, 11L, item("/a.jpg", null));
        OfflineDataUtil.Companion.updateItemImage(1001L, 11L, item("/b.jpg", null));
        OfflineDataUtil.Companion.updateItemImage(1001L, 11L, item("/a.jpg", "s3://a.jpg"));
        OfflineDataUtil.Companion.updateItemImage(1001L, 98L, item("/c.jpg", null));
        OfflineDataUtil.Companion.updateItemImage(1001L, 12L, item("/d.jpg", null));

        assertEquals(2, items(11).size());
        assertEquals("/b.jpg", items(11).get(0).getLocalUrl());
        assertEquals("s3://a.jpg", items(11).get(1).getImageUrl());
        assertEquals(1, items(98).size());
        // a house with no record stays without one
        OfflineDataUtil.Companion.updateItemImage(1002L, 11L, item("/e.jpg", null));
        assertNull(OfflineDataUtil.Companion.getHouseInData(1002L));
    }

    @Test
    public void startingAHouseAgainDropsItsOldLocalPhotos() throws IOException {
        // The folder is ImageSaveUtil.RELATIVE_PATH with the house code appended. createNewFile
        // must succeed so that the later exists() check proves a real file was removed.
        File dir = StorageUtil.getLinkPublicDirectory(RuntimeEnvironment.getApplication(), ImageSaveUtil.RELATIVE_PATH + 1001);
        File old = new File(dir, "IMG_old.jpg");
        assertTrue(old.createNewFile());

        OfflineDataUtil.Companion.initHouseData(1001L, new Gson().fromJson(HOUSE, HouseRoomSpiltInfoBean.class));

        assertFalse(old.exists());
        assertEquals("主卧", OfflineDataUtil.Companion.getHouseInData(1001L).getRoomInfos().get(0).getRoomName());
    }
}
