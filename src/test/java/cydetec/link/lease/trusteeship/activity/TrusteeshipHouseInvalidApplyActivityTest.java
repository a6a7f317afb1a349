package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipHouseInvalidApplyActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void loadsTheReasonsAndWillNotSendWithoutOne() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipHouseInvalidApplyActivity.class).putExtra("delCode", "D20001"));
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/getinvalidhousereason")));
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "保存").performClick();
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNull(env.server.posted("POST tts/house/invalidhouse"));
    }
}
