/*
 * Carries a filter configuration from the server in check_filters, along with three menu buckets
 * (price, room, more) that callers fill one entry at a time. The buckets start empty, grow through
 * the set methods and are emptied together by clearMenuFilters. The getters hand out the live
 * lists, so callers who change them change the bean.
 */
package cydetec.link.lease.puzu.map.bean.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterBean implements Serializable {
    private static final long serialVersionUID = 7582092731717405011L;

    /**
     * check_filters : [{"type":"range","name":"手动输入的金额","range":{"max":{"price":400,"name":"的","key":"商圈"},"min":{"price":12,"name":"地方","key":"城市"}},"key":"租金房租"},{"type":"select","name":"城市选项","options":[{"value":"THRFF_6_12","name":"房东直租","isSelected":false}],"key":"商圈"},{"type":"radio","name":"拎包入住","options":[{"value":"APARTMENT","name":"公寓","isSelected":false}],"key":"住宅类型"},{"type":"checkbox","name":"检查检查","options":[{"value":"CII","name":"dfgdsf圈","isSelected":false}],"key":"商圈dsf"}]
     */
    public List<CheckFiltersEntity> check_filters;
    public String sign;
    public String hint;

    /**
     * Menu buckets are private and are never reassigned after construction, so callers reach them
     * only through the getters, the appending setters and clearMenuFilters.
     */
    private List<CheckFiltersEntity> mPriceFilters;
    private List<CheckFiltersEntity> mRoomFilters;
    private List<CheckFiltersEntity> mMoreFilters;

    /**
     * Creating the three buckets here lets the add-style setters and clearMenuFilters run without
     * null checks; check_filters stays null until it is set.
     */
    public FilterBean() {
        mPriceFilters = new ArrayList<>();
        mRoomFilters = new ArrayList<>();
        mMoreFilters = new ArrayList<>();
    }

    public List<CheckFiltersEntity> getCheck_filters() {
        return check_filters;
    }

    public void setCheck_filters(List<CheckFiltersEntity> check_filters) {
        this.check_filters = check_filters;
    }

    public List<CheckFiltersEntity> getPriceFilters() {
        return mPriceFilters;
    }

    /**
     * Appends rather than replaces: calling it twice leaves two entries, and a null argument is
     * stored as an element.
     */
    public void setPriceFilters(CheckFiltersEntity priceFilters) {
        this.mPriceFilters.add(priceFilters);
    }

    public List<CheckFiltersEntity> getRoomFilters() {
        return mRoomFilters;
    }

    public void setRoomFilters(CheckFiltersEntity roomFilters) {
        this.mRoomFilters.add(roomFilters);
    }

    public List<CheckFiltersEntity> getMoreFilters() {
        return mMoreFilters;
    }

    public void setMoreFilters(CheckFiltersEntity moreFilters) {
        this.mMoreFilters.add(moreFilters);
    }

    /**
     * Empties only the three menu buckets; check_filters, sign and hint keep their values.
     */
    public void clearMenuFilters() {
        this.mPriceFilters.clear();
        this.mRoomFilters.clear();
        this.mMoreFilters.clear();
    }
}
