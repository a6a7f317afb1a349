/*
 * Callback for filter clicks. The three-argument overload defaults to doing nothing, so
 * implementers override it only when needed.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

public interface MapFilterClickListener<T> {
    void onFilterClick(T t, boolean isNeedCallRequestNet);

    default void onFilterClick(T t, boolean isNeedCallRequestNet, List<ConfigVo> clickPost){};
}
