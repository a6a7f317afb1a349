/*
 * Receives filter conditions as string maps for more, room and price filters; refresh takes no
 * arguments.
 */
package cydetec.link.lease.puzu.map.listener;

import java.util.Map;

public interface HouseFilterListener {
    public void filterMore(Map<String, String> conditions);
    public void filterRoom(Map<String, String> conditions);
    public void filterPrice(Map<String, String> conditions);
    public void filterRefresh();
}
