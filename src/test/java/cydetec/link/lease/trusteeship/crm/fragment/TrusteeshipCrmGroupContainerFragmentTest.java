/*
 * Hosts the CRM group container, whose ViewPager tabs come from the server. The first tab's common
 * fragment places the rent-clue list. One case checks the count and the first row text of that
 * list. A second case passes a keyword argument before hosting. It expects the tabs request with
 * type=1, a pager moved to the default tab, and a house-list request for that tab that includes a
 * keyword parameter, all checked in the server's request log.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.CrmTestHost;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmGroupContainerFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void tabsComeFromTheServerAndTheFirstTabListsRentClues() {
        TrusteeshipCrmGroupContainerFragment container = CrmTestHost.host(new TrusteeshipCrmGroupContainerFragment());
        ViewPager pager = (ViewPager) CrmTestHost.find(container, R.id.crm_source_layout_viewpager);
        // Seven tabs come from the server's tabs answer, and with no keyword the pager stays on
        // the first one.
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // tab 1 (线索) is the rent-clue list
        Fragment clues = CrmTestHost.listOf(container.getChildFragmentManager().getFragments().get(0));
        assertTrue(clues instanceof TrusteeshipCrmPuZuListFragment);
        assertEquals(7, CrmTestHost.rows(clues));
        // a row ends in its orientation
        ListView list = CrmTestHost.listView(clues);
        // Position getHeaderViewsCount() is the first data row, because headers come before it in
        // the adapter.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("1-1-1-1 ｜ 52m\u00b2 ｜ 2/22层 ｜ 南", ((TextView) row.findViewById(R.id.crm_house_puzu_clue_item_info_tv)).getText().toString());
    }

    @Test
    public void aSearchOpensTheDefaultTabWithTheKeyword() {
        TrusteeshipCrmGroupContainerFragment container = new TrusteeshipCrmGroupContainerFragment();
        Bundle args = new Bundle();
        // The keyword keeps its surrounding spaces. The log check only looks for "keyword=", so it
        // does not fix how those spaces are sent.
        args.putString("keyWord", " 望京 ");
        container.setArguments(args);
        CrmTestHost.host(container);

        ViewPager pager = (ViewPager) CrmTestHost.find(container, R.id.crm_source_layout_viewpager);
        // the search tab set flags 待初租 (index 3) as the default tab
        assertEquals(3, pager.getCurrentItem());
        // The server log holds each request as text, so a contains check confirms that the tabs
        // request went out with type=1.
        assertTrue(env.server.log().toString().contains("tts/crm/tabs?type=1"));
        // the keyword reaches the house list of that tab
        assertTrue(env.server.log().stream().anyMatch(
                l -> l.startsWith("GET tts/crm/house/list?") && l.contains("searchTabType=4") && l.contains("keyword=")));
    }
}
