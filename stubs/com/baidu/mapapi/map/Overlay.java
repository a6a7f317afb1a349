// Stand-in for the Baidu map SDK's overlay: something drawn on the map, kept by the BaiduMap that added it.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {
    private static int sNextId;
    private final String mId = "overlay_" + (++sNextId);
    BaiduMap mMap;
    int mZIndex;
    Bundle mExtraInfo;
    boolean mVisible = true;

    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }

    public String getId() {
        return mId;
    }

    public boolean isRemoved() {
        return mMap == null;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int zIndex) {
        mZIndex = zIndex;
        invalidate();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        invalidate();
    }

    void invalidate() {
        if (mMap != null) {
            mMap.invalidate();
        }
    }

    abstract void draw(Canvas canvas, Projection projection);
}
