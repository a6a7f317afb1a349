/*
 * Shows a paged list of revoke-audit records loaded through ContractApi, with up to three optional
 * dropdown filters built from the filter item passed in the arguments. newInstanceWithParameters
 * packs the audit type, tab type and filter item into a Bundle, and onCreate unpacks them before
 * initView builds the filter tabs. Picking a dropdown option stores its value in one of three
 * fields and reloads the list. getLinkCall then sends those fields with the audit type for every
 * page. When the audit type is the waiting type, each filled page reports its total to the parent
 * fragment.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.OnTabCountChangeListener;
import cydetec.link.lease.puzu.contract.adapter.AuditRevokeListAdapter;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.AuditRevokeListBean;
import cydetec.link.lease.puzu.contract.bean.ContractTabBean;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

/**
 * 审核撤销合同列表，可按审核类型、审核时间、审核状态筛选
 */
public class AuditContractCardFragment extends BaseLinkListFragment<AuditRevokeListBean> {

    /**
     * Bundle keys written by newInstanceWithParameters and read back in onCreate, so both sides
     * must use these same constants.
     */
    private static final String FILTER_ITEM = "filterItem";
    private static final String AUDIT_TYPE = "auditType";
    private static final String TAB_TYPE = "TAB_TYPE";
    private ContractTabBean.TabsBean.FilterItemBean filterItemBean;
    private ContractApi contractApi;
    private int auditType;
    private int tabType;
    private SelectionTabGroup tabGroup;
    /**
     * -1 marks a filter with no option picked yet, and it is sent as -1 in every request until an
     * item is chosen.
     */
    private int auditTime = -1;
    private int auditStatus = -1;
    private int revokeAuditType = -1;

    /**
     * A null filter item is simply not stored, which leaves filterItemBean null in onCreate, so no
     * filter tabs are built and the tab group is hidden.
     */
    public static Fragment newInstanceWithParameters(int auditType, ContractTabBean.TabsBean.FilterItemBean filterItem, int tabType) {
        AuditContractCardFragment auditContractListFragment = new AuditContractCardFragment();
        Bundle args = new Bundle();
        if (filterItem != null) {
            args.putSerializable(FILTER_ITEM, filterItem);
        }
        args.putInt(AUDIT_TYPE, auditType);
        args.putInt(TAB_TYPE, tabType);
        auditContractListFragment.setArguments(args);
        return auditContractListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt falls back to 0 when a key is absent.
            auditType = arguments.getInt(AUDIT_TYPE);
            tabType = arguments.getInt(TAB_TYPE);
            if (arguments.getSerializable(FILTER_ITEM) != null) {
                filterItemBean = (ContractTabBean.TabsBean.FilterItemBean) arguments.getSerializable(FILTER_ITEM);
            }
        }
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabGroup = view.findViewById(R.id.tab_group);
        // Counts only the tabs actually added, because getFilterTab returns null for a null or
        // empty option list.
        int filterItemCount = 0;
        if (filterItemBean != null) {
            SelectionTabGroup.TabController revokeAuditTypeController = getFilterTab(filterItemBean, filterItemBean.revokeAuditTypeEnum, "审核类型", new ChangeAuditContractListFragment.OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    revokeAuditType = value;
                }
            });
            if (revokeAuditTypeController != null) {
                tabGroup.addTab(revokeAuditTypeController);
                filterItemCount++;
            }

            SelectionTabGroup.TabController auditTimeController = getFilterTab(filterItemBean, filterItemBean.createdTimeRangeEnum, "审核时间", new ChangeAuditContractListFragment.OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    auditTime = value;
                }
            });
            if (auditTimeController != null) {
                tabGroup.addTab(auditTimeController);
                filterItemCount++;
            }

            SelectionTabGroup.TabController auditStatusController = getFilterTab(filterItemBean, filterItemBean.auditStatusEnum, "审核状态", new ChangeAuditContractListFragment.OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    auditStatus = value;
                }
            });
            if (auditStatusController != null) {
                tabGroup.addTab(auditStatusController);
                filterItemCount++;
            }

        }
        // Hides the group when none of the three lists has entries, for example when all three are
        // null or empty, so that no empty filter bar is shown.
        if (filterItemCount > 0) {
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            tabGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillView(ListVo<AuditRevokeListBean> listVo) {
        super.fillView(listVo);
        // Only waiting-audit lists report counts. The parent is cast without a check, so it must
        // implement OnTabCountChangeListener.
        if (auditType == PuzuAuditType.WAIT_AUDIT && getParentFragment() != null) {
            ((OnTabCountChangeListener) getParentFragment()).onTabCountChange(listVo.total, tabType);
        }
    }

    /**
     * Builds a dropdown from the labels of filterList. A clicked position is used as an index back
     * into filterList to get its value, so the labels must be in the same order as the list.
     */
    private SelectionTabGroup.TabController getFilterTab(
            ContractTabBean.TabsBean.FilterItemBean filterItemBean,
            List<ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean> filterList,
            String defaultText,
            final ChangeAuditContractListFragment.OnSecondTabClickListener onSecondTabClickListener
    ) {
        if (filterItemBean == null || filterList == null || filterList.isEmpty()) {
            return null;
        }
        List<String> filterValues = filterItemBean.getFilterValues(filterList);
        return new ListPopWindowFactory(tabGroup, filterValues.toArray(new String[]{}), new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stores the value before onRefresh so that the reload's getLinkCall already reads
                // the new filter.
                onSecondTabClickListener.onTabClick(filterList.get(position).value);
                onRefresh();
            }
        }).setDefaultAsFirstText(defaultText);
    }

    @Override
    protected HttpCall<Result<ListVo<AuditRevokeListBean>>> getLinkCall(int nextPageStart, int pageSize) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("auditType", auditType);
        // The audit time filter is sent under the key createTimeRange, not auditTime.
        requestBody.put("createTimeRange", auditTime);
        requestBody.put("auditStatus", auditStatus);
        requestBody.put("revokeAuditType", revokeAuditType);
        return contractApi.getAuditRevokeList(mPageIndex + 1, pageSize, requestBody);
    }

    @Override
    protected BaseDataAdapter<AuditRevokeListBean> createAdapter() {
        return new AuditRevokeListAdapter(getPluginContext());
    }

    @Override
    protected void onItemClick(View view, int position, AuditRevokeListBean auditRevokeListBean) {
        // Rows without a target URL do nothing when tapped.
        if (!TextUtils.isEmpty(auditRevokeListBean.toH5Url)) {
            Router.create(auditRevokeListBean.toH5Url).navigate(getPluginContext());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_audit_contract_fragemnt_layout;
    }
}
