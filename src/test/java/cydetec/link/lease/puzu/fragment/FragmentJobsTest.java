/*
 * Opens the more-detail screen through its deep link for house H1001 and checks that the maintain
 * page shows an owner term from the server data.
 */
package cydetec.link.lease.puzu.fragment;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.testing.LeaseTestEnv;

/** The rental house fragments no other test shows, inside the screens that hold them. */
@RunWith(RobolectricTestRunner.class)
public class FragmentJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void maintainPageOfMoreDetailShowsTheOwnersTerms() {
        // The houseId query parameter selects the house whose details are loaded.
        Activity more = LeaseTestEnv.open("lianjiaalliance://lease/more/detail?houseId=H1001");
        assertNotNull(LeaseTestEnv.showing(more.getWindow().getDecorView(), "业主出国"));
    }
}
