/*
 * Callback for when a list view has finished loading.
 */
package cydetec.link.lease.puzu.house_map_v2.fragement.listener;

public interface OnListViewLoadedListener {
    /**
     * 列表view加载完成时回调
     */
    void onListViewLoaded();
}
