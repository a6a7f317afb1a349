/*
 * Tests the apartment list screen, opened through RouterFragmentActivity with
 * ApartmentListFragment named as the fragment, against the stubbed server that LeaseTestEnv holds.
 * The first test follows one flow: the list's count toast, a more-filter pick that reloads the
 * list, and the switch to the other tab. The second replaces the search response to check how a
 * layout's fractional areas are shown. The third checks the area label after the area popup is
 * left without a place picked. Each test reads the count from the latest toast and finds views by
 * the text they show.
 */
package cydetec.link.lease.apartment.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cydetec.router2.RouterFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import cydetec.link.lease.R;
import cydetec.link.lease.apartment.activity.ApartmentMoreFilterActivity;
import cydetec.link.lease.testing.LeaseTestEnv;

/**
 * lianjiaalliance://lease/apartment (with /apartment/filter and /apartment_more_filter): the store list
 * loads, a more-filter pick reloads it, and the other tab lists the scattered rooms.
 */
@RunWith(RobolectricTestRunner.class)
public class ApartmentListFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void listsStoresFiltersByMoreFilterAndSwitchesTab() {
        Intent intent = new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, ApartmentListFragment.class.getName());
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.launch(intent);
        // With the environment's default search response, the launch toast reports two listings.
        assertEquals("共有2套房源", ShadowToast.getTextOfLatestToast());
        // the central list (under the filter and selection tab) shows the server's stores
        org.junit.Assert.assertNotNull(LeaseTestEnv.showing(activity.getWindow().getDecorView(), "自如寓·望京店"));

        // the more tab opens lianjiaalliance://lease/apartment_more_filter with the config's "more" options
        LeaseTestEnv.showing(activity.getWindow().getDecorView(), LeaseTestEnv.app().getString(R.string.apartment_more_filter)).performClick();
        // Clicking the more-filter tab should start ApartmentMoreFilterActivity for a result, and
        // the test takes the intent it started.
        Intent filter = LeaseTestEnv.nextStarted();
        assertEquals(ApartmentMoreFilterActivity.class.getName(), filter.getComponent().getClassName());
        // The filter screen is built separately from the intent that was started, so its result
        // does not flow back to the list on its own.
        Activity moreFilter = Robolectric.buildActivity(ApartmentMoreFilterActivity.class, filter).setup().get();
        LeaseTestEnv.settle();
        // 优惠 opens its options, and 有优惠 must be found only after that settles; 保存 then finishes
        // the screen with RESULT_OK.
        LeaseTestEnv.showing(moreFilter.getWindow().getDecorView(), "优惠").performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(moreFilter.getWindow().getDecorView(), "有优惠").performClick();
        LeaseTestEnv.showing(moreFilter.getWindow().getDecorView(), "保存").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(moreFilter).getResultCode());

        // the choice comes back to the selection tab, which reloads the store list
        Fragment list = activity.getSupportFragmentManager().getFragments().get(0);
        Fragment central = list.getChildFragmentManager().findFragmentByTag(ApartmentListFragment.CENTRAL_TAG);
        Fragment tab = central.getChildFragmentManager().findFragmentById(R.id.house_source_layout_search_tab_placeholder);
        // The filter's result intent is handed straight to the tab, with request code 0x11,
        // because the separately built filter activity does not deliver it.
        tab.onActivityResult(0x11, Activity.RESULT_OK, shadowOf(moreFilter).getResultIntent());
        LeaseTestEnv.settle();
        // Once the filter is applied, the reloaded search reports one listing.
        assertEquals("共有1套房源", ShadowToast.getTextOfLatestToast());

        // The other tab is found inside tab_host by the text FLOWING_TAG.
        LeaseTestEnv.showing(activity.findViewById(R.id.tab_host), ApartmentListFragment.FLOWING_TAG).performClick();
        LeaseTestEnv.settle();
        assertEquals("共有2套房源", ShadowToast.getTextOfLatestToast());
        // The distance label appears only on rows of the scattered-room list, so it shows the
        // second tab's list is on screen.
        org.junit.Assert.assertNotNull(LeaseTestEnv.showing(activity.getWindow().getDecorView(), "距您2.0km"));
    }

    @Test
    public void aLayoutWithFractionalAreasIsListed() {
        // the server gives a layout's areas as it has them, 20.5 to 28.5 square metres
        env.server.put("GET house/apartment/central/search.json", "{\"more\":false,\"total\":1,\"voList\":[{\"apartmentCode\":\"A1001\","
                + "\"apartmentName\":\"自如寓·望京店\",\"apartmentType\":1,\"bizName\":\"望京\",\"layoutNum\":1,\"layouts\":[{\"layoutCode\":\"L1\","
                + "\"layoutName\":\"精品一居\",\"roomNum\":1,\"kitchenNum\":1,\"toiletNum\":1,\"windowType\":\"外窗\",\"minPrice\":3200,"
                + "\"maxPrice\":3900,\"rentRooms\":4,\"rentMinArea\":20.5,\"rentMaxArea\":28.5}]}]}");
        Intent intent = new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, ApartmentListFragment.class.getName());
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.launch(intent);
        assertEquals("共有1套房源", ShadowToast.getTextOfLatestToast());
        // The expected line shows the areas 20.5 and 28.5 as 21-29, so each half is rounded up to
        // a whole square metre.
        org.junit.Assert.assertNotNull(LeaseTestEnv.showing(activity.getWindow().getDecorView(), "1-0-1-1·21-29平·外窗·null"));
    }

    @Test
    public void anAreaLeftWithoutPickingItsPlaceKeepsTheLastPick() {
        Intent intent = new Intent(LeaseTestEnv.app(), RouterFragmentActivity.class)
                .putExtra(RouterFragmentActivity.EXTRA_FRAGMENT, ApartmentListFragment.class.getName());
        FragmentActivity activity = (FragmentActivity) LeaseTestEnv.launch(intent);
        View screen = activity.getWindow().getDecorView();

        // The area label starts as 不限/不限, and clicking it opens the area panel as a popup.
        LeaseTestEnv.showing(screen, "不限/不限").performClick();
        LeaseTestEnv.settle();
        // This popup's content view is used again after the panel is reopened, so the test relies
        // on the same popup being shown each time.
        View areas = shadowOf(LeaseTestEnv.app()).getLatestPopupWindow().getContentView();
        LeaseTestEnv.showing(areas, "朝阳").performClick();
        LeaseTestEnv.settle();
        // Picking 朝阳 and then 酒仙桥 sets the label to 朝阳/酒仙桥, which the next click uses to reopen
        // the panel.
        LeaseTestEnv.showing(areas, "酒仙桥").performClick();
        LeaseTestEnv.settle();

        // 海淀 has one place only; leaving the panel without a pick keeps 朝阳/酒仙桥
        LeaseTestEnv.showing(screen, "朝阳/酒仙桥").performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(areas, "海淀").performClick();
        LeaseTestEnv.settle();
        // Clicking the content view itself, rather than any place, leaves the panel with only 海淀
        // chosen.
        areas.performClick();
        LeaseTestEnv.settle();
        org.junit.Assert.assertNotNull(LeaseTestEnv.showing(screen, "朝阳/酒仙桥"));
    }
}
