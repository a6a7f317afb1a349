// Stand-in for the Baidu map SDK's geometry helper: point in polygon and point in circle.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /** Ray casting over longitude (x) and latitude (y); points on an edge count as inside. */
    public static boolean isPolygonContainsPoint(List<LatLng> polygon, LatLng pt) {
        if (polygon == null || polygon.size() < 3 || pt == null) {
            return false;
        }
        boolean inside = false;
        int n = polygon.size();
        for (int i = 0, j = n - 1; i < n; j = i++) {
            LatLng a = polygon.get(i), b = polygon.get(j);
            double cross = (b.longitude - a.longitude) * (pt.latitude - a.latitude)
                    - (b.latitude - a.latitude) * (pt.longitude - a.longitude);
            if (cross == 0 && pt.longitude >= Math.min(a.longitude, b.longitude) && pt.longitude <= Math.max(a.longitude, b.longitude)
                    && pt.latitude >= Math.min(a.latitude, b.latitude) && pt.latitude <= Math.max(a.latitude, b.latitude)) {
                return true;
            }
            if ((a.latitude > pt.latitude) != (b.latitude > pt.latitude)) {
                double x = (b.longitude - a.longitude) * (pt.latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude;
                if (pt.longitude < x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    public static boolean isCircleContainsPoint(LatLng center, int radius, LatLng pt) {
        if (center == null || pt == null) {
            return false;
        }
        return DistanceUtil.getDistance(center, pt) <= radius;
    }
}
