/*
 * Callback pair for title menu events: one passes a position with the full title list, the other
 * only a position.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import java.util.List;

import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;

public interface MapFilterTitleClickListener {
    void onFilterDataChange(int position, List<MapFilterTitleBean> mFilterTitle);
    void refreshFilterData(int position);
}
