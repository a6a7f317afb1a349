/*
 * Converts the server's house-map filter configuration into a FilterBean, and rebuilds a
 * FilterBean from a previously used one. transfer turns each top-level item into a
 * CheckFiltersEntity whose options come from its children and which holds at most one range entry.
 * Both methods route each entity by its key into the price, room or more slot of the bean and also
 * keep the full list in check_filters.
 */
package cydetec.link.lease.puzu.map.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.puzu.map.bean.data.CheckFiltersEntity;
import cydetec.link.lease.puzu.map.bean.data.FilterBean;
import cydetec.link.lease.puzu.map.bean.data.HouseMapFilterBean;
import cydetec.link.lease.puzu.map.bean.data.MapConfigVo;
import cydetec.link.lease.puzu.map.bean.data.MaxEntity;
import cydetec.link.lease.puzu.map.bean.data.MinEntity;
import cydetec.link.lease.puzu.map.bean.data.OptionsEntity;
import cydetec.link.lease.puzu.map.bean.data.RangeEntity;

public class TransferHelper {

    public static final String FILTER_TYPE_PRICE = "price";
    public static final String FILTER_TYPE_ROOM = "bedroomAmount";
    public static final String FILTER_TYPE_FLOOR = "floor";
    public static final String FILTER_TYPE_BUILDAREA = "buildArea";
    public static final String FILTER_TYPE_MORE = "more";

    public static final String TYPE_CHECKBOX = "checkbox";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_RANGE = "range";
    public static final String TYPE_SELECT = "select";


    public static FilterBean transfer(HouseMapFilterBean houseMapFilterBean) {
        FilterBean filterBean = new FilterBean();
        List<CheckFiltersEntity> check_filters = new ArrayList<>();
        // A null bean or a null or empty item list gives a bean with an empty check_filters list,
        // and no price, room or more setter is called.
        if (houseMapFilterBean == null) {
            filterBean.setCheck_filters(check_filters);
            return filterBean;
        }
        if (houseMapFilterBean.items == null || houseMapFilterBean.items.isEmpty()) {
            filterBean.setCheck_filters(check_filters);
            return filterBean;
        }
        List<MapConfigVo> items = houseMapFilterBean.items;
        for (MapConfigVo parentVo : items) {
            CheckFiltersEntity checkFiltersEntity = new CheckFiltersEntity();
            checkFiltersEntity.name = parentVo.name;
            String key = parentVo.key;
            checkFiltersEntity.key = key;
            checkFiltersEntity.type = parentVo.type;
            List<MapConfigVo> children = parentVo.children;
            List<OptionsEntity> optionsEntities = new ArrayList<>();
            RangeEntity rangeEntity = null;
            // Each item's children list must be non-null, because the loop reads it without a
            // check.
            for (MapConfigVo vo : children) {
                OptionsEntity optionsEntity = new OptionsEntity();
                // Turns a null or empty value into "" on the input object itself, so the caller's
                // bean changes too.
                if (TextUtils.isEmpty(vo.value)) {
                    vo.value = "";
                }
                optionsEntity.name = vo.name;
                // Key and value both come from the child's value; the child's own key is never
                // read.
                optionsEntity.key = vo.value;
                optionsEntity.type = vo.type;
                optionsEntity.isSelected = false;
                optionsEntity.value = vo.value;

                // A child's type must be non-null here, because equals is called on it. Non-range
                // children become options, all starting unselected.
                if (!vo.type.equals("range")) {
                    optionsEntities.add(optionsEntity);
                }

                if ("range".equals(vo.type)) {
                    // Each range child replaces rangeEntity, so with several range children only
                    // the last one is kept; with none, range stays null.
                    rangeEntity = new RangeEntity();
                    MinEntity minEntity = new MinEntity();
                    MaxEntity maxEntity = new MaxEntity();
                    // Labels are set only when the child has ext; otherwise the min and max
                    // entries get no name. The label pair depends on the parent key: floor, build
                    // area, price, bedroom count, or a generic min/max.
                    if (vo.ext != null) {
                        if (parentVo.key.equals(FILTER_TYPE_FLOOR)) {
                            minEntity.name = "最低楼层";
                            maxEntity.name = "最高楼层";
                        } else if (parentVo.key.equals(FILTER_TYPE_BUILDAREA)) {
                            minEntity.name = "最小面积";
                            maxEntity.name = "最大面积";
                        } else if (parentVo.key.equals(FILTER_TYPE_PRICE)) {
                            minEntity.name = "最低价格";
                            maxEntity.name = "最高价格";
                        } else if (parentVo.key.equals(FILTER_TYPE_ROOM)) {
                            minEntity.name = "最小户型";
                            maxEntity.name = "最大户型";
                        } else {
                            minEntity.name = "最小";
                            maxEntity.name = "最大";
                        }
                    }
                    rangeEntity.min = minEntity;
                    rangeEntity.max = maxEntity;
                }
            }
            checkFiltersEntity.options = optionsEntities;
            checkFiltersEntity.range = rangeEntity;
            // Price and bedroomAmount have their own slots, and every other key goes through
            // setMoreFilters. Every entity is added to check_filters in server order.
            if (FILTER_TYPE_PRICE.equals(key)) {
                filterBean.setPriceFilters(checkFiltersEntity);
            } else if (FILTER_TYPE_ROOM.equals(key)) {
                filterBean.setRoomFilters(checkFiltersEntity);
            } else {
                filterBean.setMoreFilters(checkFiltersEntity);
            }
            check_filters.add(checkFiltersEntity);
        }
        filterBean.setCheck_filters(check_filters);

        return filterBean;
    }

    /**
     * 同步上次的数据filterbean
     */
    public static FilterBean syncHistoryFilterBean(FilterBean filterBean) {
        FilterBean syncedFilterBean = new FilterBean();
        // Null input gives a fresh bean with nothing set, not even an empty check_filters list.
        if (filterBean == null) {
            return syncedFilterBean;
        }
        // Runs on the input bean before its list is read, so the bean passed in is changed as
        // well.
        filterBean.clearMenuFilters();
        List<CheckFiltersEntity> check_filters = filterBean.getCheck_filters();
        // The loop needs a non-null list from getCheck_filters.
        for (CheckFiltersEntity checkFiltersEntity : check_filters) {
            String key = checkFiltersEntity.key;
            if (FILTER_TYPE_PRICE.equals(key)) {
                syncedFilterBean.setPriceFilters(checkFiltersEntity);
            } else if (FILTER_TYPE_ROOM.equals(key)) {
                syncedFilterBean.setRoomFilters(checkFiltersEntity);
            } else {
                syncedFilterBean.setMoreFilters(checkFiltersEntity);
            }
        }
        syncedFilterBean.setCheck_filters(check_filters);

        return syncedFilterBean;
    }
}
