/*
 * Holds one chosen search result: key, value, name, coordinates and description, plus district and
 * subway line ids.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

public class MapHouseSearchBean {

    public String searchKey;
    public String searchValue;
    public String searchName;
    public String searchLat;
    public String searchLng;
    public String searchDesc;

    public String district;//": "string, 区域",
    public String lineId;//": "string, 地铁线路"

}
