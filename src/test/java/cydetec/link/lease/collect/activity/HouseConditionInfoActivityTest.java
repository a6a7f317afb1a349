/*
 * Tests HouseConditionInfoActivity against offline house data that each test seeds through
 * OfflineVideoDataUtil before launch, keyed by delCode. The tests cover several paths. Submitting
 * stores the rooms on the stubbed server, then the sensory dialog posts its form, and the screen
 * finishes with RESULT_OK and clears the local copy. A camera result the media store cannot
 * resolve leaves the screen open with no video added. A video recorded in one room does not show
 * up in the next room. A recycled room row shows no furnishing from another room. Tapping a
 * picture opens it in the browser at its index among the pictures that have addresses.
 */
package cydetec.link.lease.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import cydetec.link.lease.collect.R;
import cydetec.link.lease.collect.bean.HouseConditionInfoBean;
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil;
import cydetec.link.lease.testing.LeaseTestEnv;
import gallery.core.TestMediaStore;

@RunWith(RobolectricTestRunner.class)
public class HouseConditionInfoActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /** What an earlier collection left offline: one room with one uploaded photo. */
    private static final String COLLECTED = "{\"delCode\":1002,\"roomInfos\":[{\"roomId\":21,\"roomType\":4,"
            + "\"roomName\":\"客厅\",\"videoInfos\":[],\"itemConfigs\":[],\"imageInfos\":[{\"roomId\":21,\"roomType\":4,"
            + "\"mediaType\":1,\"gatherType\":1,\"mediaUrl\":\"s3://x/1.jpg\",\"uploadType\":\"SUCCEED\"}]}]}";

    @Test
    public void submitUploadsTheCollectedDataAndTheSensoryForm() throws Exception {
        // The data is seeded before launch under the same key, 1002, that the delCode extra names.
        OfflineVideoDataUtil.Companion.initHouseVideoData(1002L, new Gson().fromJson(COLLECTED, HouseConditionInfoBean.class));
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HouseConditionInfoActivity.class)
                .putExtra("delCode", "1002"));

        activity.findViewById(R.id.house_condition_tv_submit).performClick();
        LeaseTestEnv.settle();

        // the server keeps the submitted rooms: the next read of the media list shows them
        String listed = read(env.server.url() + "house_price/house/gather/listMedia?delCode=1002");
        assertTrue(listed, listed.contains("s3://x/1.jpg"));

        // The sensory dialog is found by its fragment tag once the submit has settled.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("SensoryInfoDialog");
        ((RadioGroup) dialog.getView().findViewById(R.id.lighting_radio_group)).check(1);
        ((RadioGroup) dialog.getView().findViewById(R.id.noise_radio_group)).check(2);
        ((RadioGroup) dialog.getView().findViewById(R.id.odor_radio_group)).check(3);
        dialog.getView().findViewById(R.id.submit_button).performClick();
        LeaseTestEnv.settle();

        Map<String, JsonElement> form = env.server.posted("POST house_price/trusteeship/house/gather/house/submitSenseAndReport");
        assertEquals(1, form.get("lightingLevel").getAsInt());
        assertEquals(3, form.get("odorLevel").getAsInt());
        assertEquals(1002, form.get("delCode").getAsInt());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the local copy is cleared once the server has it
        assertNull(OfflineVideoDataUtil.Companion.getHouseInVideoData(1002L));
    }

    @Test
    public void aCameraVideoTheGalleryDoesNotListLeavesTheScreenOpen() {
        OfflineVideoDataUtil.Companion.initHouseVideoData(1002L, new Gson().fromJson(COLLECTED, HouseConditionInfoBean.class));
        HouseConditionInfoActivity activity = (HouseConditionInfoActivity) LeaseTestEnv.launch(
                new Intent(LeaseTestEnv.app(), HouseConditionInfoActivity.class).putExtra("delCode", "1002"));

        // the camera hands back a video that the media store has no row for
        activity.onActivityResult(HouseConditionInfoActivity.Companion.getVIDEO_CAMERA_REQUEST_CODE(),
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        LeaseTestEnv.settle();

        assertFalse(activity.isFinishing());
        // The room's video list stays empty because the unresolved video was not added.
        assertTrue(OfflineVideoDataUtil.Companion.getHouseInVideoData(1002L).getRoomInfos().get(0).getVideoInfos().isEmpty());
    }

    /**
     * The fixed screen size gives the RecyclerViews a real layout, so their children exist and can
     * be clicked.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aVideoRecordedInTheOtherRoomIsListedThereAndNotInTheRoomBelow() throws Exception {
        // The other room (roomId -1, roomType 99) comes first with no videos, and the living room
        // below it already has one uploaded video.
        String rooms = "{\"delCode\":1004,\"roomInfos\":[{\"roomId\":-1,\"roomType\":99,\"roomName\":\"其他\","
                + "\"videoInfos\":[],\"imageInfos\":[],\"itemConfigs\":[]},{\"roomId\":41,\"roomType\":4,\"roomName\":\"客厅\","
                + "\"videoInfos\":[{\"roomId\":41,\"roomType\":4,\"mediaType\":2,\"gatherType\":6,\"mediaUrl\":\"s3://x/1.mp4\","
                + "\"remotePath\":\"s3://x/1.mp4\",\"uploadType\":\"SUCCEED\"}],\"imageInfos\":[],\"itemConfigs\":[]}]}";
        OfflineVideoDataUtil.Companion.initHouseVideoData(1004L, new Gson().fromJson(rooms, HouseConditionInfoBean.class));
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.CAMERA);
        // Puts a camera video file in the test media store before launch; the earlier test has no
        // such file.
        TestMediaStore.install(LeaseTestEnv.app().getCacheDir(), "Camera/v.mp4");
        HouseConditionInfoActivity activity = (HouseConditionInfoActivity) LeaseTestEnv.launch(
                new Intent(LeaseTestEnv.app(), HouseConditionInfoActivity.class).putExtra("delCode", "1004"));
        RecyclerView list = activity.findViewById(R.id.house_condition_rv_room);
        RecyclerView otherVideos = list.getChildAt(0).findViewById(R.id.video_recycler_view);
        RecyclerView livingRoomVideos = list.getChildAt(1).findViewById(R.id.video_recycler_view);

        // the user taps the other room's video button, picks 录像, and the camera hands back a video
        otherVideos.getChildAt(0).findViewById(R.id.house_condition_upload_iv).performClick();
        LeaseTestEnv.settle();
        View record = LeaseTestEnv.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "录像");
        ((ListView) record.getParent()).performItemClick(record, 0, 0);
        LeaseTestEnv.settle();
        // receiveResult uses the intent that was started for a result, so the result is delivered
        // with the request code the activity used.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/8")));
        LeaseTestEnv.settle();

        // The other room's adapter grows to 2 items, while the living room's count of 1 shows the
        // new video was not listed there.
        assertEquals(2, otherVideos.getAdapter().getItemCount());
        assertEquals(1, livingRoomVideos.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aRoomWithoutFurnishingScrolledIntoSightShowsNoOtherRoomsFurnishing() {
        StringBuilder rooms = new StringBuilder("{\"delCode\":1005,\"roomInfos\":[");
        // Eight bedrooms, roomId 51 to 58, each have a 床 furnishing; the balcony added after them
        // has none.
        for (int i = 1; i <= 8; i++) {
            rooms.append("{\"roomId\":").append(50 + i).append(",\"roomType\":1,\"roomName\":\"卧室").append(i).append("\",")
                    .append("\"videoInfos\":[],\"imageInfos\":[],\"itemConfigs\":[{\"level\":0,\"furnishType\":1,\"furnishName\":\"床\"}]},");
        }
        rooms.append("{\"roomId\":59,\"roomType\":6,\"roomName\":\"阳台\",\"videoInfos\":[],\"imageInfos\":[],\"itemConfigs\":[]}]}");
        OfflineVideoDataUtil.Companion.initHouseVideoData(1005L, new Gson().fromJson(rooms.toString(), HouseConditionInfoBean.class));
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HouseConditionInfoActivity.class)
                .putExtra("delCode", "1005"));
        RecyclerView list = activity.findViewById(R.id.house_condition_rv_room);

        // the user scrolls down to the last room, whose row reuses one that scrolled out of sight
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 300);
            LeaseTestEnv.settle();
        }

        View balcony = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_house_condition_room_title);
            if ("阳台".contentEquals(title.getText())) {
                balcony = list.getChildAt(i);
            }
        }
        // If the recycled holder kept a bedroom's furnishing, this list would have a child; the
        // balcony must show none.
        assertEquals(0, ((RecyclerView) balcony.findViewById(R.id.item_recycler_view)).getChildCount());
    }

    @Test
    public void aPictureTappedAfterOneWithoutAddressOpensInTheBrowser() {
        String pictures = "{\"delCode\":1003,\"roomInfos\":[{\"roomId\":31,\"roomType\":4,\"roomName\":\"客厅\","
                + "\"videoInfos\":[],\"itemConfigs\":[],\"imageInfos\":["
                + "{\"roomId\":31,\"roomType\":4,\"mediaType\":1,\"gatherType\":1,\"mediaUrl\":\"s3://x/1.jpg\",\"uploadType\":\"SUCCEED\"},"
                + "{\"roomId\":31,\"roomType\":4,\"mediaType\":1,\"gatherType\":1,\"mediaUrl\":\"s3://x/2.jpg\","
                + "\"remotePath\":\"s3://x/2.jpg\",\"uploadType\":\"SUCCEED\"}]}]}";
        OfflineVideoDataUtil.Companion.initHouseVideoData(1003L, new Gson().fromJson(pictures, HouseConditionInfoBean.class));
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HouseConditionInfoActivity.class)
                .putExtra("delCode", "1003"));
        RecyclerView rooms = activity.findViewById(R.id.house_condition_rv_room);
        RecyclerView images = rooms.getChildAt(0).findViewById(R.id.image_recycler_view);

        // Taps the second picture, at adapter child 1.
        images.getChildAt(1).findViewById(R.id.house_condition_upload_iv).performClick();
        LeaseTestEnv.settle();

        String reports = String.join("\n", LeaseTestEnv.reports());
        // Only pictures with an address are passed on, so the tapped picture is the single entry,
        // at index 0.
        assertTrue(reports, reports.contains("image_url=[s3://x/2.jpg]") && reports.contains("index=0"));
    }

    private static String read(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            // The response is parsed into a Map and written back out with Gson, so contains checks
            // run against Gson's form of the JSON.
            return new Gson().toJson(new Gson().fromJson(in, Map.class));
        }
    }
}
