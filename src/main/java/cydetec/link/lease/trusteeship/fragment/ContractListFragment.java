/*
 * A paged contract list whose filter tabs are built from enums fetched from the server. onCreate
 * creates the API service and the ContractMode, and initView requests the enums; a good response
 * builds tab controllers for creation time, out-lease status, in-house status and business type,
 * then shows the mode-2 set. Each tab selection replaces its own filter map, may post an analytics
 * event, and calls onRefresh, which the base list turns into getLinkCall. getLinkCall merges the
 * time filter, the status filter for the current mode and the outside search parameters. Picking a
 * business type switches the mode and rebuilds the tabs; tapping an item opens the contract detail
 * page.
 */
package cydetec.link.lease.trusteeship.fragment;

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
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.adapter.ContractListAdapter;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.ContractEnumsBean;
import cydetec.link.lease.trusteeship.bean.ContractListItemBean;
import cydetec.link.lease.trusteeship.bean.ContractMode;

import retrofit2.Response;

@PageId("tg_linkapp_htlb")
@Pid("alliance_app_rent")
public class ContractListFragment extends BaseLinkListFragment<ContractListItemBean> implements HouseListRefreshListener {
    /**
     * Outside search parameters are only ever added or overwritten, never removed, so keys from
     * earlier searches still apply to later requests.
     */
    private Map<String, String> parameters = new HashMap<>();
    /**
     * Each tab filter map holds at most one entry, because every selection clears its map before
     * putting the new value.
     */
    private Map<String, Integer> timeFilterParameters = new HashMap<>();
    private Map<String, Integer> contractOutStateFilterParameters = new HashMap<>();

    private Map<String, Integer> contractInStateFilterParameters = new HashMap<>();
    private Map<String, Integer> contractLeaseFilterParameters = new HashMap<>();
    private static final String CTIM_RANGE = "ctimeRange";
    private static final String CONTRACT_STATE = "status";
    private int currentPageIndex;

    private ContractMode contractMode;

    private SelectionTabGroup mTabGroup;

    //创建时间singleType tab
    private SelectionTabGroup.SyncTabController createTimeTypeTab;

    //外租合同状态singleType tab
    private SelectionTabGroup.SyncTabController outStateTypeTab;

    //内部合同状态singleType tab
    private SelectionTabGroup.SyncTabController inStateTypeTab;

    //合同类型singleType tab
    private SelectionTabGroup.SyncTabController bizTypeTab;

    /**
     * This is read only in initView, so it must be set before the view is created to have any
     * effect.
     */
    private boolean isHideTabView = false;


    private HttpCall<Result<ContractEnumsBean>> mContractEnumsCall;
    private TrusteeshipSourceApi serviceApi;

    private HashMap<String, Object> createTimeActionMap = new HashMap<>();
    private HashMap<String, Object> createStateActionMap = new HashMap<>();
    private HashMap<String, Object> createContractTypeActionMap = new HashMap<>();

    private BaseDataAdapter<ContractListItemBean> contractListAdapter;

    public static Fragment newInstanceWithParameters(Map<String, String> parameters) {
        ContractListFragment fragment = new ContractListFragment();
        if (parameters != null) {
            // putSearchParameters works before the fragment is attached, because the map is
            // created along with the instance.
            fragment.putSearchParameters(parameters);
        }
        return fragment;
    }

    /**
     * 添加筛选条件
     *
     * @param parameters
     */
    public void putSearchParameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        initContractMode();
        // clearActionMap is also called in onDestroy, so every fragment instance starts with empty
        // analytics maps.
        clearActionMap();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_list_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTabGroup = view.findViewById(R.id.contact_selection_tab_group);
        // The tab controllers are still fetched and built when the group is hidden; they are just
        // not visible.
        mTabGroup.setVisibility(isHideTabView ? View.GONE : View.VISIBLE);
        getCreateTimeValue();
    }

    @Override
    protected HttpCall<Result<ListVo<ContractListItemBean>>> getLinkCall(int pageIndex, int pageSize) {
        // The page index is stored, but the request below is built from the base class's
        // mPageIndex.
        currentPageIndex = pageIndex;
        Map<String, Object> filterParameters = new HashMap<>();
        filterParameters.putAll(timeFilterParameters);

        // mode 2: out-lease contracts, otherwise in-house contracts
        filterParameters.putAll(contractMode.getCurrentMode() == 2 ? contractOutStateFilterParameters : contractInStateFilterParameters);
        // The outside parameters are added last, so a key such as "status" among them overrides
        // the tab's status value in the request.
        filterParameters.putAll(parameters);

        // The mode is sent as its own argument, apart from the filter map, and the page number
        // sent is mPageIndex plus one.
        return serviceApi.getContactSourceList(mPageIndex + 1, contractMode.getCurrentMode(), filterParameters);
    }

    private void getCreateTimeValue() {
        mContractEnumsCall = serviceApi.getCreatTimeAndContractStateEnums();
        mContractEnumsCall.enqueue(new LinkCallbackAdapter<Result<ContractEnumsBean>>(getActivity()) {
            @Override
            public void onResponse(Result<ContractEnumsBean> response, Response<?> rawResponse, Throwable error) {
                // Once the activity is gone the fragment is detached, so the response is dropped
                // before any view is touched.
                if (getActivity() == null) {
                    return;
                }
                super.onResponse(response, rawResponse, error);
                // Tabs are built only from a correct response that carries data; otherwise the tab
                // group stays empty.
                if (dataCorrect && response.data != null) {
                    initSelectionTabGroup(response.data);
                }
            }
        });
    }

    private void initSelectionTabGroup(ContractEnumsBean enumsBean) {
        createTimeTypeTab = createTimeSingleType(enumsBean.getCreateTimeRange());
        outStateTypeTab = contractStateSingleType(enumsBean.getContractStatus());
        inStateTypeTab = incontractStatesingleType(enumsBean.getInContractStatus());
        bizTypeTab = contractBizType(enumsBean.getContractBizType());
        // The first tab layout shows the out-lease status tab, the one used for mode 2.
        changeTabGroupData(2);
    }

    /**
     * Tab order is creation time, then status (mode 2 gives out-lease, mode 1 gives in-house, any
     * other mode gives none), then business type. Clearing first stops the tabs from being added
     * twice on each rebuild.
     */
    private void changeTabGroupData(int mode) {
        mTabGroup.clearTabs();
        addCachedTab(createTimeTypeTab);
        if (2 == mode) {
            addCachedTab(outStateTypeTab);
        } else if (1 == mode) {
            addCachedTab(inStateTypeTab);

        }
        addCachedTab(bizTypeTab);
    }

    private void addCachedTab(SelectionTabGroup.SyncTabController tabController) {
        // Controllers are null when their enum list was empty, and such tabs are left out.
        if (mTabGroup != null && tabController != null) {
            mTabGroup.addTab(tabController);
        }
    }

    /**
     * Collects each bean's key as display text, skips null beans, and returns an empty list for
     * null or empty input.
     */
    private List<String> getEnumsBeanValues(List<? extends ContractEnumsBean.BaseEnumsBean> beans) {
        List<String> values = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            for (ContractEnumsBean.BaseEnumsBean enumsBean : beans) {
                if (enumsBean != null)
                    values.add(enumsBean.getKey());
            }
        }
        return values;
    }

    private SelectionTabGroup.SyncTabController createTimeSingleType(List<ContractEnumsBean.CreateTimeRangeBean> types) {
        if (CollectionUtil.isEmpty(types))
            return null;

        List<String> values = getEnumsBeanValues(types);

        return new ListPopWindowFactory(mTabGroup, values.toArray(new String[values.size()]),
                (selectedIndex) -> {
                    // The selected position indexes back into types; its value is sent as
                    // ctimeRange.
                    int type = types.get(selectedIndex).getValue();
                    String key = types.get(selectedIndex).getKey();
                    timeFilterParameters.clear();
                    timeFilterParameters.put(CTIM_RANGE, type);
                    // Only these three labels store an event code. For any other label, the map
                    // keeps the last code stored, and that code is still posted.
                    if (key.equals("一周内")) {
                        createTimeActionMap.put("tg_cjsjsx", "100017");
                    } else if (key.equals("一月内")) {
                        createTimeActionMap.put("tg_cjsjsx", "100018");
                    } else if (key.equals("三月内")) {
                        createTimeActionMap.put("tg_cjsjsx", "100019");
                    }
                    HouseDigStaticsManager.postContractCreatTimeEvent(createTimeActionMap);
                    onRefresh();
                }).setDefaultAsFirstText("创建时间");
    }


    private SelectionTabGroup.SyncTabController contractStateSingleType(List<ContractEnumsBean.ContractStatusBean> values) {
        if (CollectionUtil.isEmpty(values))
            return null;

        List<String> showValues = getEnumsBeanValues(values);

        // The chosen status value is stored under "status" in the out-lease map, which getLinkCall
        // sends only in mode 2.
        return new ListPopWindowFactory(mTabGroup, showValues.toArray(new String[showValues.size()]), (index) -> {
            contractOutStateFilterParameters.clear();
            int status = values.get(index).getValue();
            String key = values.get(index).getKey();
            contractOutStateFilterParameters.put(CONTRACT_STATE, status);
            onRefresh();
            // Out-lease selections are traced under the key tg_htzt, and in-house selections under
            // tg_sfhtzt.
            traceContractStateEvent("tg_htzt", key);
        }).setDefaultAsFirstText("合同状态");
    }

    private SelectionTabGroup.SyncTabController incontractStatesingleType(List<ContractEnumsBean.ContractStatusBean> values) {
        if (CollectionUtil.isEmpty(values))
            return null;

        List<String> showValues = getEnumsBeanValues(values);

        return new ListPopWindowFactory(mTabGroup, showValues.toArray(new String[showValues.size()]), (index) -> {
            contractInStateFilterParameters.clear();
            int status = values.get(index).getValue();
            String key = values.get(index).getKey();
            // Goes into the in-house map, which getLinkCall sends only in mode 1.
            contractInStateFilterParameters.put(CONTRACT_STATE, status);

            onRefresh();
            traceContractStateEvent("tg_sfhtzt", key);
        }).setDefaultAsFirstText("合同状态");
    }

    private SelectionTabGroup.SyncTabController contractBizType(List<ContractEnumsBean.ContractBizTypeBean> types) {
        if (CollectionUtil.isEmpty(types))
            return null;

        List<String> typeNames = getEnumsBeanValues(types);

        return new
                ListPopWindowFactory(mTabGroup, typeNames.toArray(new String[typeNames.size()]), (index) -> {
            contractLeaseFilterParameters.clear();
            int type = types.get(index).getValue();
            String key = types.get(index).getKey();
            contractLeaseFilterParameters.put(key, type);

            // biz type 2 switches to mode 2, any other type to mode 1
            setContractMode(2 != type ? 1 : 2);
            // The tabs are rebuilt so the status tab matches the new mode. Example: a type value
            // of 2 gives mode 2 and the out-lease status tab; a value of 5 gives mode 1 and the
            // in-house status tab.
            changeTabGroupData(contractMode.getCurrentMode());

            onRefresh();
        }).setDefaultAlwaysLight(true)
                .setDefaultIndex(0)
                .setDefaultAsFirstText(typeNames.get(0));
    }

    /**
     * The mode object is created first if needed, so this works even when called before onCreate
     * has run.
     */
    private void setContractMode(int mode) {
        initContractMode();
        contractMode.setCurrentMode(mode);
    }

    private void initContractMode() {
        if (contractMode == null) {
            contractMode = new ContractMode();
        }
    }

    /**
     * Stores the event code for a recognized status label under the given key. An unrecognized
     * label clears the whole map, so nothing is posted. The map is shared by both status tabs, so
     * once both have been used, both keys are posted together.
     */
    private void traceContractStateEvent(String key, String value) {
        switch (value) {
            case "起草中":
                createStateActionMap.put(key, "100012");
                break;
            case "已盖章":
                createStateActionMap.put(key, "100013");
                break;
            case "已签约":
                createStateActionMap.put(key, "100014");
                break;
            case "已完结":
                createStateActionMap.put(key, "100015");
                break;
            case "已无效":
                createStateActionMap.put(key, "100016");
                break;
            default:
                createStateActionMap.clear();
                break;
        }
        if (!createStateActionMap.isEmpty()) {
            HouseDigStaticsManager.postContractStateEvent(createStateActionMap);
        }
    }


    @Override
    protected void fillView(ListVo<ContractListItemBean> data) {
        super.fillView(data);
    }

    @Override
    protected void bindDataToAdapter(List<ContractListItemBean> listBeans) {
        super.bindDataToAdapter(listBeans);
    }

    @Override
    protected BaseDataAdapter<ContractListItemBean> createAdapter() {
        // The adapter is also kept in a field as well as being returned to the base class.
        return contractListAdapter = new ContractListAdapter(getPluginContext());
    }

    @Override
    protected void onItemClick(View view, int position, ContractListItemBean itemData) {
        if (null == itemData) {
            return;
        }
        // The contract id and business type of the tapped item are passed to the detail route.
        jumpToContractDetailFlutterPage(itemData);
    }

    private void jumpToContractDetailFlutterPage(ContractListItemBean contractListItemBean) {
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", "lease/contract/detail")
                .with("contractId", contractListItemBean.contractId)
                .with("contract_biz_type", contractListItemBean.bizType)
                .navigate(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
        onRefresh();
    }

    public void setIsHideTabView(boolean isHideTabView) {
        this.isHideTabView = isHideTabView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending enums request stops its callback from building tabs after the
        // fragment is destroyed.
        if (mContractEnumsCall != null) {
            mContractEnumsCall.cancel();
        }
        clearTabController();
        clearActionMap();
    }

    private void clearActionMap() {
        createTimeActionMap.clear();
        createStateActionMap.clear();
        createContractTypeActionMap.clear();
    }

    private void clearTabController() {
        // The tab controllers are dropped along with the tabs, so a later rebuild can only come
        // from a new enums response.
        mTabGroup.clearTabs();
        createTimeTypeTab = null;
        outStateTypeTab = null;
        inStateTypeTab = null;
        bizTypeTab = null;
    }


}
