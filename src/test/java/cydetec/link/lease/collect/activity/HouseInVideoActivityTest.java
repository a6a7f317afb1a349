/*
 * Exercises the in-house video screen for house 1001. The first test records the first room with
 * one picture taken during the recording. It then reads the room back through OfflineVideoDataUtil
 * to check the stored files, the upload state and the media URL. Finally it opens the condition
 * screen from the title bar and checks that the room is listed with its images. The second test
 * checks that pausing the screen ends a recording, so the record label reads 开始拍摄 again and a new
 * recording can start.
 */
package cydetec.link.lease.collect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.collect.R;
import cydetec.link.lease.collect.bean.MediaItem;
import cydetec.link.lease.collect.bean.MediaUploadType;
import cydetec.link.lease.collect.bean.RoomInfoItem;
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HouseInVideoActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Before
    public void device() {
        // CollectDevice.prepare runs after the rule is applied and before each test opens its
        // screen.
        CollectDevice.prepare();
    }

    @Test
    public void theFirstRoomsVideoAndPictureAreStoredUploadedAndListedOnTheConditionScreen() throws InterruptedException {
        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/in/video?delCode=1001");
        ViewGroup rooms = activity.findViewById(R.id.ll_room_spilt_list);
        assertEquals(4, rooms.getChildCount());

        // The screen is settled before the first lookup by text, so the 开始拍摄 control is found;
        // clicking it starts recording, and 拍照 then takes a picture during the recording.
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "开始拍摄").performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "拍照").performClick();
        LeaseTestEnv.settle();
        // a recording can be stopped after 5 s
        Thread.sleep(5_100);
        // A second click on the record control stops the recording, which is what leaves a video
        // file for the room.
        activity.findViewById(R.id.ll_start_record).performClick();
        LeaseTestEnv.settle();

        // Room data is kept per delCode, and the first room of house 1001 has id 11.
        RoomInfoItem room = OfflineVideoDataUtil.Companion.getHouseInVideoData(1001L).getRoomInfos().get(0);
        assertEquals(Long.valueOf(11), room.getRoomId());
        // The picture taken during recording is the room's first image: it exists on disk, is
        // marked SUCCEED, and carries a media URL under the house's upload path.
        MediaItem photo = room.getImageInfos().get(0);
        assertTrue(new File(photo.getLocalPath()).isFile());
        assertEquals(MediaUploadType.SUCCEED, photo.getUploadType());
        assertEquals("s3://lease-collect/upload/1001/photo.jpg", photo.getMediaUrl());
        // Only the video's local file is checked here, and only for being non-empty.
        assertTrue(new File(room.getVideoInfos().get(0).getLocalPath()).length() > 0);

        // The activity started by the title bar's right control is launched so its room list can
        // be inspected.
        activity.findViewById(R.id.ll_title_bar_right).performClick();
        Activity condition = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        RecyclerView list = condition.findViewById(R.id.house_condition_rv_room);
        assertEquals(room.getRoomName(), ((TextView) list.getChildAt(0)
                .findViewById(R.id.tv_house_condition_room_title)).getText().toString());
        RecyclerView images = list.getChildAt(0).findViewById(R.id.image_recycler_view);
        // At least one image must be listed, since the room holds the picture taken above.
        assertTrue(images.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void aRecordingEndedByLeavingTheScreenCanBeStartedAgain() {
        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/in/video?delCode=1001");
        LeaseTestEnv.settle();
        View record = activity.findViewById(R.id.ll_start_record);
        TextView label = record.findViewById(R.id.tv_text);
        // Any label other than 开始拍摄 means a recording is running.
        record.performClick();
        LeaseTestEnv.settle();
        assertNotEquals("开始拍摄", label.getText().toString());

        // leaving the screen stops the recording; the user comes back and starts another
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        LeaseTestEnv.settle();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        LeaseTestEnv.settle();
        // After the resume the label is back to 开始拍摄, so the next click starts a fresh recording
        // instead of stopping one.
        assertEquals("开始拍摄", label.getText().toString());
        record.performClick();
        LeaseTestEnv.settle();
        assertNotEquals("开始拍摄", label.getText().toString());
    }
}
