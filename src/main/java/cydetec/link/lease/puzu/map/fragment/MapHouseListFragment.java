/*
 * Shows the paged list of houses for one community on the map search screen and narrows it with
 * price, room and more filters. The community id and name and an initial JSON-encoded condition
 * map arrive through arguments built by newInstance, and onCreate reads them and the current work
 * city before any request. Each list request goes through getLinkCall, which drops blank filter
 * values and asks the map API for the next page, and each result also rebuilds a community header
 * above the list. The filter view, when supplied through setFilterView before initView, calls the
 * filter callbacks, which merge the three filter maps into filterParameters and restart from page
 * one. Item clicks route to a detail screen by delType, some only after a detail-scheme lookup.
 */
package cydetec.link.lease.puzu.map.fragment;

import android.os.Bundle;
import android.view.View;

import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.fragment.PluginSimpleLinkCustomListFragment;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.HouseDetailSchemeBean;
import cydetec.link.lease.puzu.map.adapter.MapHouseListAdapter;
import cydetec.link.lease.puzu.map.api.MapApiService;
import cydetec.link.lease.puzu.map.bean.data.MapHouseListVo;
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo;
import cydetec.link.lease.puzu.map.listener.HouseFilterListener;
import cydetec.link.lease.puzu.map.present.HouseFilterMenuPresenterImpl;
import cydetec.link.lease.puzu.map.view.MapHouseFilterView;
import cydetec.link.lease.puzu.map.view.MapHouseListFilterView;
import cydetec.link.lease.puzu.map.view.MapResblockInfoHeaderView;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import retrofit2.Response;

/**
 * 地图找房 列表 页面
 */

public class MapHouseListFragment
        extends PluginSimpleLinkCustomListFragment<MapHouseListVo, MapHouseVo<MapHouseListVo>>
        implements HouseFilterListener {
    /**
     * Argument keys shared by newInstance and initIntentData; both sides must use the same key for
     * a value to round-trip.
     */
    private static final String COMMUNITY_ID = "community_id";
    private static final String COMMUNITY_NAME = "community_name";
    private static final String CONDITION = "condition";

    public void setFilterView(MapHouseListFilterView filterView) {
        mFilterView = filterView;
    }

    public static MapHouseListFragment newInstance(String communityName, long communityId, Map<String, String> condition, String sourceType, String demandInfo) {
        MapHouseListFragment mapHouseListFragment = new MapHouseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(COMMUNITY_NAME, communityName);
        bundle.putLong(COMMUNITY_ID, communityId);
        // The condition map is stored as a JSON string so it fits in the Bundle; initIntentData
        // decodes it back into filterParameters.
        bundle.putString(CONDITION, JsonTools.toJson(condition));
        mapHouseListFragment.setArguments(bundle);
        return mapHouseListFragment;
    }

    private String mCommunityName;
    private long mCommunityId;
    private String mUserId;
    private String mSourceType;
    private String mDemandInfo;
    private MapApiService service;
    private MapHouseListFilterView mFilterView;
    /**
     * Query filters sent with every list request; seeded from the condition argument, then
     * replaced as a whole by refreshList whenever a filter changes.
     */
    private Map<String, String> filterParameters = new HashMap<>();
    /**
     * Page number last requested; getLinkCall increments it before use and onRefresh resets it to
     * 0, so the first request of a refresh asks for page 1.
     */
    private int currentPageIndex;
    private int mCityId;

    /**
     * Latest selection per filter dimension, kept apart so that changing one dimension leaves the
     * other two intact when refreshList merges them.
     */
    private Map<String, String> mPriceParams = new HashMap<>();
    private Map<String, String> mRoomParams = new HashMap<>();
    private Map<String, String> mMoreParams = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = LeaseNetGenerator.createService(MapApiService.class);
        initIntentData();
    }

    /**
     * getArguments is only non-null when the fragment was given arguments, as newInstance does; a
     * missing community id reads as 0.
     */
    private void initIntentData() {
        Bundle args = getArguments();
        mCommunityId = args.getLong(COMMUNITY_ID);
        mCommunityName = args.getString(COMMUNITY_NAME, "");
        Map<String, String> parameterMap = JsonTools.fromJsonToMap(args.getString(CONDITION, ""));
        // If the condition string decodes to null, filterParameters simply stays empty.
        if (parameterMap != null) {
            filterParameters.putAll(parameterMap);
        }
        // The stored work-city code must be a decimal integer string, since parseInt throws
        // otherwise; it is read once here and reused for every list request.
        mCityId = Integer.parseInt(SpUserInfoUtils.getCurrentWorkCityCode());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_map_house_result_list;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        initFilterView();
    }

    @Override
    protected void fillView(MapHouseVo<MapHouseListVo> data) {
        super.fillView(data);
        // Rebuilds the header from each response's community info so it reflects the latest data.
        addHeaderView(data.resblockInfo);
    }

    private void addHeaderView(MapHouseVo.MapHouseResblockInfo resblockInfo) {
        // Removing the previous header first keeps exactly one header on the list; without it each
        // response would stack another one.
        if (mHeaderView != null) {
            getListView().removeHeaderView(mHeaderView);
        }
        mHeaderView = new MapResblockInfoHeaderView(getContext());
        mHeaderView.initViewWithCustomData(resblockInfo);
        getListView().addHeaderView(mHeaderView);
    }

    private void initFilterView() {
        // Only runs when setFilterView was called before initView; otherwise no filter UI is
        // created here and this fragment is not registered as the filter listener.
        if (mFilterView != null) {
            mListFilterView = new MapHouseFilterView(getActivity(), mFilterView, this);
            HouseFilterMenuPresenterImpl menuPresenter = new HouseFilterMenuPresenterImpl(mListFilterView);
            // Reached only after mListFilterView is assigned, since refreshFilterView dereferences
            // it.
            refreshFilterView();
        }
    }

    MapHouseFilterView mListFilterView;
    private MapResblockInfoHeaderView mHeaderView;

    @Override
    protected HttpCall<Result<MapHouseVo<MapHouseListVo>>> getLinkCall(int pageIndex, int pageSize) {
        currentPageIndex++;
        AgentInfoVo info = DataSupport.Companion.getInstance().getAgentInfo();
        // Re-read on each request; with no agent info the user code is sent as an empty string.
        mUserId = info == null ? "" : info.usercode;
        // Removes blank-valued entries from filterParameters itself, through the iterator, because
        // removing via the map during iteration would throw ConcurrentModificationException.
        // Example: {price: "", room: "2"} sends only room=2.
        Iterator<Map.Entry<String, String>> iterator = filterParameters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String value = next.getValue();
            if (StringUtil.isBlanks(value)) {
                iterator.remove();
            }
        }
        return service.getMapHouseList(mCityId, mCommunityId, mUserId, currentPageIndex, pageSize, filterParameters);
    }

    @Override
    protected BaseDataAdapter<MapHouseListVo> createAdapter() {
        return new MapHouseListAdapter(LibConfig.getContext());
    }

    @Override
    public void onRefresh() {
        // Resets paging only when no load is in flight; a refresh during loading keeps the current
        // index, so the next request continues from it.
        if (!isLoading()) {
            currentPageIndex = 0;
        }
        super.onRefresh();
    }

    @Override
    protected void onItemClick(View view, int position, MapHouseListVo data) {
        // Logs a click statistic, then picks the destination by delType: type 2 opens the detail
        // route with house id and status, 200001 opens a Flutter page with the layout and store
        // codes, and any other type first fetches a detail scheme.
        if (data != null) {
            HouseDigStaticsManager.postNewHouseListAndFilter("30767");
            switch (data.delType) {
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putString("house_id", data.houseID);
                    bundle.putInt("delStatus", data.delStatus);
                    MethodRouterUtil.callWithContext("lianjiaalliance://lease/detail", "context", getPluginContext(), bundle);
                    break;
                case 200001:
                    Router.create("lianjiaalliance://flutter/prirevio/container")
                            .with("flutter_url", "lease/apartment/apartment_detail_page")
                            .with("layoutCode", data.houseID)
                            .with("apartmentCode", data.apartmentStoreId)
                            .with("from", "mixList")
                            .navigate(getPluginContext());
                    break;
                default:
                    getDetailScheme(data.houseID, data.delType, position);
                    break;
            }
        }
    }

    /**
     * Fetches the detail scheme for a house and navigates from the response; nothing happens when
     * the response or its payload is null, and delTypes other than 5 and 200002 do nothing.
     */
    public void getDetailScheme(String delId, final int delType, final int position) {
        TrusteeshipSourceApi trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        trusteeshipSourceApi.getDetailScheme(delId, delType).enqueue(new LinkCallbackAdapter<Result<HouseDetailSchemeBean>>(getContext()) {
            @Override
            public void onResponse(Result<HouseDetailSchemeBean> data, Response<?> resp, Throwable err) {
                super.onResponse(data, resp, err);
                if (null == data || null == data.data) {
                    return;
                }
                HouseDetailSchemeBean.TtsBean tts = data.data.tts;
                HouseDetailSchemeBean.DistributeApartmentBean distributeApartment = data.data.distributeApartment;
                // Switches on the delType passed in, not on anything in the response, so the
                // caller's type decides which part of the scheme is used.
                switch (delType) {
                    case 5:
                        // 托管房源详情页
                        if (data.data.tts != null) {
                            LeaseBusFunc.goToTrusteeshipHouseDetailActivity(getPluginContext(), tts.bizCode, tts.takeLookFlag, data.data.tts.delStatus + "");
                        }
                        break;
                    case 200002:
                        // Each branch checks its own sub-object, so a scheme missing that part
                        // does not navigate.
                        if (distributeApartment != null) {
                            PluginCommonRouter.startCommonWebview(getPluginContext(), distributeApartment.detailScheme, null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void filterRefresh() {
    }

    /**
     * 筛选--价格 筛选的值发生改变
     */
    @Override
    public void filterPrice(Map<String, String> params) {
        // Clearing first means a null or empty params map removes the price filter instead of
        // keeping the old one.
        mPriceParams.clear();
        if (params != null && !params.isEmpty()) {
            mPriceParams.putAll(params);
        }
        refreshList();
    }

    /**
     * 筛选--房间
     */
    @Override
    public void filterRoom(Map<String, String> params) {
        // Same replace-then-refresh rule as filterPrice, applied to room selections.
        mRoomParams.clear();
        if (params != null && !params.isEmpty()) {
            mRoomParams.putAll(params);
        }
        refreshList();
    }

    /**
     * 筛选-- 更多
     */
    @Override
    public void filterMore(Map<String, String> params) {
        // Same replace-then-refresh rule, applied to the remaining filters.
        mMoreParams.clear();
        if (params != null && !params.isEmpty()) {
            mMoreParams.putAll(params);
        }
        refreshList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refreshFilterView() {
        mListFilterView.refreshFilterView();
    }

    /**
     * Rebuilds filterParameters from the three dimensions, discarding the initial condition from
     * the arguments. On a shared key the later map wins: more overrides room, which overrides
     * price. Ends with onRefresh so the list restarts at page 1.
     */
    private void refreshList() {
        filterParameters.clear();
        if (mPriceParams != null && !mPriceParams.isEmpty()) {
            filterParameters.putAll(mPriceParams);
        }
        if (mRoomParams != null && !mRoomParams.isEmpty()) {
            filterParameters.putAll(mRoomParams);
        }
        if (mMoreParams != null && !mMoreParams.isEmpty()) {
            filterParameters.putAll(mMoreParams);
        }
        onRefresh();
    }
}
