/*
 * Launches the approval configuration screen and checks its list of approval kinds. The row at
 * position 1 must be the price-change approval and must still show its prompt to configure.
 * Clicking that row must start HouseAcquireActivity with the app id, business type and audit title
 * of that row.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class ApprovalConfigurationActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void listsTheApprovalKindsAndARowOpensItsAcquireSettings() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), ApprovalConfigurationActivity.class));
        ListView list = activity.findViewById(R.id.approval_configuration_list);
        // Exactly two kinds are expected, so position 1 below is the second and last row.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("调价审批", ((TextView) row.findViewById(R.id.tv_approval_type_name)).getText().toString());
        assertEquals("请配置", ((TextView) row.findViewById(R.id.tv_approval_config)).getText().toString());

        // The click goes to the row view the adapter built, not through the ListView, so the row
        // itself must carry the handler that starts the next screen.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HouseAcquireActivity.class.getName(), next.getComponent().getClassName());
        // For this row the app id and the business type are both 2, and the title passed on equals
        // the name shown in the row.
        assertEquals(2, next.getIntExtra(HouseAcquireActivity.KEY_LEASE_APPID, 0));
        assertEquals(2, next.getIntExtra(HouseAcquireActivity.KEY_LEASE_BIZTYPE, 0));
        assertEquals("调价审批", next.getStringExtra(HouseAcquireActivity.KEY_LEASE_AUDITTITLE));
    }
}
