// Stand-in for the Baidu map SDK's projection: spherical Mercator, where one pixel at zoom 18 is one
// Mercator metre and each zoom level halves or doubles that; the map status target is the view's centre.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    static final double R = 6378137.0;

    private final MapStatus mStatus;
    private final int mWidth;
    private final int mHeight;

    Projection(MapStatus status, int width, int height) {
        mStatus = status;
        mWidth = width;
        mHeight = height;
    }

    static double mercatorX(double longitude) {
        return R * Math.toRadians(longitude);
    }

    static double mercatorY(double latitude) {
        double lat = Math.max(-85.05, Math.min(85.05, latitude));
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    static double longitude(double x) {
        return Math.toDegrees(x / R);
    }

    static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
    }

    /** Mercator metres per pixel at the status' zoom. */
    double resolution() {
        return Math.pow(2, 18 - mStatus.zoom);
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null || mStatus.target == null) {
            return null;
        }
        double x = mercatorX(mStatus.target.longitude) + (point.x - mWidth / 2.0) * resolution();
        double y = mercatorY(mStatus.target.latitude) - (point.y - mHeight / 2.0) * resolution();
        return new LatLng(latitude(y), longitude(x));
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null || mStatus.target == null) {
            return null;
        }
        double dx = (mercatorX(latLng.longitude) - mercatorX(mStatus.target.longitude)) / resolution();
        double dy = (mercatorY(latLng.latitude) - mercatorY(mStatus.target.latitude)) / resolution();
        return new Point((int) Math.round(mWidth / 2.0 + dx), (int) Math.round(mHeight / 2.0 - dy));
    }

    /** Pixels that a distance in metres spans at the equator. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / resolution());
    }

    float metersToPixels(double meters, double latitude) {
        return (float) (meters / Math.cos(Math.toRadians(latitude)) / resolution());
    }
}
