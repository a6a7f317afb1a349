/*
 * Drives a map house-list filter bar: a title row of four tabs (area at 0, room at 1, price at 2,
 * more at 3) that opens dropdown panels, plus a quick-filter strip. Each panel reports a pick, the
 * view model turns it into request text, and filterClick closes that tab with the text and
 * forwards the tab type to the OnMapFilterTypeListener. setViewModel must run before the panels
 * can do anything useful, because it wires the LiveData that fills the panels and carries
 * quick-filter picks. Picks in the quick strip and in the more panel are copied into each other so
 * both show the same selection.
 */
package cydetec.link.lease.puzu.house_map_v2.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterDataBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterClickListener;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.MapFilterTitleClickListener;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnMapFilterTitleDataChangeListener;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnMapFilterTypeListener;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnMapViewVisibilityChangeListener;
import cydetec.link.lease.puzu.house_map_v2.viewmodel.MapFilterViewModel;

public class MapHouseListFilterView extends LinearLayout {
    /**
     * Matched against group_type of the view model's area groups to find the index of the area
     * group; SUBWAY_SHOW_TYPE does the same for the subway group.
     */
    private static final String AREA_SHOW_TYPE = "区域";
    private static final String SUBWAY_SHOW_TYPE = "地铁";

    private final Context mContext;

    /**
     * 筛选背景布局
     */
    private View mFilterBgView;
    private MapRoomFilterView mRoomFilterView;
    private MapAreaFilterView mDistrictLayout;
    private MapPriceFilterView mPriceFilterView;
    private MapMoreFilterView mMoreFilterView;
    private MapFilterTitleLayout mFilterTitleLayout;
    private MapQuickFilterView mQuickFilterView;
    /**
     * Last bean applied by updateFilterView, kept so the same instance is not applied twice and so
     * showQuickAndAreaFilter can tell whether quick options exist.
     */
    private MapFilterDataBean houseFilterDataBean;

    /**
     * Set from outside through setAreaLoadState; while true, tapping the area tab shows a loading
     * toast instead of starting a second area load.
     */
    private boolean mIsAreaLoad;

    private OnMapFilterTitleDataChangeListener mOnFilterTitleDataChangeListener;
    private OnMapFilterTypeListener mOnFilterTypeListener;

    /**
     * Null until setViewModel runs; most panel callbacks and refresh methods check it and do
     * nothing, or fall back to group index 0, while it is null.
     */
    private MapFilterViewModel mViewModel;
    private OnMapViewVisibilityChangeListener mOnViewVisibilityChangeListener;

    public MapHouseListFilterView(Context context) {
        // Passes null attributes so both constructors share the same initView path.
        super(context, null);
        this.mContext = context;
        initView(context);
    }

    public MapHouseListFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so every findViewById below searches this layout's
        // children.
        View view = View.inflate(context, R.layout.map_house_new_filter_view, this);
        mFilterBgView = view.findViewById(R.id.map_house_new_ll_filter_bg_layout);
        mDistrictLayout = view.findViewById(R.id.map_house_new_ll_district_layout);

        mPriceFilterView = view.findViewById(R.id.map_house_new_fv_price_filter_view);
        mRoomFilterView = view.findViewById(R.id.map_house_new_fv_room_filter_view);
        mMoreFilterView = view.findViewById(R.id.map_house_new_fv_more_filter_view);

        mQuickFilterView = view.findViewById(R.id.map_house_new_quick_filter_view);
        // The first position argument of filterClick is the tab index, and it must match the order
        // in which initTitleLayout registers the tabs.
        mDistrictLayout.setFilterClickListener(new MapFilterClickListener<String>() {
            @Override
            public void onFilterClick(String data, boolean isBuried) {
                // This overload passes the district text straight through without asking the view
                // model to convert it.
                filterClick(0, data, isBuried);
            }

            @Override
            public void onFilterClick(String data, boolean isBuried, List<ConfigVo> parentList) {
                // With a parent list the pick is a distance choice, so the view model builds the
                // request text from the pick and its parents; if no view model is set the click is
                // dropped and the tab stays open.
                if (mViewModel != null) {
                    filterClick(0, mViewModel.getDistanceFilterRequest(data, parentList), isBuried);
                }
            }
        });

        mRoomFilterView.setFilterClickListener((data, isBuried) -> {
            if (mViewModel != null) {
                filterClick(1, mViewModel.getRoomFilterRequest(data), isBuried);
            }
        });

        mPriceFilterView.setFilterClickListener((data, isBuried) -> {
            if (mViewModel != null) {
                filterClick(2, mViewModel.getPriceFilterRequest(data), isBuried);
            }
        });

        // The more panel click needs a view model to build its request, but the copy into the
        // quick strip below runs even without one.
        mMoreFilterView.setFilterClickListener((data, isBuried) -> {
            if (mViewModel != null) {
                filterClick(3, mViewModel.getMoreFilterRequest(data), isBuried);
            }
            // 同步快速筛选选中状态
            synchronizedQuickFilter(mMoreFilterView.getFilterData());
        });

        initTitleLayout(view);

        initQuickFilterView(mQuickFilterView);
    }

    private void initQuickFilterView(MapQuickFilterView quickFilterView) {
        // A quick pick is routed through the linkage LiveData instead of being applied here; the
        // observer registered in setViewModel then updates the more panel and notifies the filter
        // type listener. This uses mViewModel directly, so setViewModel must have run before the
        // quick strip is tapped.
        quickFilterView.setOnMapQuickFilterClickListener((pos, configVo, parent) -> {
            if (CollectionUtil.isNotEmpty(parent)) {
                mViewModel.getLinkageLiveData().setValue(parent);
                // 上报快速筛选点击事件
                if (configVo != null && configVo.hasSelected) {
                    HouseDigStaticsManager.postMapHouseQucikFilterModuleClick(mViewModel.getHouseFilterRequest().cityName, configVo.name, mViewModel.getHouseFilterRequest().role);
                }
            }
        });
    }

    private void initTitleLayout(View view) {
        mFilterTitleLayout = view.findViewById(R.id.map_house_new_fl_filter_layout);
        // Tabs are registered in the order area, room, price, more, which gives them the positions
        // 0 to 3 used by filterClick, setFilterState and closeFilterView.
        mFilterTitleLayout.addFilterTitleList(MapFilterTitleBean.FilterTitleType.AREA, mContext.getResources().getString(R.string.map_house_new_location), mDistrictLayout, "区域");
        mFilterTitleLayout.addFilterTitleList(MapFilterTitleBean.FilterTitleType.ROOM, mContext.getResources().getString(R.string.map_house_new_room), mRoomFilterView, "居室");
        mFilterTitleLayout.addFilterTitleList(MapFilterTitleBean.FilterTitleType.PRICE, mContext.getResources().getString(R.string.map_house_new_price), mPriceFilterView, "价格");
        mFilterTitleLayout.addFilterTitleList(MapFilterTitleBean.FilterTitleType.MORE, mContext.getResources().getString(R.string.map_house_new_more), mMoreFilterView, "筛选");

        mFilterTitleLayout.setFilterBgView(mFilterBgView);
        // Draws the title row after all four tabs and the shared background view are in place.
        mFilterTitleLayout.updateTitleView();
        mFilterTitleLayout.setFilterTitleClickListener(new MapFilterTitleClickListener() {
            @Override
            public void onFilterDataChange(int filterPosition, List<MapFilterTitleBean> filed) {
                if (mOnFilterTitleDataChangeListener != null) {
                    mOnFilterTitleDataChangeListener.onFilterChange(filterPosition, filed);
                }
            }

            @Override
            public void refreshFilterData(int position) {
                if (mViewModel == null) {
                    return;
                }
                if (position == 0) {
                    if (mIsAreaLoad) {
                        ToastUtil.toast(mContext, "区域数据加载中...");
                        return;
                    }
                    mViewModel.loadAreaListData();
                } else {
                    mViewModel.loadFilterData();
                }
            }
        });
    }

    /**
     * Always closes the tab first, using the request text as its label. The switch then picks the
     * tab type, and any position outside 0 to 3 is reported as AREA because of the default value.
     * The listener is optional; without it only the tab closes.
     */
    public void filterClick(int position, String allChooseToast, boolean isBuried) {
        mFilterTitleLayout.closeFilterView(position, allChooseToast);
        if (mOnFilterTypeListener != null) {
            MapFilterTitleBean.FilterTitleType filterTitleType = MapFilterTitleBean.FilterTitleType.AREA;
            switch (position) {
                case 0:
                    filterTitleType = MapFilterTitleBean.FilterTitleType.AREA;
                    break;
                case 1:
                    filterTitleType = MapFilterTitleBean.FilterTitleType.ROOM;
                    break;
                case 2:
                    filterTitleType = MapFilterTitleBean.FilterTitleType.PRICE;
                    break;
                case 3:
                    filterTitleType = MapFilterTitleBean.FilterTitleType.MORE;
                    break;
            }
            mOnFilterTypeListener.onFilter(filterTitleType, allChooseToast, isBuried);
        }
    }

    public void setViewModel(LifecycleOwner owner, MapFilterViewModel viewModel) {
        this.mViewModel = viewModel;
        // The district panel gets the same owner and view model so it can observe area data on its
        // own.
        mDistrictLayout.setViewModel(owner, viewModel);

        // Option updates go through updateFilterView, which skips an instance it has already
        // applied.
        mViewModel.getHouseFilterLiveData().observe(owner, this::updateFilterView);
        mViewModel.getAreaFilterLiveData().observe(owner, mapAreaFilterBean -> {
            if (mapAreaFilterBean != null) {
                // Area data arriving marks tab 0 with setFilterState and passes the subway
                // distance choices to the district panel; null emissions are ignored.
                mFilterTitleLayout.setFilterState(0);
                mDistrictLayout.setDistanceData(mapAreaFilterBean.subwayDistance);
            }
        });
        // Receives the parent list posted by a quick-filter click. It copies the picks into the
        // more panel, closes tab 3 with text rebuilt from the more panel's chosen data, and
        // reports QUICK with empty text and isBuried false. Empty or null lists are ignored.
        mViewModel.getLinkageLiveData().observe(owner, configVos -> {
            if (CollectionUtil.isNotEmpty(configVos)) {
                synchronizedMoreFilter(configVos);
                mFilterTitleLayout.closeFilterView(3, mViewModel.getMoreFilterRequest(mMoreFilterView.getFilterChooseData()));
                if (mOnFilterTypeListener != null) {
                    mOnFilterTypeListener.onFilter(MapFilterTitleBean.FilterTitleType.QUICK, "", false);
                }
            }
        });
    }

    /**
     * 同步筛选数据
     */
    private void synchronizedMoreFilter(List<ConfigVo> parent) {
        // Copies quick-filter picks into the more panel's option tree. For each parent entry,
        // every more group with the same key and non-empty children is updated. A multi-select
        // child takes the parent's state only when its value matches. In a single-select group, a
        // selected parent first clears each child, so only the matching one stays selected. For
        // example, with children A and B and B selected, a selected parent with value A leaves A
        // selected and B cleared. A deselected parent clears only its match and leaves the others
        // alone.
        List<ConfigVo> filterData = mMoreFilterView.getFilterData();
        if (CollectionUtil.isEmpty(filterData)) {
            return;
        }
        // The copy is a new list, but it holds the same ConfigVo objects, so the state set below
        // changes the panel's own items before notifyDataChange redraws them.
        List<ConfigVo> moreList = new ArrayList<>(filterData);
        for (int i = 0; i < parent.size(); i++) {
            ConfigVo parentVo = parent.get(i);
            for (int j = 0; j < moreList.size(); j++) {
                ConfigVo configVo = moreList.get(j);
                if (TextUtils.equals(configVo.key, parentVo.key) && !CollectionUtil.isEmpty(configVo.children)) {
                    List<ConfigVo> children = configVo.children;
                    for (ConfigVo childVo : children) {
                        if (ConfigVo.isMulti(childVo.type)) {
                            if (TextUtils.equals(parentVo.value, childVo.value)) {
                                childVo.hasSelected = parentVo.hasSelected;
                                // isConfirmedChoosed is kept equal to hasSelected so the panel
                                // treats the synced state as already confirmed, not as a pending
                                // choice.
                                childVo.isConfirmedChoosed = parentVo.hasSelected;
                            }

                        } else {
                            //单选时先重置之前的选中状态
                            if (parentVo.hasSelected) {
                                childVo.hasSelected = false;
                                childVo.isConfirmedChoosed = false;
                            }
                            if (TextUtils.equals(parentVo.value, childVo.value)) {
                                childVo.hasSelected = parentVo.hasSelected;
                                childVo.isConfirmedChoosed = parentVo.hasSelected;
                            }
                        }
                    }

                }
            }

        }
        mMoreFilterView.notifyDataChange(moreList);

    }

    /**
     * 同步快速筛选选中状态
     */
    private void synchronizedQuickFilter(List<ConfigVo> parent) {
        // Works the opposite way from synchronizedMoreFilter: parent is the more panel's data, and
        // each quick item takes the hasSelected state of the first child in the group with the
        // same key whose value equals the item's value. Quick items with no matching group or
        // child keep their state.
        List<ConfigVo> quickList = new ArrayList<>(mQuickFilterView.getQuickList());
        if (CollectionUtil.isEmpty(quickList)) {
            return;
        }

        for (ConfigVo parentVo : parent) {
            for (ConfigVo childVo : quickList) {
                // Groups whose key differs, or groups with no children, cannot hold a matching
                // value, so they are skipped.
                if (!parentVo.key.equals(childVo.key) || CollectionUtil.isEmpty(parentVo.children)) {
                    continue;
                }

                for (ConfigVo realVo : parentVo.children) {
                    if (realVo.value.equals(childVo.value)) {
                        childVo.hasSelected = realVo.hasSelected;
                        break;
                    }
                }
            }
        }

        // The list is handed back to the quick view so it redraws with the copied states.
        mQuickFilterView.setQuickList(quickList);
    }

    public void updateFilterView(MapFilterDataBean dataBean) {
        // The check uses object identity, so a LiveData re-emitting the same bean does not redraw
        // the panels, while a new bean with equal content still does.
        if (houseFilterDataBean == dataBean) {
            return;
        }
        houseFilterDataBean = dataBean;
        // Only non-empty option lists replace a panel's data and mark its tab, so an update with
        // an empty list keeps the panel's earlier options.
        if (CollectionUtil.isNotEmpty(houseFilterDataBean.bedroomOptions)) {
            mRoomFilterView.setData(houseFilterDataBean.bedroomOptions);
            mFilterTitleLayout.setFilterState(1);
        }
        if (CollectionUtil.isNotEmpty(houseFilterDataBean.priceOptions)) {
            mPriceFilterView.setData(houseFilterDataBean.priceOptions);
            mFilterTitleLayout.setFilterState(2);
        }
        if (CollectionUtil.isNotEmpty(houseFilterDataBean.moreOptions)) {
            mMoreFilterView.setData(houseFilterDataBean.moreOptions);
            mFilterTitleLayout.setFilterState(3);
        }
        // The quick strip is shown only when quick options exist and is hidden otherwise.
        if (CollectionUtil.isNotEmpty(houseFilterDataBean.quickOptions)) {
            mQuickFilterView.setVisibility(View.VISIBLE);
            mQuickFilterView.setQuickList(houseFilterDataBean.quickOptions);
        } else {
            mQuickFilterView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the four dropdown panels and the title row; the quick strip's selection is not reset
     * here.
     */
    public void resetStatus() {
        mDistrictLayout.resetStatus();
        mPriceFilterView.resetStatus();
        mRoomFilterView.resetStatus();
        mMoreFilterView.resetStatus();
        mFilterTitleLayout.resetStatus();
    }

    public void resetDistrictFilterView() {
        mDistrictLayout.searchResetStatus();
        // Puts the area tab title back to the default location label after the district search
        // state is cleared.
        mFilterTitleLayout.updateFilterTitleStateNormal(0, mContext.getResources().getString(R.string.map_house_new_location));
    }

    public void refreshItemDistrict(String groupName, boolean isBuried) {
        // Without area data, index 0 is assumed. Otherwise the index of the first group whose
        // group_type is the area constant is used; for example, groups ordered subway then area
        // give index 1. If no group matches, nothing is refreshed.
        if (mViewModel == null || mViewModel.getAllAreaData() == null || mViewModel.getAllAreaData().list == null) {
            mDistrictLayout.refreshItemDistrict(groupName, isBuried, 0, AREA_SHOW_TYPE);
            return;
        }

        for (int i = 0; i < mViewModel.getAllAreaData().list.size(); i++) {
            if (mViewModel.getAllAreaData().list.get(i).group_type.equals(AREA_SHOW_TYPE)) {
                mDistrictLayout.refreshItemDistrict(groupName, isBuried, i, AREA_SHOW_TYPE);
                return;
            }
        }
    }

    /**
     * 通过参数定位
     */
    public void refreshItemDistrict(String data) {

        // The district panel returns the name it selected from the data, and that name becomes the
        // area tab's title.
        String refreshAreaName = mDistrictLayout.refreshItemDistrict(data);
        mFilterTitleLayout.setFilterState(0, refreshAreaName);
    }

    public void refreshItemBizCircle(String parentAreaName, String groupName, boolean isBuried) {
        // Unlike the district variant, no view model means nothing is refreshed, while a view
        // model without area data falls back to group index 0.
        if (mViewModel == null) {
            return;
        }
        if (mViewModel.getAllAreaData() == null || mViewModel.getAllAreaData().list == null) {
            mDistrictLayout.refreshItemBizCircle(parentAreaName, groupName, isBuried, 0, AREA_SHOW_TYPE);
            return;
        }

        for (int i = 0; i < mViewModel.getAllAreaData().list.size(); i++) {
            if (mViewModel.getAllAreaData().list.get(i).group_type.equals(AREA_SHOW_TYPE)) {
                mDistrictLayout.refreshItemBizCircle(parentAreaName, groupName, isBuried, i, AREA_SHOW_TYPE);
                return;
            }
        }
    }

    /**
     * 通过参数定位
     */
    public void refreshItemBizCircle(String parentId, String childId) {
        // Needs loaded area data and does nothing without it; when the area group is found, the
        // selected name is written to the area tab's title.
        if (mViewModel == null || mViewModel.getAllAreaData() == null || mViewModel.getAllAreaData().list == null) {
            return;
        }

        for (int i = 0; i < mViewModel.getAllAreaData().list.size(); i++) {
            if (mViewModel.getAllAreaData().list.get(i).group_type.equals(AREA_SHOW_TYPE)) {
                String refreshAreaName = mDistrictLayout.refreshItemBizCircle(parentId, childId, i, AREA_SHOW_TYPE);
                mFilterTitleLayout.setFilterState(0, refreshAreaName);
                return;
            }
        }
    }

    public void refreshItemSubwayStation(String parentAreaName, String groupName) {
        if (mViewModel == null || mViewModel.getAllAreaData() == null || mViewModel.getAllAreaData().list == null) {
            return;
        }
        for (int i = 0; i < mViewModel.getAllAreaData().list.size(); i++) {
            if (mViewModel.getAllAreaData().list.get(i).group_type.equals(SUBWAY_SHOW_TYPE)) {
                // Subway stations reuse the district panel's business-circle path, but with the
                // subway group index and type, and put the returned name in the area tab title.
                String refreshAreaName = mDistrictLayout.refreshItemBizCircle(parentAreaName, groupName, i, SUBWAY_SHOW_TYPE);
                mFilterTitleLayout.setFilterState(0, refreshAreaName);
                return;
            }
        }
    }

    /**
     * Same lookup as the two-argument version, except that missing area data falls back to group
     * index 0 and the title is not updated here.
     */
    public void refreshItemSubwayStation(String parentAreaName, String groupName, boolean isBuried) {
        if (mViewModel == null || mViewModel.getAllAreaData() == null || mViewModel.getAllAreaData().list == null) {
            mDistrictLayout.refreshItemBizCircle(parentAreaName, groupName, isBuried, 0, SUBWAY_SHOW_TYPE);
            return;
        }
        for (int i = 0; i < mViewModel.getAllAreaData().list.size(); i++) {
            if (mViewModel.getAllAreaData().list.get(i).group_type.equals(SUBWAY_SHOW_TYPE)) {
                mDistrictLayout.refreshItemBizCircle(parentAreaName, groupName, isBuried, i, SUBWAY_SHOW_TYPE);
                return;
            }
        }
    }

    /**
     * Subway lines reuse the district path with isBuried always true, falling back to group index
     * 0 when area data is missing.
     */
    public void refreshItemSubwayLine(String groupName) {
        if (mViewModel == null || mViewModel.getAllAreaData() == null || mViewModel.getAllAreaData().list == null) {
            mDistrictLayout.refreshItemDistrict(groupName, true, 0, SUBWAY_SHOW_TYPE);
            return;
        }

        for (int i = 0; i < mViewModel.getAllAreaData().list.size(); i++) {
            if (mViewModel.getAllAreaData().list.get(i).group_type.equals(SUBWAY_SHOW_TYPE)) {
                mDistrictLayout.refreshItemDistrict(groupName, true, i, SUBWAY_SHOW_TYPE);
                return;
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener fires before super.setVisibility, so during the callback getVisibility
        // still returns the old value; setting the same value again does not notify it.
        if (visibility != getVisibility() && mOnViewVisibilityChangeListener != null) {
            mOnViewVisibilityChangeListener.onChange(this);
        }
        super.setVisibility(visibility);
    }

    public List<MapFilterTitleBean> getFilterTitleData() {
        return mFilterTitleLayout.getTitleData();
    }

    public void setOnFilterTitleClickListener(OnMapFilterTitleDataChangeListener listener) {
        this.mOnFilterTitleDataChangeListener = listener;
    }

    public void setOnFilterTypeListener(OnMapFilterTypeListener listener) {
        this.mOnFilterTypeListener = listener;
    }

    /**
     * Only stores the flag; refreshFilterData reads it when the area tab asks for a reload.
     */
    public void setAreaLoadState(boolean isLoad) {
        this.mIsAreaLoad = isLoad;
    }

    public void closeFilterView() {
        if (mFilterTitleLayout != null) {
            mFilterTitleLayout.closeFilterView();
        }
    }

    public void hideQuickAndAreaFilter(boolean isCloseFilter) {
        if (mFilterTitleLayout != null) {
            // Hides child 0 of the title row and gives children 1 and 3 the left and right rounded
            // backgrounds so they form the ends of the shortened row; this relies on the row's
            // child order. The quick strip is hidden as well.
            mFilterTitleLayout.getChildAt(0).setVisibility(GONE);
            mFilterTitleLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_left_bg));
            mFilterTitleLayout.getChildAt(3).setBackground(getResources().getDrawable(R.drawable.map_filter_8dp_right_bg));
            mFilterTitleLayout.setPaintMode(isCloseFilter);
        }
        if (mQuickFilterView != null) {
            mQuickFilterView.setVisibility(GONE);
        }
    }

    public void showQuickAndAreaFilter(boolean isCloseFilter) {
        if (mFilterTitleLayout != null) {
            mFilterTitleLayout.getChildAt(0).setVisibility(VISIBLE);
            // Restores the normal backgrounds that hideQuickAndAreaFilter replaced on children 1
            // and 3.
            mFilterTitleLayout.getChildAt(1).setBackground(getResources().getDrawable(R.drawable.map_filter_normal_bg));
            mFilterTitleLayout.getChildAt(3).setBackground(getResources().getDrawable(R.drawable.map_filter_normal_bg));
            mFilterTitleLayout.setPaintMode(isCloseFilter);
        }
        // The quick strip comes back only if the last applied bean had quick options, the same
        // rule updateFilterView uses, so an empty strip is never shown.
        if (mQuickFilterView != null && houseFilterDataBean != null && CollectionUtil.isNotEmpty(houseFilterDataBean.quickOptions)) {
            mQuickFilterView.setVisibility(VISIBLE);
        }
    }
}
