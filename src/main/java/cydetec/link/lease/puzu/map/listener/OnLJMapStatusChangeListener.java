package cydetec.link.lease.puzu.map.listener;

import cydetec.link.lease.puzu.map.bean.LJMapStatus;

/**
 * 地图状态改变相机事件监听器
 */
public interface OnLJMapStatusChangeListener {

    /**
     * 地图开始移动，reason 为移动原因
     */
    void onMapStatusChangeStart(LJMapStatus status, int reason);

    /**
     * 地图开始移动
     */
    void onMapStatusChangeStart(LJMapStatus status);

    /**
     * 地图拖拽过程中
     */
    void onMapStatusChange(LJMapStatus status);

    /**
     * 地图移动结束
     */
    void onMapStatusChangeFinish(LJMapStatus status);
}
