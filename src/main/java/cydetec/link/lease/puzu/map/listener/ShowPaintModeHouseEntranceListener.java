/*
 * Callback passing an int size, a total amount string and a parameter map.
 */
package cydetec.link.lease.puzu.map.listener;

import java.util.Map;

public interface ShowPaintModeHouseEntranceListener {
    void showPaintHouseEntrance(int size, String totalAmount, Map<String, String> params);
}
