/*
 * Follows a building pick from the rent list's building bar through the building search activity
 * and back. The bar's fragment runs in RouterFragmentActivity with del_type and communityId
 * extras. Tapping its entry starts an intent that carries the community on, and typing queries the
 * server with that community as resblockId. Picking a row finishes the search and writes the name
 * into the bar. History is read from SPManager under lease_house_search_build_history; the second
 * test puts it there directly.
 */
package cydetec.link.lease.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.BuildingSugItemVo;
import cydetec.link.lease.house.fragment.HouseSearchBuildingFragment;
import cydetec.link.lease.testing.LeaseTestEnv;

/** lianjiaalliance://lease/house/search/building: a suggested building goes back to the list's building bar and into the history. */
@RunWith(RobolectricTestRunner.class)
public class HouseSearchBuildingSugActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void picksASuggestedBuildingAndRemembersIt() {
        // the building bar of the rent list, which opens the route with its community
        Activity list = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, HouseSearchBuildingFragment.class.getName())
                .putExtra("del_type", "2").putExtra("communityId", "R1"));

        list.findViewById(R.id.tv_search_build_entry).performClick();
        // nextStarted returns the intent that the click started. The test launches it with
        // Robolectric itself, so the same intent can open the search a second time later.
        Intent route = LeaseTestEnv.nextStarted();
        assertEquals("R1", route.getStringExtra("communityId"));
        Activity search = Robolectric.buildActivity(HouseSearchBuildingSugActivity.class, route).setup().get();
        // Before anything is typed the history panel is visible. Once suggestions arrive it is
        // hidden, so the two panels swap when a keyword is entered.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
        ((EditText) search.findViewById(R.id.et_search_key)).setText("号楼");
        LeaseTestEnv.settle();
        // The communityId extra must reach the suggestion request as resblockId.
        assertTrue(env.server.log().toString(), env.server.log().toString().contains("resblockId=R1"));
        ListView sug = search.findViewById(R.id.list_search_sug);
        assertEquals(3, sug.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());

        // Position 1 is the second suggestion row, and the bar must then show its name, 2号楼.
        sug.performItemClick(null, 1, 1);
        LeaseTestEnv.settle();
        assertTrue(search.isFinishing());
        assertEquals("2号楼", ((TextView) list.findViewById(R.id.tv_search_tag_key)).getText().toString());

        // the next search shows the pick in its history
        Activity again = Robolectric.buildActivity(HouseSearchBuildingSugActivity.class, route).setup().get();
        // The reused route intent opens the search again for the same community. The history now
        // holds exactly the one pick.
        ListView history = again.findViewById(R.id.list_search_history);
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("2号楼", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_search_name)).getText().toString());
    }

    @Test
    public void clearingTheHistoryEmptiesTheShownList() {
        BuildingSugItemVo item = new BuildingSugItemVo();
        item.buildingId = "B2";
        item.name = "2号楼";
        // Storage is seeded directly, so clearing can be tested without running a search first.
        SPManager.getInstance().save("lease_house_search_build_history", Collections.singletonList(item));
        Activity search = Robolectric.buildActivity(HouseSearchBuildingSugActivity.class,
                new Intent(LeaseTestEnv.app(), HouseSearchBuildingSugActivity.class).putExtra("communityId", "R1")).setup().get();
        ListView history = search.findViewById(R.id.list_search_history);
        assertEquals(1, history.getAdapter().getCount());

        search.findViewById(R.id.tv_clear_history).performClick();
        // The count is read from the same adapter straight after the click, so clearing must
        // update the shown list at once, not only the stored copy.
        assertEquals(0, history.getAdapter().getCount());
    }
}
