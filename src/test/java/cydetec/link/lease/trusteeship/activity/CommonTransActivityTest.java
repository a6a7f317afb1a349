/*
 * Opens the follow-up page with a house code, a target url, a business type and a status, then
 * drives the input dialog that the page shows. Text that is too short is refused with a toast and
 * nothing is posted. Longer text is posted under the code, and then the page finishes.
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

/** lianjiaalliance://lease/write_follow: the follow-up entry page. */
@RunWith(RobolectricTestRunner.class)
public class CommonTransActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void aFollowUpOfTenCharactersOrMoreIsSentUnderTheHouseCode() {
        Intent intent = new Intent(LeaseTestEnv.app(), CommonTransActivity.class)
                .putExtra("code", "BJ1001").putExtra("url", "tts/house/writefollow")
                .putExtra("bizType", "2").putExtra("delStatus", "3");
        Activity activity = LeaseTestEnv.launch(intent);
        // The form is a dialog that is already showing after launch, so its views are found
        // through the latest dialog rather than the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.edittext);

        // Six characters is under the ten-character minimum, so the toast appears and no POST to
        // the url may be recorded.
        input.setText("业主同意调价");
        dialog.findViewById(R.id.submit).performClick();
        LeaseTestEnv.settle();
        assertEquals("跟进信息不可少于10个字", ShadowToast.getTextOfLatestToast());
        assertNull(env.server.posted("POST tts/house/writefollow"));

        // Twelve characters meets the minimum, and the same EditText is reused, so the second
        // submit sends the replaced text.
        input.setText("业主同意调价到六千五百元");
        dialog.findViewById(R.id.submit).performClick();
        LeaseTestEnv.settle();
        // The code extra is sent as bizCode and the text as followUpContent, to the path given in
        // the url extra.
        assertEquals("BJ1001", env.server.posted("POST tts/house/writefollow").get("bizCode").getAsString());
        assertEquals("业主同意调价到六千五百元", env.server.posted("POST tts/house/writefollow").get("followUpContent").getAsString());
        assertTrue(activity.isFinishing());
    }
}
