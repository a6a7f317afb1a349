/*
 * Opens the search-suggestion fragment by its route and posts a keyword event over the event bus.
 * Each test then checks that a suggestion request reaches the rule's fake server and that a
 * suggestion from its reply is on screen. The second test first replaces the fragment and pops it
 * back, so its view is rebuilt while the fragment instance is kept. The keyword event must still
 * be handled after that.
 */
package cydetec.link.lease.trusteeship.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.torneza.model.event.PlguinHouseSugSearchEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.testing.LeaseTestEnv;

/** Trusteeship fragments opened through their routes, showing the server's data. */
@RunWith(RobolectricTestRunner.class)
public class FragmentJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Lays out the decor view through LeaseTestEnv.laidOut with the bound 4000, so list rows exist
     * before their text is searched.
     */
    private static View laidOut(Activity activity) {
        return LeaseTestEnv.laidOut(activity.getWindow().getDecorView(), 4000);
    }

    @Test
    public void searchSugListsTheSuggestionsForTheKeyword() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/trusteeship/search/sugfragment");
        // The keyword arrives as an event, not as typed input, so the fragment must already listen
        // by the time the route has opened.
        LeaseEventBusIPCUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, "望京", null));
        LeaseTestEnv.settle();
        // Only the path prefix is matched, because the encoded keyword follows the equals sign.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/headersearch?query=")));
        assertNotNull(LeaseTestEnv.showing(laidOut(activity), "望京花园"));
    }

    @Test
    public void searchSugBackFromTheBackStackStillListsTheSuggestions() {
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.open("lianjiaalliance://lease/trusteeship/search/sugfragment");
        // the host puts another page over it on the back stack and goes back: the view is made again, the fragment is kept
        FragmentManager fragments = activity.getSupportFragmentManager();
        // The routed fragment is taken as the first in the manager, and its container id is reused
        // for the placeholder that covers it.
        Fragment sug = fragments.getFragments().get(0);
        fragments.beginTransaction().replace(sug.getId(), new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        // Popping brings back the same fragment with a new view; the event posted next must reach
        // it in that state.
        fragments.popBackStackImmediate();
        LeaseEventBusIPCUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, "望京", null));
        LeaseTestEnv.settle();
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/headersearch?query=")));
        assertNotNull(LeaseTestEnv.showing(laidOut(activity), "望京花园"));
    }
}
