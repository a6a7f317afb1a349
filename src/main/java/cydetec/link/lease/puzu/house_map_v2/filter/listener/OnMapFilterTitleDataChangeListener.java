/*
 * Single-method callback that hands over a parentPosition, marking which list changed, together
 * with the updated title beans.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import java.util.List;

import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;

public interface OnMapFilterTitleDataChangeListener {
    /**
     *
     * @param parentPosition 用于划分列表所属
     * @param list 修改了每项的选择状态数据
     */
    void onFilterChange(int parentPosition, List<MapFilterTitleBean> list);
}
