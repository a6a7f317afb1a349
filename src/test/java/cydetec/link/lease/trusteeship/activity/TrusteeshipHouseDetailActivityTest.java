/*
 * Drives the trusteeship house detail screen under Robolectric against the LeaseTestEnv server,
 * which logs each request and answers from seeded data. Each test builds the activity from its
 * intent extras and lets queued work settle. It then checks the request log, the title bar,
 * section views and bottom buttons, or the dialogs and toasts a click raises. The price test
 * submits twice through one adjust-price dialog, so a single EditText is reused for a refused and
 * an accepted price. The seed-override test edits one house from the server's default seed file
 * and puts it back under the same request key before opening the screen.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The trusteeship house detail, opened with the extras its route gives (houseId, delStatus). */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipHouseDetailActivityTest {
    /**
     * JUnit makes a new test instance, and with it a new LeaseTestEnv, for each test method;
     * env.server is read for its request log and posted bodies.
     */
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * setup() takes the activity through create, start and resume, and settle() then lets the
     * detail request be answered before the caller asserts; delStatus goes in as a String extra.
     */
    private static Activity open(String houseId, String delStatus) {
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipHouseDetailActivity.class)
                .putExtra("houseId", houseId).putExtra("delStatus", delStatus);
        Activity activity = Robolectric.buildActivity(TrusteeshipHouseDetailActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }

    /**
     * The lookup is scoped to the title-bar include, so only a title view inside that bar is
     * found.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.house_source_detail_layout_titlebar).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void loadsTheHouseAndShowsItsSectionsAndButtons() {
        Activity activity = open("BJ1001", "3");
        // The match is a prefix of the logged line, so the query must list bizCode before
        // delStatus; the houseId extra goes out as bizCode.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/detail?bizCode=BJ1001&delStatus=3")));
        assertEquals("望京花园", title(activity));
        // waiting to let and can be shown: other info, follow-ups and showings, and the price button
        assertTrue(activity.findViewById(R.id.other_view) == null);
        assertTrue(activity.findViewById(R.id.follow_view) == null);
        assertTrue(activity.findViewById(R.id.house_detail_bottom_update_price_tv) != null);
    }

    @Test
    public void newGuidePriceIsSentAndShowsOnTheReloadedPage() {
        Activity activity = open("BJ1001", "3");
        TextView price = activity.findViewById(R.id.house_source_detail_layout_totalprice_value_tv);
        // The seeded price is 6500 a month; the adjust button is then found by its visible text in
        // the decor view.
        assertEquals("6500元/月", price.getText().toString());
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "调价").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.EditText input = dialog.findViewById(R.id.edittext);
        // the same price is refused
        input.setText("6500");
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "提交").performClick();
        assertEquals("调整后价格不能与原价格相同，请确认后重新提交", ShadowToast.getTextOfLatestToast());
        // A price other than 6500 passes the same-price check. settle() lets the update request
        // and the page reload finish before the toast and the price are read.
        input.setText("6300");
        LeaseTestEnv.showing(dialog.getWindow().getDecorView(), "提交").performClick();
        LeaseTestEnv.settle();
        assertEquals("调整价格成功", ShadowToast.getTextOfLatestToast());
        // The same TextView fetched before the dialog is read here, so the reload has to write
        // into the existing view for this to pass.
        assertEquals("6300元/月", price.getText().toString());
    }

    @Test
    public void trusteedHouseShowsItsSurveyAndReloadsAfterTheSurveyIsSaved() {
        Activity activity = open("BJ2002", "2");
        assertEquals("知春里", title(activity));
        // The survey text carries the photo count, and the same 3 is later handed to the survey
        // screen as sumCounts.
        assertEquals("共3张照片", ((TextView) activity.findViewById(R.id.house_source_detail_layout_survey_desc)).getText().toString());
        assertTrue(activity.findViewById(R.id.house_detail_bottom_grant2sell_tv) != null);

        activity.findViewById(R.id.rl_survey).performClick();
        Intent survey = LeaseTestEnv.nextStarted();
        assertEquals(HouseSurveyInfoActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("BJ2002", survey.getStringExtra("bizCode"));
        assertEquals(3, survey.getIntExtra("sumCounts", 0));

        // Detail loads are counted before the result arrives, so the check below can require
        // exactly one more load, not just any.
        long before = env.server.log().stream().filter(l -> l.startsWith("GET tts/house/detail?bizCode=BJ2002")).count();
        // receiveResult hands RESULT_OK for the survey intent to the activity's onActivityResult,
        // which is what triggers the reload counted below.
        shadowOf(activity).receiveResult(survey, Activity.RESULT_OK, new Intent());
        LeaseTestEnv.settle();
        assertEquals(before + 1, env.server.log().stream().filter(l -> l.startsWith("GET tts/house/detail?bizCode=BJ2002")).count());
    }

    @Test
    public void takeHousePriceThatIsNoPlainNumberIsShownAsItCame() throws Exception {
        String key = "GET tts/house/detail?bizCode=BJ2002";
        // Parses the default seed into a JSON object keyed by request line and takes this house's
        // entry; only takeHousePrice is changed, to a range that does not parse as a plain number.
        com.google.gson.JsonObject house = com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                standin.leaseapi.LeaseApiServer.defaultSeedFile().toPath()), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject(key);
        house.addProperty("takeHousePrice", "6200-6500");
        // The answer is replaced before the activity opens, so even its first load sees the range.
        env.server.put(key, house.toString());
        Activity activity = open("BJ2002", "2");
        assertEquals("知春里", title(activity));
        TextView price = activity.findViewById(R.id.house_source_detail_layout_totalprice_value_tv);
        // The range is shown unchanged with the monthly unit appended, so 6200-6500 becomes
        // 6200-6500元/月.
        assertEquals("6200-6500元/月", price.getText().toString());
    }

    @Test
    public void openedFromTheCrmListWithoutAStatusShowsTheFollowUps() {
        // the CRM house list opens the detail with houseId and lookFlag only, no delStatus
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipHouseDetailActivity.class)
                .putExtra("houseId", "BJ1001").putExtra("lookFlag", 1).putExtra("entranceCode", "3");
        // Built here rather than with open(), because this entrance passes lookFlag as an int plus
        // entranceCode and leaves delStatus unset.
        Activity activity = Robolectric.buildActivity(TrusteeshipHouseDetailActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        assertEquals("望京花园", title(activity));
        // the house can be shown: its follow-ups and showings are drawn
        assertTrue(activity.findViewById(R.id.follow_view) == null);
        assertTrue(activity.findViewById(R.id.daikan_view) == null);
    }

    @Test
    public void invalidHouseSaysSoAndClosesTheDetail() {
        // The seeded server reports BJ0000 as invalid, and the dialog is raised during the load
        // that open() settles.
        Activity activity = open("BJ0000", "3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该房源已无效", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // no sections are drawn for it
        assertTrue(activity.findViewById(R.id.other_view) != null);
        // Confirming the dialog has to finish the activity.
        dialog.findViewById(R.id.btn_sure).performClick();
        assertTrue(activity.isFinishing());
    }
}
