// Stand-in for the Baidu map SDK's polyline description.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    List<LatLng> mPoints;
    int mWidth = 5;
    int mColor = 0xFF000000;

    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("polyline needs at least two points");
        }
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolylineOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (mPoints == null) {
            throw new IllegalArgumentException("polyline points can not be null");
        }
        Polyline polyline = new Polyline();
        polyline.mPoints = mPoints;
        polyline.mWidth = mWidth;
        polyline.mColor = mColor;
        return polyline;
    }
}
