/*
 * Callback handing over the combined more-filter parameters so totals stay in sync.
 */
package cydetec.link.lease.house.listener;

import java.util.Map;

/**
 * 更多筛选，同步组合参数
 */
public interface HouseTotalLinstener {

    public void onHouseTotalLinstener(Map<String,String> filterParams);

}
