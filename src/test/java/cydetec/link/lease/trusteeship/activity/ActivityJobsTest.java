/*
 * Robolectric tests that open trusteeship screens with the extras their callers pass and check
 * what each one asks the fake server for and shows. Each test builds its activity, calls
 * LeaseTestEnv.settle so queued work and replies run, then checks the request log through asked or
 * the shown text through LeaseTestEnv.showing. Some tests swap in their own server reply with
 * env.server.put before the screen opens. The HostCamera rule serves the host's marking camera
 * route, and its static shots counter, reset before each test, counts how often a screen asked for
 * a photo.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.testing.LeaseTestEnv;

/** Trusteeship screens opened with the extras their callers pass, showing the server's data. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own LeaseTestEnv, and
     * its fake server is reached as env.server.
     */
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();
    // the host serves its marking camera route (the accompany-look photo)
    @Rule
    public cydetec.link.lease.trusteeship.HostCamera camera = new cydetec.link.lease.trusteeship.HostCamera();

    /**
     * Copies the given extras onto an explicit intent for cls, then runs the activity through
     * Robolectric's setup (create, start, resume, visible).
     */
    private static <T extends Activity> View open(Class<T> cls, Intent extras) {
        Intent intent = new Intent(LeaseTestEnv.app(), cls).putExtras(extras);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets the requests started during setup get their replies before the view is returned, so
        // callers can assert on the server log and on loaded data at once.
        LeaseTestEnv.settle();
        // Hands back the decor view after LeaseTestEnv.laidOut, so text lookups run over the whole
        // window.
        return LeaseTestEnv.laidOut(activity.getWindow().getDecorView(), 4000);
    }

    /**
     * Prefix match over the logged request lines, so the query must match as far as it is given:
     * "GET tts/house/maintainDetail" matches any query, while
     * "...roomList?bizCode=BJ1001&delStatus=3" also fixes parameter order.
     */
    private boolean asked(String prefix) {
        return env.server.log().stream().anyMatch(l -> l.startsWith(prefix));
    }

    @Test
    public void detailMoreShowsRoomsAndBaseInfo() {
        // delStatus goes in as an int here, while the room information test passes the string "3";
        // either way the request carries delStatus=3.
        View root = open(HouseDetailMoreActivity.class, new Intent().putExtra("bizCode", "BJ1001").putExtra("delStatus", 3).putExtra("lookFlag", 1));
        assertTrue(asked("GET tts/house/roomList?bizCode=BJ1001&delStatus=3"));
        assertTrue(asked("GET tts/house/basicDetail?bizCode=BJ1001&delStatus=3"));
        assertNotNull(LeaseTestEnv.showing(root, "主卧"));
        // the bedroom has no bathroom of its own (flag "0")
        org.junit.Assert.assertEquals("无", ((android.widget.TextView) root.findViewById(cydetec.link.lease.R.id.item_house_detail_more_singleBathroom)).getText().toString());
    }

    @Test
    public void followInformationListsTheFollowUps() {
        View root = open(HouseFollowInformationActivity.class, new Intent().putExtra("bizCode", "BJ1001").putExtra("writeFollow", true).putExtra("request_code", 3).putExtra("lookFlag", 1));
        // Only bizCode is checked in the query; the other extras do not show up in the logged
        // prefix.
        assertTrue(asked("GET tts/house/getFollow?bizCode=BJ1001"));
        assertNotNull(LeaseTestEnv.showing(root, "业主同意调价"));
    }

    @Test
    public void takeLookListsTheShowings() {
        // The screen takes its code from the cellCode extra and sends it as bizCode in the
        // request.
        View root = open(HouseTakeLookActivity.class, new Intent().putExtra("cellCode", "BJ1001").putExtra("lookFlag", 1));
        assertTrue(asked("GET tts/house/getshowing?bizCode=BJ1001"));
        assertNotNull(LeaseTestEnv.showing(root, "客户觉得价格偏高"));
    }

    @Test
    public void roomInformationListsTheRooms() {
        View root = open(TrusteeshipHouseRoomInformationActivity.class, new Intent().putExtra("bizCode", "BJ1001").putExtra("delStatus", "3"));
        assertTrue(asked("GET tts/house/roomList?bizCode=BJ1001&delStatus=3"));
        assertNotNull(LeaseTestEnv.showing(root, "主卧"));
        assertNotNull(LeaseTestEnv.showing(root, "客厅"));
    }

    @Test
    public void roomInformationScrolledDownShowsNoHeaderOrStatusOfAnotherRoom() {
        // ten bedrooms; only the first has a status
        StringBuilder rooms = new StringBuilder();
        // Builds the bedroom array by hand: i=1 gives {"roomCode":"RM1",...} with a status, and
        // each later i adds a leading comma and no status, e.g. ,{"roomCode":"RM2",...}.
        for (int i = 1; i <= 10; i++) {
            rooms.append(i == 1 ? "" : ",").append("{\"roomCode\":\"RM").append(i).append("\",\"roomName\":\"房间").append(i).append("\"")
                    .append(i == 1 ? ",\"roomStatus\":\"已租\",\"roomStatusEnum\":\"2\"" : "").append("}");
        }
        // Replaces the default roomList reply before the activity opens; hallkitchen is empty, so
        // the list holds just the ten bedrooms.
        env.server.put("GET tts/house/roomList", "{\"bedroom\":[" + rooms + "],\"hallkitchen\":[]}");
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipHouseRoomInformationActivity.class).putExtra("bizCode", "BJ1001").putExtra("delStatus", "3");
        // Built without open() because the test needs the activity to reach its RecyclerView.
        Activity activity = Robolectric.buildActivity(TrusteeshipHouseRoomInformationActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(cydetec.link.lease.R.id.trusteeship_room_list_rcy);
        // the user scrolls down to the last room; every room that comes in shows only its own header and status
        do {
            list.scrollBy(0, 100);
            LeaseTestEnv.settle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only adapter position 0 may carry the header and the one status; rows without a
                // position (-1) are skipped too.
                if (list.getChildAdapterPosition(row) > 0) {
                    org.junit.Assert.assertEquals(View.GONE, row.findViewById(cydetec.link.lease.R.id.tss_item_house_room_information_title).getVisibility());
                    android.widget.TextView status = row.findViewById(cydetec.link.lease.R.id.tss_item_house_room_information_status);
                    // Fails only when a status is both visible and non-empty; a visible but empty
                    // label, or a hidden one with text, still passes.
                    org.junit.Assert.assertFalse(status.getVisibility() == View.VISIBLE && status.getText().length() > 0);
                }
            }
        } while (list.canScrollVertically(1));
    }

    @Test
    public void basicInfoInputSubmitsTheFiles() {
        View root = open(HouseBasicInfoInputActivity.class, new Intent().putExtra("delCode", "BJ1001"));
        assertTrue(asked("GET tts/house/basicinfo?delCode=BJ1001"));
        root.findViewById(cydetec.link.lease.R.id.tv_left_submit).performClick();
        // Settling lets the save request run and its reply raise the success toast.
        LeaseTestEnv.settle();
        assertTrue(asked("POST tts/house/savebasicinfo"));
        org.junit.Assert.assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchContractListsTheFoundContracts() {
        android.app.Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/easy_trusteeship/contact/search/activity");
        android.widget.EditText key = activity.findViewById(cydetec.link.lease.R.id.et_search_key);
        key.setText("望京");
        // Fires the keyboard's search action on the field, the path the screen uses to start a
        // search.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        LeaseTestEnv.settle();
        assertTrue(asked("GET contract/tts/list"));
        // Laid out only after the results have arrived, so the found contract's row is part of the
        // view being searched.
        View root = LeaseTestEnv.laidOut(activity.getWindow().getDecorView(), 4000);
        assertNotNull(LeaseTestEnv.showing(root, "4cb3a8adb7"));
    }

    @Test
    public void editRoomInformationSavesTheRoom() {
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipEditRoomInformationActivity.class)
                .putExtra("roomCode", "RM1").putExtra("delStatus", "3").putExtra("itemType", 1);
        Activity activity = Robolectric.buildActivity(TrusteeshipEditRoomInformationActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        assertTrue(asked("GET tts/house/getroomdetail?roomCode=RM1&delStatus=3"));
        android.widget.EditText area = activity.findViewById(cydetec.link.lease.R.id.trusteeship_edit_room_area_value_et);
        // 18 comes from the fake server's default room detail, showing the form is filled before
        // editing.
        org.junit.Assert.assertEquals("18", area.getText().toString());
        area.setText("20");
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "确定").performClick();
        LeaseTestEnv.settle();
        assertTrue(asked("POST tts/house/updateroominfo"));
        assertTrue(activity.isFinishing());
        // The screen reports success to its caller by finishing with RESULT_OK after the update is
        // posted.
        org.junit.Assert.assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void editRoomInformationSavesAnswerNoForARoomWithoutTheFlag() {
        // a room whose detail has no bathroom flag yet
        env.server.put("GET tts/house/getroomdetail", "{\"facilityInfo\":\"1\",\"facilityInfoEnum\":[{\"desc\":\"床\",\"type\":\"1\"}],"
                + "\"orientationEnum\":[{\"desc\":\"南\",\"type\":\"3\"}],\"roomCode\":\"RM2\",\"roomName\":\"次卧\"}");
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipEditRoomInformationActivity.class)
                .putExtra("roomCode", "RM2").putExtra("delStatus", "3").putExtra("itemType", 0);
        Activity activity = Robolectric.buildActivity(TrusteeshipEditRoomInformationActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // The reply has no bathroom flag, so the answer is set only by this click.
        activity.findViewById(cydetec.link.lease.R.id.rb_is_not_toilet).performClick();
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "确定").performClick();
        LeaseTestEnv.settle();
        assertTrue(activity.isFinishing());

        // opened again, the room shows the answer that was saved
        Activity again = Robolectric.buildActivity(TrusteeshipEditRoomInformationActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        assertTrue(((android.widget.RadioButton) again.findViewById(cydetec.link.lease.R.id.rb_is_not_toilet)).isChecked());
    }

    @Test
    public void newBasicInfoInputShowsTheRoomsAndWantsTheRequiredPhotos() {
        View root = open(HouseNewBasicInfoInputActivity.class, new Intent().putExtra("delCode", "BJ1001"));
        assertTrue(asked("GET tts/house/roomsplitshot?delCode=BJ1001"));
        assertNotNull(LeaseTestEnv.showing(root, "客厅"));
        // Submitting with no photos: the toast is read without settling, so the check runs right
        // in the click.
        root.findViewById(cydetec.link.lease.R.id.tv_submit).performClick();
        org.junit.Assert.assertEquals("需上传客厅的照片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The missing photo stops the submit before any save request is made.
        org.junit.Assert.assertFalse(asked("POST tts/house/saveroomsplitshot"));
    }

    @Test
    public void accompanyLookAsksForThePhotoFirst() {
        View root = open(TrusteeshipAccompanyLookActivity.class, new Intent().putExtra("houseDelCode", "BJ1001"));
        // No photo has been taken yet, so the submit is refused with a toast.
        root.findViewById(cydetec.link.lease.R.id.accompany_submit_tv).performClick();
        org.junit.Assert.assertEquals("请先拍照", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Opens the accompany look for BJ1001, with camera and location allowed, and takes a photo. */
    private static Activity accompanyLookWithAPhoto() {
        // Granted up front so the screen's camera and location checks pass without a permission
        // prompt.
        org.robolectric.Shadows.shadowOf(LeaseTestEnv.app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(TrusteeshipAccompanyLookActivity.class,
                new Intent(LeaseTestEnv.app(), TrusteeshipAccompanyLookActivity.class).putExtra("houseDelCode", "BJ1001")).setup().get();
        LeaseTestEnv.settle();
        // The tap reaches the host route served by HostCamera, which counts the shot and hands
        // back its base64 JPEG.
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "拍照").performClick();
        LeaseTestEnv.settle();
        return activity;
    }

    @Test
    public void accompanyLookSendsTheHostCameraPhotoWithThePickedAgent() {
        Activity activity = accompanyLookWithAPhoto();
        // the host's agent picker (a Flutter page) answers request 21 with the agent
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(activity, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 21),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, new Intent().putExtra("userName", "李娜").putExtra("userId", 1000002L)));
        // Submit after both the photo and the agent from request 21 are in place.
        activity.findViewById(cydetec.link.lease.R.id.accompany_submit_tv).performClick();
        LeaseTestEnv.settle();
        // posted gives the fields of the JSON body sent with that request.
        java.util.Map<String, com.google.gson.JsonElement> sent = env.server.posted("POST tts/accompanylook/upload");
        // imageUrl is sent as an array; its first entry must be the URL the upload of the photo
        // returned.
        org.junit.Assert.assertEquals("https://img.example/upload/1.jpg", sent.get("imageUrl").getAsJsonArray().get(0).getAsString());
        // The agent id comes from the userId extra, 1000002, of the result for request 21.
        org.junit.Assert.assertEquals(1000002L, sent.get("agentUcId").getAsLong());
        org.junit.Assert.assertEquals("BJ1001", sent.get("houseDelCode").getAsString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accompanyLookRetakesThePhotoOnOneTap() {
        Activity activity = accompanyLookWithAPhoto();
        // One shot from accompanyLookWithAPhoto; HostCamera resets the count before each test, so
        // earlier tests do not add to it.
        org.junit.Assert.assertEquals(1, cydetec.link.lease.trusteeship.HostCamera.shots);
        // A single tap on retake asks the host camera again, raising the count to 2.
        activity.findViewById(cydetec.link.lease.R.id.accompany_photo_replay_tv).performClick();
        LeaseTestEnv.settle();
        org.junit.Assert.assertEquals(2, cydetec.link.lease.trusteeship.HostCamera.shots);
    }

    @Test
    public void surveyAddPicsLoadsTheImagesAndReturns() {
        Intent intent = new Intent(LeaseTestEnv.app(), HouseSurveyAddPicsActivity.class)
                .putExtra("delcode_key", "BJ1001").putExtra("roomtype_key", 1);
        Activity activity = Robolectric.buildActivity(HouseSurveyAddPicsActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        assertTrue(asked("GET tts/house/prospectimg?delCode=BJ1001"));
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(cydetec.link.lease.R.id.rv_list);
        // The list must have at least one item from the loaded images.
        assertTrue(list.getAdapter().getItemCount() > 0);
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "提交").performClick();
        // No settle is needed: the submit finishes the screen right in the click.
        assertTrue(activity.isFinishing());
        org.junit.Assert.assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void detailMaintainShowsTheMaintainInfo() {
        // Same screen as the detail test but with delStatus 1, for which it requests
        // maintainDetail; the prefix leaves the query open.
        View root = open(HouseDetailMoreActivity.class, new Intent().putExtra("bizCode", "BJ1001").putExtra("delStatus", 1).putExtra("lookFlag", 1));
        assertTrue(asked("GET tts/house/maintainDetail"));
        assertNotNull(LeaseTestEnv.showing(root, "工作调动"));
    }

    @Test
    public void handWriteSignShowsTheServersTipAndCloses() {
        Intent intent = new Intent(LeaseTestEnv.app(), cydetec.link.lease.trusteeship.contract.TrusteeshipHandWriteSignActivity.class)
                .putExtra("contractId", "C1").putExtra("invitationDetailId", "I1").putExtra("faceKey", "");
        Activity activity = Robolectric.buildActivity(cydetec.link.lease.trusteeship.contract.TrusteeshipHandWriteSignActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        // Only contractId is checked in the query of the sign request.
        assertTrue(asked("GET contract/tts/sign/agentGoSign?contractId=C1"));
        // The heading text shown is the one the server's sign reply supplies.
        org.junit.Assert.assertEquals("托管合同签署", ((android.widget.TextView) activity.findViewById(cydetec.link.lease.R.id.sign_online_main_tv)).getText().toString());
        // Tapping the sign button closes the screen at once, with no settle before the check.
        activity.findViewById(cydetec.link.lease.R.id.sign_online_btn).performClick();
        assertTrue(activity.isFinishing());
    }
}
