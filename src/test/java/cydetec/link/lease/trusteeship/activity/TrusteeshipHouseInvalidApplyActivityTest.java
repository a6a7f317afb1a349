/*
 * Checks the invalid-apply form for a trusteeship house, opened with a delCode. The form loads its
 * reasons from the server on opening and will not save until the reason fields are complete. The
 * pick helper drives the shared wheel picker dialog that each reason row opens, so a test can
 * choose reasons by index the way a user does. Results are read from toasts and from the server's
 * record of posted bodies, which is expected to be null when nothing was sent.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipHouseInvalidApplyActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void loadsTheReasonsAndWillNotSendWithoutOne() {
        // The reasons request goes out as the form opens, before any row is touched.
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipHouseInvalidApplyActivity.class).putExtra("delCode", "D20001"));
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/getinvalidhousereason")));
        // Saving with no reason picked must raise a toast and leave the invalidhouse endpoint
        // without a request.
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), "保存").performClick();
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertNull(env.server.posted("POST tts/house/invalidhouse"));
    }

    /** Picks the wheel's row at index in the picker that the row opens, and confirms it. */
    private static void pick(Activity activity, int row, int index) {
        activity.findViewById(row).performClick();
        // setSeletion moves the wheel straight to the index, and submit then confirms the choice
        // as the picker's own button does.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((com.cydetec.lease.common.view.WheelView) picker.findViewById(com.cydetec.lease.common.R.id.wheelview)).setSeletion(index);
        picker.findViewById(com.cydetec.lease.common.R.id.submit).performClick();
    }

    @Test
    public void ownerReasonPickedAgainAsksForItsSubReasonAnew() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), TrusteeshipHouseInvalidApplyActivity.class).putExtra("delCode", "D20001"));
        pick(activity, R.id.tss_rl_invalid_reason, 0);      // 业主原因
        pick(activity, R.id.tss_rl_sub_reason_for_rent, 0); // 业主自住
        pick(activity, R.id.tss_rl_invalid_reason, 1);      // 房屋原因: the sub-reason is cleared
        pick(activity, R.id.tss_rl_invalid_reason, 0);      // 业主原因 again, no sub-reason picked
        ((EditText) activity.findViewById(R.id.tss_edit_invalid_remark)).setText("业主收回");
        activity.findViewById(R.id.tss_invalid_apply_save_view).performClick();
        assertEquals("请选择子原因", ShadowToast.getTextOfLatestToast());
    }
}
