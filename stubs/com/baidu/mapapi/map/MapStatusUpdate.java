// Stand-in for the Baidu map SDK's camera change, applied by BaiduMap to its current status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    MapStatus mStatus;
    LatLng mTarget;
    Float mZoom;
    float mZoomBy;
    LatLngBounds mBounds;

    MapStatusUpdate() {
    }

    MapStatus apply(MapStatus current, int width, int height) {
        if (mStatus != null) {
            return new MapStatus(mStatus.target != null ? mStatus.target : current.target, mStatus.zoom, mStatus.rotate, mStatus.overlook);
        }
        LatLng target = mTarget != null ? mTarget : current.target;
        float zoom = mZoom != null ? mZoom : current.zoom + mZoomBy;
        if (mBounds != null) {
            // The zoom at which the box's Mercator span fits the view, and the box's centre.
            double x1 = Projection.mercatorX(mBounds.southwest.longitude), x2 = Projection.mercatorX(mBounds.northeast.longitude);
            double y1 = Projection.mercatorY(mBounds.southwest.latitude), y2 = Projection.mercatorY(mBounds.northeast.latitude);
            target = new LatLng(Projection.latitude((y1 + y2) / 2), Projection.longitude((x1 + x2) / 2));
            double res = Math.max((x2 - x1) / Math.max(1, width), (y2 - y1) / Math.max(1, height));
            zoom = res <= 0 ? 21f : (float) (18 - Math.log(res) / Math.log(2));
        }
        return new MapStatus(target, zoom, current.rotate, current.overlook);
    }
}
