/*
 * Shows a paged list of contract audit items, with one instance per audit type and tab. The
 * factory packs the arguments into a Bundle, and onCreate unpacks them and builds the API service.
 * For types other than waiting, initView builds two filter drop-downs. Each pick writes one value
 * into a filter map and reloads the list. getLinkCall merges those maps into the request only for
 * the finished type, fillView reports the total to the parent only for the waiting type, and row
 * taps are routed by URL.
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
import com.cydetec.lease.common.view.selection.ListPopWindowFactory;
import com.cydetec.lease.common.view.selection.SelectionTabGroup;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.OnTabCountChangeListener;
import cydetec.link.lease.puzu.contract.adapter.AuditListAdapter;
import cydetec.link.lease.puzu.contract.api.ContractApi;
import cydetec.link.lease.puzu.contract.bean.AuditListBean;
import cydetec.link.lease.puzu.contract.bean.ContractTabBean;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

public class AuditContractListFragment extends BaseLinkListFragment<AuditListBean> {

    private static final String TAB_TYPE = "TAB_TYPE";
    /**
     * Serves both as the Bundle key and as the request parameter name for the audit type.
     */
    private static final String AUDITTYPE = "auditType";
    private static final String FILTERITEM = "filterItem";
    private static final String AUDITSTATUS = "auditStatus";
    private static final String CREATETIMERANGE = "createTimeRange";
    private ContractApi contractApi;
    /**
     * Holds at most one entry under AUDITSTATUS and stays empty until the user picks a status, so
     * no status filter is sent at first.
     */
    private Map<String, Integer> auditStatus = new HashMap<>();
    private Map<String, Integer> createTimeRange = new HashMap<>();
    private int tabType, auditType;
    /**
     * Stays null when the factory was given no filter item.
     */
    private ContractTabBean.TabsBean.FilterItemBean filterItemBean;
    private SelectionTabGroup mTabGroup;


    public static Fragment newInstanceWithParameters(int auditType, ContractTabBean.TabsBean.FilterItemBean filterItemBean, int tabType) {
        Fragment fragment = new AuditContractListFragment();
        Bundle bundle = new Bundle();
        // When the item is null the key is left out, so onCreate leaves filterItemBean null.
        if (filterItemBean != null) {
            bundle.putSerializable(FILTERITEM, filterItemBean);
        }
        bundle.putInt(AUDITTYPE, auditType);
        bundle.putInt(TAB_TYPE, tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            auditType = bundle.getInt(AUDITTYPE);
            tabType = bundle.getInt(TAB_TYPE);
            if (bundle.getSerializable(FILTERITEM) != null) {
                filterItemBean = (ContractTabBean.TabsBean.FilterItemBean) bundle.getSerializable(FILTERITEM);
            }
        }
        // Created here, before the first load, because getLinkCall uses it for every page request.
        contractApi = LeaseNetGenerator.createService(ContractApi.class);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mTabGroup = root.findViewById(R.id.tab_group);
        // Waiting-audit lists have no filters, so the group is hidden and no tabs are built.
        if (auditType == PuzuAuditType.WAIT_AUDIT) {
            mTabGroup.setVisibility(View.GONE);
            return;
        }
        mTabGroup.setVisibility(View.VISIBLE);
        initSelectionTabGroup(filterItemBean);
    }

    private void initSelectionTabGroup(ContractTabBean.TabsBean.FilterItemBean item) {
        // The order of the calls sets the tab order: time range first, then status.
        mTabGroup.addTab(createAuditRangeType(item.createdTimeRangeEnum));
        mTabGroup.addTab(createAuditStatusType(item.auditStatusEnum));
    }

    private SelectionTabGroup.TabController createAuditRangeType(final List<ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean> list) {
        // Returns null when there are no options, so no pop-up is created for this filter.
        if (list == null || list.isEmpty())
            return null;
        List<String> filterValues = getFilterValues(list);
        ListPopWindowFactory display = new ListPopWindowFactory(mTabGroup, filterValues.toArray(new String[filterValues.size()]),
                new ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // The clicked label's position picks the matching entry; for example,
                        // index 1 sends the value of list.get(1).
                        int value = list.get(index).value;
                        // Clearing before the put makes a new pick replace the old one rather than
                        // add to it.
                        createTimeRange.clear();
                        createTimeRange.put(CREATETIMERANGE, value);
                        // Reloads the list so the new filter applies from the first page.
                        onRefresh();
                    }
                });
        // Label shown on the tab before any option has been chosen.
        display.setDefaultAsFirstText("审核时间");
        return display;
    }


    private SelectionTabGroup.TabController createAuditStatusType(final List<ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean> list) {
        if (list == null || list.isEmpty())
            return null;

        List<String> filterValues = getFilterValues(list);
        ListPopWindowFactory display = new ListPopWindowFactory(mTabGroup, filterValues.toArray(new String[filterValues.size()]),
                new ListPopWindowFactory.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        int value = list.get(index).value;
                        auditStatus.clear();
                        auditStatus.put(AUDITSTATUS, value);
                        onRefresh();

                    }

                });
        // Label shown on the status tab before any option has been chosen.
        display.setDefaultAsFirstText("审核状态");
        return display;
    }

    /**
     * Builds the pop-up labels from each non-null entry's key and returns an empty list when the
     * input is null.
     */
    private List<String> getFilterValues(final List<ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean> list) {
        List<String> mItems = new ArrayList<>();
        if (list != null) {
            for (ContractTabBean.TabsBean.FilterItemBean.AuditFilterBean filterBean : list) {
                if (filterBean!=null)
                    mItems.add(filterBean.key);
            }
        }
        return mItems;
    }

    @Override
    protected void fillView(ListVo<AuditListBean> data) {
        // The base class renders the page first. The count callback then casts the parent, so the
        // parent must implement OnTabCountChangeListener.
        super.fillView(data);
        //仅auditType为1时向父Fragment回传计数
        if (auditType == PuzuAuditType.WAIT_AUDIT && getParentFragment() != null) {
            ((OnTabCountChangeListener) getParentFragment()).onTabCountChange(data.total,tabType);
        }

    }


    @Override
    protected HttpCall<Result<ListVo<AuditListBean>>> getLinkCall(int page, int pageSize) {
        Map<String, Object> map = new HashMap<>();
        // Only finished-audit requests carry the chosen status and time range; every other type
        // sends just the audit type.
        if (auditType == PuzuAuditType.FINISH_AUDIT) {
            map.putAll(auditStatus);
            map.putAll(createTimeRange);
        }
        map.put(AUDITTYPE, auditType);
        return contractApi.getAuditList(mPageIndex + 1, pageSize, map);
    }


    @Override
    protected BaseDataAdapter<AuditListBean> createAdapter() {
        return new AuditListAdapter(getPluginContext());
    }


    @Override
    protected void onItemClick(View view, int index, AuditListBean t) {
        // Waiting-audit rows use their app jump URL when it is non-empty. Otherwise they fall
        // through to the scheme detail link, which every other type always uses.
        if (auditType == PuzuAuditType.WAIT_AUDIT) {
            String url = t.getAppJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                Router.create(url).navigate(getPluginContext());
                return;
            }
        }
        Router.create(t.getSchemeDetail()).navigate(getPluginContext());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_audit_contract_fragemnt_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the filter tabs and drops both chosen filter values.
        mTabGroup.clearTabs();
        auditStatus.clear();
        createTimeRange.clear();

    }
}
