/*
 * Converts between the visible Baidu map area and latitude/longitude ranges held in LJMapBound.
 * getBound projects the map view's corner pixels through its Projection and can widen the range
 * around the center, and getMapScreenCenter uses that range to turn a drag in pixels into a new
 * center. The other methods build a bound from points and parse a border string into points.
 */
package cydetec.link.lease.puzu.map.util;

import android.graphics.Point;
import android.text.TextUtils;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.common.utils.base.SafeParseUtil;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.puzu.map.bean.LJMapBound;
import cydetec.link.lease.puzu.map.view.LJMapView;

/**
 * 地图范围计算
 */

public class MapBoundUtil {

    /**
     * @param lhMapView
     * @param multiple  地图范围的扩大倍数 [1, +∞)
     * @return
     */
    public static LJMapBound getBound(LJMapView lhMapView, double multiple) {

        //可见区域的左上
        Point p1 = new Point();
        // Corner pixels come from the view's left, top, right and bottom; with north up, top-left
        // has the larger latitude and smaller longitude, which the subtractions below rely on.
        p1.x = lhMapView.getLeft();
        p1.y = lhMapView.getTop();

        //可见区域的右下
        Point p2 = new Point();
        p2.x = lhMapView.getRight();
        p2.y = lhMapView.getBottom();

        //可见区域的经纬度范围
        Projection projection = lhMapView.getBaiduProjection();
        if (projection != null) {
            LatLng leftTop = projection.fromScreenLocation(p1);
            LatLng rightBottom = projection.fromScreenLocation(p2);
            // Either corner failing to project yields null, as does a missing projection.
            if (leftTop == null || rightBottom == null) {
                return null;
            }

            //纬度居中差值
            double centerPointCutoffLatitude = 0;
            //经度居中差值
            double centerPointCutoffLongitude = 0;

            if (multiple > 1.0f) {
                // Each side grows by half the span times (multiple - 1), so the total span becomes
                // span × multiple: a 30.0–31.0 latitude range with multiple 3 gives 29.0–32.0. A
                // multiple of 1 or less leaves the range unchanged.
                centerPointCutoffLatitude = (leftTop.latitude - rightBottom.latitude) / 2 * (multiple - 1);
                centerPointCutoffLongitude = (rightBottom.longitude - leftTop.longitude) / 2 * (multiple - 1);
            }

            LJMapBound bound = new LJMapBound();
            bound.setMinLatitude((float) (rightBottom.latitude - centerPointCutoffLatitude));
            bound.setMaxLatitude((float) (leftTop.latitude + centerPointCutoffLatitude));
            bound.setMinLongitude((float) (leftTop.longitude - centerPointCutoffLongitude));
            bound.setMaxLongitude((float) (rightBottom.longitude + centerPointCutoffLongitude));

            return bound;
        }

        return null;
    }

    /**
     * 獲取地圖顯示範圍
     *
     * @param latLngs
     * @return
     */
    public static LJMapBound getBoundFromLatLng(List<LatLng> latLngs) {
        if (CollectionUtil.isNotEmpty(latLngs)) {
            // Maxima start at 0, so only positive values raise them; a minimum of 0 counts as
            // unset, so the first point fills it. Points (31.2, 121.4) and (31.3, 121.5) give
            // 31.2–31.3 and 121.4–121.5.
            double maxLat = 0;
            double maxLng = 0;
            double minLat = 0;
            double minLng = 0;
            for (LatLng latLng : latLngs) {
                if (latLng.latitude > maxLat) {
                    maxLat = latLng.latitude;
                }
                if (latLng.longitude > maxLng) {
                    maxLng = latLng.longitude;
                }
                if (minLat == 0 || latLng.latitude < minLat) {
                    minLat = latLng.latitude;
                }
                if (minLng == 0 || latLng.longitude < minLng) {
                    minLng = latLng.longitude;
                }
            }

            LJMapBound bound = new LJMapBound();
            bound.setMinLatitude((float) minLat);
            bound.setMaxLatitude((float) maxLat);
            bound.setMinLongitude((float) minLng);
            bound.setMaxLongitude((float) maxLng);
            return bound;
        }
        return null;
    }

    /**
     * String转List<LatLng>
     *
     * @param border
     * @return
     */
    public static List<LatLng> getBorderFromString(String border) {
        if (!TextUtils.isEmpty(border)) {
            // Expects "lng,lat;lng,lat": the first field is longitude and the second latitude, so
            // "121.4,31.2" becomes LatLng(31.2, 121.4). Pieces with fewer than two fields are
            // skipped and extra fields ignored; an empty or null string returns null.
            String[] lat_lngs = border.split(";");
            int size = lat_lngs.length;
            List<LatLng> list = new ArrayList<LatLng>(size);
            for (String lat_lng : lat_lngs) {
                String[] ll = lat_lng.split(",");
                if (ll.length < 2) {
                    continue;
                }
                list.add(new LatLng(SafeParseUtil.parseDouble(ll[1]), SafeParseUtil.parseDouble(ll[0])));
            }
            return list;
        }
        return null;
    }

    /**
     * 根据在地图滑动前的位置和滑动后的坐标移动距离，计算得到移动后地图中心点的坐标
     *
     * @param latLng 开始前的地图中心点坐标
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     * @return
     */
    public static LatLng getMapScreenCenter(LJMapView lhMapView, LatLng latLng, int startX, int startY, int endX, int endY) {
        // Uses multiple 1, so the bound is exactly the visible area; without a bound the old
        // center is returned unchanged.
        LJMapBound mBound = MapBoundUtil.getBound(lhMapView, MapConstantUtil.DEFAULT_BOUND_MULTIPLE);
        if (mBound == null) {
            return latLng;
        }
        //计算纬度
        double centerLati;
        double latitudeDelta = mBound.getMaxLatitude() - mBound.getMinLatitude();
        int mapHeight = lhMapView.getBottom() - lhMapView.getTop();
        // Degrees per pixel; a zero-height view gives 0 and leaves latitude unchanged. With a 0.1°
        // span over 1000 px, dragging down 200 px lowers latitude by 200 / 2 × 0.0001 = 0.01.
        double latiPerPixel = mapHeight != 0 ? latitudeDelta / mapHeight : 0;
        centerLati = latLng.latitude - (double) (endY - startY) / 2 * latiPerPixel;
        //计算经度
        double centerLongti;
        double longitudeDelta = mBound.getMaxLongitude() - mBound.getMinLongitude();
        int mapWidth = lhMapView.getRight() - lhMapView.getLeft();
        double longiPerPixel = mapWidth != 0 ? longitudeDelta / mapWidth : 0;
        // Dragging right (endX > startX) raises longitude; as with latitude, only half the pixel
        // distance is applied.
        centerLongti = latLng.longitude - (double) (startX - endX) / 2 * longiPerPixel;
        return new LatLng(centerLati, centerLongti);
    }
}
