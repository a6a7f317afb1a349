package cydetec.link.lease.collect.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cydetec.link.lease.collect.CollectDevice;
import cydetec.link.lease.collect.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The in-house collection's orbit step: the user turns the phone to each spot and holds it there. */
@RunWith(RobolectricTestRunner.class)
public class OrbitStepTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    private Activity activity;
    private TextView count;

    @Before
    public void toTheOrbitStep() {
        CollectDevice.prepare();
        activity = LeaseTestEnv.open("linkalliance://lease/camera/collect/house/in?delCode=1001");
        View screen = activity.getWindow().getDecorView();
        activity.findViewById(R.id.iv_camera_start_play).performClick();
        LeaseTestEnv.settle();
        for (int i = 0; i < 2; i++) {
            LeaseTestEnv.showing(screen, "拍照").performClick();
            LeaseTestEnv.settle();
            LeaseTestEnv.showing(screen, "确认").performClick();
            LeaseTestEnv.settle();
        }
        LeaseTestEnv.showing(screen, "开始环绕拍摄").performClick();
        LeaseTestEnv.settle();
        count = activity.findViewById(R.id.camera_orbit_count_view).findViewById(R.id.camera_photo_count_tv);
        assertEquals("0 / 8", count.getText().toString());
    }

    @Test
    public void eachSpotTurnedToAndHeldIsShotThenTheDetailStepFollows() {
        for (int i = 0; i < 8; i++) {
            // the spots lie 45° apart around the user, 10° below the horizon, the first to the right
            long turned = System.currentTimeMillis();
            CollectDevice.turn(90 + 45 * i, -10, 0);
            holdUntil((i + 1) + " / 8");
            assertTrue(System.currentTimeMillis() - turned >= 800);
        }
        LeaseTestEnv.settle();
        assertTrue(activity.findViewById(R.id.camera_detail_take_photo_ll).isShown());
    }

    @Test
    public void tiltingThePhoneOrTurningAwayBeforeTheShotIsTakenCallsItOff() {
        Fragment camera = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.camera_fragment_container);
        CollectSceneManager scene = ReflectionHelpers.getField(camera, "collectSceneManager");
        // level on the first spot a shot begins; tilted sideways, or turned off the spot, at once it is called off
        CollectDevice.turn(90, -10, 0);
        until(scene, HitStatus.HIT_START);
        CollectDevice.turn(90, -10, 20);
        until(scene, HitStatus.HIT_CANCEL);
        CollectDevice.turn(90, -10, 0);
        until(scene, HitStatus.HIT_START);
        CollectDevice.turn(120, -10, 0);
        until(scene, HitStatus.HIT_CANCEL);
        LeaseTestEnv.settle();
        assertEquals("0 / 8", count.getText().toString());

        // held level on the spot, it is shot 800 ms on
        long turned = System.currentTimeMillis();
        CollectDevice.turn(90, -10, 0);
        holdUntil("1 / 8");
        assertTrue(System.currentTimeMillis() - turned >= 800);
    }

    /** The screen runs until the scene's shot is in the state (at most a minute). */
    private static void until(CollectSceneManager scene, HitStatus status) {
        long end = System.currentTimeMillis() + 60_000;
        while (ReflectionHelpers.getField(scene, "mHitStatus") != status && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(status, ReflectionHelpers.getField(scene, "mHitStatus"));
    }

    /** The user keeps the phone as it is until the count shows the shots (at most a minute). */
    private void holdUntil(String shots) {
        long end = System.currentTimeMillis() + 60_000;
        while (!shots.contentEquals(count.getText()) && System.currentTimeMillis() < end) {
            LeaseTestEnv.settle();
        }
        assertEquals(shots, count.getText().toString());
    }
}
