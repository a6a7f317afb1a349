/*
 * Lists trusteeship houses in pages for one status, using a separate adapter type for each status.
 * The creator stores the search status and the search parameters in the arguments; onCreate
 * restores them and registers for event-bus updates. Each page request merges the search
 * parameters with the current filter, re-reads the status from the merged map, and
 * bindDataToAdapter then picks or creates the adapter for that status. Filter changes from the
 * host and update events both restart loading from the first page.
 */
package cydetec.link.lease.trusteeship.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.AbsListView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.BootTimeUtil;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.ViewUtil;
import com.cydetec.lib.network.model.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipListForRentAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipListInNegotiationAdapter;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipListManagedAdapter;
import cydetec.link.lease.trusteeship.adapter.UpdateListEventBean;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.bean.HouseListItemBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrusteeshipHouseListFragment extends BaseLinkListFragment<HouseListItemBean> implements HouseListRefreshListener {
    /**
     * Argument and parameter key for the status; its value is compared against TrusteeshipDelType
     * keys as a string.
     */
    private static final String SEARCHSTATUS = "searchStatus";
    //TrusteeshipSourceApi 包含接口
    private TrusteeshipSourceApi service;
    //搜索参数
    private Map<String, String> parameters = new HashMap<>(0);
    //筛选参数
    private Map<String, String> filterParameters = new HashMap<>();
    //del_status
    private String delStatus;
    /**
     * Status of the previous bind, used to tell whether the list view needs another adapter.
     */
    private String lastStatus;
    /**
     * Page index of the latest request, read by fillView to toast the total only for the first
     * page.
     */
    private int currentPageIndex;
    private String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private BaseDataAdapter<HouseListItemBean> adapterStatusManaged;//已托管
    private BaseDataAdapter<HouseListItemBean> adapterStatusInNegotiation;//洽谈中
    private BaseDataAdapter<HouseListItemBean> adapterStatusForRent;//待出租

    public static Fragment newInstanceWithParameters(Map<String, String> params) {
        if (params == null) {
            throw new IllegalArgumentException("params == null");
        }
        // The status key is required; without it the fragment could not choose an adapter.
        if (params.get(SEARCHSTATUS) == null) {
            throw new IllegalArgumentException("params must contains 'delStatus' key");
        }
        TrusteeshipHouseListFragment fragment = new TrusteeshipHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SEARCHSTATUS, params.get(SEARCHSTATUS));
        // Copied into a HashMap so the arguments hold a Serializable map independent of the
        // caller's.
        bundle.putSerializable("parameters", new HashMap<String, String>(params));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Replaces the empty default map with the one stored by newInstanceWithParameters.
            parameters = (Map<String, String>) bundle.getSerializable("parameters");
            delStatus = bundle.getString(SEARCHSTATUS);
        }
        // Paired with unRegister in onDestroy so updateList only receives events while the
        // fragment lives.
        LeaseEventBusIPCUtil.register(TrusteeshipHouseListFragment.this);
        BootTimeUtil.logStartTime(TrusteeshipHouseListFragment.this.getClass().getSimpleName());
    }

    @Override
    protected void initView(View root) {
        super.initView(root);

        AgentInfoVo info = SpUserInfoUtils.getLoginResultInfo();
        if (info != null && !TextUtils.isEmpty(info.usercode)) {
            // The watermark is drawn only when a logged-in user code is present.
            ViewUtil.setWatermarkBackground(getActivity(), mListView, 0, info.usercode);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_house_source_list_layout;
    }

    @Override
    protected void fillView(ListVo<HouseListItemBean> result) {
        super.fillView(result);
        if (isVisible() && result != null && currentPageIndex == 0) {
            // With 42 results the toast reads the total 42, formatted with US locale digits.
            ToastUtilWrapper.toast(getPluginContext(), String.format(Locale.US, "共有%d套房源", result.total));
        }
        BootTimeUtil.logEndTime(TrusteeshipHouseListFragment.this.getClass().getSimpleName());
    }

    @Override
    protected HttpCall<Result<ListVo<HouseListItemBean>>> getLinkCall(int pageIndex, int pageSize) {
        currentPageIndex = pageIndex;
        Map<String, String> parametersNew = new HashMap<>(2);
        // Filter values are added second, so they override search values with the same key.
        parametersNew.putAll(parameters);
        parametersNew.putAll(filterParameters);
        // A filter carrying searchStatus changes the status, e.g. search "1" with filter "2" gives
        // "2" and the managed adapter.
        delStatus = parametersNew.get(SEARCHSTATUS);
        // The page number sent is the base class's mPageIndex plus one.
        return service.getHouseSourceList(mPageIndex + 1, parametersNew);
    }

    @Override
    protected void bindDataToAdapter(List<HouseListItemBean> dataList) {
        // Status "2" binds the managed adapter, "1" the in-negotiation adapter, and any other
        // value, including null, the for-rent adapter.
        if (TextUtils.equals(TrusteeshipDelType.Managed.key + "", delStatus)) {
            bindData(adapterStatusManaged, dataList);
        } else if (TextUtils.equals(TrusteeshipDelType.InNegotiation.key + "", delStatus)) {
            bindData(adapterStatusInNegotiation, dataList);
        } else {
            bindData(adapterStatusForRent, dataList);
        }
    }

    private void bindData(BaseDataAdapter<HouseListItemBean> mAdapter, List<HouseListItemBean> dataList) {
        if (mAdapter != null) {
            mAdapter.setDatas(dataList);
            //del_status和上次不一样时重新设置adapter
            if (lastStatus != null && !lastStatus.equals(delStatus)) {
                mListView.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            // createAdapter also stores the new instance in the matching field, so later binds for
            // this status reuse it.
            mAdapter = createAdapter();
            mAdapter.setDatas(dataList);
            mListView.setAdapter(mAdapter);
        }
        lastStatus = delStatus;
        // Tells the base class which adapter is now in use.
        setAdapter(mAdapter);
    }

    @Override
    protected BaseDataAdapter<HouseListItemBean> createAdapter() {
        if (TextUtils.equals(TrusteeshipDelType.Managed.key + "", delStatus)) {
            adapterStatusManaged = new TrusteeshipListManagedAdapter(getPluginContext());
            return adapterStatusManaged;
        }
        if (TextUtils.equals(TrusteeshipDelType.InNegotiation.key + "", delStatus)) {
            adapterStatusInNegotiation = new TrusteeshipListInNegotiationAdapter(getPluginContext());
            return adapterStatusInNegotiation;
        }

        adapterStatusForRent = new TrusteeshipListForRentAdapter(getPluginContext());
        return adapterStatusForRent;
    }

    @Override
    protected void onItemClick(View view, int position, HouseListItemBean data) {
        if (data != null) {//数据可能为null
            // Passes the current status with the item's bizCode and lookFlag to the detail screen.
            LeaseBusFunc.goToTrusteeshipHouseDetailActivity(getActivity(), data.bizCode, data.lookFlag,delStatus);
        }
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> config) {
        // The new config replaces the whole filter; a null config clears it.
        filterParameters.clear();
        if (config != null) {
            filterParameters.putAll(config);
        }
        refreshList(null);
    }

    private void refreshList(Map<String, String> params) {
        if (params != null) {
            parameters.putAll(params);
        }
        // Scrolls to the first data row after the header views before the reload.
        int headerViewsCount = getListView().getHeaderViewsCount();
        getListView().setSelection(headerViewsCount);
        // Any running request is cancelled first, so its reply cannot fill the list after the
        // refresh starts.
        cancelRequest();
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateList(UpdateListEventBean params) {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeaseEventBusIPCUtil.unRegister(TrusteeshipHouseListFragment.this);
    }

    /**
     * 末尾3个字符字号设为12dp，其余部分加粗
     */
    public static SpannableString tranPriceTv(String s) {
        // Needs a non-null string of at least three characters, otherwise the span start is
        // negative. For "3500元/月" the start is 4: "3500" is bold and "元/月" is 12dp.
        int selectStartPrice = s.length() - 3;
        SpannableString span = new SpannableString(s);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        StyleSpan bss = new StyleSpan(Typeface.BOLD); // Span to make text bold
        span.setSpan(ass, selectStartPrice, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span.setSpan(bss, 0, selectStartPrice, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Keys 1 to 3 match the status strings "1" to "3"; value holds the display label.
     */
    public enum TrusteeshipDelType {
        //1-洽谈中
        InNegotiation(1, "洽谈中"),
        //2-已托管
        Managed(2, "已托管"),
        //3-待出租
        ForRent(3, "待出租");

        public int key;
        public String value;

        TrusteeshipDelType(int key, String value) {
            this.key = key;
            this.value = value;
        }
    }

}
