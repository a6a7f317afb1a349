/*
 * Tests the LJMapView wrapper around a Baidu map view, placed on a plain activity. In setUp the
 * map gets a fixed 600 by 800 layout and is centred at zoom 17, so screen points and coordinates
 * correspond the same way in every test. The tests cover marker layering and click reporting, a
 * single location report, and turning a drawn screen stroke into coordinates with an inside test.
 * Markers come from the marker helper with a TextView showing their id. Taps go through
 * LeaseTestEnv, which projects a marker to a screen point and sends a finger gesture there.
 */
package cydetec.link.lease.puzu.map.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.lease.common.util.storage.Coordinate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cydetec.link.lease.puzu.map.bean.LJMarker;
import cydetec.link.lease.puzu.map.util.MapBoundUtil;
import cydetec.link.lease.testing.LeaseTestEnv;

@RunWith(RobolectricTestRunner.class)
public class LJMapViewTest {
    private Activity activity;
    private LJMapView mapView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        mapView = new LJMapView(activity);
        // The fixed 600 by 800 size gives the map a real extent, so projections between screen
        // points and coordinates have something to work on.
        activity.setContentView(mapView.getRealMapView(), new ViewGroup.LayoutParams(600, 800));
        mapView.animateMapStatus(new Coordinate(39.9968, 116.4809), 17);
        // Idling the main looper runs the queued status change, so the map is centred before any
        // test projects points.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LJMarker marker(String id, double lat, double lng, String type) {
        LJMarker m = new LJMarker();
        m.setId(id);
        m.setPos(new Coordinate(lat, lng));
        // The button type sets the layer: a "station" marker gets z-index 1000, while the others
        // count up from 100, as the first test shows.
        m.setButtonType(type);
        TextView view = new TextView(activity);
        view.setText(id);
        m.setView(view);
        return m;
    }

    /** Taps the middle of the marker's image, wherever its anchor puts it. */
    private void tap(Marker marker) {
        // onMap turns the marker's position and anchor into a point on this map view's screen.
        Point p = LeaseTestEnv.onMap((MapView) mapView.getRealMapView(), marker);
        LeaseTestEnv.finger(mapView.getRealMapView(), p.x, p.y);
    }

    @Test
    public void markersGetLayeredIndicesAndTheirClicksReportTheId() {
        List<String> clicked = new ArrayList<>();
        List<Integer> indices = new ArrayList<>();
        // The listener gets the marker, an index equal to its z-index, and the id set on the
        // LJMarker.
        mapView.setOnMarkerClickListener((m, index, id) -> {
            clicked.add(id);
            indices.add(index);
        });
        mapView.showMarkers(Arrays.asList(marker("R1", 39.9975, 116.4797, "community"),
                marker("S1", 39.9951, 116.4826, "station"), marker("R2", 39.9940, 116.4770, "community")));

        Marker station = mapView.getSelectedMarker("S1");
        // At 1000 the station sits above every community marker.
        assertEquals(1000, station.getZIndex());
        // Community markers count up from 100 in list order, so R1 takes 100 and R2 takes 101,
        // skipping the station between them.
        assertEquals(101, mapView.getSelectedMarker("R2").getZIndex());
        // A later non-station marker sits at its own point, as the first does.
        assertEquals(0.35f, mapView.getSelectedMarker("R2").getAnchorY(), 0.001f);

        tap(station);
        tap(mapView.getSelectedMarker("R1"));
        assertEquals(Arrays.asList("S1", "R1"), clicked);
        // The reported indices match the z-indices: 1000 for the station and 100 for the first
        // community marker.
        assertEquals(Arrays.asList(1000, 100), indices);

        // An empty list keeps the markers; clearing one id removes only that marker.
        mapView.showMarkers(new ArrayList<>());
        mapView.clearMarker("R1");
        assertNull(mapView.getSelectedMarker("R1"));
        assertNotNull(mapView.getSelectedMarker("R2"));
        // Three markers were shown and only R1 was cleared, leaving S1 and R2.
        assertEquals(2, mapView.getBaiduMap().getMarkers().size());
    }

    @Test
    public void locationIsReportedOnceAndShownOnTheMap() {
        List<Coordinate> fixes = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        mapView.setOnReceiverLocationListener((coordinate, city) -> {
            fixes.add(coordinate);
            cities.add(city);
        });
        assertNull(mapView.getMyLocation());
        mapView.initLocation();
        // Three seconds of main-looper time let the fix arrive; the size check below shows the
        // listener ran only once in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(1, fixes.size());
        assertEquals(39.996794, fixes.get(0).getLatitude(), 1e-6);
        assertEquals(116.480881, fixes.get(0).getLongitude(), 1e-6);
        assertEquals("北京市", cities.get(0));
        // getMyLocation, which returned null before initLocation, now holds the same fix that was
        // reported.
        assertEquals(39.996794, mapView.getMyLocation().getLatitude(), 1e-6);
    }

    @Test
    public void drawnAreaIsConvertedToCoordinatesAndTellsInsideFromOutside() {
        // A 400-pixel square from (100,100) to (500,500), listed clockwise on screen.
        List<Point> stroke = Arrays.asList(new Point(100, 100), new Point(500, 100), new Point(500, 500), new Point(100, 500));
        List<LatLng> area = mapView.convertPointToLatLng(stroke);
        assertEquals(4, area.size());
        // Screen y grows downwards, latitude upwards.
        assertTrue(area.get(0).latitude > area.get(2).latitude);
        // Screen x and longitude both grow to the right, so point 1 lies east of point 0.
        assertTrue(area.get(0).longitude < area.get(1).longitude);

        // (300,300) is the square's centre, while (550,300) lies 50 pixels right of its right
        // edge.
        LatLng inside = mapView.getBaiduProjection().fromScreenLocation(new Point(300, 300));
        LatLng outside = mapView.getBaiduProjection().fromScreenLocation(new Point(550, 300));
        assertTrue(mapView.isInPaintArea(area, inside));
        assertFalse(mapView.isInPaintArea(area, outside));

        // Borders come as "lng,lat" pairs and turn into latitude-first coordinates.
        List<LatLng> border = MapBoundUtil.getBorderFromString("116.47,39.99;116.49,39.99;116.49,40.00");
        // The first pair, 116.47,39.99, becomes latitude 39.99 and longitude 116.47.
        assertEquals(39.99, border.get(0).latitude, 1e-9);
        assertEquals(116.47, border.get(0).longitude, 1e-9);
    }
}
