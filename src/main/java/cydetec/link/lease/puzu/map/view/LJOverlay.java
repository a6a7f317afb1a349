/*
 * Mutable pair of an overlay id and its list of LatLng boundary points. The list is stored as
 * given and is not copied.
 */
package cydetec.link.lease.puzu.map.view;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * 地图上画的一块区域（如商圈边界）：id 与边界点
 */
public class LJOverlay {
    private String mOverlayId;
    private List<LatLng> mPoints;

    public String getOverlayId() {
        return mOverlayId;
    }

    public void setOverlayId(String overlayId) {
        mOverlayId = overlayId;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public void setPoints(List<LatLng> points) {
        mPoints = points;
    }
}
