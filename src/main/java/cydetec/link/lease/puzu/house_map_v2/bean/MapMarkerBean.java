/*
 * Describes one map marker: the View it shows, its Coordinate position and pixel offsets, an id,
 * arbitrary attached data and a z-index. getBaiduPos turns the stored Coordinate into a Baidu map
 * LatLng for placing the marker.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.cydetec.lease.common.util.storage.Coordinate;

/**
 * 地图标记数据bean
 */
public class MapMarkerBean {

    /**
     * Sentinel for a z-index that was never set; every new marker starts with this value until
     * setZIndex is called.
     */
    public static int UN_DEFINE_INDEX = -1;
    private int zIndex = UN_DEFINE_INDEX;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Marker控件绑定的View
     */
    private View mView;

    /**
     * marker位置
     */
    private Coordinate mPos;

    /**
     * marker位置.X轴偏移
     */
    private int xOffset;

    /**
     * marker位置.Y轴偏移
     */
    private int yOffset;

    /**
     * marker绑定id
     */
    private String mId;
    /**
     * marker绑定数据
     */
    private Object data;

    public static final String KEY_MARKER_ID = "markerId";

    public MapMarkerBean() {
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public Coordinate getPos() {
        return mPos;
    }

    public void setPos(Coordinate mPos) {
        this.mPos = mPos;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getXOffset() {
        return xOffset;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    /**
     * 获取百度地图坐标
     *
     * @return 百度地图坐标
     */
    public LatLng getBaiduPos() {
        // Returns null while no position is set, so callers must check before placing the marker;
        // otherwise each call builds a new LatLng from the stored latitude and longitude.
        if (mPos != null) {
            return new LatLng(mPos.getLatitude(), mPos.getLongitude());
        } else {
            return null;
        }
    }

}
