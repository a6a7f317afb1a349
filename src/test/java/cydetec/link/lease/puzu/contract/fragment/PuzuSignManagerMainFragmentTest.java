/*
 * Attaches PuzuSignManagerMainFragment to a bare activity and checks that its pager gets six tabs
 * from the server reply and that the first tab's list has two rows. It then checks that each tab,
 * once selected, shows a row text expected from the server data.
 */
package cydetec.link.lease.puzu.contract.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class PuzuSignManagerMainFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void tabsComeFromTheServerAndTheFirstListShowsItsContracts() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PuzuSignManagerMainFragment fragment = new PuzuSignManagerMainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        LeaseTestEnv.settle();

        ViewPager pager = fragment.getView().findViewById(R.id.lease_fragment_sign_manager_layout_viewpager);
        // The tab count comes from the server's reply, not from a fixed list in the fragment.
        assertEquals(6, pager.getAdapter().getCount());
        Fragment first = fragment.getChildFragmentManager().getFragments().get(0);
        ListView list = first.getView().findViewById(R.id.list);
        // Footer views are subtracted so that only data rows are counted.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        // every tab's list (audit, audited, revoke cards, contracts, change and spare audits) shows its rows
        String[] shown = {"朝阳区望京花园5号楼2单元1203", "海淀区中关村南路8号院1号楼", "朝阳区望京花园5号楼2单元1203",
                "吴女士", "海淀区中关村南路8号院1号楼", "朝阳区花家地北里3号楼601"};
        for (int i = 0; i < shown.length; i++) {
            // Passing false jumps straight to the page without animation, and settle then lets
            // that page's request answer before its view is searched.
            pager.setCurrentItem(i, false);
            LeaseTestEnv.settle();
            // instantiateItem gives the fragment at position i, whose view must contain shown[i].
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            assertNotNull("tab " + i, LeaseTestEnv.showing(page.getView(), shown[i]));
        }
    }
}
