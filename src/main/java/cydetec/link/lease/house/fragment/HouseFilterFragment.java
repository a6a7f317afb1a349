/*
 * Fetches the house-list filter configuration from the server, gives it to a HouseListFilterView,
 * and turns the user's filter picks into a parameter map for a parent fragment that implements
 * HouseSelectionConfigListener. onCreateView wires the view's listeners and starts the first
 * fetch. getFilterData drops blank values, requests the data, then either initializes or updates
 * the view and ends in initHouseListAndUpdate. The params field collects selections: a city or
 * relation-range switch clears it and refetches, while other picks add to it and notify the parent
 * at once. The "more filters" screen is opened for a result, and onActivityResult merges what it
 * returns.
 */
package cydetec.link.lease.house.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.FilterChildrenBean;
import cydetec.link.lease.house.bean.HouseListFilterBean;
import cydetec.link.lease.house.listener.FilterClickListener;
import cydetec.link.lease.house.listener.MoreFilterClickLinstener;
import cydetec.link.lease.house.view.HouseListFilterView;
import cydetec.link.lease.puzu.HouseConstantUtil;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.listener.HouseSelectionConfigListener;

import retrofit2.Response;

/**
 * 列表页筛选配置
 */
public class HouseFilterFragment extends PluginBaseFragment {

    private HouseListFilterView filterView;
    private HouseSourceApi sourceApi;
    /**
     * May be set before or after the view exists; setSearchParams forwards it only when filterView
     * is present, and onCreateView forwards it otherwise.
     */
    private Map<String, String> searchParms;
    private int sugTag = 0;
    private String currentRelationRange;
    private String currentCityId;
    /**
     * Holds the last successful response and is replaced on each successful fetch; its moreFilters
     * list is also overwritten by the more-filter screen's result.
     */
    private HouseListFilterBean filterBean;

    /**
     * Collects the user's selections. The same map instance is given to the view in onCreateView
     * and again after each update fetch.
     */
    private Map<String, String> params = new HashMap<>();

    public static HouseFilterFragment newInstance() {
        return new HouseFilterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getPluginLayoutInflater().inflate(R.layout.rent_house_list_fragment_layout, container, false);
        filterView = view.findViewById(R.id.house_list_filter_view_layout);
        filterView.setRequestparams(params);
        filterView.setSugTag(sugTag);

        if (searchParms != null) {
            filterView.setSearchparams(searchParms);
        }

        /*筛选child点击回调*/
        filterView.setFilterClickListener(new FilterClickListener<FilterChildrenBean>() {
            @Override
            public void onFilterClick(FilterChildrenBean filterChildrenBean) {
                Map<String, String> objectMap = new HashMap<>();
                // Example: with params {area:a, price:p}, picking switchCityId=12 leaves params as
                // {switchCityId:12} and refetches with only {switchCityId:12}, as a non-initial
                // load.
                if (filterChildrenBean.key.equals("switchCityId")) { //切换城市
                    params.clear(); //清空其他无关参数
                    params.put(filterChildrenBean.key, filterChildrenBean.value);
                    currentCityId = filterChildrenBean.value;
                    objectMap.put("switchCityId", filterChildrenBean.value);
                    getFilterData(false, objectMap);
                } else if (filterChildrenBean.key.equals("relationRange")) { //切换我关注范围
                    params.clear();//清空其他无关参数
                    params.put(filterChildrenBean.key, filterChildrenBean.value);
                    currentRelationRange = filterChildrenBean.value;
                    if (!TextUtils.isEmpty(currentCityId)) {
                        objectMap.put("switchCityId", currentCityId);
                    }
                    objectMap.put("relationRange", filterChildrenBean.value);
                    getFilterData(false, objectMap);
                } else {
                    // A repeated key overwrites its old value. No refetch happens; the parent is
                    // notified with params, and initHouseListAndUpdate may rename delType inside
                    // this map.
                    params.put(filterChildrenBean.key, filterChildrenBean.value);
                    initHouseListAndUpdate(false, params);
                }
            }
        });

        /*"更多筛选"回调*/
        filterView.setMoreFilterClickLinstener(new MoreFilterClickLinstener() {
            @Override
            public void onMoreFilterClick(int tabId) {
                HouseDigStaticsManager.postNewHouseListAndFilter("30781");
                Bundle bundle = new Bundle();
                // The bundle carries the more-filter options and current selections as JSON. The
                // result returns with REQUEST_MORE_FILTER_CODE and is handled in onActivityResult.
                bundle.putString("initMoreFilterData", JsonTools.toJson(filterBean.moreFilters));
                bundle.putString("params", JsonTools.toJson(params));

                if (searchParms != null) {
                    bundle.putString("search_params", JsonTools.toJson(searchParms));
                }

                Router.create("lianjiaalliance://lease/rent/filter/morefilter").with(bundle).requestCode(HouseListFilterView.REQUEST_MORE_FILTER_CODE).navigate(HouseFilterFragment.this);

            }
        });

        // The first load sends the shared HouseConstantUtil.switchCityId only when it is
        // non-empty; both branches start an initial fetch.
        Map<String, String> objectMap = new HashMap<>();
        if (!TextUtils.isEmpty(HouseConstantUtil.switchCityId)) {
            objectMap.put("switchCityId", HouseConstantUtil.switchCityId);
            getFilterData(true, objectMap);
        } else {
            getFilterData(true, objectMap);
        }

        return view;
    }

    /*获取列表筛选数据*/
    public void getFilterData(final boolean hasInitialize, final Map<String, String> params) {
        // Blank entries are removed in place, so the caller's map is trimmed. The same map is
        // later passed to initHouseListAndUpdate.
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            if (StringUtil.isBlanks(it.next().getValue())) {
                it.remove();
            }
        }

        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        sourceApi.getRentHouseListFilterData(params).enqueue(new LinkCallbackAdapter<Result<HouseListFilterBean>>(getContext()) {
            @Override
            public void onResponse(Result<HouseListFilterBean> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // A null result, nonzero errno or null data shows a toast and reports initOnError
                // to the parent; filterBean keeps its previous value.
                if (result == null || result.errno != 0 || result.data == null) {
                    ToastUtilWrapper.toast("网络出错，请稍后重试");
                    if (getParentFragment() instanceof HouseSelectionConfigListener) {
                        ((HouseSelectionConfigListener) getParentFragment()).initOnError();
                    }
                } else {
                    filterBean = result.data;
                    /*初始化筛选条件数据*/
                    if (hasInitialize) {
                        filterView.initializeFilterData(filterBean);

                        if (filterBean.workCityList != null && filterBean.workCityList.size() > 0) {
                            SpUserInfoUtils.setCurrentWorkCityCode(filterBean.workCityList.get(0).cityCode);
                            SpUserInfoUtils.setCurrentWorkCityCoordinate(filterBean.workCityList.get(0).longitude,
                                    filterBean.workCityList.get(0).latitude);
                        }
                    } else {
                        // After the view's data is replaced, the current params, search params and
                        // sugTag are pushed to it again.
                        filterView.UpdateFilterData(filterBean);
                        filterView.setRequestparams(HouseFilterFragment.this.params);
                        filterView.setSearchparams(searchParms);
                        filterView.setSugTag(sugTag);
                    }

                    // This passes the request map, not the params field. After a city switch to
                    // 12, for example, the parent's onConfigsChange receives {switchCityId:12}.
                    initHouseListAndUpdate(hasInitialize, params);
                }
            }
        });
    }

    public void onRefreshAction() {
        // Clearing the shared city id makes the refresh an unfiltered initial load.
        HouseConstantUtil.switchCityId = "";
        getFilterData(true, new HashMap<String, String>());
    }

    /*通过“更多筛选”按钮跳转回来时，需要根据回传的筛选条件数据更新filterView*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        if (requestCode == HouseListFilterView.REQUEST_MORE_FILTER_CODE) {
            // The state defaults to false when the extra is absent.
            boolean moreFilterState = data.getBooleanExtra("state", false);

            filterView.setMoreFilterState(moreFilterState);
            if (data.hasExtra("params")) {
                Map<String, String> backValueFilterParams = JsonTools.fromJson(data.getStringExtra("params"), new TypeToken<Map<String, String>>() {
                }.getType());
                if (backValueFilterParams != null) {
                    // Example: {delType:"1"} becomes {filter_delType:"1"} before it is merged. The
                    // parent then receives the whole accumulated params, not just the returned
                    // part.
                    if (backValueFilterParams.containsKey("delType")) {
                        String delTypeValue = backValueFilterParams.get("delType");
                        backValueFilterParams.remove("delType");
                        backValueFilterParams.put("filter_delType", delTypeValue);
                    }
                    params.putAll(backValueFilterParams);
                }

                if (getParentFragment() instanceof HouseSelectionConfigListener) {
                    ((HouseSelectionConfigListener) getParentFragment()).onConfigsChange(params);
                }
            }
            // Storing the returned list means the next opening of the more-filter screen starts
            // from these selections. This runs only for REQUEST_MORE_FILTER_CODE results.
            if (data.hasExtra("backValueMoreFilterData")) {
                List<FilterChildrenBean> moreFilters = JsonTools.fromJson(data.getStringExtra("backValueMoreFilterData"),
                        new TypeToken<List<FilterChildrenBean>>() {
                        }.getType());
                if (moreFilters != null) {
                    filterBean.moreFilters = moreFilters;
                }
            }
        }
    }

    /**
     * With initTag true, the parent is only told that loading finished, and the map is ignored.
     * With false, delType is renamed in the given map itself before onConfigsChange. If the parent
     * is not a listener, nothing happens.
     */
    private void initHouseListAndUpdate(boolean initTag, Map<String, String> activityParams) {
        if (initTag) {
            if (getParentFragment() instanceof HouseSelectionConfigListener) {
                ((HouseSelectionConfigListener) getParentFragment()).initOnCompleted("");
            }
        } else {
            if (getParentFragment() instanceof HouseSelectionConfigListener) {
                //对delType值特殊处理
                if (activityParams.containsKey("delType")) {
                    String delTypeValue = activityParams.get("delType");
                    activityParams.remove("delType");
                    activityParams.put("filter_delType", delTypeValue);
                }
                ((HouseSelectionConfigListener) getParentFragment()).onConfigsChange(activityParams);
            }
        }
    }

    /**
     * Stores the map and forwards it to the view if the view has been created.
     */
    public void setSearchParams(Map<String, String> searchParams) {
        this.searchParms = searchParams;

        if (filterView != null) {
            filterView.setSearchparams(searchParms);
        }
    }

    /**
     * Stores the tag and forwards it to the view if the view has been created; onCreateView
     * applies the stored value otherwise.
     */
    public void setSearchTag(int sugTag) {
        this.sugTag = sugTag;

        if (filterView != null) {
            filterView.setSugTag(this.sugTag);
        }
    }
}
