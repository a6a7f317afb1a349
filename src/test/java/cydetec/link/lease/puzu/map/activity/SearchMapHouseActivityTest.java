/*
 * Drives the map's search flow end to end under Robolectric. The map screen is built, its search
 * button starts the search screen for a result, a suggestion is picked there, and the result
 * intent is handed back to the map by hand. The shared helper types a query and picks the first
 * suggestion. Both tests therefore check the same pick path, once from a fresh screen and once
 * from a screen rebuilt by recreate. settle is called after each step whose queued work must
 * finish before the next assertion.
 */
package cydetec.link.lease.puzu.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.MapView;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The map's search screen: a picked suggestion goes back to the map, which centres on that community. */
@RunWith(RobolectricTestRunner.class)
public class SearchMapHouseActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void pickedSuggestionCentresTheMapOnTheCommunity() {
        // Set before the map screen is built, so everything created afterwards sees city code
        // 110000.
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        MapShowHouseActivity map = Robolectric.buildActivity(MapShowHouseActivity.class).setup().get();
        // Lets queued startup work finish before the title bar is searched for its button.
        LeaseTestEnv.settle();
        // the title bar's 搜索 writes its word on its picture
        LeaseTestEnv.showing(map.getWindow().getDecorView(), "搜索").performClick();
        // This intent is used both to build the search screen and to deliver its result back, so
        // the request the map made is the one answered.
        Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
        Activity search = Robolectric.buildActivity(SearchMapHouseActivity.class, started).setup().get();

        picksTheFirstOfTwoSuggestions(search);

        // Robolectric does not pass results between activities by itself, so the search screen's
        // result intent is delivered to the map here.
        shadowOf(map).receiveResult(started, MapConstantUtil.MAP_SUGGGEST_SEARCH_RESULTCODE, shadowOf(search).getResultIntent());
        LeaseTestEnv.settle();
        // The map view is read as the first child of the container, where the map screen places
        // it.
        MapView mapView = (MapView) ((ViewGroup) map.findViewById(R.id.ll_map_container)).getChildAt(0);
        // A tolerance of 1e-6 degrees, about a tenth of a metre, allows only for floating-point
        // rounding in the map status.
        assertEquals(39.997512, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(116.479713, mapView.getMap().getMapStatus().target.longitude, 1e-6);
        // the found community's bubble is picked: its house list panel shows the server's houses
        androidx.fragment.app.Fragment panel = map.getSupportFragmentManager().findFragmentById(R.id.dragView);
        assertTrue(panel instanceof cydetec.link.lease.puzu.map.fragment.MapHouseListFragment);
        ListView houses = panel.getView().findViewById(R.id.list);
        // Header and footer rows are subtracted so that only house rows are counted.
        assertEquals(5, houses.getAdapter().getCount() - houses.getHeaderViewsCount() - houses.getFooterViewsCount());
    }

    @Test
    public void aRecreatedSearchScreenStillAnswersAndReturnsThePick() {
        // setup runs create, start and resume first, so the recreate that follows saves and
        // restores state as a rotation would.
        org.robolectric.android.controller.ActivityController<SearchMapHouseActivity> controller =
                Robolectric.buildActivity(SearchMapHouseActivity.class).setup();
        // a rotation rebuilds the screen from its saved state
        controller.recreate();
        SearchMapHouseActivity search = controller.get();

        picksTheFirstOfTwoSuggestions(search);
    }

    /** Types 望京, which the server answers with two suggestions, and picks the first. */
    private static void picksTheFirstOfTwoSuggestions(Activity search) {
        ((EditText) search.findViewById(R.id.et_search_key)).setText("望京");
        LeaseTestEnv.settle();
        ListView result = search.findViewById(R.id.lv_search_result);
        assertEquals(2, result.getAdapter().getCount());
        // The row view comes from the adapter, so the list's item click listener receives a row
        // like the one it shows.
        result.performItemClick(result.getAdapter().getView(0, null, result), 0, 0);
        assertTrue(search.isFinishing());
        // The search screen finishes itself with result code 30 once a suggestion is picked.
        assertEquals(30, shadowOf(search).getResultCode());
    }
}
