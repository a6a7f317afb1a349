/*
 * Single no-argument callback signalling that the map has loaded.
 */
package cydetec.link.lease.puzu.map.listener;

/**
 * 地图加载完成回调接口
 */
public interface OnLJMapLoadedCallback {

    void onMapLoaded();
}
