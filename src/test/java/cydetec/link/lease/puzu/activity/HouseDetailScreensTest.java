/*
 * Robolectric tests that drive the house detail and the screens reached from it, opening each by
 * route URI, direct intent or fragment, running queued work with LeaseTestEnv.settle, then reading
 * the texts on screen or the bodies the server recorded. The env rule supplies a server whose
 * answers can be replaced with put and whose received request fields are read with posted. The
 * save-and-reopen tests rely on the next read returning what was written. Visible texts come from
 * PuzuScreensTest.texts, so checks match whole strings of shown TextViews.
 */
package cydetec.link.lease.puzu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HouseGradeMap;
import cydetec.link.lease.puzu.dialog.HouseModifyGradeDialogFragment;
import cydetec.link.lease.puzu.dialog.LeaseShareDialog;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The rental house detail and the screens it leads to, through their routes, on the stand-in server's seed. */
@RunWith(RobolectricTestRunner.class)
public class HouseDetailScreensTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void detailLoadsTheHouseAndShowsItsCards() {
        // the route method asks the server which detail page to open, then opens the native one
        Router.create("lianjiaalliance://lease/detail?house_id=H1001").with("context", LeaseTestEnv.app()).call();
        // The activity start read by nextStarted only happens after the route's server lookup
        // answers, so that work has to run first.
        LeaseTestEnv.settle();
        // nextStarted gives the intent the router fired and launch builds the activity from it;
        // the failure message prints the env's reports so a wrong screen shows what was logged.
        Activity activity = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertTrue(LeaseTestEnv.reports().toString(), activity instanceof HouseDetailActivity);
        List<String> texts = PuzuScreensTest.texts(activity);
        // Each check is an exact match on one view's whole text, so a price split over two views
        // or spaced differently fails.
        assertTrue(texts.toString(), texts.contains("望京花园") && texts.contains("6500元/月"));
        assertTrue(texts.toString(), texts.contains("业主同意降价200元") && texts.contains("钥匙在店，可随时看房"));
        assertTrue(texts.toString(), texts.contains("维护人") && texts.contains("联系业主"));
    }

    @Test
    public void deepLinkLoadsTheLinkedHouse() {
        // This link uses another scheme and the camel-case houseId parameter; the seeded name of
        // H2002 showing proves the id was read from that parameter.
        List<String> texts = PuzuScreensTest.texts(LeaseTestEnv.open("lianjialink://lease/detail?houseId=H2002"));
        assertTrue(texts.toString(), texts.contains("花家地北里"));
    }

    @Test
    public void ownerNameSavedOnModifyInfoShowsOnTheNextRead() {
        // delCode carries the house id here; the seeded owner name is checked first so the final
        // assertion cannot pass by accident.
        Activity edit = LeaseTestEnv.open("lianjiaalliance://lease/puzu/modifyInfo?delCode=H1001");
        EditText name = edit.findViewById(R.id.house_base_layout_host_name_et);
        assertEquals("陈先生", name.getText().toString());
        name.setText("陈女士");
        edit.findViewById(R.id.house_base_info_save_tv).performClick();
        LeaseTestEnv.settle();
        // The edit screen finishes only on a successful save, so isFinishing is the success signal
        // before reopening.
        assertTrue(edit.isFinishing());
        // Reopening loads from the server again, so the new name appears only if the saved body
        // was kept and returned by the next read.
        edit = LeaseTestEnv.open("lianjiaalliance://lease/puzu/modifyInfo?delCode=H1001");
        assertEquals("陈女士", ((EditText) edit.findViewById(R.id.house_base_layout_host_name_et)).getText().toString());
    }

    @Test
    public void optionalFieldsClearedAfterAFailedSaveAreNotSent() {
        // The update endpoint is set to answer with an empty JSON object; the second save is still
        // expected to finish the screen, and the body it sent is read back below.
        env.server.put("POST puzu/house/operation/updateHouseInfo", "{}");
        Activity edit = LeaseTestEnv.open("lianjiaalliance://lease/puzu/modifyInfo?delCode=H1001");
        // Tapping the add icon reveals the second contact's fields; giving that contact a name
        // without a relation makes the first save fail with the toast checked below.
        edit.findViewById(R.id.house_base_layout_host_add_other_contact_iv).performClick();
        EditText otherName = edit.findViewById(R.id.house_base_layout_other_name_et);
        otherName.setText("陈太太");
        edit.findViewById(R.id.house_base_info_save_tv).performClick();
        LeaseTestEnv.settle();
        assertEquals("请选择联系人与业主关系", ShadowToast.getTextOfLatestToast());
        // The failed save leaves the screen open, so the second attempt reuses the same form and
        // its earlier state, which is the case this test covers.
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.house_base_layout_indoor_area_value_et)).setText("");
        ((EditText) edit.findViewById(R.id.house_base_layout_host_wechat_et)).setText("");
        // Indoor area, WeChat and the other contact's name are now empty, so validation passes;
        // buildArea is untouched and must still be sent with its seeded value.
        otherName.setText("");
        edit.findViewById(R.id.house_base_info_save_tv).performClick();
        LeaseTestEnv.settle();
        assertTrue(edit.isFinishing());
        // posted returns the fields the server received for that endpoint, keyed by name.
        Map<String, JsonElement> sent = env.server.posted("POST puzu/house/operation/updateHouseInfo");
        assertEquals("89.5", sent.get("buildArea").getAsString());
        // The keys must be absent, not empty: a body holding indoorArea as "" fails here.
        assertFalse(sent.toString(), sent.containsKey("indoorArea") || sent.containsKey("ownerWechat")
                || sent.containsKey("linkerOtherName"));
    }

    @Test
    public void shareContainerOpensTheShareDialogAndClosesWithIt() {
        // The share info is URI-encoded JSON in the leaseShareInfo query parameter; Uri.encode
        // escapes the quotes, braces and non-ASCII name so the route reads it as one value.
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/shareContainer?leaseShareInfo=" + Uri.encode(
                "{\"houseId\":\"H1001\",\"mUrl\":\"https://m.example/rent/H1001\",\"resblockName\":\"望京花园\",\"bedroomAmount\":2,\"livingroomAmount\":1,\"housePrice\":6500}"));
        // the dialog opens once the card's background picture has loaded (on the image loader's threads)
        LeaseTestEnv.settle();
        // getLatestDialog returns the most recently shown dialog, so no other dialog may open
        // after the share dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LeaseShareDialog && dialog.isShowing());
        // The container must finish because of this dismiss; settle lets the dismiss handling run
        // before isFinishing is read.
        dialog.dismiss();
        LeaseTestEnv.settle();
        assertTrue(activity.isFinishing());
    }

    /** Opened with the extras OperationDialogHelper hands its route. */
    @Test
    public void operationTipsShowTheMaterialAndConfirmReports() {
        // Extras are the section key and the operation config as a JSON string: displayForm 1 and
        // one targeted material whose channelConfig gives the button label and a redirect route.
        Intent intent = new Intent(LeaseTestEnv.app(), OperationDialogActivity.class)
                .putExtra("sectionKey", "puzu_detail")
                .putExtra("operationConfigData", "{\"displayForm\":1,\"isTargeted\":true,\"materials\":[{\"taskId\":801,\"taskType\":3,"
                        + "\"sectionConfig\":{\"imageURL\":\"\"},\"channelConfig\":{\"buttonMessage\":\"查看房源\",\"redirectURL\":\"lianjiaalliance://lease/detail/native?house_id=H1001\"}}]}");
        // setup runs the activity through create, start and resume, so the tips layout is ready to
        // read.
        OperationDialogActivity activity = Robolectric.buildActivity(OperationDialogActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tips_layout).getVisibility());
        TextView confirm = activity.findViewById(R.id.bt_tips_confirm);
        assertEquals("查看房源", confirm.getText().toString());
        // One click must both finish the screen and report; the report body carries clickType "1".
        confirm.performClick();
        LeaseTestEnv.settle();
        assertTrue(activity.isFinishing());
        assertEquals("1", env.server.posted("POST puzu/operation/report").get("clickType").getAsString());
    }

    @Test
    public void operationTipsWithoutImageOrButtonConfigStillShow() {
        Intent intent = new Intent(LeaseTestEnv.app(), OperationDialogActivity.class)
                .putExtra("sectionKey", "puzu_detail")
                .putExtra("operationConfigData", "{\"displayForm\":1,\"isTargeted\":true,\"materials\":[{\"taskId\":802,\"taskType\":3}]}");
        OperationDialogActivity activity = Robolectric.buildActivity(OperationDialogActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tips_layout).getVisibility());
        // If handling the absent button config threw on click, performClick would fail the test;
        // the close icon must still be visible afterwards.
        activity.findViewById(R.id.bt_tips_confirm).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_tips_close).getVisibility());
    }

    @Test
    public void gradeChangedToCKeepingTheSavedReasonIsSent() {
        // A plain Activity hosts the dialog fragment, and its framework FragmentManager is used
        // because show is called with getFragmentManager.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Arguments are the house id, the grade choices as label and code, the current grade A and
        // the saved reason, which the test leaves unchanged while switching to C.
        HouseModifyGradeDialogFragment.newInstance("H1001", Arrays.asList(new HouseGradeMap("A级", "A"),
                new HouseGradeMap("B级", "B"), new HouseGradeMap("C级", "C")), "A", "业主不配合带看")
                .show(host.getFragmentManager(), "grade");
        // Idling the main looper runs the pending fragment transaction so the dialog exists before
        // getLatestDialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.house_modify_grade_dialog_c_btn).performClick();
        dialog.findViewById(R.id.house_modify_grade_dialog_confirm_btn).performClick();
        LeaseTestEnv.settle();
        // The value sent is the code "C", not the label "C级".
        assertEquals("C", env.server.posted("POST puzu/house/operation/updateGrade").get("delGrade").getAsString());
    }

    @Test
    public void pictureViewerMovesTheMainMarkAndHandsTheItemBack() {
        // The JSON under json_data_key lists two local images, the first marked primary;
        // canPrimary enables the main-picture button and positionKey 1 opens on the second of two,
        // which the counter shows as 2/2.
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/puzu/showPicture?json_data_key=" + Uri.encode(
                "{\"delCode\":\"H1001\",\"canPrimary\":true,\"positionKey\":1,\"imageList\":["
                        + "{\"url\":\"/sdcard/a.jpg\",\"primaryFlag\":1},{\"url\":\"/sdcard/b.jpg\",\"primaryFlag\":0}]}"));
        assertTrue(PuzuScreensTest.texts(activity).toString(), PuzuScreensTest.texts(activity).contains("2/2"));
        TextView main = activity.findViewById(R.id.tv_main);
        assertEquals("设为主图", main.getText().toString());
        // Tapping marks the shown picture, b.jpg, as main, so the label switches to its set form.
        main.performClick();
        assertEquals("已设为主图", main.getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The result returns the list under the same key with the flags moved: a.jpg now 0, b.jpg
        // 1; the contains checks also pin primaryFlag being written before url.
        String json = shadowOf(activity).getResultIntent().getStringExtra("json_data_key");
        assertTrue(json, json.contains("{\"primaryFlag\":0,\"url\":\"/sdcard/a.jpg\"") && json.contains("{\"primaryFlag\":1,\"url\":\"/sdcard/b.jpg\""));
    }
}
