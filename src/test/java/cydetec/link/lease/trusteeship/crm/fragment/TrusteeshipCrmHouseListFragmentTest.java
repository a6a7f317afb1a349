/*
 * Tests the CRM house list inside a tab's common fragment hosted through CrmTestHost, with server
 * answers chosen by request key. Some of those answers are edited from the seed file and put in
 * place before hosting, because the first load runs during hosting. Cases cover paging at the
 * bottom of the list, results handed back to the filter bar, a tiled group and a rent range in the
 * filter panels, and the negotiation and shared-pool lists that tab types 10 and 12 select. Other
 * cases cover tag backgrounds from TagHelper and the shared-pool card's owner counts when a row
 * view is reused.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;
import cydetec.link.lease.trusteeship.crm.CrmTestHost;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmNegotiationListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmSharedPoolListAdapter;

@RunWith(RobolectricTestRunner.class)
public class TrusteeshipCrmHouseListFragmentTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Set by openTab or directly by a test. The filter and building-strip fragments are found
     * through its child fragment manager.
     */
    private Fragment common;

    /**
     * Hosts a common fragment for the given tab type, with no search map, and returns the list
     * fragment it placed.
     */
    private Fragment openTab(int tabType) {
        common = CrmTestHost.host(TrusteeshipCrmCommonFragment.newInstance(tabType, null, 1, false));
        return CrmTestHost.listOf(common);
    }

    @Test
    public void theListLoadsItsFirstPageAndTheNextOneAtTheBottom() {
        Fragment list = openTab(4);
        assertTrue(list instanceof TrusteeshipCrmHouseListFragment);
        // The first page holds 20 data rows, not counting the header and the loading footer.
        assertEquals(20, CrmTestHost.rows(list));

        ListView listView = CrmTestHost.listView(list);
        // No real scroll happens under Robolectric. The test selects the last position and then
        // calls onScrollStateChanged with SCROLL_STATE_IDLE on the fragment, which is itself the
        // scroll listener, to request the next page.
        listView.setSelection(listView.getCount() - 1);
        LeaseTestEnv.settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LeaseTestEnv.settle();
        // 20 rows plus the second page's 5 make 25, and once that page is in, the loading footer
        // is gone.
        assertEquals(25, CrmTestHost.rows(list));
        assertEquals(0, listView.getFooterViewsCount());
    }

    @Test
    public void theMoreFilterNarrowsTheList() {
        Fragment list = openTab(4);
        Fragment filter = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_filter_tab_placeholder);
        // the 更多 tab opens the more-filter screen (by route), which hands back 有VR
        clickTab(filter.getView(), "更多");
        // The extra has the shape that the more-filter screen hands back. It holds one entry for
        // key vrStatus at position [1,0], with name 有VR and value 2.
        Intent result = new Intent().putExtra("selected_info",
                "[{\"mKey\":\"vrStatus\",\"mIsMulti\":false,\"mPosition\":[1,0],\"mConfigVo\":{\"name\":\"有VR\",\"value\":\"2\"}}]");
        // Request code 153 and RESULT_OK go straight to the filter fragment, so the screen opened
        // by the route never has to run.
        filter.onActivityResult(153, Activity.RESULT_OK, result);
        LeaseTestEnv.settle();
        // Nine rows are expected after the filter, down from the tab's unfiltered list.
        assertEquals(9, CrmTestHost.rows(list));
    }

    @Test
    public void theFirstOptionOfATiledGroupCanBePicked() {
        // Adds a tiled group named 特色 to the seeded filter. Its inner group has key feature and
        // two checkbox options, subway and fine.
        JsonObject filterConfig = JsonParser.parseString(CrmTestHost.seed("GET tts/crm/house/filter")).getAsJsonObject();
        filterConfig.getAsJsonArray("options").add(JsonParser.parseString("{\"key\": \"tiled\", \"name\": \"特色\", \"type\": \"tiled\", \"children\": [{\"key\": \"feature\", \"name\": \"房源特色\","
                + " \"children\": [{\"name\": \"近地铁\", \"type\": \"checkbox\", \"value\": \"subway\"}, {\"name\": \"精装\", \"type\": \"checkbox\", \"value\": \"fine\"}]}]}"));
        env.server.put("GET tts/crm/house/filter", filterConfig.toString());
        openTab(4);
        Fragment filter = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_filter_tab_placeholder);

        clickTab(filter.getView(), "特色");
        // The tiled panel opens in a PopupWindow, found through the shadow of the application's
        // latest popup.
        View panel = shadowOf(LeaseTestEnv.app()).getLatestPopupWindow().getContentView();
        LeaseTestEnv.showing(panel, "近地铁").performClick();
        LeaseTestEnv.settle();
        panel.findViewById(R.id.btn_sure).performClick();
        LeaseTestEnv.settle();
        // The house-list request carries the inner group's key with the picked option's value,
        // feature=subway.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/crm/house/list?") && l.contains("feature=subway")));
    }

    @Test
    public void theRentRangeStaysAfterABuildingIsPicked() {
        JsonObject filterConfig = JsonParser.parseString(CrmTestHost.seed("GET tts/crm/house/filter")).getAsJsonObject();
        // Appends a custom range option, with min 0, max 10000 and unit 元, to the children of the
        // seed's first option group.
        filterConfig.getAsJsonArray("options").get(0).getAsJsonObject().getAsJsonArray("children").add(JsonParser.parseString(
                "{\"name\": \"自定义\", \"type\": \"range\", \"ext\": {\"min\": \"0\", \"max\": \"10000\", \"unit\": \"元\"}}"));
        env.server.put("GET tts/crm/house/filter", filterConfig.toString());
        Map<String, String> search = new HashMap<>();
        search.put("resblockId", "R1");
        search.put("keyword", "望京西园");
        // The search map carries a resblockId and a keyword, and the last argument is true. With
        // these arguments the common fragment places the building strip used below.
        common = CrmTestHost.host(TrusteeshipCrmCommonFragment.newInstance(4, search, 1, true));
        Fragment filter = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_filter_tab_placeholder);
        Fragment strip = common.getChildFragmentManager().findFragmentById(R.id.crm_house_source_layout_building_sug_placeholder);

        // the building search page hands back a building, which rebuilds the filter tabs
        strip.onActivityResult(22, Activity.RESULT_OK, new Intent().putExtra("buildingId", "B1").putExtra("buildingName", "1号楼"));
        LeaseTestEnv.settle();
        clickTab(filter.getView(), "租金");
        View panel = shadowOf(LeaseTestEnv.app()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.range_view).getVisibility());
    }

    @Test
    public void theNegotiationListShowsTheQuotaTip() {
        Fragment list = openTab(10);
        // Tab type 10 gives six rows with the negotiation adapter and a tip filled from the used
        // and total quota, 8 of 10.
        assertEquals(6, CrmTestHost.rows(list));
        assertTrue(CrmTestHost.listView(list).getAdapter() instanceof TrusteeshipCrmNegotiationListAdapter);
        assertEquals(View.VISIBLE, CrmTestHost.find(list, R.id.include_tts_tips_layout).getVisibility());
        assertEquals("洽谈额度已用 8/10", ((TextView) CrmTestHost.find(list, R.id.crm_house_source_tips_tv)).getText().toString());
    }

    @Test
    public void theSharedPoolListKeepsTheQuotaTipHidden() {
        Fragment list = openTab(12);
        // Tab type 12 gives five rows with the shared-pool adapter. The tip text stays GONE while
        // the tip count is shown.
        assertEquals(5, CrmTestHost.rows(list));
        assertTrue(CrmTestHost.listView(list).getAdapter() instanceof TrusteeshipCrmSharedPoolListAdapter);
        assertEquals(View.GONE, CrmTestHost.find(list, R.id.crm_house_source_tips_tv).getVisibility());
        assertEquals(View.VISIBLE, CrmTestHost.find(list, R.id.crm_house_source_tips_tip_count).getVisibility());
    }

    @Test
    public void tagsOfTwoColorTypesKeepTheirOwnBackgrounds() {
        TrusteeshipCrmPuZuListEntry.TagListForAppItem green = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
        green.desc = "新上";
        green.colorType = "60";
        TrusteeshipCrmPuZuListEntry.TagListForAppItem red = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
        red.desc = "急租";
        red.colorType = "50";
        // Both views are created before either color is read. If the two shared one background
        // drawable, the first view would report the second view's color.
        TextView first = TagHelper.createFlexItemTextView(LeaseTestEnv.app(), green);
        TextView second = TagHelper.createFlexItemTextView(LeaseTestEnv.app(), red);
        assertEquals(LeaseTestEnv.app().getColor(R.color.color_2600C464), ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
        assertEquals(LeaseTestEnv.app().getColor(R.color.color_FFF5F5), ((GradientDrawable) second.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aSharedPoolCardShowsOwnerCountsOnlyForItsOwnHouse() {
        JsonObject page = JsonParser.parseString(CrmTestHost.seed("GET tts/crm/house/list?searchTabType=12")).getAsJsonObject();
        for (JsonElement house : page.getAsJsonArray("voList")) {
            // Every house on the shared-pool page gets sharePoolProgressManagerCountContent, so
            // any row can open owner counts.
            house.getAsJsonObject().addProperty("sharePoolProgressManagerCountContent", "负责人跟进");
        }
        env.server.put("GET tts/crm/house/list?searchTabType=12", page.toString());
        ListView listView = CrmTestHost.listView(openTab(12));
        int top = listView.getHeaderViewsCount();

        // counts opened on the first house, then the row scrolls round to the second house
        View row = listView.getAdapter().getView(top, null, listView);
        row.findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_first_line_tag).performClick();
        LeaseTestEnv.settle();
        View owner = row.findViewById(R.id.trusteeship_crm_shared_pool_list_item_owner_follow_rl);
        assertEquals(View.VISIBLE, owner.getVisibility());
        listView.getAdapter().getView(top + 1, row, listView);
        // Binding the reused row to another house must hide the owner counts opened for the first
        // house.
        assertEquals(View.GONE, owner.getVisibility());

        // tapped on the second house, and the row moves on before the counts come back
        row.findViewById(R.id.trusteeship_crm_shared_pool_list_item_total_follow_tag_first_line_tag).performClick();
        // The row is rebound before settle, so the counts arrive afterwards and must not appear on
        // the row that now shows a different house.
        listView.getAdapter().getView(top + 2, row, listView);
        LeaseTestEnv.settle();
        assertEquals(View.GONE, owner.getVisibility());
    }

    /**
     * Finds the filter tab by its displayed title and clicks it, then settles. It throws
     * AssertionError when no child's text matches.
     */
    static void clickTab(View filterView, String title) {
        ViewGroup tabs = filterView.findViewById(R.id.title_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.text);
            // Children without a text view are skipped. contentEquals compares against the
            // CharSequence directly.
            if (text != null && title.contentEquals(text.getText())) {
                tabs.getChildAt(i).performClick();
                LeaseTestEnv.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }
}
