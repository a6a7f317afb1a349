// Stand-in for the Baidu map SDK's overlay description, turned into an Overlay by BaiduMap.addOverlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {
    int mZIndex;
    Bundle mExtraInfo;
    boolean mVisible = true;

    abstract Overlay createOverlay();

    Overlay build() {
        Overlay overlay = createOverlay();
        overlay.mZIndex = mZIndex;
        overlay.mExtraInfo = mExtraInfo;
        overlay.mVisible = mVisible;
        return overlay;
    }
}
