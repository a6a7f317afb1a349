/*
 * Holds one popup menu row: its id, title and selected flag.
 */
package cydetec.link.lease.puzu.house_map_v2.pop;

/**
 * Description: 弹窗菜单item
 */
public class PopMenuItem {
    public int itemId;
    public String title;
    public boolean hasSelect;
}
