/*
 * Shows a paged list of rental house listings, either as a keyword or community search result or
 * as a general list, and opens the right detail page for each tapped listing. The caller's search
 * map goes through newInstanceWithParameters into the fragment arguments as JSON, and onCreate
 * reads it back into parameters. The base list class then calls getLinkCall for each page, which
 * merges parameters with filterParameters into one query map. fillView reports each loaded result
 * to two optional listeners. Outside search mode, a notice banner is filled from an asynchronous
 * request, and onRefreshActionWithSearchConfig replaces the filters and reloads from the start.
 */
package cydetec.link.lease.house.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.PreferencesUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.ProgressLayout;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.adapter.HouseListRvAdapter;
import cydetec.link.lease.house.bean.HouseDetailSchemeBean;
import cydetec.link.lease.house.bean.HouseListVo;
import cydetec.link.lease.house.bean.TrueHousePopupMsgVo;
import cydetec.link.lease.house.listener.OnHouseSearchResultListener;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import retrofit2.Response;

/**
 * 房源搜索结果列表页
 */

public class HouseListFragment extends BaseLinkListFragment<HouseListVo> implements HouseListRefreshListener, View.OnClickListener {

    /**
     * Used both as a parameter key and as the value it must hold; isFromSearch needs both to be
     * present before the page counts as a search result.
     */
    private static final String KEY_IS_FROM_SEARCH = "IS_FROM_SEARCH";
    private static final String DEL_TYPE = "delType";
    private static final String KEY_PARAMETERS = "parameters";
    /**
     * Starts empty but is replaced in onCreate by the map read back from the arguments.
     * refreshList may later add more entries to it.
     */
    private Map<String, String> parameters = new HashMap<>(0);
    /**
     * Filter criteria from the last refresh call. getLinkCall removes its delType entry, so only
     * the filter_delType key can set the request's delType.
     */
    private Map<String, String> filterParameters = new HashMap<>();

    /**
     * Page number given to the most recent getLinkCall. fillView checks it so the total-count
     * toast appears only for the first page.
     */
    private int currentPageIndex;
    private HouseSourceApi service;
    private OnHouseSearchResultListener mOnHouseSearchResultListener;
    private OnHouseSearchResultListener onFinishListener;
    private String mDelType;
    private String ucId;
    private View houseNotice;
    private TextView tvHouseNotice;
    private TextView btHouseNotice;

    /**
     * The map is stored in the arguments as a JSON copy, so changes the caller makes afterwards do
     * not reach the fragment. The caller's own map is changed, though, because delType is set to
     * "2" on it before the copy is made.
     */
    public static Fragment newInstanceWithParameters(Map<String, String> parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException("params == null");
        }
        parameters.put(DEL_TYPE, "2");
        if (parameters.get(DEL_TYPE) == null) {
            throw new IllegalArgumentException("params must contains 'delType' key");
        }
        HouseListFragment fragment = new HouseListFragment();
        Bundle data = new Bundle();
        data.putString(DEL_TYPE, parameters.get(DEL_TYPE));
        data.putString(KEY_PARAMETERS, GsonUtils.toJson(new HashMap<>(parameters)));
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created here, before any request. getLinkCall depends on it, so the base
        // class must not request a page before onCreate has run.
        service = LeaseNetGenerator.createService(HouseSourceApi.class);
        Bundle args = getArguments();
        if (args != null) {
            String parametersString = args.getString(KEY_PARAMETERS);
            // An anonymous TypeToken subclass keeps the generic Map<String, String> type so Gson
            // can rebuild a string-to-string map rather than a raw one.
            Type type = new TypeToken<Map<String, String>>() {
            }.getType();
            parameters = GsonUtils.getInstance().fromJson(parametersString, type);
            mDelType = args.getString(DEL_TYPE);
        }
        // Stored once here and sent with every list-item click event in onItemClick and
        // getDetailScheme.
        ucId = PreferencesUtil.getString(LibConfig.getContext(), "username", null, "config");
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ImageView houseMapIcon = (ImageView) view.findViewById(R.id.house_map_icon);
        ImageView houseVerifyIcon = (ImageView) view.findViewById(R.id.iv_house_verify);
        houseNotice = view.findViewById(R.id.vs_house_notice);
        tvHouseNotice = (TextView) view.findViewById(R.id.tv_notice_text);
        btHouseNotice = (TextView) view.findViewById(R.id.tv_notice_btn);
        houseMapIcon.setOnClickListener(this);
        houseVerifyIcon.setOnClickListener(this);
        // The verify icon is made visible here and hidden again just below in search mode, so its
        // final state depends only on isFromSearch.
        houseVerifyIcon.setVisibility(View.VISIBLE);
        if (isFromSearch()) {
            houseMapIcon.setVisibility(View.GONE);
            houseVerifyIcon.setVisibility(View.GONE);
        }
        if(!isFromSearch()){//如果是房源列表，则可以看到提示信息
            fetchHouseVerifyInfo();
        }
    }

    @Override
    protected void performRequest() {
        // Shows the loading state before the base class starts the request, so the progress layout
        // covers the first load and every refresh that goes through here.
        mProgressLayout.showLoading();
        super.performRequest();
    }

    @Override
    protected void fillView(ListVo<HouseListVo> data) {
        super.fillView(data);
        // data.total is the server-side count, so the toast reports all matches, not just the rows
        // on this page. It appears only while the fragment is visible and only for page 0.
        if (isVisible() && currentPageIndex == 0) {
            ToastUtilWrapper.toast(String.format(Locale.US, "共有%d套房源", data.total));
        }
        if (mOnHouseSearchResultListener != null) {
            // Both listeners receive mDataList's size rather than data.total, so they are told how
            // many rows are currently held.
            mOnHouseSearchResultListener.onHouseSearchResultComplete(mDataList.size());
        }
        if (onFinishListener != null) {
            onFinishListener.onHouseSearchResultComplete(mDataList.size());
        }
    }

    @Override
    protected HttpCall<Result<ListVo<HouseListVo>>> getLinkCall(int page, int rows) {
        // Builds a fresh query map for each page. If both keyWord and communityId are present,
        // only mixId is sent and the search is logged as "suggest". If keyWord is present alone,
        // it is sent as keyword and logged as "rs". Example: parameters {keyWord:"a",
        // communityId:"9"} with filters {filter_delType:"5", followStatus:"1"} gives the query
        // {mixId:"9", delType:"5"}.
        this.currentPageIndex = page;
        Map<String, String> linkedHashMap = new HashMap<>();
        if (parameters.containsKey("keyWord") && parameters.containsKey("communityId")) {
            linkedHashMap.put("mixId", parameters.get("communityId"));
            HouseDigStaticsManager.postSearchType("suggest", parameters.get("keyWord"), "zulin");
        } else if (parameters.containsKey("keyWord")) {
            linkedHashMap.put("keyword", parameters.get("keyWord"));
            HouseDigStaticsManager.postSearchType("rs", parameters.get("keyWord"), "zulin");
        }
        if (parameters.containsKey("buildingId")) {
            linkedHashMap.put("buildingId", parameters.get("buildingId"));
        }
        if (parameters.containsKey("switchCityId")) {
            linkedHashMap.put("switchCityId", parameters.get("switchCityId"));
        }
        if (linkedHashMap.containsKey(DEL_TYPE)) {
            linkedHashMap.remove(DEL_TYPE);
        }
        // This removes the entry from the shared filterParameters field itself, so a plain delType
        // filter is gone for every later page as well.
        if (filterParameters.containsKey(DEL_TYPE)) {
            filterParameters.remove(DEL_TYPE);
        }
        linkedHashMap.putAll(filterParameters);
        // The filter's delType arrives under a prefixed key and is renamed to delType here.
        // Because this happens after the merge, it overrides any earlier value.
        if (linkedHashMap.containsKey("filter_delType")) {
            String delType = linkedHashMap.get("filter_delType");
            linkedHashMap.remove("filter_delType");
            linkedHashMap.put(DEL_TYPE, delType);
        }
        // These keys control this screen or are already mapped above, so they are taken out before
        // the map becomes request parameters.
        if (linkedHashMap.containsKey(KEY_IS_FROM_SEARCH)) {
            linkedHashMap.remove(KEY_IS_FROM_SEARCH);
        }
        if (linkedHashMap.containsKey("keyWord")) {
            linkedHashMap.remove("keyWord");
        }
        if (linkedHashMap.containsKey("followStatus")) {
            linkedHashMap.remove("followStatus");
        }
        // The iterator's remove is needed to delete entries while walking the map. Removing
        // through the map directly would make the iteration fail.
        for (Iterator<Map.Entry<String, String>> it = linkedHashMap.entrySet().iterator(); it.hasNext(); ) {
            if (StringUtil.isBlanks(it.next().getValue())) {
                it.remove();
            }
        }
        return service.getHouseSourceList(mPageIndex + 1, rows, linkedHashMap);
    }

    @Override
    protected BaseDataAdapter<HouseListVo> createAdapter() {
        return new HouseListRvAdapter(getPluginContext());
    }

    @Override
    protected void onItemClick(View view, int position, HouseListVo data) {
        // The analytics event is sent before the switch, so every non-null tap is logged once,
        // whatever its type.
        if (data == null) {
            return;
        }
        HouseDigStaticsManager.postNewHouseListAndFilter("30767");
        // Types 2 and 200001 are opened locally. Every other type asks the server for a detail
        // scheme through getDetailScheme, and only types 200002 and 5 are handled when that answer
        // arrives.
        switch (data.delType) {
            case 2://普租房源
                Bundle extraData = new Bundle();
                extraData.putString("house_id", data.houseID);
                // The house id goes to the detail route through an extras bundle under "house_id".
                MethodRouterUtil.callWithContext("lianjiaalliance://lease/detail", "context", getPluginContext(), extraData);
                HouseDigStaticsManager.postRentListItemClickEvent("puzu", data.houseID, ucId, position);
                break;
            case 200001://公寓集中
                // In the detail route's parameters, the listing's houseID is passed as layoutCode
                // and apartmentStoreId as apartmentCode.
                Router.create("lianjiaalliance://flutter/base/notitlebarcontainer")
                        .with("flutter_url", "lease/apartment/apartment_detail_page")
                        .with("layoutCode", data.houseID)
                        .with("apartmentCode", data.apartmentStoreId)
                        .with("from", "mixList")
                        .navigate(getPluginContext());
                HouseDigStaticsManager.postRentListItemClickEvent("jzsgy", data.houseID, ucId, position);
                break;
            default://统一走详情scheme
                getDetailScheme(data.houseID, data.delType,  position);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_list_rv_layout;
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> filterParams) {
        // The filters are replaced, not merged, so a criterion left out of filterParams stops
        // applying. A null argument clears all filters.
        filterParameters.clear();
        if (filterParams != null) {
            filterParameters.putAll(filterParams);
        }
        refreshList(null);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Search parameters are merged into the existing map, so earlier keys stay unless they are
     * overwritten. The only caller passes null, which just refreshes the list.
     */
    private void refreshList(Map<String, String> searchParams) {
        if (searchParams != null) {
            parameters.putAll(searchParams);
        }
        onRefresh();
    }

    @Override
    public void onClick(View view) {
        // When the analytics bridge returns 1, the click is not handled any further.
        if (AnalyticsEventsBridge.onViewClick(view, this) == 1) return;
        int id = view.getId();
        if (id == R.id.house_map_icon) {
            HouseDigStaticsManager.postNewHouseListAndFilter("30777");
            Bundle extraData = new Bundle();
            // The map screen receives the delType read from the arguments, which
            // newInstanceWithParameters always sets to "2".
            extraData.putString("del_type", mDelType);
            Router.create("lianjiaalliance://house/map")
                    .with(extraData)
                    .navigate(getActivity());
        } else if (id == R.id.iv_house_verify) {//真房源认证入口
            HouseDigStaticsManager.postNewHouseListAndFilter("30776");
            Router.create("lianjiaalliance://ershou/house/verifyTruth").navigate(getActivity());
        }
    }

    /**
     * 跳转到真实性核验页面
     */
    private void goHouseVerify() {
        HouseDigStaticsManager.postNewHouseListAndFilter("30775");
        Router.create("lianjiaalliance://ershou/house/verifyTruth").navigate(getActivity());
    }

    /**
     * 改变字符串中最后一处目标文字的颜色
     *
     * @param str       原字符串
     * @param targetStr 需要变色的文字
     * @param color     颜色值
     * @return 带颜色的字符串
     */
    private static SpannableStringBuilder getColorSequence(String str, String targetStr, int color) {
        // Only the last occurrence of targetStr is coloured, because lastIndexOf is used. For
        // example, with "3 of 3" and target "3", the colour is applied to index 5 up to 6.
        SpannableStringBuilder sb = new SpannableStringBuilder(str);
        if (!TextUtils.isEmpty(targetStr)) {
            int begin = str.lastIndexOf(targetStr);
            int end = begin + targetStr.length();
            sb.setSpan(new ForegroundColorSpan(color), begin, end,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置需要修改字体颜色的文字范围
        }
        return sb;
    }

    public void fetchHouseVerifyInfo() {
        // The banner fields must already have been found by initView, because the callback writes
        // to them. Called only from initView outside search mode.
        LeaseNetGenerator.createService(HouseSourceApi.class)
                .getTrueHousePopupMsg("")
                .enqueue(new LinkCallbackAdapter<Result<TrueHousePopupMsgVo>>(getContext()) {
                    @Override
                    public void onResponse(Result<TrueHousePopupMsgVo> entity, Response<?> response, Throwable t) {
                        super.onResponse(entity, response, t);
                        if (entity != null && entity.data != null) {
                            // A task alert takes priority over the verification alert, and only
                            // one banner is shown. The banner is hidden only when the response has
                            // data with neither flag set, so a null response leaves it as it was.
                            if (entity.data.taskAlert) {//任务提醒
                                houseNotice.setVisibility(View.VISIBLE);
                                // The task count is placed into a string resource, and then the
                                // same count text is highlighted in the result through
                                // getColorSequence.
                                String taskTotal = getPluginContext().getResources().getString(R.string.house_task_undo_num, entity.data.taskNum);
                                tvHouseNotice.setText(getColorSequence(taskTotal,
                                        entity.data.taskNum, getPluginContext().getResources().getColor(R.color.color_fa5741)));//红色高亮字段
                                btHouseNotice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                                        // The button opens the scheme from this response. It is
                                        // captured in the click listener, so a later fetch
                                        // replaces the whole listener rather than the scheme
                                        // alone.
                                        Router.create(entity.data.taskScheme).navigate(getActivity());
                                    }
                                });
                            } else if (entity.data.showAlert) {//真实性核验提醒
                                houseNotice.setVisibility(View.VISIBLE);
                                tvHouseNotice.setText(entity.data.text);
                                btHouseNotice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                                        goHouseVerify();
                                    }
                                });
                            } else {
                                houseNotice.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    /**
     * 获取详情scheme
     */
    public void getDetailScheme(final String houseID, final int delType, final int position) {
        // Makes a new service for every call. The click event for type 200002 or 5 is logged only
        // once the response arrives with data, whether or not the matching scheme or bean is
        // present.
        LeaseNetGenerator.createService(TrusteeshipSourceApi.class)
                .getDetailScheme(houseID, delType)
                .enqueue(new LinkCallbackAdapter<Result<HouseDetailSchemeBean>>(getContext()) {
                    @Override
                    public void onResponse(Result<HouseDetailSchemeBean> entity, Response<?> response, Throwable t) {
                        super.onResponse(entity, response, t);
                        if(entity!=null && entity.data!=null){
                            HouseDetailSchemeBean.TtsBean ttsBean = entity.data.tts;
                            HouseDetailSchemeBean.DistributeApartmentBean distributeApartmentBean = entity.data.distributeApartment;
                            switch (delType){
                                case 200002://分散式公寓
                                    if(distributeApartmentBean != null){
                                        // The distributed-apartment detail is opened as a common
                                        // web view using the scheme returned by the server.
                                        PluginCommonRouter.startCommonWebview(getPluginContext(), distributeApartmentBean.detailScheme, null);
                                    }
                                    HouseDigStaticsManager.postRentListItemClickEvent("fssgy", houseID, ucId, position);
                                    break;
                                case 5://托管房源
                                    if(entity.data.tts != null){
                                        // The numeric delStatus is turned into a string by joining
                                        // it to an empty string before it is passed on.
                                        LeaseBusFunc.goToTrusteeshipHouseDetailActivity(getPluginContext(), ttsBean.bizCode, ttsBean.takeLookFlag, "" + ttsBean.delStatus);
                                    }
                                    HouseDigStaticsManager.postRentListItemClickEvent("tuoguan", houseID, ucId, position);
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                });
    }

    /**
     * 是否来自关键词搜索结果
     */
    private boolean isFromSearch() {
        // TextUtils.equals compares the contents of the strings, so any other value, or a missing
        // value, means the page is not a search result.
        return parameters.containsKey(KEY_IS_FROM_SEARCH) && TextUtils.equals(parameters.get(KEY_IS_FROM_SEARCH), KEY_IS_FROM_SEARCH);
    }

    /**
     * Both setters hold one listener each, and fillView notifies them the same way, so setting a
     * new one replaces the old.
     */
    public void setOnHouseSearchResultListener(OnHouseSearchResultListener listener) {
        this.mOnHouseSearchResultListener = listener;
    }

    public void setOnFinishListener(OnHouseSearchResultListener listener) {
        this.onFinishListener = listener;
    }

    /**
     * Gives callers access to the base class's progress layout, the same one performRequest uses
     * to show loading.
     */
    public ProgressLayout getProgressLayout() {
        return mProgressLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
