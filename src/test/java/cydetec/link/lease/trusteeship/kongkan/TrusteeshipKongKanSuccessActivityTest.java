/*
 * Launches TrusteeshipKongKanSuccessActivity with its extras, checks that the tips extra becomes
 * the subtitle, and checks that tapping 返回 finishes the activity.
 */
package cydetec.link.lease.trusteeship.kongkan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipKongKanSuccessActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void showsTheTipsAndBackCloses() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipKongKanSuccessActivity.class)
                .putExtra("cellCode", "C3001").putExtra("checkCode", 1).putExtra("tips", "空看打卡成功，距离房源 12 米"));
        assertEquals("空看打卡成功，距离房源 12 米", ((TextView) activity.findViewById(R.id.kongkan_success_sub_title)).getText().toString());
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "返回").performClick();
        // Finishing is the only effect of 返回 checked here.
        assertTrue(activity.isFinishing());
    }
}
