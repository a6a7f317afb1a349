package cydetec.link.lease.trusteeship.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

    private static View laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        return root;
    }

    @Test
    public void searchSugListsTheSuggestionsForTheKeyword() {
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/trusteeship/search/sugfragment");
        LeaseEventBusIPCUtil.post(new PlguinHouseSugSearchEvent(PlguinHouseSugSearchEvent.HOUSE_HOSTING_SUG_EVENT, "望京", null));
        LeaseTestEnv.settle();
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/headersearch?query=")));
        assertNotNull(LeaseTestEnv.showing(laidOut(activity), "望京花园"));
    }
}
