/*
 * Checks that the exterior video route refuses to run while GPS is off: it shows a toast asking
 * for GPS to be turned on and finishes the activity.
 */
package cydetec.link.lease.collect.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class PermissionJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void withGpsOffThePermissionStepAsksForItAndClosesTheScreen() {
        CollectDevice.prepare();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is switched off through Robolectric's LocationManager shadow after
        // CollectDevice.prepare and before the route opens.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/out?delCode=1001&title=外景视频");
        assertEquals("请先在控制中心打开GPS 开关", ShadowToast.getTextOfLatestToast());
        // The screen finishes as soon as it opens, so no further interaction is possible.
        assertTrue(activity.isFinishing());
    }
}
