/*
 * Drives the followed-houses activity against the LeaseTestEnv test server, which logs each
 * request. The tests check that the first page is requested, the rows, the price filter options,
 * and the one-time guide. Dismissing the guide stores house_foucs_guide_type in SPManager, so a
 * second activity built in the same test reads that flag and starts with the guide hidden.
 */
package cydetec.link.lease.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.cydetec.lease.common.util.storage.SPManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The followed-houses list: followed and recommended houses load, and the guide shows once. */
@RunWith(RobolectricTestRunner.class)
public class HouseFoucsListActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void loadsTheFollowedListOnce() {
        Robolectric.buildActivity(HouseFoucsListActivity.class).setup();
        LeaseTestEnv.settle();
        // Counting the matches, rather than using anyMatch, catches a first page that is loaded
        // twice during setup. The log text is the failure message.
        assertEquals(env.server.log().toString(), 1, env.server.log().stream().filter(l -> l.startsWith("GET puzu/focus/houses?pageNo=1")).count());
    }

    @Test
    public void listsFollowedHousesAndShowsTheGuideOnce() {
        HouseFoucsListActivity activity = Robolectric.buildActivity(HouseFoucsListActivity.class).setup().get();
        LeaseTestEnv.settle();
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET puzu/focus/houses?pageNo=1")));
        // Header and footer views are subtracted from the adapter count, so only data rows are
        // counted.
        ListView list = activity.findViewById(R.id.list);
        // three followed houses and two recommended ones
        assertEquals(5, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // the filter bar (HouseFoucsListFilterFragment) offers the server's price options
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "租金").performClick();
        LeaseTestEnv.settle();
        View price = activity.findViewById(R.id.ll_house_foucs_price_layout);
        // The price panel is laid out with 1200 before the option text is looked up in it.
        LeaseTestEnv.laidOut(price, 1200);
        assertTrue(LeaseTestEnv.showing(price, "3000元以下") != null);

        View guide = activity.findViewById(R.id.include_gudie_layout);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The asserts follow the click without settling, so hiding the guide and saving the flag
        // must happen synchronously.
        activity.findViewById(R.id.btn_house_foucs_guide_know_button).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(SPManager.getInstance().getBoolean("house_foucs_guide_type", false));

        // A fresh activity in the same test shares the stored flag, so its guide starts hidden.
        HouseFoucsListActivity again = Robolectric.buildActivity(HouseFoucsListActivity.class).setup().get();
        LeaseTestEnv.settle();
        assertEquals(View.GONE, again.findViewById(R.id.include_gudie_layout).getVisibility());
    }
}
