/*
 * Callback that hands search settings, as string key-value pairs, to a house-list refresh.
 */
package cydetec.link.lease.puzu.listener;

import java.util.Map;

public interface HouseListRefreshListener {
    void onRefreshActionWithSearchConfig(Map<String,String> map);
}
