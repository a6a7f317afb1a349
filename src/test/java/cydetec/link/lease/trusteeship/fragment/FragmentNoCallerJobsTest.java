/*
 * Hosts ContractListFragment in RouterFragmentActivity by class name and checks the list against
 * the fake server's replies. The list starts with a contractMode=2 request and shows the renter
 * label. Choosing 托管 in the biz-type popup then refetches with contractMode=1, and the same list
 * shows the owner label and the product.
 */
package cydetec.link.lease.trusteeship.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** Fragments that the host creates by class (nothing in the plug-in opens them), hosted as the Router hosts fragments. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNoCallerJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Builds a fresh row from the adapter, shifted by the header count so row 0 is the first data
     * row, and returns the view with the given id.
     */
    private static TextView cell(ListView list, int row, int id) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(id);
    }

    @Test
    public void contractListStartsWithRentOutContractsAndTheBizTypeSwitchesToRentIn() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, ContractListFragment.class.getName()));
        // The whole server log is the failure message, so a missing request shows what was sent
        // instead.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET contract/tts/list") && l.contains("contractMode=2")));
        ListView list = activity.findViewById(R.id.list);
        assertEquals("租客:", cell(list, 0, R.id.tv_renter).getText().toString());
        assertEquals("王先生", cell(list, 0, R.id.tv_renter_name).getText().toString());

        // the biz type tab: 托管 (1) turns the list to rent-in contracts
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "全部").performClick();
        // The popup is read right after the 全部 click, as the latest popup window the application
        // shadow recorded.
        PopupWindow popup = shadowOf(LeaseTestEnv.app()).getLatestPopupWindow();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(popup.getContentView(), "托管").performClick();
        LeaseTestEnv.settle();
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET contract/tts/list") && l.contains("contractMode=1")));
        // The row is rebuilt from the adapter after the refetch, so its label reflects the
        // contractMode=1 data.
        assertEquals("业主:", cell(list, 0, R.id.tv_renter).getText().toString());
        assertEquals("陈先生", cell(list, 0, R.id.tv_renter_name).getText().toString());
        assertEquals("月付保", cell(list, 0, R.id.tv_product_content).getText().toString());
    }
}
