/*
 * Opens the exterior video route for house 1001 with a title parameter. It checks that the title
 * bar shows that title and that the record control is shown, after CollectDevice.prepare has run.
 */
package cydetec.link.lease.collect.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.collect.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HouseOutCameraActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Before
    public void device() {
        CollectDevice.prepare();
    }

    @Test
    public void routeShowsTheTitleAndTheRecordButtonOnceAllowed() {
        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/out?delCode=1001&title=外景视频");

        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches only the title bar's subtree for views whose text contains
        // the given string, so a non-empty result means the route's title reached the bar.
        activity.findViewById(R.id.title_bar).findViewsWithText(found, "外景视频", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
        assertTrue(activity.findViewById(R.id.iv_record_video).isShown());
    }
}
