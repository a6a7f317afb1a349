/*
 * Keeps the overlays it added to a BaiduMap in a list so it can later remove exactly those.
 * addToMap first calls removeFromMap, then adds each option the subclass returns and records the
 * Overlay the map gives back. Calling it twice therefore replaces the group instead of doubling
 * it. zoomToSpanList is separate from the group: it only moves the camera.
 */
package cydetec.link.lease.puzu.map.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a group of overlays to a BaiduMap and removes them together. Subclasses describe the group
 * in getOverlayOptions; clicks on its markers and polylines reach them through the map.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {
    protected BaiduMap mBaiduMap;
    /**
     * Owned by this class alone: addToMap fills it and removeFromMap empties it.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 覆盖物的描述，null 时不添加
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 将所有覆盖物添加到地图上，先移除本组已添加的
     */
    public final void addToMap() {
        // With no map, nothing is removed or added, and the list keeps whatever it held.
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first keeps the list in step with the map, so old overlays are gone before the
        // new options are read.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 移除本组的覆盖物
     */
    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有给定的点都在视野内
     */
    public void zoomToSpanList(List<LatLng> latLngList) {
        if (mBaiduMap == null || latLngList == null || latLngList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        // Applies the new status at once, without animation, so the box around every given point
        // fills the view.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    @Override
    public abstract boolean onMarkerClick(Marker marker);

    @Override
    public abstract boolean onPolylineClick(Polyline polyline);
}
