/*
 * Shows a paged list of houses from a remote service and reacts to search and building changes.
 * getLinkCall builds each page request by merging the search filters, the stored extra parameters,
 * the subordinate id and the building and standard-house ids, then drops blank values. fillView
 * passes each result to the base list, shows a count toast for the first page while visible, and
 * reports the total to every registered search-result listener. onRefreshActionWithSearchConfig
 * replaces the filters and restarts loading from the top. onBuildingIdAndHouseIdChange and
 * setBuildingId change only the ids used by the next request.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.listener.OnHouseSearchResultListener;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmPuZuListAdapter;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipBuildingOperationListener;

/**
 * 委托间列表
 */
public class TrusteeshipCrmPuZuListFragment extends BaseLinkListFragment<TrusteeshipCrmPuZuListEntry> implements HouseListRefreshListener, TrusteeshipBuildingOperationListener {
    /**
     * Bundle keys; the last three are also the keys newInstance copies from its parameters map,
     * and getLinkCall checks the filter map for SELECT_SUBORDINATE_UCID_TYPE.
     */
    private static final String TAB_TYPE = "tab_type";
    private static final String SELECT_SUBORDINATE_UCID_TYPE = "selectedSubordinateUcid";
    private static final String BUILDING_ID = "buildingId";
    private static final String STANDARD_HOUSE_ID = "standardHouseId";
    /**
     * Read from the arguments in onCreate; it is -1 when the argument is missing.
     */
    private int tabType;

    /**
     * Set from getLinkCall's pageIndex argument, so fillView toasts the total only when the result
     * belongs to page index 0.
     */
    private int currentPageIndex;//用于获取列表数据时用于判断当前页数是否为第一页面；
    //下级的ucid
    private String selectedSubordinateUcid;
    /**
     * An empty string means the id is not sent, because getLinkCall adds the id only when
     * TextUtils.isEmpty is false.
     */
    private String buildingId = "";
    private String standardHouseId = "";

    /**
     * filterParameters is replaced wholesale on every search-config refresh, while parameters only
     * grows through refreshList; nothing shown clears it.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    private Map<String, String> parameters = new HashMap<>(0);
    private TrusteeshipSourceApi trusteeshipSourceApi;
    /**
     * Listeners receive the total of every non-null page result; addHouseSearchResultListener
     * keeps out null and duplicate entries.
     */
    private final List<OnHouseSearchResultListener> houseSearchResultListener = new LinkedList<>();

    /**
     * Only the three known keys are copied into the arguments, and any other map entries are
     * ignored; a null map yields arguments holding just the tab type.
     */
    public static Fragment newInstance(Map<String, String> parameters, int tabType) {
        TrusteeshipCrmPuZuListFragment fragment = new TrusteeshipCrmPuZuListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_TYPE, tabType);
        if (parameters != null) {
            if (parameters.containsKey(SELECT_SUBORDINATE_UCID_TYPE)) {
                bundle.putString(SELECT_SUBORDINATE_UCID_TYPE, parameters.get(SELECT_SUBORDINATE_UCID_TYPE));
            }
            if (parameters.containsKey(BUILDING_ID)) {
                bundle.putString(BUILDING_ID, parameters.get(BUILDING_ID));
            }
            if (parameters.containsKey(STANDARD_HOUSE_ID)) {
                bundle.putString(STANDARD_HOUSE_ID, parameters.get(STANDARD_HOUSE_ID));
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        // getArguments is dereferenced directly, so the fragment must be built through
        // newInstance, or these calls throw NullPointerException.
        tabType = getArguments().getInt(TAB_TYPE, -1);
        selectedSubordinateUcid = getArguments().getString(SELECT_SUBORDINATE_UCID_TYPE);
        // The containsKey checks keep the "" defaults when a key is absent; a key present with a
        // null value leaves a null id, which TextUtils.isEmpty also treats as empty.
        if (getArguments().containsKey(BUILDING_ID)) {
            buildingId = getArguments().getString(BUILDING_ID);
        }
        if (getArguments().containsKey(STANDARD_HOUSE_ID)) {
            standardHouseId = getArguments().getString(STANDARD_HOUSE_ID);
        }
    }

    @Override
    protected HttpCall<Result<ListVo<TrusteeshipCrmPuZuListEntry>>> getLinkCall(int pageIndex, int pageSize) {
        // The page sent is the base class's mPageIndex plus one, so mPageIndex 0 requests page 1;
        // pageIndex is only recorded for fillView.
        int page = mPageIndex + 1;
        currentPageIndex = pageIndex;
        // Later puts win: filters first, then stored parameters, then the subordinate id unless
        // the filter carries its own, then the building and house ids. For example, filter
        // buildingId "5" with field buildingId "7" sends "7".
        Map<String, String> temp = new HashMap<>(2);
        temp.putAll(filterParameters);
        temp.putAll(parameters);
        if (!TextUtils.isEmpty(selectedSubordinateUcid) && !filterParameters.containsKey(SELECT_SUBORDINATE_UCID_TYPE)) {
            temp.put("selectedSubordinateUcid", selectedSubordinateUcid);
        }

        if (!TextUtils.isEmpty(buildingId)) {
            temp.put("buildingId", buildingId);
        }
        if (!TextUtils.isEmpty(standardHouseId)) {
            temp.put("standardHouseId", standardHouseId);
        }
        //移除value为空或为"null"的键值对
        Iterator<Map.Entry<String, String>> iterator = temp.entrySet().iterator();
        // The entries are removed through the iterator, so changing the map during the loop does
        // not throw. For example, {a:"null", b:" ", c:"2"} leaves {c:"2"}.
        while (iterator.hasNext()) {
            Map.Entry<String, String> valueEntry = iterator.next();
            if (StringUtil.isBlanks(valueEntry.getValue()) || valueEntry.getValue().equals("null")) {
                iterator.remove();
            }
        }
        return trusteeshipSourceApi.getCrmPuZuList(page, temp);
    }

    @Override
    protected BaseDataAdapter<TrusteeshipCrmPuZuListEntry> createAdapter() {
        return new TrusteeshipCrmPuZuListAdapter(getPluginContext(), getActivity());
    }

    @Override
    protected void onItemClick(View view, int position, TrusteeshipCrmPuZuListEntry houseSource) {
        // The detail page is chosen by enterDetailV3, and delCode is passed as houseId together
        // with delStatus.
        Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url", houseSource.enterDetailV3 ? "lease/puzu/house_detail_v3_page" : "lease/puzu/houze_detail_page")
                .with("houseId", houseSource.delCode)
                .with("delStatus", houseSource.delStatus)
                .navigate(getPluginContext());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_crm_house_list_fragment_layout;
    }

    @Override
    protected void fillView(ListVo<TrusteeshipCrmPuZuListEntry> vo) {
        // super runs first so the list shows the data before the toast; with total 37 on page
        // index 0 the toast reads "共有37套房源", and Locale.US keeps the digits ASCII.
        super.fillView(vo);
        if (isVisible() && vo != null) {
            if (currentPageIndex == 0) {
                ToastUtilWrapper.toast(getPluginContext(), String.format(Locale.US, "共有%d套房源", vo.total));
            }
        }
        // Listeners are notified whether or not the fragment is visible and for every page, not
        // only the first.
        if (vo != null) {
            for (OnHouseSearchResultListener listener : houseSearchResultListener) {
                listener.onHouseSearchResultComplete(vo.total);
            }
        }
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> parameters) {
        // Clearing first stops earlier filters from carrying into the new search; a null map
        // refreshes with no filters at all.
        filterParameters.clear();
        if (parameters != null) {
            filterParameters.putAll(parameters);
        }
        refreshList(null);
    }

    private void refreshList(@Nullable Map<String, String> parameters) {
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        // Scrolls to the first row below the headers, then cancels the pending request before
        // onRefresh starts loading again.
        int headerViewsCount = getListView().getHeaderViewsCount();//计算头部header数量；
        getListView().setSelection(headerViewsCount);
        cancelRequest();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports a page exposure each time the fragment resumes, not only on first display.
        postPageExpo();
    }

    @Override
    public void onBuildingIdAndHouseIdChange(String buildingId, String houseId) {
        // No refresh is triggered here; the new ids take effect on the next getLinkCall. A null or
        // empty value stops that id from being sent.
        this.buildingId = buildingId;
        this.standardHouseId = houseId;
    }

    public void addHouseSearchResultListener(OnHouseSearchResultListener listener) {
        // The listener list is final and initialised at declaration, so its null check never
        // fails; contains stops one listener being added twice.
        if (listener != null && houseSearchResultListener != null && !houseSearchResultListener.contains(listener)) {
            houseSearchResultListener.add(listener);
        }
    }

    public void removeHouseSearchResultListener(OnHouseSearchResultListener listener) {
        if (houseSearchResultListener != null) {
            houseSearchResultListener.remove(listener);
        }
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    private void postPageExpo() {
        // Sent with the current work city code read from SpUserInfoUtils at each call.
        HouseDigStaticsManager.postCrmTabPageShow("app_tuoguan_xiansuo_list", SpUserInfoUtils.getCurrentWorkCityCode());
    }
}
