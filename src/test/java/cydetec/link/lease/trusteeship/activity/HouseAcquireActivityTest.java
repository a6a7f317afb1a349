/*
 * Drives the settings page of one approval kind. The first test launches it with app id, business
 * type, work range and title, and checks the configuration on display. It then turns the approval
 * check off through a confirmation dialog and expects status 0 to be posted and the content
 * section to hide. The second test follows the edit link and expects the auditor configuration
 * screen to receive the same work range.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class HouseAcquireActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Reads a TextView's text by id, and the cast throws if the id names some other kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSettingsAndTurningTheCheckOffIsConfirmedAndSent() {
        Intent intent = new Intent(LeaseTestEnv.app(), HouseAcquireActivity.class)
                .putExtra(HouseAcquireActivity.KEY_LEASE_APPID, 1)
                .putExtra(HouseAcquireActivity.KEY_LEASE_BIZTYPE, 1)
                .putExtra(HouseAcquireActivity.KEY_LEASE_WORKRANGE, 110000)
                .putExtra(HouseAcquireActivity.KEY_LEASE_AUDITTITLE, "收房审批");
        Activity activity = LeaseTestEnv.launch(intent);
        assertEquals("链家托管北京公司", text(activity, R.id.tv_config_company));
        assertEquals("去修改", text(activity, R.id.tv_shen_pi_state));
        assertEquals("2居", text(activity, R.id.tv_living_room));
        assertEquals("3年", text(activity, R.id.tv_get_year));
        // The content section shows while the check is on, and the switch-off below must hide it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_config_content).getVisibility());

        // Clicking the check does not post by itself; it opens a confirmation dialog, and the
        // request follows its sure button.
        activity.findViewById(R.id.iv_check).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        // Status 0 is sent for off, after which the check reads unselected and the section is GONE
        // rather than only INVISIBLE.
        assertEquals("0", env.server.posted("POST tts/inhouse/btnoperate").get("status").getAsString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_config_content).getVisibility());
        assertFalse(activity.findViewById(R.id.iv_check).isSelected());
    }

    @Test
    public void theSpecialistRowOpensTheAuditorSettingsWithTheSameKind() {
        // No title extra is given here, because only the navigation is checked.
        Intent intent = new Intent(LeaseTestEnv.app(), HouseAcquireActivity.class)
                .putExtra(HouseAcquireActivity.KEY_LEASE_APPID, 1)
                .putExtra(HouseAcquireActivity.KEY_LEASE_BIZTYPE, 1)
                .putExtra(HouseAcquireActivity.KEY_LEASE_WORKRANGE, 110000);
        Activity activity = LeaseTestEnv.launch(intent);
        // The link is found by its visible text 去修改, the same text the first test reads from
        // tv_shen_pi_state.
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "去修改").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseAuditorConfigActivity.class.getName(), next.getComponent().getClassName());
        // The work range from the launch intent is passed on under the plain key workRange.
        assertEquals(110000, next.getIntExtra("workRange", 0));
    }
}
