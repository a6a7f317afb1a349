/*
 * Callback returning the more-filter parameters, the chosen items, and a flag for whether the tag
 * list shows.
 */
package cydetec.link.lease.house.listener;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.house.bean.FilterChildrenBean;

/**
 * 更多筛选，放回参数
 */
public interface MoreFilterDataLinstener {
    public void onMoreFilterParamsAndBackValueLinstener(Map<String,String> filterParams,List<FilterChildrenBean> listData,boolean showTagList);

}
