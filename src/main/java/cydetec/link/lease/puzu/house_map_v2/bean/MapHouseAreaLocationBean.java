/*
 * Holds the area-location response: a group type, a search flag and a list of areas, each with
 * coordinates, a border string, level data and ids.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

import java.util.List;

public class MapHouseAreaLocationBean {

    public String groupType;
    public boolean isSearch;

    public List<AreaLocationBean> list;

    public static class AreaLocationBean {
        public String name;
        public String lat;
        public String lng;
        public String type;
        public float level;
        public String cityId;
        public String district;
        public String border;//：坐标串：120.253019 36.090000,120.254019 36.090000,...
        public String entityId;//：区域id
        public float nextLevel;//：下一级地图层次
        public String baiduCode;//百度区域编码
        public String lineId;
        public String lineColor;

        /**
         * Two areas are equal when their entityId strings match, and hashCode uses the same field,
         * so sets and maps of areas keep one entry per id; entityId must be non-null for either
         * method.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            AreaLocationBean itemObj = (AreaLocationBean) obj;
            return entityId.equals(itemObj.entityId);
        }

        @Override
        public int hashCode() {
            return entityId.hashCode();
        }
    }
}
