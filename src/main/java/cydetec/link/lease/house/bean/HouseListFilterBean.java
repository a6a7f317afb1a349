/*
 * Filter options for the house list, held in public Serializable fields. The range, rent type,
 * price, more-filter and sort groups also have getters; the work city list is reached only through
 * its field. Any field the response omits stays null.
 */
package cydetec.link.lease.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 租房房源列表的筛选数据（/puzu/search/getFilters）
 */
public class HouseListFilterBean implements Serializable {
    /** 可切换的工作城市 */
    public List<WorkCityListBean> workCityList;
    /** 全部房源、我的房源等范围 */
    public FilterChildrenBean relationRange;
    /** 整租、合租居室 */
    public RentTypeBean rentType;
    public FilterChildrenBean price;
    /** 更多筛选的各组 */
    public List<FilterChildrenBean> moreFilters;
    public FilterChildrenBean sort;

    public FilterChildrenBean getRelationRange() {
        return relationRange;
    }

    public RentTypeBean getRentType() {
        return rentType;
    }

    public FilterChildrenBean getPrice() {
        return price;
    }

    public List<FilterChildrenBean> getMoreFilters() {
        return moreFilters;
    }

    public FilterChildrenBean getSort() {
        return sort;
    }

    /**
     * One selectable city with its code, display name, default flag and coordinates; coordinates
     * that are not set stay 0.0.
     */
    public static class WorkCityListBean implements Serializable {
        public String cityCode;
        public String cityName;
        public boolean defaultCity;
        public double longitude;
        public double latitude;
    }

    /** 整租(zrNum)与合租(hrNum)两组居室 */
    public static class RentTypeBean implements Serializable {
        public FilterChildrenBean zrNum;
        public FilterChildrenBean hrNum;

        public FilterChildrenBean getZrNum() {
            return zrNum;
        }

        public FilterChildrenBean getHrNum() {
            return hrNum;
        }
    }
}
