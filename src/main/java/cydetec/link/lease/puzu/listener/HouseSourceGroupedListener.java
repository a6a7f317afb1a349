/*
 * Callback carrying a single refresh action for grouped house sources.
 */
package cydetec.link.lease.puzu.listener;

public interface HouseSourceGroupedListener {

    void onRefreshAction();
}
