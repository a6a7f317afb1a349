/*
 * Reaches into the in-house camera fragment to drive its scene directly. After shooting starts
 * from the activity, the test starts a two-spot scene and reads the private scene manager and its
 * hit-test listener by reflection. It then fires hit events to advance the current spot, until the
 * scene view hides after the last one.
 */
package cydetec.link.lease.collect.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cydetec.link.lease.R;
import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.collect.scene.CollectSceneHitTestListener;
import cydetec.link.lease.collect.scene.CollectSceneManager;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class FragmentJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Before
    public void device() {
        CollectDevice.prepare();
    }

    @Test
    public void theCameraSceneShotsEachSpotAndStopsAfterTheLastOne() {
        Activity activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/in?delCode=1001");
        activity.findViewById(R.id.iv_camera_start_play).performClick();
        LeaseTestEnv.settle();
        // The camera fragment is the one sitting in camera_fragment_container once shooting has
        // started.
        HouseInCameraFragment camera = (HouseInCameraFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);

        camera.startScene(2);
        // ReflectionHelpers reads private fields by name, so renaming collectSceneManager or
        // hitTestListener breaks this test.
        CollectSceneManager scene = ReflectionHelpers.getField(camera, "collectSceneManager");
        CollectSceneHitTestListener hits = ReflectionHelpers.getField(scene, "hitTestListener");
        assertEquals(0, scene.getCurrentIndex());
        // Each onHitStay800 call advances one spot: index 0 becomes 1 after the first call, while
        // the scene view stays visible.
        hits.onHitStay800();
        LeaseTestEnv.settle();
        assertEquals(1, scene.getCurrentIndex());
        View sceneView = camera.getView().findViewById(R.id.sceneView);
        assertEquals(View.VISIBLE, sceneView.getVisibility());

        hits.onHitStay800();
        // After the second and last spot, idling the main looper for 1600 ms of virtual time runs
        // any delayed work before the view is expected to be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, sceneView.getVisibility());
    }
}
