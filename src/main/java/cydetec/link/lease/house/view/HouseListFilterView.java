/*
 * Builds a tab bar of house-list filters from a HouseListFilterBean and turns each option pick
 * into a single callback plus stored state. initView inflates the layout and finds the option
 * panels, initializeFilterData adds the tabs and wires each panel's clicks to filterClick with its
 * tab index, and UpdateFilterData later refreshes panel contents without re-adding tabs. A city
 * tab exists only when the bean lists more than one work city, and that shifts every later tab
 * index up by one. currentCityId and currentRelationRange remember picks so rebuilt lists keep
 * them selected. requestParams reaches the rent-type and price panels only through
 * initializeFilterData or UpdateFilterData.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.cydetec.alliance.share.util.CollectionUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.filterview.FilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.MoreFilterClickLinstener;
import cydetec.link.lease.puzu.HouseConstantUtil;

/**
 * 租房列表筛选选择view
 */
public class HouseListFilterView extends BaseFilterView {

    public static final int REQUEST_MORE_FILTER_CODE = 17;

    private Context mContext;

    private FilterClickListener filterClickListener;

    private FilterView filterView;

    private ListFilterView selectCityView, allListFilterView, mSortListFilterView;

    private TypeFilterSelectView typeFilterSelectView;

    private PriceFilterSelectView priceFilterSelectView;

    private View mFilterBgView;

    private HouseListFilterBean houseListFilterBean;

    /**
     * City code of the last city option picked in this view; empty until the first pick, and once
     * set it outranks HouseConstantUtil.switchCityId when choosing which city is shown and marked
     * selected.
     */
    private String currentCityId;

    /**
     * Value of the last picked "relationRange" option, used by converRelationRangeData to keep
     * that option selected across refreshes.
     */
    private String currentRelationRange;

    private MoreFilterClickLinstener moreFilterClickLinstener;

    /**
     * Tab index of the "筛选" tab, written only when that tab is tapped: 4 with the city tab, 3
     * without it. It stays 0 until then.
     */
    private int moreFilterPosition;

    private Map<String, String> requestParams;

    private Map<String, String> searchParms;

    /**
     * When non-zero, a city pick updates only this view's currentCityId and leaves the shared
     * HouseConstantUtil.switchCityId untouched.
     */
    private int sugTag = 0;

    public HouseListFilterView(Context context) {
        super(context, null);
    }

    public HouseListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(Context context) {
        this.mContext = context;
        View view = View.inflate(mContext, R.layout.rent_house_list_filter_view_layout, this);
        filterView = (FilterView) view.findViewById(R.id.house_list_filter_view);
        mFilterBgView = view.findViewById(R.id.ll_bg_layout);

        selectCityView = (ListFilterView) view.findViewById(R.id.ll_select_city_layout);
        allListFilterView = (ListFilterView) view.findViewById(R.id.ll_all_house_layout);
        typeFilterSelectView = (TypeFilterSelectView) view.findViewById(R.id.ll_rent_type_layout);
        priceFilterSelectView = (PriceFilterSelectView) view.findViewById(R.id.ll_price_layout);
        mSortListFilterView = (ListFilterView) view.findViewById(R.id.ll_sort_layout);
    }

    /**
     * Shared handler for every panel pick; position is the tab index to close and relabel, and it
     * differs between the five-tab and six-tab layouts. Order matters: state is stored before the
     * listener runs, so the listener sees the new currentCityId.
     */
    private void filterClick(int position, FilterChildrenBean bean) {
        // The three catch-all options close their tab with an empty title instead of their own
        // name.
        if(bean.name.equals("不限") || bean.name.equals("全部房源") || bean.name.equals("默认排序")) {
            filterView.closeFilterView(position,"");
        }else {
            filterView.closeFilterView(position, bean.name);
        }
        if(bean.key.equals("switchCityId")){
            // With the default sugTag of 0 the pick also becomes the shared switchCityId, which
            // the next initializeFilterData reads when no currentCityId is set.
            if(sugTag == 0){
                HouseConstantUtil.switchCityId = bean.value;
            }
            currentCityId = bean.value;
            // Looks up the picked code in the bean's city list to store its code and coordinates;
            // if no city matches, nothing is stored, though currentCityId has already changed.
            for (HouseListFilterBean.WorkCityListBean workCityListBean:houseListFilterBean.workCityList){
                if (currentCityId.equals(workCityListBean.cityCode)){
                    SpUserInfoUtils.setCurrentWorkCityCode(currentCityId);
                    SpUserInfoUtils.setCurrentWorkCityCoordinate(workCityListBean.longitude,workCityListBean.latitude);
                }
            }
        }
        if(bean.key.equals("relationRange")) {
            currentRelationRange = bean.value;
        }
        if(filterClickListener != null){
            filterClickListener.onFilterClick(bean);
        }
        digData(bean);
    }

    /**
     * Only "sort" and "relationRange" picks post a statistics event; any other key posts nothing.
     */
    private void digData(FilterChildrenBean bean) {
        if (bean.key.equals("sort")) {
            HouseDigStaticsManager.postFilterMoreSort(bean.name);
        } else if (bean.key.equals("relationRange")) {
            HouseDigStaticsManager.postFilterMoreRelationRange(bean.name);

        }
    }

    @Override
    public void onFilterHouseTotalListener(int totalConunt) {
    }

    @Override
    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    /**
     * Does nothing here; panel data arrives through initializeFilterData and UpdateFilterData
     * instead.
     */
    @Override
    public void setData(List<FilterChildrenBean> list, String key) {

    }

    @Override
    public void setData(HouseListFilterBean.RentTypeBean rentType) {

    }

    /**
     * A null bean returns at once and leaves the previous tabs and listeners in place. Existing
     * tab items are cleared first, so calling this again rebuilds the tabs instead of adding
     * duplicates.
     */
    public void initializeFilterData(final HouseListFilterBean houseListFilterBean) {
        if (null == houseListFilterBean) {
            return;
        }
        this.houseListFilterBean = houseListFilterBean;
        if(filterView != null) {
            filterView.cleanFilterItemViews();
        }
        // More than one city gives six tabs: 0 city, 1 全部, 2 方式, 3 租金, 4 筛选, 5 排序.
        if (houseListFilterBean.workCityList!=null&&houseListFilterBean.workCityList.size()>1) {
            boolean cityItemAdded = false;
            // The city tab's label follows the same priority as converWorkCityData: currentCityId,
            // then switchCityId, then the first city flagged defaultCity. For example, with cities
            // [A, B(default)] and neither id set, the label is B.
            if (TextUtils.isEmpty(currentCityId)){
                for (HouseListFilterBean.WorkCityListBean workCityListBean:houseListFilterBean.workCityList){
                    String switchCityId = HouseConstantUtil.switchCityId;
                    if (!TextUtils.isEmpty(switchCityId)){
                        if (workCityListBean.cityCode.equals(switchCityId)){
                            filterView.addFilterItem(workCityListBean.cityName, selectCityView);
                            cityItemAdded = true;
                            break;
                        }
                    }else {
                        if (workCityListBean.defaultCity){
                            filterView.addFilterItem(workCityListBean.cityName, selectCityView);
                            cityItemAdded = true;
                            break;
                        }
                    }
                }
            }else {
                for (HouseListFilterBean.WorkCityListBean workCityListBean:houseListFilterBean.workCityList){
                    if (workCityListBean.cityCode.equals(currentCityId)){
                        filterView.addFilterItem(workCityListBean.cityName, selectCityView);
                        cityItemAdded = true;
                    }
                }
            }
            // If nothing matched (for example switchCityId names a city absent from the list), the
            // first city's name becomes the label.
            if (!cityItemAdded){
                filterView.addFilterItem(houseListFilterBean.workCityList.get(0).cityName, selectCityView);
            }

            filterView.addFilterItem("全部", allListFilterView);
            filterView.addFilterItem("方式", typeFilterSelectView);
            filterView.addFilterItem("租金", priceFilterSelectView);
            // This tab gets no panel; its taps are handled by the FilterViewClickListener
            // installed further down.
            filterView.addFilterItem("筛选", null);
            filterView.addFilterItem("排序", mSortListFilterView);

            selectCityView.setFilterViewClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    // City picks post this statistics event before the shared handler runs; the
                    // other panels post none here.
                    HouseDigStaticsManager.postNewHouseListAndFilter("30778");
                    filterClick(0, position);
                }
            });
            allListFilterView.setFilterViewClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(1, position);
                }
            });
            typeFilterSelectView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(2, position);
                }
            });
            priceFilterSelectView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(3, position);
                }
            });
            mSortListFilterView.setFilterViewClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(5, position);
                }
            });

            // When a city is already known, UpdateData keeps the isSelect flags converWorkCityData
            // computed. setData would instead force the first city selected whatever the ids say.
            if(!TextUtils.isEmpty(HouseConstantUtil.switchCityId) || !TextUtils.isEmpty(currentCityId)){
                selectCityView.UpdateData(converWorkCityData(houseListFilterBean.workCityList));
            }else {
                selectCityView.setData(converWorkCityData(houseListFilterBean.workCityList), "switchCityId");
            }
            // The city tab is always passed to setFilterState; the other tabs are passed only when
            // their data section is present.
            filterView.setFilterState(0);
            if (houseListFilterBean.getRelationRange()!=null) {
                allListFilterView.setData(houseListFilterBean.getRelationRange().getChildren(),houseListFilterBean.getRelationRange().key);
                filterView.setFilterState(1);
            }
            if (houseListFilterBean.getRentType()!=null) {
                // requestParams is handed over even when null, while searchParms is handed over
                // only when set.
                typeFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    typeFilterSelectView.setSearchParams(searchParms);
                }
                typeFilterSelectView.setData(houseListFilterBean.getRentType());
                filterView.setFilterState(2);
            }
            if (houseListFilterBean.getPrice()!=null) {
                priceFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    priceFilterSelectView.setSearchParams(searchParms);
                }
                priceFilterSelectView.setData(houseListFilterBean.getPrice().children,houseListFilterBean.getPrice().key);
                filterView.setFilterState(3);
            }
            if (houseListFilterBean.getMoreFilters()!=null) {
                // Installed only when more-filter data exists. Any tab index it receives closes
                // all open panels first; only index 4, the 筛选 tab in this layout, records
                // moreFilterPosition and notifies moreFilterClickLinstener.
                filterView.setFilterViewClickListener(new FilterView.FilterViewClickListener() {
                    @Override
                    public void refreshFilterData(int position) {
                        filterView.closeAllFilterView();
                        if(position==4) {
                            moreFilterPosition = 4;
                            if (moreFilterClickLinstener!=null) {
                                moreFilterClickLinstener.onMoreFilterClick(position);
                            }
                        }
                    }
                });
            }
            if (houseListFilterBean.getSort()!=null) {
                mSortListFilterView.setData(houseListFilterBean.getSort().getChildren(),houseListFilterBean.getSort().key);
                filterView.setFilterState(5);
            }
        } else {

            // One city or none: the city tab is left out, giving five tabs, 0 全部, 1 方式, 2 租金, 3
            // 筛选, 4 排序, and every index passed below is one lower than in the branch above.
            filterView.addFilterItem("全部", allListFilterView);
            filterView.addFilterItem("方式", typeFilterSelectView);
            filterView.addFilterItem("租金", priceFilterSelectView);
            filterView.addFilterItem("筛选", null);
            filterView.addFilterItem("排序", mSortListFilterView);

            allListFilterView.setFilterViewClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(0, position);
                }
            });
            typeFilterSelectView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(1, position);
                }
            });
            priceFilterSelectView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(2, position);
                }
            });
            mSortListFilterView.setFilterViewClickListener(new FilterClickListener<FilterChildrenBean>() {
                @Override
                public void onFilterClick(FilterChildrenBean position) {
                    filterClick(4, position);
                }
            });
            if (houseListFilterBean.getRelationRange()!=null) {
                allListFilterView.setData(houseListFilterBean.getRelationRange().getChildren(),houseListFilterBean.getRelationRange().key);
                filterView.setFilterState(0);
            }
            if (houseListFilterBean.getRentType()!=null) {
                typeFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    typeFilterSelectView.setSearchParams(searchParms);
                }
                typeFilterSelectView.setData(houseListFilterBean.getRentType());
                filterView.setFilterState(1);
            }
            if (houseListFilterBean.getPrice()!=null) {
                priceFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    priceFilterSelectView.setSearchParams(searchParms);
                }
                priceFilterSelectView.setData(houseListFilterBean.getPrice().children,houseListFilterBean.getPrice().key);
                filterView.setFilterState(2);
            }
            if (houseListFilterBean.getMoreFilters()!=null) {
                filterView.setFilterViewClickListener(new FilterView.FilterViewClickListener() {
                    @Override
                    public void refreshFilterData(int position) {
                        filterView.closeAllFilterView();
                        // Index 3 is the 筛选 tab in the five-tab layout.
                        if(position==3) {
                            moreFilterPosition = 3;
                            if (moreFilterClickLinstener!=null) {
                                moreFilterClickLinstener.onMoreFilterClick(position);
                            }
                        }
                    }
                });
            }
            if (houseListFilterBean.getSort()!=null) {
                mSortListFilterView.setData(houseListFilterBean.getSort().getChildren(),houseListFilterBean.getSort().key);
                filterView.setFilterState(4);
            }
        }

        // Runs after the tabs of either layout have been added.
        filterView.setFilterBgView(mFilterBgView);
        filterView.updateTitleView();
    }

    /**
     * Expects a non-null bean and the same city-tab layout that initializeFilterData built, since
     * it neither clears nor re-adds tabs or listeners. It only refreshes panel data and resets tab
     * states with setMoreFilterState(index, false).
     */
    public void UpdateFilterData(HouseListFilterBean houseListFilterBean){
        this.houseListFilterBean = houseListFilterBean;
        if (houseListFilterBean.workCityList!=null&&houseListFilterBean.workCityList.size()>1) {
            // Rebuilt through converWorkCityData so the stored city stays marked; UpdateData keeps
            // those flags.
            selectCityView.UpdateData(converWorkCityData(houseListFilterBean.workCityList));
            if (houseListFilterBean.getRelationRange()!=null) {
                // Goes through converRelationRangeData rather than setData, so
                // currentRelationRange stays selected instead of the first option.
                allListFilterView.UpdateData(converRelationRangeData(houseListFilterBean.getRelationRange().getChildren()));
            }
            if (houseListFilterBean.getRentType()!=null) {
                typeFilterSelectView.setData(houseListFilterBean.getRentType());
                filterView.setMoreFilterState(2,false);
                typeFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    typeFilterSelectView.setSearchParams(searchParms);
                }
            }
            if (houseListFilterBean.getPrice()!=null) {
                priceFilterSelectView.setData(houseListFilterBean.getPrice().children,houseListFilterBean.getPrice().key);
                filterView.setMoreFilterState(3,false);
                priceFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    priceFilterSelectView.setSearchParams(searchParms);
                }
            }
            // The 筛选 tab is reset to unselected even when the bean has no more-filter data.
            filterView.setMoreFilterState(4,false);
            if (houseListFilterBean.getSort()!=null) {
                mSortListFilterView.setData(houseListFilterBean.getSort().getChildren(),houseListFilterBean.getSort().key);
                filterView.setMoreFilterState(5,false);
            }
        }else {
            if (houseListFilterBean.getRelationRange()!=null) {
                allListFilterView.UpdateData(converRelationRangeData(houseListFilterBean.getRelationRange().getChildren()));
            }
            if (houseListFilterBean.getRentType()!=null) {
                typeFilterSelectView.setData(houseListFilterBean.getRentType());
                filterView.setMoreFilterState(1,false);
                typeFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    typeFilterSelectView.setSearchParams(searchParms);
                }
            }
            if (houseListFilterBean.getPrice()!=null) {
                priceFilterSelectView.setData(houseListFilterBean.getPrice().children,houseListFilterBean.getPrice().key);
                filterView.setMoreFilterState(2,false);
                priceFilterSelectView.setRequestParams(requestParams);
                if (searchParms != null) {
                    priceFilterSelectView.setSearchParams(searchParms);
                }
            }
            // Same reset for the 筛选 tab, here at index 3 in the five-tab layout.
            filterView.setMoreFilterState(3,false);
            if (houseListFilterBean.getSort()!=null) {
                mSortListFilterView.setData(houseListFilterBean.getSort().getChildren(),houseListFilterBean.getSort().key);
                filterView.setMoreFilterState(4,false);
            }
        }
    }
    /**
     * Returns null for a null or empty argument. Items are read from
     * houseListFilterBean.workCityList, which every caller here passes as the argument. Each city
     * becomes an option keyed "switchCityId". The selection rule is: match currentCityId if set,
     * otherwise match switchCityId if set, otherwise select index 0 only when it is the default
     * city. For example, with no ids and a first city that is not default, no option is selected.
     */
    public List<FilterChildrenBean> converWorkCityData(List<HouseListFilterBean.WorkCityListBean> list) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        List<FilterChildrenBean> mList = new ArrayList<>();
        for (int i = 0; i < houseListFilterBean.workCityList.size(); i++) {
            HouseListFilterBean.WorkCityListBean mBean = houseListFilterBean.workCityList.get(i);
            FilterChildrenBean bean = new FilterChildrenBean();
            bean.name = mBean.cityName;
            bean.value = mBean.cityCode;
            bean.defaultCity = mBean.defaultCity;
            bean.key = "switchCityId";
            if (!TextUtils.isEmpty(currentCityId)){
                if (mBean.cityCode.equals(currentCityId)) {
                    bean.isSelect = true;
                } else {
                    bean.isSelect = false;
                }
            }else {
                if (!TextUtils.isEmpty(HouseConstantUtil.switchCityId)){
                    if (bean.value.equals(HouseConstantUtil.switchCityId)){
                        bean.isSelect = true;
                    }else {
                        bean.isSelect = false;
                    }
                }else {
                    if (i == 0&&mBean.defaultCity) {
                        bean.isSelect = true;
                    } else {
                        bean.isSelect = false;
                    }
                }
            }
            mList.add(bean);
        }
        return mList;
    }

    /**
     * Builds new beans rather than reusing the inputs, forces key "relationRange" and returns null
     * for empty input. With values ["1","2","3"] and currentRelationRange "3", only the third is
     * selected. If the stored value is absent from the list, none is selected; if no value is
     * stored, the first is selected.
     */
    public List<FilterChildrenBean> converRelationRangeData(List<FilterChildrenBean> list) {
        if (CollectionUtil.isEmpty(list)) {
            return null;
        }
        List<FilterChildrenBean> mList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {

            FilterChildrenBean bean = new FilterChildrenBean();
            bean.key = "relationRange";
            bean.name = list.get(i).name;
            bean.type = list.get(i).type;
            bean.value = list.get(i).value;
            if (!TextUtils.isEmpty(currentRelationRange)) {
                if (list.get(i).value.equals(currentRelationRange)) {
                    bean.isSelect = true;
                } else {
                    bean.isSelect = false;
                }
            } else {
                if (i == 0) {
                    bean.isSelect = true;
                } else {
                    bean.isSelect = false;
                }
            }
            mList.add(bean);
        }
        return mList;

    }

    /**
     * Targets moreFilterPosition, so before the 筛选 tab has ever been tapped this sets the state of
     * tab 0.
     */
    public void setMoreFilterState(boolean isSelect){
        filterView.setMoreFilterState(moreFilterPosition,isSelect);
    }

    public void setMoreFilterClickLinstener(MoreFilterClickLinstener moreFilterClickLinstener) {
        this.moreFilterClickLinstener = moreFilterClickLinstener;
    }

    /**
     * Only stored; it reaches the panels at the next initializeFilterData or UpdateFilterData, so
     * set it before those calls.
     */
    public void setRequestparams(Map<String, String> requestParams){
        this.requestParams = requestParams;
    }

    /**
     * Unlike requestParams, this is pushed to both panels at once. A null value is stored but not
     * pushed, so the panels keep their previous search params.
     */
    public void setSearchparams(Map<String, String> searchParms){
        this.searchParms = searchParms;
        if (this.searchParms !=null){
            if (typeFilterSelectView!=null){
                typeFilterSelectView.setSearchParams(this.searchParms);
            }
            if (priceFilterSelectView!=null){
                priceFilterSelectView.setSearchParams(this.searchParms);
            }
        }
    }

    public void setSugTag(int sugTag){
        this.sugTag = sugTag;
    }

}
