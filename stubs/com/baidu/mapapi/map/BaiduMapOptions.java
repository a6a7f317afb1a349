// Stand-in for the Baidu map SDK's map view options.
package com.baidu.mapapi.map;

public final class BaiduMapOptions {
    MapStatus mapStatus;
    boolean compassEnabled = true;
    boolean scaleControlEnabled = true;
    boolean zoomControlsEnabled = true;
    boolean overlookingGesturesEnabled = true;
    boolean rotateGesturesEnabled = true;

    public BaiduMapOptions mapStatus(MapStatus status) {
        mapStatus = status;
        return this;
    }

    public BaiduMapOptions compassEnabled(boolean enabled) {
        compassEnabled = enabled;
        return this;
    }

    public BaiduMapOptions scaleControlEnabled(boolean enabled) {
        scaleControlEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
        return this;
    }
}
