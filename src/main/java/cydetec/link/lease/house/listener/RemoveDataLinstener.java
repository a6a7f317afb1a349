/*
 * Callback that removes one selected filter item from the house list's combined conditions.
 */
package cydetec.link.lease.house.listener;

import cydetec.link.lease.house.bean.FilterChildrenBean;

/**
 * 房源列表，全部条件中删除一个参数
 */
public interface RemoveDataLinstener {

    public void onRemoveDataLinstener(FilterChildrenBean filterChildrenBean);
}
