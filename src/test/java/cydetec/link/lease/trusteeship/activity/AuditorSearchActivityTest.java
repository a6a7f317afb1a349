/*
 * Types a name fragment into the auditor search screen and checks that the query reached the
 * server and gave two suggestions. It then picks the second suggestion and expects the activity to
 * hand that user back as its result.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class AuditorSearchActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void typedNamesAreSearchedAndThePickedUserIsHandedBack() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), AuditorSearchActivity.class));
        ((EditText) activity.findViewById(R.id.auditor_search_key_et)).setText("张");
        LeaseTestEnv.settle();
        ListView result = activity.findViewById(R.id.auditor_search_layout_result_lv);
        assertEquals(2, result.getAdapter().getCount());
        // The typed 张 appears in the query string percent-encoded as UTF-8, and startsWith leaves
        // any further parameters free.
        assertEquals(true, env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/bpm/audit/usersug?query=%E5%BC%A0")));

        // The click goes to the inner item layout, not the row, so that layout holds the pick
        // handler, and U1002 is the user code of the second suggestion.
        result.getAdapter().getView(1, null, result).findViewById(R.id.auditor_search_layout_lv_item_linlayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("U1002", shadowOf(activity).getResultIntent().getStringExtra("userCode"));
    }
}
