/*
 * Hosts HouseSearchBuildSugFragment in three ways: in RouterFragmentActivity with a data extra,
 * through newInstance in a plain FragmentActivity, and after a back-stack round trip. Each test
 * drives the fragment only by posting PlguinHouseBuildSugSearchEvent through LeaseEventBusIPCUtil.
 * An event with code 21 and a keyword makes it query sugBuilding and show three rows in
 * lv_search_result. Code 23 with an empty keyword shows lv_history. Each test settles after
 * posting, so the reply is handled before the views are checked.
 */
package cydetec.link.lease.house.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.router2.RouterFragmentActivity;
import com.torneza.model.event.PlguinHouseBuildSugSearchEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** Fragments that the host creates by class (nothing in the plug-in opens them), hosted as the Router hosts fragments. */
@RunWith(RobolectricTestRunner.class)
public class FragmentNoCallerJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void buildingSugListsTheServersBuildingsAndKeepsThePickInHistory() {
        // data is 2, the same value that newInstance receives in the next test.
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, HouseSearchBuildSugFragment.class.getName())
                .putExtra("data", 2));
        // the host's search box sends what is typed
        LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(21, "号楼", null, null));
        LeaseTestEnv.settle();
        // Only the path and the presence of a keyword parameter are checked, not the encoded
        // value.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET puzu/search/sugBuilding") && l.contains("keyword=")));
        ListView sug = activity.findViewById(R.id.lv_search_result);
        assertTrue(sug.isShown());
        assertEquals(3, sug.getAdapter().getCount());

        // Position 1 picks the second result, whose name, 2号楼, must then head the history.
        sug.performItemClick(null, 1, 1);
        LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(23, "", null, null));
        LeaseTestEnv.settle();
        ListView history = activity.findViewById(R.id.lv_history);
        assertTrue(history.isShown());
        assertEquals("2号楼", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_search_name)).getText().toString());
    }

    @Test
    public void buildingSugMadeByItsFactoryListsTheServersBuildings() {
        // a host page that makes the fragment through newInstance and shows it
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, before the event is posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HouseSearchBuildSugFragment.newInstance(2)).commitNow();
        LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(21, "号楼", null, null));
        LeaseTestEnv.settle();
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET puzu/search/sugBuilding")));
        ListView list = activity.findViewById(R.id.lv_search_result);
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void buildingSugBackFromTheBackStackStillListsTheServersBuildings() {
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, HouseSearchBuildSugFragment.class.getName())
                .putExtra("data", 2));
        // the host puts another page over it on the back stack and goes back: the view is made again, the fragment is kept
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The router host holds only this fragment, so index 0 is it.
        Fragment sug = fragments.getFragments().get(0);
        // A blank Fragment replaces it on the back stack, and commit only queues the change, so
        // executePendingTransactions applies it. popBackStackImmediate then brings the original
        // back at once, before the event is posted.
        fragments.beginTransaction().replace(sug.getId(), new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        LeaseEventBusIPCUtil.post(new PlguinHouseBuildSugSearchEvent(21, "号楼", null, null));
        LeaseTestEnv.settle();
        ListView list = activity.findViewById(R.id.lv_search_result);
        assertTrue(list.isShown());
        assertEquals(3, list.getAdapter().getCount());
    }
}
