/*
 * Opens the more-filter activity by its route, with the server's moreFilters JSON and a starting
 * sort param. Each option tap asks the server for a house count, which the confirm button then
 * shows. Confirming finishes with RESULT_OK and returns the params as a JSON object, a title flag
 * and the option list with its selection state. The last test checks that touching the range input
 * drops a picked option from the count request.
 */
package cydetec.link.lease.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cydetec.router2.Router;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** lianjiaalliance://lease/rent/filter/morefilter: an option asks for the house count, confirm hands the params back. */
@RunWith(RobolectricTestRunner.class)
public class MoreFilterActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void picksAnOptionCountsHousesAndHandsBackTheParams() throws Exception {
        Activity activity = openedWithTheServersFilters();
        // The route must resolve to MoreFilterActivity itself.
        assertEquals(MoreFilterActivity.class, activity.getClass());

        View sure = activity.findViewById(R.id.sure_tv);
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "精装").performClick();
        LeaseTestEnv.settle();
        // The button text carries the house count from the server's reply to the tap.
        assertEquals("查看1套房源", ((TextView) sure).getText().toString());

        sure.performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra(MoreFilterActivity.TITLE_STATE, false));
        String params = result.getStringExtra(MoreFilterActivity.REQUEST_PARAMS);
        // The returned params form a JSON object, and the 精装 tap sets its fitment key to 1.
        assertEquals("1", JsonParser.parseString(params).getAsJsonObject().get("fitment").getAsString());
        // BECK_VALUE holds the option list as JSON, in which the tapped option is marked with
        // isSelect true.
        assertTrue(result.getStringExtra(MoreFilterActivity.BECK_VALUE).contains("\"isSelect\":true"));
    }

    /** The screen as the rent list's filter tab opens it, with the server's options. */
    private Activity openedWithTheServersFilters() throws Exception {
        String filters;
        // The options are read directly from the test server's getFilters reply, and only
        // data.moreFilters is passed on to the screen.
        try (InputStreamReader in = new InputStreamReader(new URL(env.server.url() + "puzu/search/getFilters").openStream(), StandardCharsets.UTF_8)) {
            filters = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("moreFilters").toString();
        }
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString(MoreFilterActivity.MORE_FILTER_DATA, filters);
        // REQUEST_PARAMS starts with a sort entry, so the picks are added to existing params.
        extras.putString(MoreFilterActivity.REQUEST_PARAMS, "{\"sort\":\"0\"}");
        // navigate returns true when the route resolves. The intent it started is then taken from
        // nextStarted and launched.
        assertTrue(Router.create("lianjiaalliance://lease/rent/filter/morefilter").with(extras).navigate(LeaseTestEnv.app()));
        return LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
    }

    @Test
    public void aPickedAreaOptionStaysPickedAndIsHandedBack() throws Exception {
        Activity activity = openedWithTheServersFilters();
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "50㎡以下").performClick();
        LeaseTestEnv.settle();
        assertEquals("查看5套房源", ((TextView) activity.findViewById(R.id.sure_tv)).getText().toString());

        activity.findViewById(R.id.sure_tv).performClick();
        String params = shadowOf(activity).getResultIntent().getStringExtra(MoreFilterActivity.REQUEST_PARAMS);
        // The 50㎡以下 option is returned under area as 0:50.
        assertEquals("0:50", JsonParser.parseString(params).getAsJsonObject().get("area").getAsString());
    }

    @Test
    public void aRangeFieldTappedAfterAnOptionDropsTheOptionFromTheCount() throws Exception {
        Activity activity = openedWithTheServersFilters();
        TextView sure = activity.findViewById(R.id.sure_tv);
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "50㎡以下").performClick();
        LeaseTestEnv.settle();
        assertEquals("查看5套房源", sure.getText().toString());

        // a finger on the smallest-area field: the option shows deselected, and the count forgets it
        View left = activity.findViewById(R.id.more_filter_input_left_et);
        LeaseTestEnv.finger(left, left.getWidth() / 2f, left.getHeight() / 2f);
        LeaseTestEnv.settle();
        // The button falls back to 查看房源 with no number, which shows that the touch reset the
        // count.
        assertEquals("查看房源", sure.getText().toString());
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "精装").performClick();
        LeaseTestEnv.settle();
        // The last logged list request is the count asked for by the 精装 tap. If the area option
        // were still kept, that request would hold area=0 followed by the encoded colon.
        List<String> counts = env.server.log().stream().filter(l -> l.startsWith("GET puzu/search/list")).collect(Collectors.toList());
        assertFalse(counts.get(counts.size() - 1), counts.get(counts.size() - 1).contains("area=0"));
    }
}
