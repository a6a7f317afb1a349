/*
 * Shows a paged list of spare contracts under audit, filtered by audit type and optional time and
 * status filters. The factory stores the audit type, tab type and optional filter bean in
 * arguments, and onCreate reads them back. initView turns the filter bean into up to two popup
 * filter tabs; choosing an entry stores its value and reloads the list. Each page request sends
 * the audit type and both filter values. Results for the waiting-audit type are reported to the
 * parent fragment as a tab count. Opening a row launches a detail page, and a result carrying
 * needRefresh reloads the list.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.OnTabCountChangeListener;
import cydetec.link.lease.puzu.contract.adapter.SpareAuditListAdapter;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.ContractTabBean;
import cydetec.link.lease.puzu.contract.bean.SpareAuditListBean;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

/**
 * 替换合同审核列表页面
 */
public class SpareAuditContractListFragment extends BaseLinkListFragment<SpareAuditListBean> {

    private final static String FILTER_ITEM = "FILTER_ITEM";
    private final static String AUDIT_TYPE = "AUDIT_TYPE";
    private final static String TAB_TYPE = "TAB_TYPE";
    private SelectionTabGroup tabGroup;
    /**
     * Sent with the detail-page navigation and checked again in onActivityResult, so only that
     * page's result can trigger a reload.
     */
    private final int requestCode = 100;
    private int auditType; //（1-待我审核 2-我已审核）
    private ContractTabBean.TabsBean.FilterItemBean filterItemBean;
    private ContractApi contractApi;
    /**
     * Both filters stay -1 until the user picks an entry, and -1 is what the request sends for an
     * unchosen filter.
     */
    private int auditTime = -1;
    private int auditStatus = -1;
    private int tabType;

    /**
     * The filter bean is put into the arguments only when non-null, so onCreate leaves
     * filterItemBean null and initView then adds no filter tabs.
     */
    public static Fragment newInstanceWithParameters(int auditType, ContractTabBean.TabsBean.FilterItemBean filterItemBean, int tabType) {
        final Fragment auditContractListFragment = new SpareAuditContractListFragment();
        final Bundle bundle = new Bundle();
        if (filterItemBean != null) {
            bundle.putSerializable(FILTER_ITEM, filterItemBean);
        }
        bundle.putInt(AUDIT_TYPE, auditType);
        bundle.putInt(TAB_TYPE, tabType);
        auditContractListFragment.setArguments(bundle);
        return auditContractListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            auditType = arguments.getInt(AUDIT_TYPE);
            tabType = arguments.getInt(TAB_TYPE);
            if (arguments.getSerializable(FILTER_ITEM) != null) {
                filterItemBean = (ContractTabBean.TabsBean.FilterItemBean) arguments.getSerializable(FILTER_ITEM);
            }
        }
        // One service instance is created here and reused for every page request in getLinkCall.
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabGroup = view.findViewById(R.id.tab_group);
        int tabsCount = 0;
        if (filterItemBean != null) {
            // Adds the audit-time filter; its listener only stores the chosen value, and
            // getFilterTab triggers the reload.
            final SelectionTabGroup.TabController auditTimeController = getFilterTab(filterItemBean, filterItemBean.createdTimeRangeEnum, "审核时间", new ChangeAuditContractListFragment.OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    auditTime = value;
                }
            });
            if (auditTimeController != null) {
                tabGroup.addTab(auditTimeController);
                tabsCount++;
            }
            final SelectionTabGroup.TabController auditStatusController = getFilterTab(filterItemBean, filterItemBean.auditStatusEnum, "审核状态", new ChangeAuditContractListFragment.OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    auditStatus = value;
                }
            });
            if (auditStatusController != null) {
                tabGroup.addTab(auditStatusController);
                tabsCount++;
            }
        }
        // With neither filter available (no bean, or both lists empty), the tab group is hidden.
        if (tabsCount > 0) {
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            tabGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillView(ListVo<SpareAuditListBean> data) {
        super.fillView(data);
        // Counts are reported only for the waiting-audit type. The parent is cast without a check,
        // so when a parent exists it must implement OnTabCountChangeListener.
        if (auditType == PuzuAuditType.WAIT_AUDIT && getParentFragment() != null) {
            ((OnTabCountChangeListener) getParentFragment()).onTabCountChange(data.total, tabType);
        }
    }

    private SelectionTabGroup.TabController getFilterTab(final ContractTabBean.TabsBean.FilterItemBean filterTab, final List<ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean> auditFilterBeanList, String title, final ChangeAuditContractListFragment.OnSecondTabClickListener listener) {
        // Returns null for a missing bean or an empty option list, which initView treats as "no
        // tab".
        if (filterTab == null || auditFilterBeanList == null || auditFilterBeanList.isEmpty()) {
            return null;
        }
        final List<String> filterValues = filterTab.getFilterValues(auditFilterBeanList);
        final String[] listData = filterValues.toArray(new String[0]);
        final ListPopWindowFactory listPopWindowFactory = new ListPopWindowFactory(tabGroup, listData, new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup position is used as an index into auditFilterBeanList, so the labels
                // from getFilterValues must be in the same order as that list.
                listener.onTabClick(auditFilterBeanList.get(position).value);
                SpareAuditContractListFragment.this.onRefresh();
            }
        });
        return listPopWindowFactory.setDefaultAsFirstText(title);
    }

    @Override
    protected HttpCall<Result<ListVo<SpareAuditListBean>>> getLinkCall(int pageIndex, int pageSize) {
        final Map<String, Object> map = new HashMap<>();
        // The map always carries all three keys; unchosen filters go out as -1.
        map.put("auditType", auditType);
        map.put("createTimeRange", auditTime);
        map.put("auditStatus", auditStatus);
        return contractApi.getSpareAuditList(mPageIndex + 1, pageSize, map);
    }

    @Override
    protected BaseDataAdapter<SpareAuditListBean> createAdapter() {
        return new SpareAuditListAdapter(getPluginContext(), auditType);
    }


    @Override
    protected void onItemClick(View view, int position, SpareAuditListBean data) {
        if (data != null) {
            // Passes the contract id as a string and the audit type, and asks for a result under
            // requestCode.
            Router.create("lianjiaalliance://flutter/prirevio/container").with("flutter_url", "lease/puzu/house_contract_replacement_detail_page").with("from", "puzu_contract_spare")
                    .with("auditType", Integer.valueOf(auditType))
                    .with("contractId", String.valueOf(data.contractId))
                    .requestCode(requestCode).navigate(this);
        } else {
            ToastUtilWrapper.toast("暂无详细信息，请稍后重试");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_audit_contract_fragemnt_layout;
    }

    @Override
    public void onActivityResult(int rCode, int resultCode, Intent data) {
        super.onActivityResult(rCode, resultCode, data);
        // Reloads only when the detail page returned OK for this request code with needRefresh set
        // to true; any other result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && rCode == requestCode && data != null && data.getBooleanExtra("needRefresh", false)) {
            onRefresh();
        }
    }
}
