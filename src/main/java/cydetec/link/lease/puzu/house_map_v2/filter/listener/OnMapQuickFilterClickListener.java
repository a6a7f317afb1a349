/*
 * Quick-filter callback that passes the position, the entry just chosen and the list of every
 * currently chosen ConfigVo entry.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

/**
 * Description : quick 快捷筛选点击回调
 */
public interface OnMapQuickFilterClickListener {
    void onQuickFilterDataChange(int position, ConfigVo currentChoosedBean, List<ConfigVo> allChoosedBean);
}
