/*
 * Shows a paged list of contract change audits for one audit type, with up to three optional
 * dropdown filters built from the filter item passed in. onCreate reads the arguments that
 * newInstanceWithParameters stored, and initView builds one tab for each non-empty enum list.
 * Picking a filter option stores its value in a field and calls onRefresh, and getLinkCall sends
 * all four values with every page request. For the wait-audit type, each filled page reports its
 * total to the parent fragment together with this tab's type.
 */
package cydetec.link.lease.puzu.contract.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import cydetec.link.lease.puzu.contract.adapter.ChangeAuditListAdapter;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.ChangeAuditListBean;
import cydetec.link.lease.puzu.contract.bean.ContractTabBean;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

public class ChangeAuditContractListFragment extends BaseLinkListFragment<ChangeAuditListBean> {
    /**
     * Bundle keys shared by newInstanceWithParameters and onCreate, so both sides must use the
     * same constants or the argument is lost.
     */
    private static final String AUDIT_TYPE = "AUDIT_TYPE";
    private static final String FILTER_ITEM = "FILTER_ITEM";
    private static final String TAB_TYPE = "TAB_TYPE";
    private int auditType;
    private int tabType;
    private ContractTabBean.TabsBean.FilterItemBean filterItemBean;

    private ContractApi contractApi;
    /**
     * Filter values sent with every request; each stays -1 until the user picks an option in its
     * tab, and none is reset afterwards.
     */
    private int changeType = -1;
    private int auditTime = -1;
    private int auditStatus = -1;
    /**
     * Lets each tab write the chosen option's value into its own field, while getFilterTab stays
     * shared.
     */
    public interface OnSecondTabClickListener {
        void onTabClick(int value);
    }

    /**
     * Assigned in initView before any tab is built, because getFilterTab anchors every popup on
     * it.
     */
    private SelectionTabGroup tabGroup;

    /**
     * tabType is stored as TAB_TYPE and handed back with the total in onTabCountChange, so the
     * parent can tell which tab the count is for. A null filterItemBean gives no filter tabs and
     * hides the tab group.
     */
    public static Fragment newInstanceWithParameters(int auditType, ContractTabBean.TabsBean.FilterItemBean filterItemBean, int tabType) {
        Fragment fragment = new ChangeAuditContractListFragment();
        Bundle bundle = new Bundle();
        if (filterItemBean != null) bundle.putSerializable(FILTER_ITEM, filterItemBean);
        bundle.putInt(AUDIT_TYPE, auditType);
        bundle.putInt(TAB_TYPE, tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            auditType = bundle.getInt(AUDIT_TYPE);
            tabType = bundle.getInt(TAB_TYPE);
            // The key is absent when newInstanceWithParameters got a null filter item, so
            // filterItemBean stays null and no tabs are built.
            if (bundle.getSerializable(FILTER_ITEM) != null) {
                filterItemBean = (ContractTabBean.TabsBean.FilterItemBean) bundle.getSerializable(FILTER_ITEM);
            }
        }
        // Created here so the service exists before getLinkCall needs it.
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tabGroup = view.findViewById(R.id.tab_group);
        // Counts the tabs actually added; getFilterTab returns null for a null or empty enum list,
        // so size runs from 0 to 3 and decides whether the group is shown.
        int size = 0;
        if (filterItemBean != null) {
            SelectionTabGroup.TabController auditTypeTab = getFilterTab(filterItemBean, filterItemBean.auditTypeEnum, "审核类型", new OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                   changeType = value;
                }
            });
            if (auditTypeTab != null) {
                tabGroup.addTab(auditTypeTab);
                size ++;
            }

            SelectionTabGroup.TabController auditTimeTab = getFilterTab(filterItemBean, filterItemBean.createdTimeRangeEnum, "审核时间", new OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    auditTime = value;
                }
            });
            if (auditTimeTab != null) {
                tabGroup.addTab(auditTimeTab);
                size ++;
            }

            SelectionTabGroup.TabController auditStatusTab = getFilterTab(filterItemBean, filterItemBean.auditStatusEnum, "审核状态", new OnSecondTabClickListener() {
                @Override
                public void onTabClick(int value) {
                    auditStatus = value;
                }
            });

            if (auditStatusTab != null) {
                tabGroup.addTab(auditStatusTab);
                size ++;
            }
        }
        if (size > 0) {
            tabGroup.setVisibility(View.VISIBLE);
        } else {
            tabGroup.setVisibility(View.GONE);
        }
    }

    @Override
    protected void fillView(ListVo<ChangeAuditListBean> data) {
        super.fillView(data);
        // Only the wait-audit list reports counts, and the parent must implement
        // OnTabCountChangeListener or the cast throws ClassCastException.
        if (auditType == PuzuAuditType.WAIT_AUDIT && getParentFragment() != null) {
            ((OnTabCountChangeListener)getParentFragment()).onTabCountChange(data.total, tabType);
        }
    }

    /**
     * Labels come from filterItem.getFilterValues and are matched to filterEnums by position, so
     * picking position 1 passes filterEnums.get(1).value to the listener and then calls onRefresh;
     * defaultText is shown before any pick.
     */
    private SelectionTabGroup.TabController getFilterTab(ContractTabBean.TabsBean.FilterItemBean filterItem, List<ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean> filterEnums, String defaultText, OnSecondTabClickListener listener) {
        if(filterItem == null || filterEnums == null || filterEnums.isEmpty()) return null;
        List<String> list = filterItem.getFilterValues(filterEnums);
        String[] values = new String[list.size()];
        list.toArray(values);
        return new ListPopWindowFactory(tabGroup, values, new ListPopWindowFactory.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onTabClick(filterEnums.get(position).value);
                onRefresh();
            }
        })
                .setDefaultAsFirstText(defaultText);
    }

    @Override
    protected HttpCall<Result<ListVo<ChangeAuditListBean>>> getLinkCall(int page, int pageSize) {
        // All four keys are always sent, and a filter the user never picked carries -1.
        Map<String, Object> param = new HashMap<>();
        param.put("auditType", auditType);
        param.put("changeType", changeType);
        param.put("createTimeRange", auditTime);
        param.put("auditStatus", auditStatus);
        // The page number comes from the base class's mPageIndex plus one.
        return contractApi.getChangeAuditList(mPageIndex + 1, pageSize, param);
    }

    @Override
    protected BaseDataAdapter<ChangeAuditListBean> createAdapter() {
        return new ChangeAuditListAdapter(getPluginContext(), auditType);
    }

    @Override
    protected void onItemClick(View view, int position, ChangeAuditListBean data) {
        // A row without a link shows a toast instead of navigating.
        if (!TextUtils.isEmpty(data.toH5Url)) {
            Router.create(data.toH5Url).navigate(getPluginContext());
        } else {
            ToastUtilWrapper.toast("暂无详细信息，请稍后重试");
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_audit_contract_fragemnt_layout;
    }
}
