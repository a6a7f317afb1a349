/*
 * Wraps a Baidu MapStatus together with a map distance and its display text.
 */
package cydetec.link.lease.puzu.map.bean;

import com.baidu.mapapi.map.MapStatus;

public class LJMapStatus {

    private MapStatus mBaiduMapStatus;
    private String mapDistanceStr;
    private Double mapDistance;

    public LJMapStatus(MapStatus status) {
        mBaiduMapStatus = status;
    }

    public MapStatus getBaiduMapStatus() {
        return mBaiduMapStatus;
    }

    public void setBaiduMapStatus(MapStatus baiduMapStatus) {
        mBaiduMapStatus = baiduMapStatus;
    }

    /**
     * Reads zoom from the wrapped status, so it needs a non-null status.
     */
    public float getZoom(){
        return mBaiduMapStatus.zoom;
    }

    public String getMapDistanceStr() {
        return mapDistanceStr;
    }

    /**
     * The text and numeric distance are set separately; nothing here keeps them in step.
     */
    public void setMapDistanceStr(String mapDistanceStr) {
        this.mapDistanceStr = mapDistanceStr;
    }

    public Double getMapDistance() {
        return mapDistance;
    }

    public void setMapDistance(Double mapDistance) {
        this.mapDistance = mapDistance;
    }
}
