/*
 * Launches each CRM filter screen through Robolectric and counts the option groups in the first
 * column of its filter list. The intent carries one seed entry of the test server as the
 * crm_filter_data extra. The expected counts follow that seed data: the house filter entry gives
 * two groups on the more screen and the puzu filter entry gives one. The checkhouse entry gives
 * two groups on both the check-house and the already-rent screens. One last case sends no extra
 * and expects the progress layout to end in its FAILED state.
 */
package cydetec.link.lease.trusteeship.crm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.lease.common.view.ProgressLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.CrmTestHost;

/** The filter screens the CRM filter bar opens, with the extras it hands them. */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmFilterActivitiesTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Runs the activity's full setup lifecycle and then settles the environment, so queued loading
     * has finished before any assertion. A null key leaves the extra out altogether.
     */
    private static <A extends Activity> A open(Class<A> cls, String filterKey) {
        Intent intent = new Intent(LeaseTestEnv.app(), cls);
        if (filterKey != null) {
            intent.putExtra("crm_filter_data", CrmTestHost.seed(filterKey));
        }
        A activity = Robolectric.buildActivity(cls, intent).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }

    /** The option groups the filter list shows in its first column. */
    private static int groups(Activity activity) {
        RecyclerView first = activity.findViewById(R.id.filter_group_list_view).findViewById(R.id.first_list);
        // An adapter that was never set counts as zero groups, so a screen that failed to load
        // fails the count assertion instead of throwing.
        return first.getAdapter() == null ? 0 : first.getAdapter().getItemCount();
    }

    @Test
    public void moreFilterShowsTheGroupNamedMore() {
        assertEquals(2, groups(open(TrusteeshipCrmFilterMoreActivity.class, "GET tts/crm/house/filter")));
    }

    @Test
    public void rentClueMoreFilterShowsTheGroupNamedMore() {
        assertEquals(1, groups(open(TrusteeshipCrmPuzuFilterMoreActivity.class, "GET tts/crm/puzu/filter")));
    }

    @Test
    public void checkHouseFilterShowsTheInventoryGroups() {
        assertEquals(2, groups(open(TrusteeshipCrmCheckHouseFilterActivity.class, "GET tts/crm/checkhouse/filter")));
    }

    @Test
    public void alreadyRentFilterShowsTheInventoryGroups() {
        // Reuses the checkhouse entry, so both inventory screens are checked against the same
        // filter data.
        assertEquals(2, groups(open(TrusteeshipCrmAlreadyRentFilterActivity.class, "GET tts/crm/checkhouse/filter")));
    }

    @Test
    public void withoutFilterDataTheScreenShowsFailure() {
        TrusteeshipCrmFilterMoreActivity activity = open(TrusteeshipCrmFilterMoreActivity.class, null);
        assertEquals(ProgressLayout.FAILED, ((ProgressLayout) activity.findViewById(R.id.progress_layout)).getCurrentState());
    }
}
