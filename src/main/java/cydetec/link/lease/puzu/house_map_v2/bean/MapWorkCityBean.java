/*
 * Holds the list of work cities the user can switch to, each with name, code, default flag and
 * coordinates.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

import java.util.List;

public class MapWorkCityBean {
    public List<WorkCityVo> list;

    public static class WorkCityVo {
        public String cityName;
        public String cityCode;
        public boolean defaultCity;
        public double latitude;
        public double longitude;
    }
}
