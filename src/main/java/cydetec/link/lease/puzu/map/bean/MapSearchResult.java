/*
 * Holds one bubble query response: the bubble list, a hint string and the hasBizcircle flag. The
 * flag is a public int, while the list and hint are read through getters.
 */
package cydetec.link.lease.puzu.map.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * 地图气泡查询结果：当前视野内的区域、商圈或小区气泡，没有结果时的提示语，以及城市是否有商圈
 * （hasBizcircle 为 1 时区域点击后进入商圈）
 */
public class MapSearchResult {
    private List<PoiDetailBean> list;
    private String hint;
    public int hasBizcircle;

    public List<PoiDetailBean> getList() {
        return list;
    }

    public String getHint() {
        return hint;
    }

    /**
     * 一个气泡：id、名称、描述（如均价或套数）、房源数和位置。id 相同即同一个气泡，
     * 地图据此只补画新出现的气泡
     */
    public static class PoiDetailBean {
        private String id;
        private String name;
        private String desc;
        private int count;
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getCount() {
            return count;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares only id through TextUtils.equals. Two beans that both have a null
            // id are equal, a null argument is never equal, and name, count and position are
            // ignored.
            return o instanceof PoiDetailBean && TextUtils.equals(id, ((PoiDetailBean) o).id);
        }

        @Override
        public int hashCode() {
            // Hashes only id, with 0 for null, so it agrees with equals and the bean can serve as
            // a HashSet or HashMap key.
            return id == null ? 0 : id.hashCode();
        }
    }
}
