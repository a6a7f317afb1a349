/*
 * Hosts the building-search strip on its own and drives it through its public callbacks instead of
 * a real search. The strip stays GONE until onHouseSearchResultComplete reports results. It then
 * shows the community name given to newInstance and the building entry item. Deleting the building
 * tag reports empty ids to the listener. With a null community name, the strip stays hidden even
 * after results arrive.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.CrmTestHost;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmSearchBuildingFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void theStripShowsOnceResultsArriveAndClearingTheTagResetsTheIds() {
        TrusteeshipCrmSearchBuildingFragment strip = CrmTestHost.host(TrusteeshipCrmSearchBuildingFragment.Companion.newInstance("R1", "望京西园"));
        List<String> changes = new ArrayList<>();
        // Records each change as buildingId/houseId, so "[/]" means exactly one call in which both
        // ids are empty strings.
        strip.setBuildOperationListener((buildingId, houseId) -> changes.add(buildingId + "/" + houseId));
        assertEquals(View.GONE, strip.getView().getVisibility());

        // A result count of 12 is reported by calling the callback directly, with no search
        // request.
        strip.onHouseSearchResultComplete(12);
        assertEquals(View.VISIBLE, strip.getView().getVisibility());
        assertEquals("望京西园", ((TextView) CrmTestHost.find(strip, R.id.trusteeship_crm_search_building_search_community_tv)).getText().toString());
        assertEquals(View.VISIBLE, CrmTestHost.find(strip, R.id.trusteeship_crm_search_building_ll_search_build_entry_item).getVisibility());

        CrmTestHost.find(strip, R.id.trusteeship_crm_search_building_ll_build_delete_tag).performClick();
        assertEquals("[/]", changes.toString());
    }

    @Test
    public void withoutACommunityNameTheStripStaysHidden() {
        TrusteeshipCrmSearchBuildingFragment strip = CrmTestHost.host(TrusteeshipCrmSearchBuildingFragment.Companion.newInstance("R1", null));
        strip.onHouseSearchResultComplete(12);
        assertEquals(View.GONE, strip.getView().getVisibility());
    }
}
