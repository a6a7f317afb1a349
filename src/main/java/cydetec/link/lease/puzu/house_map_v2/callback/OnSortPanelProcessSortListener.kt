package cydetec.link.lease.puzu.house_map_v2.callback

import cydetec.link.lease.puzu.map.bean.data.MapHouseVo

/**
 *  面板排序项点击回调接口
 */
interface OnSortPanelProcessSortListener {


    /**
     *  面板排序项点击回调
     */
    fun onPanelSortItemClick(sortKey : String)

    /**
     *  排序中的选择项
     */
    fun getSortItemData() : List<MapHouseVo.MapHouseSortInfo>?


    /**
     *   当前列表类型（地图，列表）
     */
    fun getListType() : String?

}
