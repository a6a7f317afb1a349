/*
 * Drives the subordinate picker: the server answers a first-level list of subordinates, and a
 * click on one fills a second list. The sure button finishes with RESULT_OK and a JSON "data"
 * extra, which is checked for the picked ucid. After a reset, that extra must parse to null. One
 * case replaces the subordinates answer so that a second first-level pick can be checked for
 * hiding the second list. Every case opens the screen through open(), which sets the extras before
 * the activity is built, since these are intent extras.
 */
package cydetec.link.lease.trusteeship.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydetec.lease.common.util.GsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmXiaJiFilterActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void walksDownTheSubordinatesAndReturnsTheChoice() {
        TrusteeshipCrmXiaJiFilterActivity activity = open();
        ListView first = activity.findViewById(R.id.filter_list_1_view);
        // Two first-level entries are expected from the server's subordinates answer.
        assertEquals(2, first.getAdapter().getCount());

        // Clicking a view built by getView reaches only listeners that the adapter set on that row
        // view. ListView item-click listeners are not fired this way.
        first.getAdapter().getView(0, null, first).performClick(); // 李娜（大区）
        // Settles so the second-level load started by the click has completed before the second
        // list is read.
        LeaseTestEnv.settle();
        ListView second = activity.findViewById(R.id.filter_list_2_view);
        assertEquals(1, second.getAdapter().getCount());

        activity.findViewById(R.id.xiaji_filter_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result extra is JSON text. Looking for ucid 2001 ties the returned choice to the row
        // clicked above.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("data").contains("\"ucid\":2001"));
    }

    @Test
    public void resetDropsTheEarlierChoice() {
        TrusteeshipCrmXiaJiFilterActivity activity = open();
        ListView first = activity.findViewById(R.id.filter_list_1_view);
        first.getAdapter().getView(0, null, first).performClick(); // 李娜（大区）
        LeaseTestEnv.settle();

        // The reset comes after a real pick, so the test shows that the earlier choice is cleared
        // and not merely absent.
        activity.findViewById(R.id.xiaji_filter_reset).performClick();
        LeaseTestEnv.settle();
        activity.findViewById(R.id.xiaji_filter_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the filter bar reads the result as no subordinate chosen
        String data = shadowOf(activity).getResultIntent().getStringExtra("data");
        // The result counts as no subordinate chosen only when parsing it gives null.
        assertNull(GsonUtils.getInstance().fromJson(data, TrusteeshipCrmXiaJiFilterEntry.SubordinatBean.class));
    }

    @Test
    public void aFirstLevelPickWithoutSubordinatesHidesTheSecondList() {
        // Replaces the subordinates answer before the screen opens. It has two entries, ucid 2001
        // and 2003, under root ucid 1000, and the second has validStatus false.
        env.server.put("GET tts/crm/subordinates", "{\"subordinates\": [{\"disPlayName\": \"李娜（大区）\", \"ucid\": 2001, \"userCode\": \"20010\", \"validStatus\": true},"
                + " {\"disPlayName\": \"钱明（经纪人）\", \"ucid\": 2003, \"userCode\": \"20030\", \"validStatus\": false}], \"ucid\": 1000}");
        TrusteeshipCrmXiaJiFilterActivity activity = open();
        ListView first = activity.findViewById(R.id.filter_list_1_view);
        ListView second = activity.findViewById(R.id.filter_list_2_view);
        first.getAdapter().getView(0, null, first).performClick(); // 李娜（大区）
        LeaseTestEnv.settle();
        // The second list must first be visible, so the later GONE shows that the second pick
        // actually hid it.
        assertEquals(View.VISIBLE, second.getVisibility());

        first.getAdapter().getView(1, null, first).performClick(); // 钱明（经纪人）, no subordinates
        LeaseTestEnv.settle();
        // 李娜's subordinates are no longer offered
        assertEquals(View.GONE, second.getVisibility());
    }

    /** Opens the picker with the extras the CRM filter bar's 下级 tab hands over. */
    private static TrusteeshipCrmXiaJiFilterActivity open() {
        // Both extras go into the intent before buildActivity, because the activity can only read
        // them from the intent it starts with.
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipCrmXiaJiFilterActivity.class)
                .putExtra(TrusteeshipCrmXiaJiFilterActivity.TYPE_SOURCE, 2).putExtra("tab_type", 4);
        TrusteeshipCrmXiaJiFilterActivity activity = Robolectric.buildActivity(TrusteeshipCrmXiaJiFilterActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }
}
