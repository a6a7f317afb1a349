// Stand-in for the Baidu map SDK's polygon description.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike in the SDK, dottedStroke and dottedStrokeType are stored but never passed to the Polygon,
 * so its outline is always drawn solid.
 */
public final class PolygonOptions extends OverlayOptions {
    List<LatLng> mPoints;
    int mFillColor = 0xFF000000;
    Stroke mStroke = new Stroke(5, 0xFF000000);
    boolean mDottedStroke;
    PolylineDottedLineType mDottedType = PolylineDottedLineType.DOTTED_LINE_SQUARE;

    public PolygonOptions points(List<LatLng> points) {
        if (points == null || points.size() < 3) {
            throw new IllegalArgumentException("polygon needs at least three points");
        }
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        mStroke = stroke;
        return this;
    }

    public PolygonOptions dottedStroke(boolean dotted) {
        mDottedStroke = dotted;
        return this;
    }

    public PolygonOptions dottedStrokeType(PolylineDottedLineType type) {
        mDottedType = type;
        return this;
    }

    public PolygonOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolygonOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (mPoints == null) {
            throw new IllegalArgumentException("polygon points can not be null");
        }
        Polygon polygon = new Polygon();
        polygon.mPoints = mPoints;
        polygon.mFillColor = mFillColor;
        polygon.mStroke = mStroke;
        return polygon;
    }
}
