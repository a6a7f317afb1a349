/*
 * Hosts one house-list tab built from child fragments: a filter bar, a fast tag row for tab type
 * 6, a building suggestion panel when opened from a search, and the list itself. lazyLoad adds the
 * filter, tag and suggestion children, but the list is only created when initOnCompleted is
 * called, so refreshes before that do nothing. Filter changes, fast tag picks and building picks
 * all end in onConfigsChange, which merges them into requestParams and hands them to the list. The
 * building ids picked in the suggestion panel are kept and added to the list's initial request.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.view.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;
import cydetec.link.lease.puzu.listener.HouseSourceGroupedListener;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipBuildingOperationListener;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipCrmFastTagsParamsCallBack;

public class TrusteeshipCrmCommonFragment extends TrusteeshipCrmBaseFragment implements HouseSourceGroupedListener,
        HouseSelectionConfigListener, TrusteeshipCrmFastTagsParamsCallBack {
    private int tabType;
    private Fragment listFragment;
    private Fragment filterFragment;
    private TrusteeshipCrmFastTagsFragment fastTagsFragment;
    private TrusteeshipCrmSearchBuildingFragment searchBuildingFragment;
    /**
     * fastParams holds every fast tag key seen so far, with an empty value for unchecked tags.
     * requestParams is the merged map last sent to the list. searchParams comes from the arguments
     * and stays null when none were passed.
     */
    private Map<String, String> fastParams, requestParams, searchParams; // 将快捷标签，请求参数放进去，放在一个map中
    private ImageView lineView;
    private FrameLayout fastTagLayout;
    private FrameLayout buildingSugLayout;
    private boolean isFromSearch;
    private int houseLayoutType;
    /**
     * These start empty so initOnCompleted leaves them out; the building suggestion listener
     * overwrites them.
     */
    private String buildingId = "", standardHouseId = "";
    private TrusteeshipBuildingOperationListener trusteeshipBuildingOperationListener; // 周边小区回调
    private ProgressLayout progressLayout;

    /**
     * Search params are copied and stored as JSON only when non-empty, so an empty map arrives as
     * a missing key and searchParams stays null.
     */
    public static Fragment newInstance(int tabType, Map<String, String> searchParams, int houseLayoutType,
                                       boolean isFromSearch) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", tabType);
        if (searchParams != null && !searchParams.isEmpty()) {
            bundle.putString("search_params", GsonUtils.toJson(new HashMap<>(searchParams)));
        }
        bundle.putInt("houseLayoutType", houseLayoutType);
        bundle.putBoolean("isFromSearch", isFromSearch);
        Fragment fragment = new TrusteeshipCrmCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run in onCreate, before onCreateView, because initView reads tabType to decide
        // whether the fast tag row shows.
        getArgumentsParams();
    }

    /**
     * 获取argumentsParams中的参数
     */
    public void getArgumentsParams() {
        if (getArguments() != null) {
            // Defaults to -1 when the argument is missing, which matches neither the type 1 branch
            // nor the type 6 branch.
            tabType = getArguments().getInt("tab_type", -1);
            if (getArguments().containsKey("search_params")) {
                String json = getArguments().getString("search_params");
                Type mapType = new TypeToken<Map<String, String>>() {
                }.getType();
                // The TypeToken keeps the Map<String, String> generic type, so Gson rebuilds the
                // values as strings.
                searchParams = GsonUtils.getInstance().fromJson(json, mapType);
            }
            houseLayoutType = getArguments().getInt("houseLayoutType", 0);
            isFromSearch = getArguments().getBoolean("isFromSearch", false);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.trusteeship_crm_common_fragment_layout, container,
                false);
        initView(view);
        // Set after initView so that a visibility change which triggers lazyLoad finds the views
        // already bound.
        isViewCreated = true; // 储存是不是创建view
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        progressLayout = view.findViewById(R.id.progress_layout);
        // Retry only acts once lazyLoad has created the filter fragment; before that the click
        // does nothing.
        progressLayout.setOnRetryClickListener(v -> {
            if (filterFragment != null) {
                progressLayout.showContent();
                ((TrusteeshipCrmFilterFragment) filterFragment).refreshData();
            }
        });

        lineView = view.findViewById(R.id.house_source_layout_divider_1);
        fastTagLayout = view.findViewById(R.id.crm_house_source_layout_fast_tag_placeholder);
        // The fast tag row starts visible only for tab type 6, and lazyLoad's date callback hides
        // it again if no tags load.
        if (tabType == 6) {
            lineView.setVisibility(View.VISIBLE);
            fastTagLayout.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            fastTagLayout.setVisibility(View.GONE);
        }

        //搜索添加的小区sug布局
        buildingSugLayout = view.findViewById(R.id.crm_house_source_layout_building_sug_placeholder);
        buildingSugLayout.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {
        // A new filter fragment is made on each call, but it is only attached while this fragment
        // is added; commitAllowingStateLoss avoids an exception if state was already saved.
        filterFragment = TrusteeshipCrmFilterFragment.newInstance(tabType);
        if (isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.crm_house_source_layout_filter_tab_placeholder, filterFragment)
                    .commitAllowingStateLoss();
        }
        if (tabType == 6) {
            fastTagsFragment = (TrusteeshipCrmFastTagsFragment) TrusteeshipCrmFastTagsFragment.newInstance(tabType);
            // The row and its divider follow the load result: true shows them and false hides
            // them.
            fastTagsFragment.setDateCallBackListener(isTagSelect -> {
                if (isTagSelect) {
                    lineView.setVisibility(View.VISIBLE);
                    fastTagLayout.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.GONE);
                    fastTagLayout.setVisibility(View.GONE);
                }
            });
            if (isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.crm_house_source_layout_fast_tag_placeholder, fastTagsFragment)
                        .commitAllowingStateLoss();
            }
        }
        // 小区sug
        String resblockId = "", keyword = "";
        if (searchParams != null) {
            resblockId = searchParams.get("resblockId");
            keyword = searchParams.get("keyword");
        }
        // The panel needs both resblockId and keyword. For example, a search with a keyword but no
        // resblockId leaves the panel hidden and searchBuildingFragment null.
        if (isFromSearch && !TextUtils.isEmpty(resblockId) && !TextUtils.isEmpty(keyword)) {
            buildingSugLayout.setVisibility(View.VISIBLE);
            searchBuildingFragment = TrusteeshipCrmSearchBuildingFragment.Companion.newInstance(resblockId, keyword);
            // Building picks in the panel go to the single listener from
            // getTrusteeshipBuildingOperationListener.
            searchBuildingFragment.setBuildOperationListener(getTrusteeshipBuildingOperationListener());
            if (isAdded()) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.crm_house_source_layout_building_sug_placeholder, searchBuildingFragment)
                        .commitAllowingStateLoss();
            }
        } else {
            buildingSugLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshAction() {
        refreshList();
    }

    @Override
    public void onConfigsChange(Map<String, String> requestParams) {
        // A fresh map replaces the previous request, and fast tag params go in last, so a tag
        // value wins on the same key. Example: filter {a: 1} with fastParams {a: 2, b: ''} sends
        // {a: 2, b: ''}.
        this.requestParams = new HashMap<>();
        this.requestParams.putAll(requestParams);
        if (fastParams != null) {
            this.requestParams.putAll(fastParams);
        }
        refreshList();
    }

    @Override
    public boolean canChangeConfigs() {
        return false;
    }

    /**
     * 获取所有筛选条件
     *
     * @return 所有筛选条件
     */
    private Map<String, String> getFilterData() {
        // Returns null when the filter fragment is missing or not attached, and callers treat that
        // as no filters.
        if (null != filterFragment && filterFragment.isAdded() && filterFragment instanceof TrusteeshipCrmFilterFragment) {
            return ((TrusteeshipCrmFilterFragment) filterFragment)
                    .getAllFilterParam();
        }
        return null;
    }

    /**
     * 重置筛选条件
     */
    private void resetFilterData() {
        if (null != filterFragment && filterFragment.isAdded() && filterFragment instanceof TrusteeshipCrmFilterFragment) {
            ((TrusteeshipCrmFilterFragment) filterFragment).resetData();
        }
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Does nothing until initOnCompleted has created and attached the list fragment.
        if (null != listFragment && listFragment.isAdded() && listFragment instanceof HouseListRefreshListener) {
            ((HouseListRefreshListener) listFragment).onRefreshActionWithSearchConfig(requestParams);
        }
    }

    /**
     * listFragment配置初始化完成
     *
     * @param selectedSubordinateUcid 配置初始化完成后代表选中人员的ucid
     */
    @Override
    public void initOnCompleted(String selectedSubordinateUcid) {
        // This local map is separate from the requestParams field and only seeds the list
        // fragment's first request.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("selectedSubordinateUcid", selectedSubordinateUcid);
        if (!TextUtils.isEmpty(buildingId)) {
            requestParams.put("buildingId", buildingId);
        }

        if (!TextUtils.isEmpty(standardHouseId)) {
            requestParams.put("standardHouseId", standardHouseId);
        }

        // Type 1 uses the PuZu list and ignores searchParams. Other tabs merge searchParams after
        // the ucid and building keys, so a search value overrides any of those with the same key.
        if (tabType == 1) {
            listFragment = TrusteeshipCrmPuZuListFragment.newInstance(requestParams, tabType);
        } else {
            if (searchParams != null && !searchParams.isEmpty()) {
                requestParams.putAll(searchParams);
            }
            listFragment = TrusteeshipCrmHouseListFragment.newInstance(requestParams, tabType, houseLayoutType);
        }
        if (isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.crm_house_list_placeholder, listFragment)
                    .commitAllowingStateLoss();
            // searchBuildingFragment is null unless lazyLoad added the suggestion panel; it is
            // registered here to receive the list's search results.
            if (listFragment instanceof TrusteeshipCrmPuZuListFragment) {
                ((TrusteeshipCrmPuZuListFragment) listFragment).addHouseSearchResultListener(searchBuildingFragment);
            } else if (listFragment instanceof TrusteeshipCrmHouseListFragment) {
                ((TrusteeshipCrmHouseListFragment) listFragment).addHouseSearchResultListener(searchBuildingFragment);
            }
        }
    }

    /**
     * listFragment配置初始化失败
     */
    @Override
    public void initOnError() {
        // Shows the failed state; its retry button refreshes the filter fragment through the
        // listener set in initView.
        progressLayout.setNoDataTips("获取数据失败，请点击重试");
        progressLayout.showFailed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将结果转发给筛选fragment
        if (filterFragment != null && !filterFragment.isDetached()) {
            filterFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void fastTagsParamsCallBack(Map<String, String> paramsMap) {
        // fastParams is created lazily and only grows. The child sends its whole cumulative map,
        // so putAll replaces values per key. Example: checking k=v and then unchecking it sends
        // {k: ''}, which overwrites v.
        if (fastParams == null) {
            this.fastParams = new HashMap<>();
        }
        this.fastParams.putAll(paramsMap);
        if (this.requestParams == null) {
            this.requestParams = new HashMap<>();
        }
        // requestParams is updated too and then passed to onConfigsChange, which rebuilds the
        // field from that map plus fastParams.
        this.requestParams.putAll(paramsMap);
        onConfigsChange(this.requestParams);
    }

    private TrusteeshipBuildingOperationListener getTrusteeshipBuildingOperationListener() {
        // Created once and reused, so the panel and later calls share one instance.
        if (trusteeshipBuildingOperationListener == null) {
            trusteeshipBuildingOperationListener = new TrusteeshipBuildingOperationListener() {
                @Override
                public void onBuildingIdAndHouseIdChange(String buildingId, String standardHouseId) {
                    TrusteeshipCrmCommonFragment.this.buildingId = buildingId;
                    TrusteeshipCrmCommonFragment.this.standardHouseId = standardHouseId;

                    // 重置筛选条件
                    Map<String, String> params = new HashMap<>();
                    // Picking a building resets the filter bar and sends an empty filter map, so
                    // the list gets only the fast tags and building ids. Clearing the building
                    // keeps the current filters.
                    if (!TextUtils.isEmpty(TrusteeshipCrmCommonFragment.this.buildingId)) {
                        resetFilterData();
                    } else {
                        //小区为空，保留筛选条件
                        Map<String, String> filterData = getFilterData();
                        if (filterData != null) {
                            params.putAll(filterData);
                        }
                    }
                    // The list receives the new ids before onConfigsChange triggers its refresh.
                    setListBuildingIdParam(TrusteeshipCrmCommonFragment.this.buildingId, TrusteeshipCrmCommonFragment.this.standardHouseId);
                    onConfigsChange(params);
                }
            };
        }
        return trusteeshipBuildingOperationListener;
    }

    private void setListBuildingIdParam(String buildingId, String standardHouseId) {
        // The ids are forwarded only when the list fragment is attached and implements the
        // listener.
        if (null != listFragment && listFragment.isAdded() && listFragment instanceof TrusteeshipBuildingOperationListener) {
            ((TrusteeshipBuildingOperationListener) listFragment).onBuildingIdAndHouseIdChange(buildingId, standardHouseId);
        }
    }
}
