/*
 * Opens MapShowHouseActivity with work city code 110000 set and drives its marker map by title
 * text. District and area markers are tapped to zoom in. A loop drawn in paint mode must keep only
 * the community inside and report its house count, and the community's house list is filtered
 * through its room tab. Markers are found by title prefix and tapped at their projected point. Two
 * tests pin the screen size so the fixed gesture pixels land where expected.
 */
package cydetec.link.lease.puzu.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class MapShowHouseActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    @Test
    public void mapShowsTheBubblesOfTheVisibleArea() {
        MapShowHouseActivity activity = openMap();
        MapView mapView = mapOf(activity);
        assertEquals(2, mapView.getMap().getMarkers().size());
    }

    private static MapShowHouseActivity openMap() {
        // The work city code is stored before the activity is built, so it is already set during
        // setup.
        SpUserInfoUtils.setCurrentWorkCityCode("110000");
        MapShowHouseActivity activity = Robolectric.buildActivity(MapShowHouseActivity.class).setup().get();
        LeaseTestEnv.settle();
        return activity;
    }

    private static MapView mapOf(MapShowHouseActivity activity) {
        // The MapView is taken as the first child of the map container.
        return (MapView) ((ViewGroup) activity.findViewById(R.id.ll_map_container)).getChildAt(0);
    }

    /**
     * Returns the first marker in map order whose title starts with text, so a short prefix such
     * as 望京 matches any title that begins with it.
     */
    private static Marker marker(MapView map, String text) {
        for (Marker m : map.getMap().getMarkers()) {
            if (m.getTitle() != null && m.getTitle().startsWith(text)) {
                return m;
            }
        }
        throw new AssertionError("no marker " + text);
    }

    private static List<String> titles(MapView map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMap().getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    private static void tapMarker(MapView map, String text) {
        Point p = LeaseTestEnv.onMap(map, marker(map, text));
        LeaseTestEnv.finger(map, p.x, p.y);
        LeaseTestEnv.settle();
    }

    /**
     * The screen is pinned at 360×640 dp at xhdpi, which is 720×1280 pixels, so the pixel gestures
     * fall on the map.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void drawnCircleShowsTheHousesInsideIt() {
        MapShowHouseActivity activity = openMap();
        MapView mapView = mapOf(activity);
        tapMarker(mapView, "朝阳");
        tapMarker(mapView, "望京");
        // The community's point is taken before paint mode changes the markers.
        Point c = mapView.getMap().getProjection().toScreenLocation(marker(mapView, "望京花园").getPosition());
        View screen = activity.getWindow().getDecorView();
        LeaseTestEnv.showing(screen, "画圈找房").performClick();
        LeaseTestEnv.settle();
        // the first time, a guide over the map says what to do; a tap puts it away
        LeaseTestEnv.showing(screen, "用手指在地图上画圈找房").performClick();

        // a loop around 望京花园 alone
        int[] at = new int[2];
        // toScreenLocation gives pixels inside the MapView, while the gesture goes to the decor
        // view, so the MapView's offset in the window is added.
        mapView.getLocationInWindow(at);
        int x = c.x + at[0];
        int y = c.y + at[1];
        // A closed octagon 30 to 35 pixels around the point, ending on its first point.
        LeaseTestEnv.finger(screen, x - 30, y - 30, x, y - 35, x + 30, y - 30, x + 35, y, x + 30, y + 30, x, y + 35, x - 30, y + 30, x - 35, y, x - 30, y - 30);
        LeaseTestEnv.settle();

        assertEquals(1, titles(mapView).size());
        assertTrue(titles(mapView).get(0).startsWith("望京花园"));
        // The entrance label reports three houses inside the loop.
        assertEquals("圈内共3套房源", ((TextView) activity.findViewById(R.id.tv_house_entrance)).getText().toString());
        // the request asked for the drawn area: its box holds 望京花园, not 花家地北里
        java.util.Map<String, com.google.gson.JsonElement> asked = env.server.posted("POST puzu/gateway/map/bubbleSearch?groupType=community");
        assertTrue(asked.get("minLatitude").getAsDouble() < 39.997512 && 39.997512 < asked.get("maxLatitude").getAsDouble());
        // The lower latitude bound must lie within 0.002392 degrees south of 望京花园's 39.997512.
        assertTrue(39.99512 < asked.get("minLatitude").getAsDouble());

        // 退出 leaves paint mode: the whole map's houses come back
        LeaseTestEnv.showing(screen, "退出").performClick();
        LeaseTestEnv.settle();
        // Leaving paint mode restores two markers.
        assertEquals(2, titles(mapView).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void communityHouseListIsFilteredByTheRoomPickedInItsTab() {
        MapShowHouseActivity activity = openMap();
        MapView mapView = mapOf(activity);
        tapMarker(mapView, "朝阳");
        tapMarker(mapView, "望京");
        tapMarker(mapView, "望京花园");
        // The drag below runs at x=360 px, the middle of the 720 px screen, from y=220 up to y=10
        // in four points.
        View screen = activity.getWindow().getDecorView();
        // the house list is pulled up to full height, which shows its filter tabs
        LeaseTestEnv.finger(screen, 360, 220, 360, 150, 360, 80, 360, 10);
        LeaseTestEnv.settle();
        // 户型, then 一居, then 完成 applies a one-bedroom filter to the community list.
        LeaseTestEnv.showing(screen, "户型").performClick();
        LeaseTestEnv.settle();
        LeaseTestEnv.showing(screen, "一居").performClick();
        LeaseTestEnv.showing(screen, "完成").performClick();
        LeaseTestEnv.settle();

        // The filter is checked in the request line: a listSearch GET that carries
        // bedroomAmount=1.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET puzu/gateway/map/listSearch?") && l.contains("bedroomAmount=1")));
        // After the filter is applied, 一居 is still shown on screen.
        assertTrue(LeaseTestEnv.showing(screen, "一居") != null);
    }
}
