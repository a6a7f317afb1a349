/*
 * Drives the rental house detail screen under Robolectric. Each test opens the detail route for
 * house H1001 through the Router, launches the activity it asked to start, and taps views by id or
 * by shown text. It then checks the dialog that opened, the body the screen posted to the local
 * API server, or the toast it showed. The LeaseTestEnv rule starts a new server from the default
 * seed file before every test, so posted bodies and replaced entries never carry over to the next
 * test.
 */
package cydetec.link.lease.puzu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.dialog.HouseReverseSurveyDialog;
import cydetec.link.lease.testing.LeaseTestEnv;
import standin.leaseapi.LeaseApiServer;

/** The dialogs the rental house detail opens from its cards. */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void detailHeaderItemsOpenTheOuterAppearAndReverseSurveyDialogs() {
        // The route call only queues a start request. settle drains the main looper, nextStarted
        // takes the queued intent, and launch builds the activity and settles again so that its
        // loaded data is bound before any tap.
        Router.create("lianjiaalliance://lease/detail?house_id=H1001").with("context", LeaseTestEnv.app()).call();
        LeaseTestEnv.settle();
        Activity detail = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        // showing finds the visible view with exactly this text and climbs to its nearest
        // clickable parent, so the click lands where a finger on the header item would.
        LeaseTestEnv.showing(detail.getWindow().getDecorView(), "外网展示").performClick();
        // The most recently shown dialog. The assert message prints it, so a failure names
        // whichever dialog opened instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof OuterAppearDialog && dialog.isShowing());
        // Reads item 0 from the adapter rather than a row view, so the list needs no measure or
        // layout to be checked.
        ListView reasons = dialog.findViewById(R.id.lv_content);
        assertEquals("缺少实勘图片", reasons.getAdapter().getItem(0));
        // Closes the first dialog before the second header item is tapped, so each dialog is
        // checked on its own.
        dialog.dismiss();

        LeaseTestEnv.showing(detail.getWindow().getDecorView(), "城市经理实勘").performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof HouseReverseSurveyDialog && dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
        // Only requires the phrase to be somewhere in the message, not the whole text.
        assertTrue(message, message.contains("该房源已被反向实勘"));
    }

    @Test
    public void adjustPriceFromTheMoreMenuPostsTheNewRent() {
        Router.create("lianjiaalliance://lease/detail?house_id=H1001").with("context", LeaseTestEnv.app()).call();
        LeaseTestEnv.settle();
        Activity detail = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        // The bottom "more" item opens a menu dialog; settle lets it show before its window is
        // searched.
        detail.findViewById(R.id.house_detail_bottom_more_tv).performClick();
        LeaseTestEnv.settle();
        // The menu entry lives in the dialog's window, not the activity's, so the search starts
        // from the dialog's decor view.
        LeaseTestEnv.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "调整租金").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof HouseAdjustPriceDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_adjust_price)).setText("6300");
        dialog.findViewById(R.id.submit).performClick();
        LeaseTestEnv.settle();
        // posted looks up the body the app sent under the same "METHOD path" key the server's
        // entries use; the typed rent must arrive unchanged in the price field.
        assertEquals("6300", env.server.posted("POST puzu/house/operation/modifyPrice").get("price").getAsString());
    }

    @Test
    public void changeGradeFromTheMoreMenuPostsTheNewGrade() {
        Router.create("lianjiaalliance://lease/detail?house_id=H1001").with("context", LeaseTestEnv.app()).call();
        LeaseTestEnv.settle();
        Activity detail = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        detail.findViewById(R.id.house_detail_bottom_more_tv).performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "调整等级").performClick();
        // Tapping the menu entry opens another dialog; this settle lets it show before it is taken
        // as the latest dialog.
        LeaseTestEnv.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks grade B first; the confirm button in the same dialog then sends the choice.
        dialog.findViewById(R.id.house_modify_grade_dialog_b_btn).performClick();
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "确定").performClick();
        LeaseTestEnv.settle();
        // The chosen grade travels in the delGrade field of the updateGrade post.
        assertEquals("B", env.server.posted("POST puzu/house/operation/updateGrade").get("delGrade").getAsString());
    }

    @Test
    public void writeFollowOnAnInvalidHouseOnlyToasts() throws Exception {
        // Starts from the seed file's own "GET puzu/detail" entry, so the changed response differs
        // from the default only in showDelStatus.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(LeaseApiServer.defaultSeedFile().toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("GET puzu/detail");
        data.getAsJsonObject("base").addProperty("showDelStatus", 3);
        // Replaces the entry before the route opens, so the detail screen loads the changed data.
        env.server.put("GET puzu/detail", data.toString());
        Router.create("lianjiaalliance://lease/detail?house_id=H1001").with("context", LeaseTestEnv.app()).call();
        LeaseTestEnv.settle();
        Activity detail = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        // Remembered so the final assertSame can prove the follow tap opened no new dialog; this
        // also holds when no dialog was ever shown and both are null.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.house_detail_bottom_follow_tv).performClick();
        LeaseTestEnv.settle();
        assertEquals("操作失败，当前房源已无效", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
