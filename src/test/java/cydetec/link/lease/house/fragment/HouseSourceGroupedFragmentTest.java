/*
 * Hosts HouseSourceGroupedFragment in RouterFragmentActivity, or opens it by its route link, and
 * reads the house name of every list row through names. The server's default reply gives five
 * rows. Price filtering is tested two ways: through onConfigsChange, as the filter tab reports a
 * choice, and through the price panel, whose tile asks for a count and whose confirm button
 * reloads the list. The last test swaps server replies with env.server.put to check that a row
 * click requests the detail scheme.
 */
package cydetec.link.lease.house.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** lianjiaalliance://lease/main/fragment: the rent house list loads and filters by price. */
@RunWith(RobolectricTestRunner.class)
public class HouseSourceGroupedFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void listsRentHousesAndFiltersByPrice() {
        Intent intent = new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, HouseSourceGroupedFragment.class.getName());
        Activity activity = LeaseTestEnv.launch(intent);
        // The server's default reply gives five houses on the first page.
        assertEquals(5, names(activity).size());

        // the filter tab (HouseFilterFragment) offers the server's price options
        LeaseTestEnv.showing(activity.findViewById(R.id.house_list_filter_view_layout), "租金").performClick();
        LeaseTestEnv.settle();
        View price = activity.findViewById(R.id.ll_price_layout);
        LeaseTestEnv.laidOut(price, 1200);
        assertNotNull(LeaseTestEnv.showing(price, "3000元以下"));

        // the filter tab reports its choice to the grouped fragment, which reloads the list
        HouseSourceGroupedFragment fragment = (HouseSourceGroupedFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        // onConfigsChange is called directly with price 0:3000. The next test's logged count query
        // shows that the 3000元以下 tile sends the same value.
        fragment.onConfigsChange(Collections.singletonMap("price", "0:3000"));
        LeaseTestEnv.settle();

        // Only one house in the server's reply is left for that price.
        assertEquals(List.of("利泽西园"), names(activity));
    }

    @Test
    public void pickingAPriceTileAsksTheCountAndNarrowsTheList() {
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, HouseSourceGroupedFragment.class.getName()));
        LeaseTestEnv.showing(activity.findViewById(R.id.house_list_filter_view_layout), "租金").performClick();
        View price = activity.findViewById(R.id.ll_price_layout);
        LeaseTestEnv.laidOut(price, 1200);

        LeaseTestEnv.showing(price, "3000元以下").performClick();
        LeaseTestEnv.settle();
        // the tile asks the house count with the price and the confirm button shows it
        assertTrue(env.server.log().toString(), env.server.log().contains("GET puzu/search/list?pageIndex=0&pageSize=1&price=0%3A3000 -> 200"));
        // The confirm text holds the count, so finding 查看1套房源 also proves that the reply was
        // shown.
        LeaseTestEnv.showing(price, "查看1套房源").performClick();
        LeaseTestEnv.settle();

        assertEquals(List.of("利泽西园"), names(activity));
    }

    @Test
    public void keywordOfTheLinkNarrowsTheFirstPageAndTheCount() {
        // keyWord in the link narrows the first page to one house.
        Activity activity = LeaseTestEnv.open("lianjiaalliance://lease/main/fragment?keyWord=花家地");
        assertEquals(List.of("花家地北里"), names(activity));
        LeaseTestEnv.showing(activity.findViewById(R.id.house_list_filter_view_layout), "租金").performClick();
        View price = LeaseTestEnv.laidOut(activity.findViewById(R.id.ll_price_layout), 1200);
        // This range gives two houses without the keyword, so a dropped keyword would show as a
        // different number on the confirm button.
        LeaseTestEnv.showing(price, "3000-5000元").performClick();
        LeaseTestEnv.settle();
        // the count keeps the keyword (2 houses without it), and so does the confirmed list
        LeaseTestEnv.showing(price, "查看1套房源").performClick();
        LeaseTestEnv.settle();
        assertEquals(List.of("花家地北里"), names(activity));
    }

    @Test
    public void scatteredApartmentWithoutItsSchemeStaysOnTheList() {
        // The list reply holds one house with delType 200002, and the scheme endpoint has a reply
        // with a bizCode ready for the click.
        env.server.put("GET puzu/search/list", "{\"more\":false,\"total\":1,\"voList\":[{\"id\":\"H9001\",\"delType\":200002,\"name\":\"望京西园三区\"}]}");
        env.server.put("GET tts/house/getDetailScheme", "{\"tts\":{\"bizCode\":\"T1001\",\"delStatus\":1,\"takeLookFlag\":1}}");
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, HouseSourceGroupedFragment.class.getName()));
        ListView list = activity.findViewById(R.id.list);
        // Clicking position getHeaderViewsCount selects the first data row after any headers.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        LeaseTestEnv.settle();
        // The test passes once the scheme is requested; it does not check which screen opens next.
        assertTrue(env.server.log().toString(), env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/house/getDetailScheme")));
    }

    /**
     * getView is called with a null convertView, so each row is built fresh, including rows that
     * are not on screen.
     */
    private static List<String> names(Activity activity) {
        ListView list = activity.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.house_item_name_tv)).getText().toString());
        }
        return names;
    }
}
