// Stand-in for the Baidu map SDK's gesture and control switches.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean rotate = true, compass = true, overlooking = true, zoom = true, scroll = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotate = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlooking = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotate = overlooking = zoom = scroll = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotate;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlooking;
    }

    public boolean isZoomGesturesEnabled() {
        return zoom;
    }

    public boolean isScrollGesturesEnabled() {
        return scroll;
    }
}
