/*
 * Callback fired with a building id; HouseSourceGroupedFragment uses it to search houses by
 * building.
 */
package cydetec.link.lease.house.listener;

public interface OnBuildingTagOperationListener {
    /**
     * 根据 buildId 搜索楼栋，房源走这个搜索
     */
    void  onGetBuildSearchByBuildID(String id);
}
