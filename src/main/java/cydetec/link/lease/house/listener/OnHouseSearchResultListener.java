/*
 * Callback carrying a search result count; HouseSourceGroupedFragment treats zero as no matches.
 */
package cydetec.link.lease.house.listener;

/**
 * 搜索提示的查询结果
 */
public interface OnHouseSearchResultListener {
    void onHouseSearchResultComplete(int count);
}
