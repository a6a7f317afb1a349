/*
 * Single callback that gives the position and the ConfigVo entry just chosen in a quick filter.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.listener;

import com.cydetec.lease.common.model.login.ConfigVo;

/**
 * Description : map 内部快捷筛选回调接口
 */
public interface OnMapInnerQuickFilterClickListener {
    void onQuickFilterDataChange(int position, ConfigVo currentChoosedBean);
}
