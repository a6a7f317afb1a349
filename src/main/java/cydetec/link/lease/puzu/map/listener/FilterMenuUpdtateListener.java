/*
 * Callback for refreshing filter menu tabs: one update keyed by an int type, and one each for the
 * price, room and more menus.
 */
package cydetec.link.lease.puzu.map.listener;

import java.util.Map;

public interface FilterMenuUpdtateListener {
    void updateFilterMenuTab(int type, String getSltTitle, Map<String, String> getSltParams, String getSltCodes);

    void updatePriceFilterMenu(String filterMenuTabTitle, Map<String, String> slt, String sltId);

    void updateRoomFilterMenu(String filterMenuTabTitle, Map<String, String> slt, String sltId);

    void updateMoreFilterMenu(String filterMenuTabTitle, Map<String, String> slt, String sltId);
}
