/*
 * Callback trio for a filter panel: open, close, and an item click identified only by an int type.
 */
package cydetec.link.lease.puzu.map.listener;

public interface FilterStatusListener {
    void open();
    void close();
    void itemClick(int type);
}
