/*
 * Drives MapHouseNewV2Activity's bubble map and its sliding house list against env.server. Bubbles
 * are found and tapped by the markerId in each marker's extra info, and the zoom steps from
 * district to area to community. The list panel is then checked for row text, the room filter,
 * sort order, paging and the drawn-circle header. openMap stores the MapView in a field that
 * bubbleIds, tapBubble and circleAround read, so every test calls openMap first. Paint mode is
 * entered, and a loop is drawn with finger gestures at points projected from map coordinates.
 */
package cydetec.link.lease.puzu.house_map_v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class MapHouseNewV2ActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * Set by openMap and read by every helper that touches markers, so those helpers need openMap
     * to have run first.
     */
    private MapView mapView;

    /**
     * Markers without a markerId in their extra info are skipped, so only bubbles are listed, in
     * the map's marker order.
     */
    private List<String> bubbleIds() {
        List<String> ids = new ArrayList<>();
        for (Marker m : mapView.getMap().getMarkers()) {
            if (m.getExtraInfo() != null && m.getExtraInfo().containsKey("markerId")) {
                ids.add(m.getExtraInfo().getString("markerId"));
            }
        }
        return ids;
    }

    private MapHouseNewV2Activity openMap() {
        MapHouseNewV2Activity activity = Robolectric.buildActivity(MapHouseNewV2Activity.class).setup().get();
        LeaseTestEnv.settle();
        // The MapView is taken as the first child of its container.
        mapView = (MapView) ((ViewGroup) activity.findViewById(R.id.map_house_new_v2_ll_map_container)).getChildAt(0);
        return activity;
    }

    /** Enters paint mode and draws a small square loop around the point. */
    private void circleAround(android.view.View screen, com.baidu.mapapi.model.LatLng point) {
        LeaseTestEnv.showing(screen, "画圈").performClick();
        LeaseTestEnv.settle();
        // Projects the point to MapView pixels. The loop is a 60-pixel square, 30 pixels each side
        // of the point, closed by returning to its first corner.
        Point c = mapView.getMap().getProjection().toScreenLocation(point);
        LeaseTestEnv.finger(screen, c.x - 30, c.y - 30, c.x + 30, c.y - 30, c.x + 30, c.y + 30, c.x - 30, c.y + 30, c.x - 30, c.y - 30);
        LeaseTestEnv.settle();
    }

    private void tapBubble(String id) {
        for (Marker m : mapView.getMap().getMarkers()) {
            if (m.getExtraInfo() != null && id.equals(m.getExtraInfo().getString("markerId"))) {
                // onMap gives the marker's point within the MapView, and a one-point finger
                // gesture taps it.
                Point p = LeaseTestEnv.onMap(mapView, m);
                LeaseTestEnv.finger(mapView, p.x, p.y);
                LeaseTestEnv.settle();
                return;
            }
        }
        // The message lists the bubbles present, so a missing id shows what was on the map.
        throw new AssertionError("no bubble " + id + " in " + bubbleIds());
    }

    @Test
    public void bubblesLeadFromDistrictToCommunityAndItsHouseList() {
        MapHouseNewV2Activity activity = openMap();
        BaiduMap map = mapView.getMap();
        // The map opens at zoom 12 with two district bubbles.
        assertEquals(12f, map.getMapStatus().zoom, 0.01f);
        assertEquals(2, bubbleIds().size());

        tapBubble("23008614");
        // A district bubble zooms to 14 and an area bubble to 17, and each step reveals the next
        // level's bubbles.
        assertEquals(14f, map.getMapStatus().zoom, 0.01f);
        assertTrue(bubbleIds().contains("611100314"));

        tapBubble("611100314");
        assertEquals(17f, map.getMapStatus().zoom, 0.01f);
        assertTrue(bubbleIds().contains("R1001"));

        tapBubble("R1001");
        SlidingUpPanelLayout panel = activity.findViewById(R.id.map_house_new_v2_sliding_layout);
        // A community tap opens the list panel to its anchored height, not fully expanded.
        assertEquals(SlidingUpPanelLayout.PanelState.ANCHORED, panel.getPanelState());
        ListView list = activity.findViewById(R.id.map_house_new_v2_dragView).findViewById(R.id.list);
        // The header view counts as a row too.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // a row reads the seed's room counts, area, floors and orientation
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The room counts are joined with '-', and the parts are joined with a full-width bar:
        // 1-1-1-1, 45m², a middle floor of 18, south.
        assertEquals("1-1-1-1｜45m²｜中楼层/18层｜南", ((android.widget.TextView) row.findViewById(R.id.map_house_new_house_item_info_tv)).getText().toString());
    }

    @Test
    public void drawnCircleKeepsOnlyTheCommunitiesInside() {
        MapHouseNewV2Activity activity = openMap();
        tapBubble("23008614");
        tapBubble("611100314");
        // Both communities are present before drawing, so the later single result shows that the
        // loop removed R1002.
        assertTrue(bubbleIds().containsAll(java.util.Arrays.asList("R1001", "R1002")));

        com.baidu.mapapi.model.LatLng first = null;
        // R1001's position becomes the centre of the drawn loop.
        for (Marker m : mapView.getMap().getMarkers()) {
            if ("R1001".equals(m.getExtraInfo().getString("markerId"))) {
                first = m.getPosition();
            }
        }
        android.view.View screen = activity.getWindow().getDecorView();
        // A small loop around the first community only.
        circleAround(screen, first);

        assertEquals(java.util.Collections.singletonList("R1001"), bubbleIds());
        // the request asked for the drawn area: its box holds the first community, not the second
        java.util.Map<String, com.google.gson.JsonElement> asked = env.server.posted("POST puzu/gateway/map/v2/bubbleSearch?level=17.0");
        // A drawn-area search sends circle as 1.
        assertEquals(1, asked.get("circle").getAsInt());
        assertTrue(asked.get("minLatitude").getAsDouble() < 39.997512 && 39.997512 < asked.get("maxLatitude").getAsDouble());
        // The lower bound must lie within 0.002392 degrees south of R1001's 39.997512, which the
        // small loop at zoom 17 satisfies.
        assertTrue(39.99512 < asked.get("minLatitude").getAsDouble());
        // leaving paint mode shows the communities around again
        LeaseTestEnv.showing(screen, "退出画圈").performClick();
        LeaseTestEnv.settle();
        assertTrue(bubbleIds().containsAll(java.util.Arrays.asList("R1001", "R1002")));
    }

    private ListView houseList(MapHouseNewV2Activity activity) {
        return activity.findViewById(R.id.map_house_new_v2_dragView).findViewById(R.id.list);
    }

    /**
     * Asks the adapter for a new view at each data position, skipping header and footer views, and
     * reads its price text.
     */
    private List<String> prices(ListView list) {
        List<String> prices = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            prices.add(((android.widget.TextView) row.findViewById(R.id.map_house_new_house_item_price_tv)).getText().toString());
        }
        return prices;
    }

    @Test
    public void roomFilterNarrowsTheCommunityHouseList() {
        MapHouseNewV2Activity activity = openMap();
        android.view.View screen = activity.getWindow().getDecorView();
        // The room filter is applied through 居室, 一居 and 确定 before any bubble is tapped, so the
        // later list request carries it. The community list then holds one row instead of the
        // unfiltered three.
        LeaseTestEnv.showing(screen, "居室").performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(screen, "一居").performClick();
        LeaseTestEnv.showing(screen, "确定").performClick();
        LeaseTestEnv.settle();

        tapBubble("23008614");
        tapBubble("611100314");
        tapBubble("R1001");
        assertEquals(1, prices(houseList(activity)).size());
    }

    @Test
    public void sortPanelReordersTheHouseList() {
        MapHouseNewV2Activity activity = openMap();
        tapBubble("23008614");
        tapBubble("611100314");
        tapBubble("R1001");
        List<String> before = prices(houseList(activity));

        // the list panel dragged up shows its title bar with 排序
        android.view.View screen = activity.getWindow().getDecorView();
        // A vertical drag from 3/5 of the screen height up to 1/20 lifts the panel to EXPANDED,
        // which shows the 排序 entry.
        LeaseTestEnv.finger(screen, screen.getWidth() / 2, screen.getHeight() * 3 / 5, screen.getWidth() / 2, screen.getHeight() / 20);
        LeaseTestEnv.settle();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) activity.findViewById(R.id.map_house_new_v2_sliding_layout)).getPanelState());
        LeaseTestEnv.showing(screen, "排序").performClick();
        LeaseTestEnv.settle();
        // The option is searched only inside the sort panel container.
        LeaseTestEnv.showing(activity.findViewById(R.id.map_house_new_v2_sort_panel_container), "最新上架").performClick();
        LeaseTestEnv.settle();
        List<String> after = prices(houseList(activity));
        java.util.Collections.reverse(before);
        // 最新上架 must give exactly the reverse of the default order of the rows.
        assertEquals(before, after);
        // picking an option closes the panel
        assertEquals(android.view.View.GONE, activity.getSupportFragmentManager().findFragmentById(R.id.map_house_new_v2_sort_panel_container).getView().getVisibility());
    }

    /**
     * One house row as JSON. Other tests make further pages by replacing its 4800 price.
     */
    private static final String HOUSE = "{\"delType\":1,\"id\":\"BJ0001\",\"mapTitle\":\"望京花园 1室1厅\",\"mapPrice\":\"4800\",\"orientation\":[\"南\"]}";

    @Test
    public void anEmptyNextPageKeepsTheLoadedHouses() {
        // Page 1 has one house and more set to true. The pageIndex=2 key answers with an empty
        // list and more set to false.
        env.server.put("POST puzu/gateway/map/v2/listSearch?listTypeValue=R1001",
                "{\"listType\":\"resblock\",\"minPrice\":\"4800\",\"more\":true,\"resblockInfo\":{\"resblockName\":\"望京花园\",\"houseSellNum\":1},\"voList\":[" + HOUSE + "]}");
        env.server.put("POST puzu/gateway/map/v2/listSearch?listTypeValue=R1001&pageIndex=2",
                "{\"listType\":\"resblock\",\"minPrice\":\"4800\",\"more\":false,\"resblockInfo\":{\"resblockName\":\"望京花园\",\"houseSellNum\":1},\"voList\":[]}");
        MapHouseNewV2Activity activity = openMap();
        tapBubble("23008614");
        tapBubble("611100314");
        tapBubble("R1001");
        // the list scrolled to its last row asks for the next page, which comes back empty
        ((cydetec.link.lease.puzu.house_map_v2.fragement.MapHouseNewListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map_house_new_v2_dragView)).loadMore();
        LeaseTestEnv.settle();
        android.view.View dragView = activity.findViewById(R.id.map_house_new_v2_dragView);
        // The empty page must not clear page 1's 4800 row. The refresh view stays visible and the
        // no-data image stays hidden.
        assertEquals(java.util.Collections.singletonList("4800"), prices(houseList(activity)));
        assertEquals(android.view.View.VISIBLE, dragView.findViewById(R.id.refresh).getVisibility());
        assertEquals(android.view.View.GONE, dragView.findViewById(R.id.map_house_new_iv_no_data).getVisibility());
    }

    @Test
    public void aSortPickedWhileTheNextPageLoadsKeepsThePagesInOrder() {
        // Page 1 offers the newest sort with more set to true, and page 2 carries no sort and
        // holds 5200. Only the page 3 key carries sort=newest, holding 5600 with more set to
        // false.
        env.server.put("POST puzu/gateway/map/v2/listSearch?listTypeValue=R1001",
                "{\"listType\":\"resblock\",\"more\":true,\"sorts\":[{\"name\":\"最新上架\",\"value\":\"newest\"}],\"voList\":[" + HOUSE + "]}");
        env.server.put("POST puzu/gateway/map/v2/listSearch?listTypeValue=R1001&pageIndex=2",
                "{\"listType\":\"resblock\",\"more\":true,\"voList\":[" + HOUSE.replace("4800", "5200") + "]}");
        env.server.put("POST puzu/gateway/map/v2/listSearch?listTypeValue=R1001&pageIndex=3&sort=newest",
                "{\"listType\":\"resblock\",\"more\":false,\"voList\":[" + HOUSE.replace("4800", "5600") + "]}");
        MapHouseNewV2Activity activity = openMap();
        tapBubble("23008614");
        tapBubble("611100314");
        tapBubble("R1001");
        android.view.View screen = activity.getWindow().getDecorView();
        LeaseTestEnv.finger(screen, screen.getWidth() / 2, screen.getHeight() * 3 / 5, screen.getWidth() / 2, screen.getHeight() / 20);
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(screen, "排序").performClick();
        LeaseTestEnv.settle();
        cydetec.link.lease.puzu.house_map_v2.fragement.MapHouseNewListFragment list = (cydetec.link.lease.puzu.house_map_v2.fragement.MapHouseNewListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.map_house_new_v2_dragView);
        // the list scrolled to its last row asks for page 2; a sort is picked before it answers
        list.loadMore();
        LeaseTestEnv.showing(activity.findViewById(R.id.map_house_new_v2_sort_panel_container), "最新上架").performClick();
        LeaseTestEnv.settle();
        // The late page 2 reply is still appended after 4800, not dropped or put first.
        assertEquals(java.util.Arrays.asList("4800", "5200"), prices(houseList(activity)));
        // Only a page 3 request with sort=newest is registered, so 5600 arrives only if the page
        // count went on to 3 and the picked sort was kept.
        list.loadMore();
        LeaseTestEnv.settle();
        assertEquals(java.util.Arrays.asList("4800", "5200", "5600"), prices(houseList(activity)));
    }

    @Test
    public void theDrawnCircleListShowsItsHeader() {
        // A drawn area's house list is requested with listType=circle.
        env.server.put("POST puzu/gateway/map/v2/listSearch?listType=circle",
                "{\"listType\":\"circle\",\"minPrice\":\"4800\",\"more\":false,\"voList\":[" + HOUSE + "]}");
        MapHouseNewV2Activity activity = openMap();
        tapBubble("23008614");
        tapBubble("611100314");
        android.view.View screen = activity.getWindow().getDecorView();
        // Draws around latitude 39.997512, the latitude the other circle test checks inside the
        // request box.
        circleAround(screen, new com.baidu.mapapi.model.LatLng(39.997512, 116.479713));
        // Tapping the paint result bar opens the list for the drawn area.
        activity.findViewById(R.id.map_house_new_v2_paint_result_ll).performClick();
        LeaseTestEnv.settle();
        android.view.View header = activity.findViewById(R.id.map_house_new_v2_dragView).findViewById(R.id.map_house_new_rl_header_view);
        assertTrue(header.isShown());
        // For a circle, the header shows a fixed title instead of a community name, along with
        // minPrice 4800 from the reply.
        assertEquals("范围内的房源", ((android.widget.TextView) header.findViewById(R.id.map_house_new_tv_community_name)).getText().toString());
        assertEquals("4800", ((android.widget.TextView) header.findViewById(R.id.map_house_new_list_price_tv)).getText().toString());
    }

    @Test
    public void aTypedPriceRangeWithoutPresetsDoesNotCrashOnConfirm() {
        MapHouseNewV2Activity activity = openMap();
        android.view.View screen = activity.getWindow().getDecorView();
        LeaseTestEnv.showing(screen, "价格").performClick();
        LeaseTestEnv.settle();
        android.widget.EditText low = screen.findViewById(R.id.map_house_new_et_low_price);
        // A price range is typed with no preset price chosen, with focus on the low field.
        low.requestFocus();
        low.setText("3000");
        ((android.widget.EditText) screen.findViewById(R.id.map_house_new_et_high_price)).setText("6000");
        LeaseTestEnv.showing(screen.findViewById(R.id.map_house_new_fv_price_filter_view), "确定").performClick();
        LeaseTestEnv.settle();
        // Reaching this assert means confirm did not throw, and the typed low value is kept.
        assertEquals("3000", low.getText().toString());
    }
}
