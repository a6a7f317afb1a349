/*
 * Shows a paged list of trusteeship contracts with two filter tabs, creation time and contract
 * status, whose options come from a server call made when the view is set up. Each tab choice
 * replaces that tab's single filter entry, posts an analytics event and refreshes the list;
 * getLinkCall then merges both filters with the outside search parameters into one request map.
 * Outside callers add search parameters through newInstanceWithParameters or
 * onRefreshActionWithSearchConfig, and a tapped row opens a Flutter contract detail page by its
 * contract id.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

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
import com.cydetec.sdk.analytics.annotations.PageId;
import com.cydetec.sdk.analytics.annotations.Pid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.adapter.ContactListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.ContactListItemBean;
import cydetec.link.lease.trusteeship.bean.ContractEnumsBean;

import retrofit2.Response;

/**
 * 托管签约列表
 */
@PageId("tg_linkapp_htlb")
@Pid(value = "alliance_app_rent")
public class CantactListFragment extends BaseLinkListFragment<ContactListItemBean> implements HouseListRefreshListener {

    private BaseDataAdapter<ContactListItemBean> contactListAdapter;
    /**
     * Search parameters from outside callers; entries are only added or overwritten, never
     * removed, so keys from earlier calls stay in later requests.
     */
    private Map<String, String> parameters = new HashMap<>();
    private TrusteeshipSourceApi serviceApi;
    private int currentPageIndex;
    /**
     * Holds at most one entry, keyed ctimeRange, replaced on each creation-time choice.
     */
    private Map<String, Integer> timeFilterParameters = new HashMap<>();
    /**
     * Holds at most one entry, keyed status, replaced on each contract-status choice.
     */
    private Map<String, Integer> contractStateFilterParameters = new HashMap<>();
    private List<ContractEnumsBean.CreateTimeRangeBean> createTimeRangeBeansList = new ArrayList<>();
    private List<String> createTimeStringValue = new ArrayList<>();
    private List<String> contractStateStringValue = new ArrayList<>();
    private static final String CTIM_RANGE = "ctimeRange";
    private static final String CONTRACT_STATE = "status";
    /**
     * Read only in initView, so it must be set before the view is created to have any effect.
     */
    private boolean isHideTabView = false;
    private HttpCall<Result<ContractEnumsBean>> mContractEnumsCall;
    private SelectionTabGroup mTabGroup;
    /**
     * Analytics payloads for the two tabs; each keeps its last code until overwritten or cleared
     * in onCreate or onDestroy.
     */
    private HashMap<String, Object> CreatTimeActionMap = new HashMap<>();
    private HashMap<String, Object> CreatStateActionMap = new HashMap<>();


    public static Fragment newInstanceWithParameters(Map<String, String> parameters) {
        CantactListFragment CantactListFragment = new CantactListFragment();
        // A null map leaves the fragment with no extra search parameters.
        if (parameters != null) {
            CantactListFragment.putSearchParameters(parameters);
        }
        return CantactListFragment;
    }

    public void putSearchParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // serviceApi has to exist before initView, which uses it to fetch the filter options.
        serviceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        CreatTimeActionMap.clear();
        CreatStateActionMap.clear();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_list_layout;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        mTabGroup = view.findViewById(R.id.contact_selection_tab_group);
        mTabGroup.setVisibility(isHideTabView ? View.GONE : View.VISIBLE);
        // The tabs are added only after the enum call returns, so until then the tab group has no
        // tabs.
        getCreatTimeValue();

    }


    @Override
    protected HttpCall<Result<ListVo<ContactListItemBean>>> getLinkCall(int pageIndex, int pageSize) {
        // currentPageIndex records the requested page, while the page number sent to the server is
        // the base class's mPageIndex plus one.
        this.currentPageIndex = pageIndex;
        Map<String, Object> parameters = new HashMap<>();
        // The putAll order decides key clashes: the search parameters go last and win. For
        // example, filters {ctimeRange=7} and {status=2} with search {status=5} produce
        // {ctimeRange=7, status=5}.
        parameters.putAll(timeFilterParameters);
        parameters.putAll(contractStateFilterParameters);
        parameters.putAll(this.parameters);
        return serviceApi.getContactSourceList(mPageIndex + 1, parameters);
    }

    /**
     * 获取 创建时间 合同状态
     */
    private void getCreatTimeValue() {

        mContractEnumsCall = serviceApi.getCreatTimeAndContractStateEnums();
        mContractEnumsCall.enqueue(new LinkCallbackAdapter<Result<ContractEnumsBean>>(getActivity()) {
            @Override
            public void onResponse(Result<ContractEnumsBean> result, Response<?> response, Throwable throwable) {
                // Drops the response when the fragment is no longer attached to an activity,
                // before any field or view is touched.
                if (CantactListFragment.this.getActivity() == null) return;
                super.onResponse(result, response, throwable);
                // dataCorrect is a field of the callback adapter, checked only after the adapter's
                // own onResponse has run.
                if (dataCorrect) {
                    if (result.data != null) {
                        // The keys are the labels shown in the popups; these string lists are
                        // filled here, but the tabs are built from fresh bean lists in
                        // initSelectionTabGroup.
                        for (int i = 0; i < result.data.getCreateTimeRange().size(); i++) {
                            createTimeStringValue.add(result.data.getCreateTimeRange().get(i).getKey());
                        }
                        for (int i = 0; i < result.data.getContractStatus().size(); i++) {
                            contractStateStringValue.add(result.data.getContractStatus().get(i).getKey());
                        }

                        initSelectionTabGroup(result.data);

                    }

                }
            }
        });

    }

    /**
     * 初始化顶部筛选tab
     */
    private void initSelectionTabGroup(ContractEnumsBean data) {

        List<ContractEnumsBean.CreateTimeRangeBean> creatTimeList = creatTimeListData(data);
        List<ContractEnumsBean.ContractStatusBean> contractStatusList = contractStatusListData(data);
        // Tab order is fixed: creation time first, contract status second.
        mTabGroup.addTab(creatTimeSingleType(creatTimeList));
        mTabGroup.addTab(contractStatesingleType(contractStatusList));

    }

    private List<ContractEnumsBean.CreateTimeRangeBean> creatTimeListData(ContractEnumsBean data) {
        List<ContractEnumsBean.CreateTimeRangeBean> creatTimeList = new ArrayList<>();
        // Copies each key and value into a new bean in server order, so list positions match the
        // popup labels built from this list.
        for (int i = 0; i < data.getCreateTimeRange().size(); i++) {
            ContractEnumsBean.CreateTimeRangeBean creatTimeRangeBean = new ContractEnumsBean.CreateTimeRangeBean(data.getCreateTimeRange().get(i).getKey(), data.getCreateTimeRange().get(i).getValue());
            creatTimeList.add(creatTimeRangeBean);
        }
        return creatTimeList;
    }

    private List<ContractEnumsBean.ContractStatusBean> contractStatusListData(ContractEnumsBean data) {
        List<ContractEnumsBean.ContractStatusBean> contractStatusList = new ArrayList<>();
        for (int i = 0; i < data.getContractStatus().size(); i++) {
            ContractEnumsBean.ContractStatusBean contractStatusBean = new ContractEnumsBean.ContractStatusBean(data.getContractStatus().get(i).getKey(), data.getContractStatus().get(i).getValue());
            contractStatusList.add(contractStatusBean);
        }
        return contractStatusList;
    }


    /**
     * 创建时间 筛选项目列表
     */
    private SelectionTabGroup.SyncTabController creatTimeSingleType(List<ContractEnumsBean.CreateTimeRangeBean> creatTimeList) {

        List<String> creatTimeRangeList = new ArrayList<>();
        // Labels are taken in list order, so a popup position indexes straight back into
        // creatTimeList.
        for (int i = 0; i < creatTimeList.size(); i++) {
            creatTimeRangeList.add(creatTimeList.get(i).getKey());
        }
        final ListPopWindowFactory factory = new ListPopWindowFactory(mTabGroup,
                creatTimeRangeList.toArray(new String[creatTimeRangeList.size()]), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int creatTime = creatTimeList.get(position).getValue();
                String creatTimeRangeString = creatTimeList.get(position).getKey();
                // Clearing first keeps a single time filter; for example, choosing an item whose
                // value is 7 leaves {ctimeRange=7}.
                timeFilterParameters.clear();
                timeFilterParameters.put(CTIM_RANGE, creatTime);

                // Analytics codes are chosen by label text; a label outside these three leaves the
                // code from the last match in the map, or none.
                if (creatTimeRangeString.equals("一周内")) {   //创建时间 筛选事件
                    CreatTimeActionMap.put("tg_cjsjsx", "100017");
                } else if (creatTimeRangeString.equals("一月内")) {
                    CreatTimeActionMap.put("tg_cjsjsx", "100018");
                } else if (creatTimeRangeString.equals("三月内")) {
                    CreatTimeActionMap.put("tg_cjsjsx", "100019");
                }

                HouseDigStaticsManager.postContractCreatTimeEvent(CreatTimeActionMap);
                // Here the event is posted before the list reloads, while the status tab reloads
                // first.
                onRefresh();
            }
        });
        return factory.setDefaultAsFirstText("创建时间");
    }

    /**
     * 合同状态 筛选项目列表
     */
    private SelectionTabGroup.SyncTabController contractStatesingleType(List<ContractEnumsBean.ContractStatusBean> contractStatusList) {
        List<String> contractStatusRangeList = new ArrayList<>();
        for (int i = 0; i < contractStatusList.size(); i++) {
            contractStatusRangeList.add(contractStatusList.get(i).getKey());
        }

        final ListPopWindowFactory factory = new ListPopWindowFactory(mTabGroup,
                contractStatusRangeList.toArray(new String[contractStatusRangeList.size()]), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clear then put keeps one status filter, the value of the tapped item.
                contractStateFilterParameters.clear();
                int creatType = contractStatusList.get(position).getValue();
                String contractStatusString = contractStatusList.get(position).getKey();
                contractStateFilterParameters.put(CONTRACT_STATE, creatType);
                // onRefresh runs before the analytics code is picked and posted, the reverse of
                // the creation-time tab.
                onRefresh();

                // 合同状态 筛选事件
                if (contractStatusString.equals("已盖章")) {
                    // A label outside the five matched here leaves the previous tg_htzt code, or
                    // none, in the map.
                    CreatStateActionMap.put("tg_htzt", "100013");
                } else if (contractStatusString.equals("已签约")) {
                    CreatStateActionMap.put("tg_htzt", "100014");

                } else if (contractStatusString.equals("已完结")) {
                    CreatStateActionMap.put("tg_htzt", "100015");

                } else if (contractStatusString.equals("起草中")) {
                    CreatStateActionMap.put("tg_htzt", "100012");

                } else if (contractStatusString.equals("已无效")) {
                    CreatStateActionMap.put("tg_htzt", "100016");
                }

                HouseDigStaticsManager.postContractStateEvent(CreatStateActionMap);

            }
        });
        return factory.setDefaultAsFirstText("合同状态");
    }


    @Override
    protected void fillView(ListVo<ContactListItemBean> list) {
        super.fillView(list);
    }

    @Override
    protected void bindDataToAdapter(List<ContactListItemBean> items) {
        super.bindDataToAdapter(items);
    }

    @Override
    protected BaseDataAdapter<ContactListItemBean> createAdapter() {
        // Keeps the adapter in a field as well as returning it to the base class.
        contactListAdapter = new ContactListAdapter(getPluginContext());
        return contactListAdapter;
    }

    @Override
    protected void onItemClick(View view, int position, ContactListItemBean item) {
        // A null item is ignored and nothing opens.
        if (item != null) {
            jumpToContractDetailFlutterPage(item);
        }
    }

    /**
     * 跳转flutter合同详情页面
     */
    private void jumpToContractDetailFlutterPage(ContactListItemBean keyBean) {
        // Opens the Flutter container with the contract detail route and the row's contractId as
        // parameters.
        Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                .with("flutter_url", "lease/contract/detail")
                .with("contractId", keyBean.contractId)
                .navigate(this);
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        // Merges into the existing search parameters rather than replacing them, then reloads.
        this.parameters.putAll(parameters);
        onRefresh();
    }

    /**
     * 是否隐藏顶部筛选栏
     */
    public void setIsHideTabView(boolean isHideTabView) {
        this.isHideTabView = isHideTabView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the analytics payloads so nothing from this instance stays in them.
        CreatTimeActionMap.clear();
        CreatStateActionMap.clear();
    }
}
