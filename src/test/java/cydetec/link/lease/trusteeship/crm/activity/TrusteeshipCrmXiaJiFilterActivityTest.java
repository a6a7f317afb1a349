package cydetec.link.lease.trusteeship.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmXiaJiFilterActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void walksDownTheSubordinatesAndReturnsTheChoice() {
        // the extras the CRM filter bar's 下级 tab hands over
        Intent intent = new Intent(LeaseTestEnv.app(), TrusteeshipCrmXiaJiFilterActivity.class)
                .putExtra(TrusteeshipCrmXiaJiFilterActivity.TYPE_SOURCE, 2).putExtra("tab_type", 4);
        TrusteeshipCrmXiaJiFilterActivity activity = Robolectric.buildActivity(TrusteeshipCrmXiaJiFilterActivity.class, intent).setup().get();
        LeaseTestEnv.settle();
        ListView first = activity.findViewById(R.id.filter_list_1_view);
        assertEquals(2, first.getAdapter().getCount());

        first.getAdapter().getView(0, null, first).performClick(); // 李娜（大区）
        LeaseTestEnv.settle();
        ListView second = activity.findViewById(R.id.filter_list_2_view);
        assertEquals(1, second.getAdapter().getCount());

        activity.findViewById(R.id.xiaji_filter_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("data").contains("\"ucid\":2001"));
    }
}
