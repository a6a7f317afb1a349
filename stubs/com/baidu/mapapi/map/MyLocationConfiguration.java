// Stand-in for the Baidu map SDK's "my location" layer style.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;
    public final int accuracyCircleFillColor;
    public final int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this(mode, enableDirection, customMarker, 0x4D1E90FF, 0xFF1E90FF);
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }

    public static class Builder {
        private final LocationMode mode;
        private final boolean enableDirection;
        private BitmapDescriptor customMarker;

        public Builder(LocationMode mode, boolean enableDirection) {
            this.mode = mode;
            this.enableDirection = enableDirection;
        }

        public Builder setCustomMarker(BitmapDescriptor customMarker) {
            this.customMarker = customMarker;
            return this;
        }

        public MyLocationConfiguration build() {
            return new MyLocationConfiguration(mode, enableDirection, customMarker);
        }
    }
}
