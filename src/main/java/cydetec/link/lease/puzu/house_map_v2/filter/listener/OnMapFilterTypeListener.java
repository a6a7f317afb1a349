package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;

/**
 * Description : 点击 过滤筛选条件通知
 */
public interface OnMapFilterTypeListener {
    /**
     * @param type  过滤的类型
     * @param text  显示的文字
     * @param isCheck 是否选中
     */
    void onFilter(MapFilterTitleBean.FilterTitleType type, String text, boolean isCheck);
}
