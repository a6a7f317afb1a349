/*
 * Map gesture callbacks that each receive an LJMapStatus; three of them return a boolean telling
 * whether the event was consumed.
 */
package cydetec.link.lease.puzu.map.listener;

import cydetec.link.lease.puzu.map.bean.LJMapStatus;

/**
 * 手势监听器
 */
public interface OnLJMapGestureListener {

    /**
     * 地图双指点击事件
     * return 标志引用接口事件是否已消费
     */
    boolean onMapTwoClick(LJMapStatus mapStatus);

    /**
     * 地图双击事件
     * return 标志引用接口事件是否已消费
     */
    boolean onMapDoubleTouch(LJMapStatus mapStatus);

    /**
     * 地图双指缩放事件
     * return 标志引用接口事件是否已消费
     */
    boolean onMapKneading(LJMapStatus mapStatus);

    /**
     * Returns void, so implementers cannot mark this event as consumed.
     */
    void onGestureMapStatusChangeFinish(LJMapStatus mapStatus);
}
