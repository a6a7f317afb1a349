/*
 * Exercises the survey picture screen against the server in env. Each test launches the screen
 * with bizCode, delStatus and sumCounts, and lays the room list out so that its view holders
 * exist. The tests then add pictures through the album path, delete them, or mark a main picture
 * in the preview screen. Submitting posts the whole list to tts/house/addprospect, and postedMains
 * reads back which picture urls carry primaryFlag 1. openSurvey sets the rooms the load returns,
 * so each of those tests decides which pictures are already there.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The survey pictures of a house: loaded per room, a picked picture is uploaded, then the whole list is bound. */
@RunWith(RobolectricTestRunner.class)
public class HouseSurveyInfoActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * findViewHolderForAdapterPosition only finds holders of rows that were laid out, so every
     * holder lookup below comes after this call.
     */
    private static void layout(View view) {
        LeaseTestEnv.laidOut(view, 1800);
    }

    @Test
    public void pickedPictureIsUploadedAndBoundWithTheRooms() throws Exception {
        // The permission is granted before launch because addFromAlbum hands the screen the path
        // of a local file.
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(LeaseTestEnv.app(), HouseSurveyInfoActivity.class)
                .putExtra("bizCode", "BJ1001").putExtra("delStatus", 2).putExtra("sumCounts", 1);
        // setup runs the lifecycle through resume, so the load request is issued before settle.
        Activity activity = Robolectric.buildActivity(HouseSurveyInfoActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // The load sends bizCode and delStatus from the intent, plus type=1.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/getprospect?bizCode=BJ1001&delStatus=2&type=1")));
        RecyclerView rooms = activity.findViewById(R.id.rv_list);
        layout(rooms);
        assertEquals(2, rooms.getAdapter().getItemCount());
        // Adapter position 1 is the second room, 主卧.
        View bedroom = rooms.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("主卧", ((TextView) bedroom.findViewById(R.id.tv_name)).getText().toString());

        // the bedroom's upload area: from the album
        Intent album = addFromAlbum(activity, bedroom, "bedroom.jpg");
        // The album request goes to ObtainPictureActivity with type_key gallery_type, and one
        // picked file raises the title count from sumCounts 1 to 2.
        assertEquals(ObtainPictureActivity.class.getName(), album.getComponent().getClassName());
        assertEquals("gallery_type", album.getStringExtra("type_key"));
        assertEquals("实勘信息（2）", ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.title)).getText().toString());

        // The submit button is found by its visible text 提交.
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        // on mobile data the upload asks first, naming the size
        Dialog mobileData = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) mobileData.findViewById(R.id.tv_content)).getText().toString().startsWith("当前为移动网络，上传图片将消耗"));
        // Confirming lets the upload and bind go on, after which a success toast shows, RESULT_OK
        // is set and the screen finishes.
        mobileData.findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // the next visit reads the bound list back
        Activity again = Robolectric.buildActivity(HouseSurveyInfoActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        RecyclerView reread = again.findViewById(R.id.rv_list);
        layout(reread);
        // On the reread, the bedroom's inner picture list holds one picture.
        RecyclerView bedroomPictures = reread.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_image_list);
        assertEquals(1, bedroomPictures.getAdapter().getItemCount());
    }

    /** The survey with the given pictures of the living room and the bedroom; the bind's posted fields are kept. */
    private Activity openSurvey(String livingRoom, String bedroom) {
        // Two rooms are served, the living room at position 0 and the bedroom at position 1, and
        // each has the given imageList fragments spliced in as raw JSON.
        env.server.put("GET tts/house/getprospect", "{\"list\":["
                + "{\"canPrimary\":true,\"childType\":1,\"delCode\":\"D20001\",\"imageList\":[" + livingRoom + "],"
                + "\"name\":\"客厅\",\"positionKey\":1,\"roomCode\":\"RM3\",\"roomUse\":\"客厅\"},"
                + "{\"canPrimary\":true,\"childType\":2,\"delCode\":\"D20001\",\"imageList\":[" + bedroom + "],"
                + "\"name\":\"主卧\",\"positionKey\":2,\"roomCode\":\"RM1\",\"roomUse\":\"卧室\"}]}");
        // The bind answers with an empty object, after which the screen shows its success toast.
        env.server.put("POST tts/house/addprospect", "{}");
        Intent intent = new Intent(LeaseTestEnv.app(), HouseSurveyInfoActivity.class)
                .putExtra("bizCode", "BJ1001").putExtra("delStatus", 2).putExtra("sumCounts", 2);
        Activity activity = Robolectric.buildActivity(HouseSurveyInfoActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        layout(activity.findViewById(R.id.rv_list));
        return activity;
    }

    /**
     * Builds one imageList entry, where primaryFlag 1 marks the main picture and 0 any other,
     * which is the flag postedMains reads.
     */
    private static String picture(String name, int primaryFlag) {
        return "{\"primaryFlag\":" + primaryFlag + ",\"type\":1,\"url\":\"https://img.example/" + name + ".jpg\"}";
    }

    /**
     * Lays the room list out again before the lookup, so that the holder for the room's position
     * exists after earlier changes, and returns that room's inner picture recycler.
     */
    private static RecyclerView pictures(Activity activity, int room) {
        RecyclerView rooms = activity.findViewById(R.id.rv_list);
        layout(rooms);
        return rooms.findViewHolderForAdapterPosition(room).itemView.findViewById(R.id.rv_image_list);
    }

    /** Opens the preview on a room's picture, makes it the main picture there and comes back. */
    private static void setMainInPreview(Activity activity, int room, int index) {
        // The click starts HouseShowPictureAcitivty for a result. Robolectric does not launch
        // started activities, so the test builds the preview itself from the captured intent.
        pictures(activity, room).findViewHolderForAdapterPosition(index).itemView.performClick();
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity shown = Robolectric.buildActivity(HouseShowPictureAcitivty.class, preview).setup().get();
        LeaseTestEnv.settle();
        shown.findViewById(R.id.tv_main).performClick();
        // The preview's result is read after the back press and handed to the survey unchanged
        // with RESULT_OK.
        shown.onBackPressed();
        shadowOf(activity).receiveResult(preview, Activity.RESULT_OK, shadowOf(shown).getResultIntent());
        LeaseTestEnv.settle();
    }

    /** The urls of the pictures flagged main in the list the bind posted. */
    private List<String> postedMains() {
        JsonArray rooms = env.server.posted("POST tts/house/addprospect").get("list").getAsJsonArray();
        List<String> mains = new ArrayList<>();
        for (JsonElement room : rooms) {
            for (JsonElement image : room.getAsJsonObject().getAsJsonArray("imageList")) {
                // Only an image with primaryFlag 1 is collected, and a room without one adds
                // nothing, so an empty list means no main picture was posted.
                if (image.getAsJsonObject().get("primaryFlag").getAsInt() == 1) {
                    mains.add(image.getAsJsonObject().get("url").getAsString());
                }
            }
        }
        return mains;
    }

    @Test
    public void aMainPictureChosenInThePreviewIsSentWhenNoneWasMain() {
        // At first neither room has a main picture.
        Activity activity = openSurvey(picture("lv1", 0), picture("bd1", 0));
        // The bedroom's only picture is made the main picture in the preview.
        setMainInPreview(activity, 1, 0);

        // No new file was added, and unlike the tests that add one, no confirmation dialog is
        // answered before the success toast.
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Exactly one main picture is posted, the bedroom's bd1.
        assertEquals(Arrays.asList("https://img.example/bd1.jpg"), postedMains());
    }

    @Test
    public void anAddedMainPictureGivesWayToTheOneChosenInThePreview() throws Exception {
        // Granted before launch because addFromAlbum passes back a local file path.
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = openSurvey(picture("lv1", 0), picture("bd1", 0));
        // a picture added to the living room, which already holds one, becomes the main picture
        RecyclerView rooms = activity.findViewById(R.id.rv_list);
        // Position 0 is the living room.
        addFromAlbum(activity, rooms.findViewHolderForAdapterPosition(0).itemView, "living.jpg");

        // the bedroom's picture is made the main picture instead
        setMainInPreview(activity, 1, 0);
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        // A new file was added, so submit raises the dialog whose sure button lets the upload go
        // on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // Only bd1 is posted as main, which means the added living room picture lost its main flag
        // and just one main picture went out.
        assertEquals(Arrays.asList("https://img.example/bd1.jpg"), postedMains());
    }

    @Test
    public void deletingAPictureBeforeTheMainOneLetsThePreviewMoveTheMain() {
        // The bedroom holds bd1 and then bd2, and bd2 starts as its main picture.
        Activity activity = openSurvey(picture("lv1", 0), picture("bd1", 0) + "," + picture("bd2", 1));
        // the bedroom's first picture goes
        pictures(activity, 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        // A delete first asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();

        // the living room's picture is made the main picture instead of the bedroom's
        setMainInPreview(activity, 0, 0);
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // After the delete, marking the living room's lv1 as main clears the flag on bd2, so lv1
        // is the only main picture posted.
        assertEquals(Arrays.asList("https://img.example/lv1.jpg"), postedMains());
    }

    /** Adds a new picture file to the room through its upload area's album choice; gives the album request. */
    private static Intent addFromAlbum(Activity activity, View room, String fileName) throws IOException {
        // ll_upload opens a dialog with a list of choices, and item 1 is the album choice that
        // starts ObtainPictureActivity.
        room.findViewById(R.id.ll_upload).performClick();
        ListView choices = findList(ShadowDialog.getLatestDialog());
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // The album intent is kept so that the result below can answer that same request.
        Intent album = LeaseTestEnv.nextStarted();
        // A real three-byte file is written to the cache dir so that the returned path names a
        // file that exists.
        File picture = new File(LeaseTestEnv.app().getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getPath());
        // The result carries the one path in a string list under
        // ObtainPictureActivity.URL_LIST_KEY.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ObtainPictureActivity.URL_LIST_KEY, paths));
        return album;
    }

    /**
     * The choice list is not looked up by id, so it is found by walking the views of the dialog's
     * window.
     */
    private static ListView findList(Dialog dialog) {
        return findList(dialog.getWindow().getDecorView());
    }

    /**
     * Searches depth first and returns the first ListView found, the view itself included. It
     * gives null when there is none, and the caller's performItemClick would then throw a
     * NullPointerException.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
