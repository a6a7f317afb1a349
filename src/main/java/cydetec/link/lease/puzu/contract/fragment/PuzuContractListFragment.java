/*
 * Shows a paged contract list whose request combines two dropdown filters loaded from the server
 * with search parameters supplied by the caller. Search parameters arrive through
 * newInstanceWithParameters, putSearchParameters or onRefreshActionWithSearchConfig and build up
 * in one map. initView sets tab visibility from setIsHideTabView and fetches the filter enums;
 * their response adds a creation-time tab and a contract-status tab. Choosing an option replaces
 * that filter's single entry and calls onRefresh, and getLinkCall merges status, time and then
 * search parameters into each page request. Tapping an item navigates to the contract's
 * schemeDetail and posts one of two analytics events, chosen by whether the tabs are hidden, and
 * onDestroy clears the tabs and every parameter map.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.common.dig.analytics.annotations.PageId;
import com.cydetec.common.dig.analytics.annotations.Pid;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.contract.adapter.PuzuContractListAdapter;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.ContractFilterEnumEntry;
import cydetec.link.lease.puzu.contract.bean.ContractVo;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;

import retrofit2.Response;

@Pid("alliance_app_rent")
@PageId("general_rent_contract_list_page")
public class PuzuContractListFragment extends BaseLinkListFragment<ContractVo> implements HouseListRefreshListener {

    private SelectionTabGroup mTabGroup;
    private HttpCall<Result<ContractFilterEnumEntry>> contractEnumsCall;
    private ContractApi contractApi;
    /**
     * Request keys under which the time and status selections are sent.
     */
    private String createTimeRangekey = "createTimeRange";
    private String contractStatusKey = "contractStatus";
    /**
     * Must be set through setIsHideTabView before initView runs, since initView reads it only once
     * for visibility; onItemClick also reads it to pick the analytics event.
     */
    private boolean isHideTabView = false;
    /**
     * Each map holds at most one entry, because a new pick clears it before putting the new value.
     */
    private Map<String, Integer> contractStatusParams = new HashMap<>();
    private Map<String, Integer> createTimeParams = new HashMap<>();
    /**
     * Search conditions are merged with putAll, so new keys are added, matching keys are replaced,
     * and nothing is removed until onDestroy.
     */
    private Map<String, String> parameters = new HashMap<>();

    public static Fragment newInstanceWithParameters(Map<String, String> parameters) {
        Fragment fragment = new PuzuContractListFragment();
        // The parameters are kept in an instance field rather than an arguments Bundle, so they
        // belong only to this object.
        if (parameters != null) ((PuzuContractListFragment)fragment).putSearchParameters(parameters);
        return fragment;
    }

    public void putSearchParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_fragment_contract_list;
    }


    @Override
    protected HttpCall<Result<ListVo<ContractVo>>> getLinkCall(int page, int pageSize) {
        Map<String, Object> param = new HashMap<>();
        // Order matters: parameters go in last, so a search key named createTimeRange or
        // contractStatus overrides the tab's value; a status tab pick of 2 and a search
        // contractStatus of "5" sends "5".
        param.putAll(contractStatusParams);
        param.putAll(createTimeParams);
        param.putAll(parameters);
        return contractApi.getContractList(mPageIndex + 1, pageSize, param);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTabGroup = view.findViewById(R.id.tab_group);
        mTabGroup.setVisibility(isHideTabView ? View.GONE : View.VISIBLE);
        // Tabs are built only when the enum request returns, so the list may load before the
        // filters appear.
        getFilterData();
    }

    private void getFilterData() {
        contractEnumsCall = contractApi.getContractFilter();
        contractEnumsCall.enqueue(new LinkCallbackAdapter<Result<ContractFilterEnumEntry>>(getActivity()) {
            @Override
            public void onResponse(Result<ContractFilterEnumEntry> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                // Skips building tabs if the fragment is no longer attached to an activity when
                // the response arrives.
                if (PuzuContractListFragment.this.getActivity() == null) return;
                if (dataCorrect && result.data != null) {
                    initSelectionTabGroup(result.data);
                }
            }
        });
    }

    private void initSelectionTabGroup(ContractFilterEnumEntry enumEntry) {
        // The creation-time tab is added before the status tab, which fixes their order in the
        // group.
        mTabGroup.addTab(createTimeFilterType(enumEntry.createdTimeRangeEnum));
        mTabGroup.addTab(createContractStatusType(enumEntry.contractStatusEnum));
    }

    private SelectionTabGroup.SyncTabController createContractStatusType(final List<ContractFilterEnumEntry.BaseEnumsBean> contractStatusEnum) {
        if (CollectionUtil.isEmpty(contractStatusEnum)) {
            return null;
        }
        // The index of the picked label is used directly in contractStatusEnum, so labels and
        // entries correspond by position.
        List<String> contractStatusList = getFilterValues(contractStatusEnum);
        return new ListPopWindowFactory(mTabGroup, contractStatusList.toArray(new String[contractStatusList.size()]), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int key = contractStatusEnum.get(position).value;
                contractStatusParams.clear();
                contractStatusParams.put(contractStatusKey, key);
                onRefresh();
            }
        }).setDefaultAsFirstText("合同状态");
    }

    private SelectionTabGroup.SyncTabController createTimeFilterType(final List<ContractFilterEnumEntry.BaseEnumsBean> createdTimeRangeEnum) {
        if (CollectionUtil.isEmpty(createdTimeRangeEnum)) {
            return null;
        }
        List<String> timeFilter = getFilterValues(createdTimeRangeEnum);
        return new ListPopWindowFactory(mTabGroup, timeFilter.toArray(new String[timeFilter.size()]), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int key = createdTimeRangeEnum.get(position).value;
                createTimeParams.clear();
                createTimeParams.put(createTimeRangekey, key);
                onRefresh();
            }
        }).setDefaultAsFirstText("创建时间");
    }

    /**
     * Collects the key of each non-null bean as a display label; a null list gives an empty list.
     */
    private List<String> getFilterValues(List<ContractFilterEnumEntry.BaseEnumsBean> timeEnums) {
        List<String> timeRangeList = new ArrayList<>();
        if (timeEnums != null) {
            for (ContractFilterEnumEntry.BaseEnumsBean bean : timeEnums) {
                if (bean != null) {
                    timeRangeList.add(bean.key);
                }
            }
        }
        return timeRangeList;
    }

    public void setIsHideTabView(boolean isHide) {
        this.isHideTabView = isHide;
    }

    @Override
    protected BaseDataAdapter<ContractVo> createAdapter() {
        return new PuzuContractListAdapter(getPluginContext());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    protected void onItemClick(View view, int position, ContractVo data) {
        Router.create(data.schemeDetail).navigate(getPluginContext());
        // Hidden tabs mark the search-result mode, which posts the search item event instead of
        // the normal one.
        if (isHideTabView)
            HouseDigStaticsManager.postPuzuContractSearchItemClick(data.contractNo);
        else
            HouseDigStaticsManager.postPuzuContractItemClick(data.contractNo);
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> condition) {
        // New conditions merge into the existing ones before the list reloads.
        parameters.putAll(condition);
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the tabs and all filter and search values together.
        mTabGroup.clearTabs();
        contractStatusParams.clear();
        createTimeParams.clear();
        parameters.clear();
    }
}
