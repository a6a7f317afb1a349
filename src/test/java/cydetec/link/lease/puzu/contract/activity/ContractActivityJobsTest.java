/*
 * A Robolectric test for the online signing auth screen: started with a contract id, an invitation
 * detail id and a faceKey, it loads, shows the real-name tip's title and body, and finishes when
 * "我知道了" is tapped. LeaseTestEnv.showing finds a view in the window's tree by its text.
 */
package cydetec.link.lease.puzu.contract.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class ContractActivityJobsTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void signOnlineAuthShowsTheServersTipAndClosesOnIKnow() {
        Intent intent = new Intent(LeaseTestEnv.app(), SignOnlineAuthActivity.class)
                .putExtra("contractId", "900001").putExtra("invitationDetailId", "D1").putExtra("faceKey", "");
        Activity activity = Robolectric.buildActivity(SignOnlineAuthActivity.class, intent).setup().get();
        // settle lets the screen's load finish so the tip texts exist before they are looked up.
        LeaseTestEnv.settle();
        android.view.View root = activity.getWindow().getDecorView();
        assertNotNull(LeaseTestEnv.showing(root, "请先完成实名认证"));
        assertNotNull(LeaseTestEnv.showing(root, "签约前需要完成经纪人实名认证"));
        // If no view with this text were found, showing's result would be null and this click
        // would throw.
        LeaseTestEnv.showing(root, "我知道了").performClick();
        assertTrue(activity.isFinishing());
    }
}
