/*
 * Launches the price change list for house BJ1001 and checks the time, user and float text of its
 * first data row. It also checks that the list was requested with the house id as bizCode.
 */
package cydetec.link.lease.trusteeship.activity;

import static org.junit.Assert.assertEquals;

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
public class HouseChangePriceListActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void listsThePriceChangesOfTheHouse() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), HouseChangePriceListActivity.class).putExtra("houseId", "BJ1001"));
        ListView list = activity.findViewById(R.id.list);
        // The adapter of a ListView with headers counts the header views, so the first data row
        // sits at the header count.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("2026-12-01 调价", ((TextView) row.findViewById(R.id.house_price_change_list_item_time_tv)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.house_price_change_list_item_user_tv)).getText().toString());
        // Only the prefix 降 (decrease) is checked, so the amount after it is left free.
        assertEquals(true, ((TextView) row.findViewById(R.id.house_price_change_list_item_float_tv)).getText().toString().startsWith("降"));
        // The houseId extra is sent as the bizCode query parameter.
        assertEquals(true, env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/changepricelist?bizCode=BJ1001")));
    }
}
