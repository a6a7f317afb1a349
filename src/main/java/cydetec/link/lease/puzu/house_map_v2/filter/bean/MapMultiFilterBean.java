/*
 * Plain holder for a multi-select filter item with name, data, icon, a default flag and two
 * selection flags.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.bean;

public class MapMultiFilterBean {
    public String name;
    public String data;
    public String icon;
    public boolean default_value;

    public boolean isActionChoosed;
    public boolean isConfirmedChoosed;
}
