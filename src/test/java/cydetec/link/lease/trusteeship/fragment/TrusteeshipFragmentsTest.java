/*
 * Hosts the trusteeship house-list fragment and the contract-list fragment in
 * RouterFragmentActivity, then checks the requests sent to the fake server and how rows render.
 * The house-list tests cover the conditions fetched for the KEY_TYPE given and the row count. They
 * also cover the more-filter round trip through HouseMoreFilterActivity and a house with an empty
 * floor. The contract tests include one that overrides the list reply with env.server.put so a
 * contract lacks a state.
 */
package cydetec.link.lease.trusteeship.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.activity.HouseMoreFilterActivity;

/** The fragment routes trusteeship/main/fragment and easy_trusteeship/contact/fragment, hosted as the Router hosts them. */
@RunWith(RobolectricTestRunner.class)
public class TrusteeshipFragmentsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Merges optional extras into the router intent; with null the fragment gets only its class
     * name.
     */
    private static Activity host(Class<?> fragment, Intent extras) {
        Intent intent = new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, fragment.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        return LeaseTestEnv.launch(intent);
    }

    /**
     * Adapter positions include header views, so the index is shifted by the header count; each
     * call inflates a new row rather than returning the one on screen.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void mainFragmentShowsTheFilterTabsAndTheEntrustedHouses() {
        Activity activity = host(TrusteeshipHouseSourceGroupedFragment.class, new Intent().putExtra(TrusteeshipHouseSourceGroupedFragment.KEY_TYPE, 3));
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/getcondition")));
        ListView list = activity.findViewById(R.id.list);
        // Data rows are the adapter count minus headers and footers; the default list reply is
        // expected to hold two houses.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/list")));
    }

    @Test
    public void mainFragmentOpensOnTheTypeItIsGiven() {
        host(TrusteeshipHouseSourceGroupedFragment.class, new Intent().putExtra(TrusteeshipHouseSourceGroupedFragment.KEY_TYPE, 1));
        // The trailing space ends the match, so a query such as type=10 or type=1 followed by
        // another parameter does not count.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/getcondition?type=1 ")));
    }

    @Test
    public void moreFilterPicksFromTheSavedConfigAndTheListAsksWithIt() {
        Activity activity = host(TrusteeshipHouseSourceGroupedFragment.class, new Intent().putExtra(TrusteeshipHouseSourceGroupedFragment.KEY_TYPE, 3));
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "更多").performClick();
        // The intent the fragment started for a result is kept so the result can be delivered
        // against that same request later.
        Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Activity filter = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        assertEquals(HouseMoreFilterActivity.class, filter.getClass());

        LeaseTestEnv.showing(filter.getWindow().getDecorView(), "南北").performClick();
        LeaseTestEnv.showing(filter.getWindow().getDecorView(), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Only entries logged after this point are searched, so the list request made when the
        // page opened cannot satisfy the check.
        int before = env.server.log().size();
        // The filter's result is fed back to the host activity by hand; choosing 南北 must then show
        // up as orientation=NS on a new list request.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        LeaseTestEnv.settle();
        assertTrue(env.server.log().subList(before, env.server.log().size()).stream().anyMatch(l -> l.startsWith("GET tts/house/list") && l.contains("orientation=NS")));
    }

    @Test
    public void contactFragmentListsTheContractsWithTheirState() {
        Activity activity = host(CantactListFragment.class, null);
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET contract/tts/enums")));
        ListView list = activity.findViewById(R.id.list);
        View first = row(list, 0);
        assertEquals("发起申请", ((TextView) first.findViewById(R.id.tv_contact_states)).getText().toString());
        assertEquals("王先生", ((TextView) first.findViewById(R.id.tv_renter_name)).getText().toString());
    }

    @Test
    public void aContractWithoutAStateIsStillListed() {
        // One contract with no state field; its row must still render, and the state text takes
        // the color color_9297A6.
        env.server.put("GET contract/tts/list", "{\"total\":1,\"voList\":[{\"contractCode\":\"7fe6dbd1da\","
                + "\"contractDesc\":\"合同：托管（产品类型：月付）\",\"contractId\":\"1231242136\",\"customerName\":\"赵先生\","
                + "\"fangguanName\":\"张三\",\"houseCardAddress\":\"望京花园5号楼2单元1203\",\"status\":\"1\"}]}");
        Activity activity = host(CantactListFragment.class, null);
        ListView list = activity.findViewById(R.id.list);
        View first = row(list, 0);
        assertEquals("赵先生", ((TextView) first.findViewById(R.id.tv_renter_name)).getText().toString());
        TextView state = first.findViewById(R.id.tv_contact_states);
        // getColor(int) on Resources is used to get the expected value to compare with the text's
        // current color.
        assertEquals(activity.getResources().getColor(R.color.color_9297A6), state.getCurrentTextColor());
    }

    @Test
    public void managedHouseWithoutAFloorStillShowsItsArea() {
        // One house whose floorNum is an empty string, while the other parts of the info line are
        // present.
        env.server.put("GET tts/house/list", "{\"more\":false,\"total\":1,\"voList\":[{\"bizCode\":\"BJ1001\","
                + "\"houseTitle\":\"望京花园 2室1厅\",\"bedroomAmount\":2,\"livingroomAmount\":1,\"kitchenAmount\":1,"
                + "\"bathroomAmount\":1,\"houseArea\":\"89.5\",\"floorNum\":\"\",\"totalFloor\":\"18\",\"price\":\"6800\"}]}");
        Activity activity = host(TrusteeshipHouseSourceGroupedFragment.class, new Intent().putExtra(TrusteeshipHouseSourceGroupedFragment.KEY_TYPE, 2));
        ListView list = activity.findViewById(R.id.list);
        // Expected text is the four room counts joined by dashes, then the area with 平, then the
        // floor shown as - over the total 18, parts split by " · ".
        assertEquals("2-1-1-1 · 89.5平 · -/18", ((TextView) row(list, 0).findViewById(R.id.house_item_info_tv)).getText().toString());
    }
}
