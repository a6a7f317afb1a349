package cydetec.link.lease.puzu.map.listener;

import com.cydetec.lease.common.util.storage.Coordinate;

import cydetec.link.lease.puzu.map.bean.LJMapPoi;

/**
 * 地图点击事件监听
 */
public interface OnLJMapClickListener {

    /**
     * 点击地图中，除POI外的其他地方
     */
    void onMapClick(Coordinate coordinate);

    /**
     * 点击地图中的POI
     * return 标志引用接口事件是否已消费
     */
    boolean onMapPoiClick(LJMapPoi poi);
}
