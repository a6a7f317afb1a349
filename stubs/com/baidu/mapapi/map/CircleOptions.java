// Stand-in for the Baidu map SDK's circle description (radius in metres).
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng mCenter;
    int mRadius;
    int mFillColor = 0xFF000000;
    Stroke mStroke = new Stroke(5, 0xFF000000);

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        mStroke = stroke;
        return this;
    }

    public CircleOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public CircleOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (mCenter == null) {
            throw new IllegalArgumentException("circle center can not be null");
        }
        Circle circle = new Circle();
        circle.mCenter = mCenter;
        circle.mRadius = mRadius;
        circle.mFillColor = mFillColor;
        circle.mStroke = mStroke;
        return circle;
    }
}
