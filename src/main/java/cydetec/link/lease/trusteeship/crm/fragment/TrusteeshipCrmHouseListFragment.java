/*
 * Shows one tab of a paged list of hosted-rental houses. The tab number picks the request
 * parameters, the row adapter, the detail screen that opens on a tap, and the exposure event sent
 * on resume. Arguments from newInstance are read in onCreate. Each page request merges search
 * filters, extra parameters and the argument values, then drops blank values before calling the
 * list API. On each fill, the first page shows a total-count toast and notifies registered
 * listeners, and tabs 10 and 12 also load a tip banner above the list. Filter changes from the
 * host replace the filter map and restart loading from the top.
 */
package cydetec.link.lease.trusteeship.crm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.base.dig.DigStatisticsManager;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.fragment.BaseLinkListFragment;
import com.cydetec.lease.common.model.ListVo;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.listener.OnHouseSearchResultListener;
import cydetec.link.lease.puzu.listener.HouseListRefreshListener;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipAlreadyRentHouseListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCheckHouseListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmCustomerManagerListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmHouseListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmNegotiationListAdapter;
import cydetec.link.lease.trusteeship.crm.adapter.TrusteeshipCrmSharedPoolListAdapter;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmListTopTipEntry;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipBuildingOperationListener;

import retrofit2.Response;

public class TrusteeshipCrmHouseListFragment extends BaseLinkListFragment<TrusteeshipCrmHouseListEntry> implements HouseListRefreshListener,TrusteeshipBuildingOperationListener {

    /**
     * Filters from the host's search config; they are replaced as a whole on each
     * onRefreshActionWithSearchConfig call.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    /**
     * Extra request parameters added through refreshList; within this class they are only added
     * to, never cleared, and they override filterParameters on the same key.
     */
    private Map<String, String> parameters = new HashMap<>(0);
    /**
     * Tab number that drives the adapter, click target, tip banner and exposure id; it stays -1
     * when no arguments carry "tab_type".
     */
    private int tabType;
    private String selectedSubordinateUcid;
    /**
     * Page index given to the last getLinkCall; fillView checks it against 0 to treat the data as
     * a first page.
     */
    private int currentPageIndex;
    private TrusteeshipSourceApi trusteeshipSourceApi;
    private String buildingId = "";
    private String standardHouseId = "";
    /**
     * Request code for the detail page opened from tabs 2, 5, 10, 11 and 12; onActivityResult
     * matches on it to decide whether to reload.
     */
    private static int REQUEST_CODE_NEGOTIATION = 153;
    private String keyWord;
    private String resBlockId;
    //房源布局
    private int houseLayoutType;
    /**
     * Listeners told the total count after a first page loads; addHouseSearchResultListener keeps
     * out nulls and duplicates.
     */
    private final List<OnHouseSearchResultListener> houseSearchResultListener = new LinkedList<>();

    private TextView forbidContactOwnerTipTv;
    private TextView todoTipTv;
    private TextView tipsTv;
    private ImageView closeIv;
    private View includeView;
    /**
     * Taken from the last response's searchRespExp and passed to the shared-pool adapter when
     * createAdapter runs.
     */
    private boolean showSharePoolProgress = false;

    /**
     * Each optional key is copied only when params holds it, so onCreate can keep field defaults
     * for missing keys; with null params only the tab type is stored, and houseLayoutType then
     * reads back as -1.
     */
    public static Fragment newInstance(Map<String, String> params, int type, int layoutType) {
        Fragment fragment = new TrusteeshipCrmHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_type", type);
        if (params != null && params.containsKey("selectedSubordinateUcid")) {
            bundle.putString("selectedSubordinateUcid", params.get("selectedSubordinateUcid"));
        }
        if(params != null && params.containsKey("keyword")){
            bundle.putString("keyword", params.get("keyword"));
        }
        if(params != null && params.containsKey("resblockId")){
            bundle.putString("resblockId", params.get("resblockId"));
        }
        if(params != null && params.containsKey("buildingId")){
            bundle.putString("buildingId", params.get("buildingId"));
        }
        if(params != null && params.containsKey("standardHouseId")){
            bundle.putString("standardHouseId", params.get("standardHouseId"));
        }
        if(params != null){
            bundle.putInt("houseLayoutType", layoutType);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API service is created here so it exists before any page or tip request runs.
        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        if (getArguments() != null) {
            tabType = getArguments().getInt("tab_type", -1);
            selectedSubordinateUcid = getArguments().getString("selectedSubordinateUcid");
            if(getArguments().containsKey("keyword")){
                keyWord = getArguments().getString("keyword");
            }
            if(getArguments().containsKey("resblockId")){
                resBlockId = getArguments().getString("resblockId");
            }
            if(getArguments().containsKey("buildingId")){
                buildingId = getArguments().getString("buildingId");
            }
            if(getArguments().containsKey("standardHouseId")){
                standardHouseId = getArguments().getString("standardHouseId");
            }
            // Defaults to -1 when newInstance got null params, because the layout type is stored
            // only when params is non-null.
            houseLayoutType = getArguments().getInt("houseLayoutType", -1);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The tip container and its three text views are looked up once here; processTipsView
        // later shows, hides and colours them.
        includeView = view.findViewById(R.id.include_tts_tips_layout);
        forbidContactOwnerTipTv = view.findViewById(R.id.crm_house_source_tips_forbid_contact_tip);
        todoTipTv = view.findViewById(R.id.crm_house_source_tips_tip_count);
        tipsTv = view.findViewById(R.id.crm_house_source_tips_tv);

    }

    @Override
    protected HttpCall<Result<ListVo<TrusteeshipCrmHouseListEntry>>> getLinkCall(int pageIndex, int pageSize) {
        // The page index sent to the server comes from mPageIndex + 1 below; this argument is only
        // stored for fillView.
        currentPageIndex = pageIndex;
        Map<String, String> params = new HashMap<>(2);
        params.put("searchTabType", tabType + "");
        // Later puts win on equal keys: filters first, then extra parameters, then the argument
        // values, which override both maps when non-empty.
        params.put("pageIndex", (mPageIndex + 1) + "");
        params.putAll(filterParameters);
        params.putAll(parameters);
        // When the filters hold the ucid key, the argument ucid is skipped even if the filter
        // value is empty; an empty filter value is then stripped below, so no ucid is sent at all.
        if (!TextUtils.isEmpty(selectedSubordinateUcid) && !filterParameters.containsKey("selectedSubordinateUcid")) {//筛选条件里的ucid优先级最高
            params.put("selectedSubordinateUcid", selectedSubordinateUcid);
        }
        if(!TextUtils.isEmpty(keyWord)){
            params.put("keyword", keyWord);
        }
        if(!TextUtils.isEmpty(resBlockId)){
            params.put("resblockId", resBlockId);
        }
        if(!TextUtils.isEmpty(buildingId)){
            params.put("buildingId", buildingId);
        }
        if(!TextUtils.isEmpty(standardHouseId)){
            params.put("standardHouseId", standardHouseId);
        }
        // Drops entries that StringUtil.isBlanks flags, and those holding the literal text "null",
        // so such values are not sent as parameters; for example a keyword filter of "null" is
        // removed unless a non-empty argument keyword replaced it.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            if(StringUtil.isBlanks(entry.getValue()) || entry.getValue().equals("null")){
                iterator.remove();
            }
        }

        return trusteeshipSourceApi.getCrmHouseList(params);
    }

    @Override
    protected BaseDataAdapter<TrusteeshipCrmHouseListEntry> createAdapter() {
        // Tabs 6, 7, 10, 11, 12 and 13 get their own adapters, and any other tab number, including
        // -1, gets the general one.
        BaseDataAdapter<TrusteeshipCrmHouseListEntry> adapter;
        if (tabType == 6){//核验
            adapter = new TrusteeshipCheckHouseListAdapter(getPluginContext());
        }else if(tabType == 7){//已出租
            adapter = new TrusteeshipAlreadyRentHouseListAdapter(getPluginContext());
        }else if(tabType == 10
                || tabType == 11) {
            adapter = new TrusteeshipCrmNegotiationListAdapter(getPluginContext(), getActivity(), tabType, houseLayoutType);
        }else if(tabType == 12){//共享池
            // The flag is passed as a primitive, so this adapter keeps the value held at creation;
            // later changes made in fillView do not reach it.
            adapter = new TrusteeshipCrmSharedPoolListAdapter(getPluginContext(), getActivity(), tabType, houseLayoutType, showSharePoolProgress);
        }else if(tabType == 13){//客经-待初租-可竞
            adapter = new TrusteeshipCrmCustomerManagerListAdapter(getPluginContext(), getActivity(), tabType, houseLayoutType);
        }else{
            adapter = new TrusteeshipCrmHouseListAdapter(getPluginContext(), getActivity(), tabType);
        }
        return adapter;
    }

    @Override
    protected void onItemClick(View view, int position, TrusteeshipCrmHouseListEntry entry) {
        // Tabs 2, 5, 10, 11 and 12 open the Flutter detail page for a result; tabs 3, 4, 6, 7 and
        // 13 open the native detail screen; any other tab does nothing on tap.
        if(entry == null) return;
        if(tabType == 2
            || tabType == 5
            || tabType == 10
            || tabType == 11
            || tabType == 12) {
            // The request code sends the detail page's result back to onActivityResult, which can
            // reload the list.
            Router.create("lianjiaalliance://flutter/prirevio/container")
                    .with("flutter_url", "lease/tts_house_detail_page")
                    .with("tabType", tabType)
                    .with("bizCode", entry.bizCode)
                    .requestCode(REQUEST_CODE_NEGOTIATION)
                    .navigate(this);

        }else if (tabType == 3){//完结
            // Finished houses open with entrance code "2"; tabs 4, 13, 6 and 7 below all use "3".
            LeaseBusFunc.goToTrusteeshipHouseDetailActivityWithEntranceCode(getActivity(), entry.bizCode + "", entry.lookFlag, "2", tabType);
        }else if(tabType == 4 || tabType == 13){//待初租和客经可竞
            LeaseBusFunc.goToTrusteeshipHouseDetailActivityWithEntranceCode(getActivity(), entry.bizCode + "", entry.lookFlag, "3", tabType);
        }else if(tabType == 6 || tabType == 7){//核验和已出租
            LeaseBusFunc.goToTrusteeshipHouseDetailActivityWithEntranceCode(getActivity(), entry.bizCode + "", entry.lookFlag, "3", tabType);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.trusteeship_crm_house_list_fragment_layout;
    }

    @Override
    protected void fillView(ListVo<TrusteeshipCrmHouseListEntry> data) {
        // The flag is updated before super.fillView so it already holds the new value if an
        // adapter is built while the base class fills the view.
        if(data != null && data.searchRespExp!=null) {
            showSharePoolProgress = data.searchRespExp.showSharePoolProgress;
        }
        super.fillView(data);
        // The toast and listener callbacks run only for a visible fragment and only on a first
        // page, so loading more pages does not repeat the count.
        if (isVisible()) {
            if (data != null) {
                if (currentPageIndex == 0) {
                    // Locale.US keeps %d in ASCII digits whatever the device locale is.
                    ToastUtilWrapper.toast(getPluginContext(), String.format(Locale.US,"共有%d套房源", data.total));
                    for (OnHouseSearchResultListener houseSearchResultListener : houseSearchResultListener) {
                        houseSearchResultListener.onHouseSearchResultComplete(data.total);
                    }
                }
            }
        }

        // Runs on every fill, even with null data; processTipsView does its own tab and page
        // checks.
        processTipsView(data);
    }

    @Override
    public void onBuildingIdAndHouseIdChange(String buildingId, String standardHouseId) {
        // Only stores the ids; getLinkCall sends them on the next request, and no refresh starts
        // from here.
        this.buildingId = buildingId;
        this.standardHouseId = standardHouseId;
    }

    private void processTipsView(ListVo<TrusteeshipCrmHouseListEntry> data) {
        // Only tabs 10 and 12 have a tip banner, and it is fetched only while mPageIndex is at
        // most 1, so later pages do not reload it.
        if (tabType == 10 || tabType == 12) {
            if (mPageIndex > 1) {
                return;
            }
            trusteeshipSourceApi.getShareListTip()
                    .enqueue(new LinkCallbackAdapter<Result<TrusteeshipCrmListTopTipEntry>>(getPluginContext()) {

                        @Override
                        public void onResponse(Result<TrusteeshipCrmListTopTipEntry> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            // A failed call or empty data leaves the banner as it was; no view is
                            // hidden in that case.
                            if (result != null && result.data != null) {
                                TrusteeshipCrmListTopTipEntry data = result.data;
                                // Each of the three lines is shown only when its text is non-empty
                                // and hidden otherwise, so text from an earlier response does not
                                // remain.
                                if (!TextUtils.isEmpty(data.sharedPoolPreventDisturbanceDesc)) {
                                    SensitiveDataMonitor.monitor(data.sharedPoolPreventDisturbanceDesc);
                                    forbidContactOwnerTipTv.setText(data.sharedPoolPreventDisturbanceDesc);
                                    forbidContactOwnerTipTv.setVisibility(View.VISIBLE);
                                } else {
                                    forbidContactOwnerTipTv.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(data.genJinDesc)) {
                                    SensitiveDataMonitor.monitor(data.genJinDesc);
                                    todoTipTv.setText(data.genJinDesc);
                                    // The tip list page opens on tab 0 from tab 10 and on tab 1
                                    // from tab 12; the value is copied to finalTab1 because the
                                    // anonymous listener needs an effectively final variable.
                                    int finalTab = -1;
                                    if (tabType == 10) {
                                        finalTab = 0;
                                    } else if (tabType == 12) {
                                        finalTab = 1;
                                    }
                                    int finalTab1 = finalTab;
                                    todoTipTv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // When the analytics bridge returns 1 the click is
                                            // consumed, and no tracking or navigation happens.
                                            if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                                                return;
                                            }
                                            digTodoEntranceClick();
                                            Router.create("lianjiaalliance://flutter/prirevio/container")
                                                    .with("flutter_url", "lease/tts_house_tip_list_container")
                                                    .with("tab", finalTab1)
                                                    .navigate(getPluginContext());
                                        }
                                    });
                                    todoTipTv.setVisibility(View.VISIBLE);
                                } else {
                                    todoTipTv.setVisibility(View.GONE);
                                }
                                // The negotiation limit text shows only on tab 10, even if the
                                // response also sends it for tab 12.
                                if(!TextUtils.isEmpty(data.negotiationUpperLimitDesc) && tabType == 10) {
                                    SensitiveDataMonitor.monitor(data.negotiationUpperLimitDesc);
                                    tipsTv.setText(data.negotiationUpperLimitDesc);
                                    tipsTv.setVisibility(View.VISIBLE);
                                } else {
                                    tipsTv.setVisibility(View.GONE);
                                }
                                // The flag switches all three texts and the container background
                                // between the red and the blue colour set in one step, so they
                                // always match.
                                if (data.negotiationUpperLimitFlag) {
                                    forbidContactOwnerTipTv.setTextColor(getPluginContext().getResources().getColor(R.color.color_FA3F3F));
                                    todoTipTv.setTextColor(getPluginContext().getResources().getColor(R.color.color_FA3F3F));
                                    tipsTv.setTextColor(getPluginContext().getResources().getColor(R.color.color_FA3F3F));
                                    includeView.setBackgroundColor(getPluginContext().getResources().getColor(R.color.color_FA3F3F_bg));
                                } else {
                                    forbidContactOwnerTipTv.setTextColor(getPluginContext().getResources().getColor(R.color.color_0984F9));
                                    todoTipTv.setTextColor(getPluginContext().getResources().getColor(R.color.color_0984F9));
                                    tipsTv.setTextColor(getPluginContext().getResources().getColor(R.color.color_0984F9));
                                    includeView.setBackgroundColor(getPluginContext().getResources().getColor(R.color.color_0984F9_bg));
                                }

                                // The container is hidden only when all three lines are hidden;
                                // otherwise it is shown.
                                if (forbidContactOwnerTipTv.getVisibility() != View.VISIBLE &&
                                        todoTipTv.getVisibility() != View.VISIBLE &&
                                        tipsTv.getVisibility() != View.VISIBLE){
                                    includeView.setVisibility(View.GONE);
                                }else{
                                    includeView.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Posts the click event for the to-do tip, with the city name from the stored login info, or
     * an empty string when there is none.
     */
    void digTodoEntranceClick() {
        Map<String, Object> map = new HashMap<>();
        AgentInfoVo initAgentInfo = SpUserInfoUtils.getLoginResultInfo();
        map.put("city_name", initAgentInfo != null ? initAgentInfo.cityName : "");
        DigStatisticsManager.post("84071", HouseDigStaticsManager.APP_Module_Click, "alliance_app_rent", "tuoguan_tixing_list", map);
    }

    @Override
    public void onRefreshActionWithSearchConfig(Map<String, String> map) {
        // Clearing first means keys left out of the new config are removed too; a null map leaves
        // no filters at all.
        filterParameters.clear();
        if (map != null) {
            filterParameters.putAll(map);
        }
        // Passing null keeps the extra parameters as they are, so only the filters change.
        refreshList(null);
    }

    private void refreshList(Map<String, String> map) {
        if (map != null) {
            parameters.putAll(map);
        }
        // Selecting the position after the header views scrolls to the first list row, above any
        // header content.
        int scrollPos = getListView().getHeaderViewsCount();
        getListView().setSelection(scrollPos);
        // The request in flight is cancelled before the reload, so an older response cannot fill
        // the list after the new filters apply.
        cancelRequest();
        onRefresh();
    }

    /**
     * The exposure event is posted on every resume, not just the first creation.
     */
    @Override public void onResume() {
        super.onResume();
        postPageExpo();

    }

    /**
     * Null and already-registered listeners are ignored, so each one is told the count only once
     * per first page.
     */
    public void addHouseSearchResultListener(OnHouseSearchResultListener listener) {
        if (listener != null && houseSearchResultListener != null && !houseSearchResultListener.contains(listener)) {
            houseSearchResultListener.add(listener);
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    public void removeHouseSearchResultListener(OnHouseSearchResultListener listener) {
        if (houseSearchResultListener != null) {
            houseSearchResultListener.remove(listener);
        }
    }

    private void postPageExpo() {
        // Tabs 2 and 10 share one page id, as do tabs 5 and 11, and tabs 4 and 6; tabs not listed
        // here, such as 7, post an empty id.
        String currentPageId = "";
        if(tabType == 12) {
            currentPageId = "gongxiangchi_list_app";
        }else if(tabType == 2
                || tabType == 10) {
            currentPageId = "app_tuoguan_qiatanzhong_list";
        }else if(tabType == 5
                || tabType == 11) {
            currentPageId = "app_tuoguan_qiatanfail_list";
        }else if(tabType == 13) {
            currentPageId = "app_tuoguan_daichuzu_kejing";
        }else if(tabType == 3){
            currentPageId = "app_tuoguan_finish_list";
        }else if(tabType == 4){
            currentPageId = "app_tuoguan_daichuzu_list";
        }else if(tabType == 6){
            currentPageId = "app_tuoguan_daichuzu_list";
        }
        HouseDigStaticsManager.postCrmTabPageShow(currentPageId, SpUserInfoUtils.getCurrentWorkCityCode());
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result can trigger a reload; cancelled or failed returns leave the
        // list as it is.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if(requestCode == REQUEST_CODE_NEGOTIATION){
            // The list reloads only when the returned intent holds "needRefresh" set to true; a
            // missing extra counts as no reload.
            if(data.hasExtra("needRefresh")){
                boolean needRefresh = data.getBooleanExtra("needRefresh", false);
                if(needRefresh){
                    onRefresh();
                }
            }
        }
    }
}
