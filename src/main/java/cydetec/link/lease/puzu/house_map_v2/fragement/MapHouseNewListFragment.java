/*
 * Shows one paged list of houses for a map selection, with a header for the selected community,
 * store, station or drawn circle. The factory methods put the selection into fragment arguments,
 * and getIntentData copies them into fields when the fragment is created. getLinkCall builds each
 * page request from those fields, the current sort key and the filter map. fillView then sets up
 * the header and the empty state from the response and keeps it in mData, which the sort panel and
 * statistics read. currentPageIndex is shared by getLinkCall and onRefresh, so the page number
 * sent to the server depends on the order of those calls. Long-clicking a supported card covers it
 * with a mask whose button adds the house to the share list.
 */
package cydetec.link.lease.puzu.house_map_v2.fragement;

import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.fragment.PluginSimpleLinkCustomListFragment;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.swipeback.MySwipeRefreshLayout;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.MethodRouterUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.RoundDrawableUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.bus.LeaseBusFunc;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.house.bean.HouseDetailSchemeBean;
import cydetec.link.lease.house.view.HouseFoucsHelper;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.house_map_v2.api.MapHouseNewApiService;
import cydetec.link.lease.puzu.house_map_v2.callback.OnHouseListPanelShowStateListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnSortPanelProcessSortListener;
import cydetec.link.lease.puzu.house_map_v2.fragement.adapter.MapHouseNewListAdapter;
import cydetec.link.lease.puzu.house_map_v2.fragement.listener.OnListViewLoadedListener;
import cydetec.link.lease.puzu.house_map_v2.fragement.view.MapHouseNewResBlockInfoHeadView;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapHouseScrollableViewHelper;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapToastUtils;
import cydetec.link.lease.puzu.map.bean.data.MapHouseListVo;
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MapHouseNewListFragment extends PluginSimpleLinkCustomListFragment<MapHouseListVo, MapHouseVo<MapHouseListVo>> implements MapHouseScrollableViewHelper.IMapHouseScrollableHelper, OnSortPanelProcessSortListener, OnHouseListPanelShowStateListener {
    /**
     * These keys are shared by both factory methods and getIntentData; renaming one on only one
     * side makes getIntentData fall back to an empty string.
     */
    private static final String BUBBLE_TYPE = "bubble_type";
    private static final String BUBBLE_VALUE = "bubble_value";
    private static final String CIRCLE_COMMUNITY = "circle_community";
    private static final String CIRCLE_STORE = "circle_store";
    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String CONDITION = "condition";
    private static final String ROLE = "role";
    private static final String SOURCE = "source";
    private MapHouseNewResBlockInfoHeadView mHeaderView;
    private MapHouseNewApiService mapHouseNewApiService;
    private String mBubbleType;
    private String mBubbleValue;
    private String mCircleCommunity;
    private String mCircleStore;
    private String mCityId;
    private String mCityName;
    private String mRole;
    /**
     * Holds the last response passed to fillView. It stays null until the first fillView, so
     * getSortItemData returns null and getListType returns an empty string before then.
     */
    MapHouseVo<MapHouseListVo> mData;
    private String mSource;
    /**
     * Sent as the "sort" parameter in every request; it stays empty until onPanelSortItemClick
     * sets it.
     */
    private String mSortKey = "";
    /**
     * A one-shot flag set by a sort click so the next fillView scrolls the list back to the first
     * row.
     */
    private boolean mNeedLocationFirst = false;
    /**
     * Filled from the CONDITION argument and merged last in getLinkCall, so any key here that
     * matches a built parameter replaces it; a "sort" entry, for example, would override mSortKey.
     */
    private final Map<String, String> filterParameters = new HashMap<>();
    /**
     * This page counter is separate from the base class's page index. It starts at 0 and
     * getLinkCall increments it before building a request, so the first request sends pageIndex 1.
     */
    private int currentPageIndex;
    private OnListViewLoadedListener onListViewLoadedListener;
    private HouseFoucsHelper houseFoucsHelper;
    private SlidingUpPanelLayout mSlidingUpPanel;
    private ImageView imageView;

    private MySwipeRefreshLayout mySwipeRefreshLayout;

    /**
     * The condition map is stored as a JSON string because the Bundle only holds the other values
     * as strings; getIntentData turns it back into a map.
     */
    public static MapHouseNewListFragment newInstance(String cityId,
                                                      String cityName, String circleType, String type, String value, Map<String, Object> condition, String source, String role) {
        MapHouseNewListFragment fragment = new MapHouseNewListFragment();
        Bundle args = new Bundle();
        args.putString(BUBBLE_TYPE, type);
        args.putString(BUBBLE_VALUE, value);
        args.putString(CITY_ID, cityId);
        args.putString(CITY_NAME, cityName);
        args.putString(SOURCE, source);
        args.putString(CONDITION, JsonTools.toJson(condition));
        args.putString(ROLE, role);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fixes the bubble type to "circle" and the source to "FROM_CLICK" and stores no bubble value,
     * so getLinkCall leaves out listTypeValue and sends the circle id strings instead.
     */
    public static MapHouseNewListFragment newInstanceForPaint(String cityId,
                                                              String cityName, String circle_community, String circle_store, Map<String, Object> condition, String role) {
        MapHouseNewListFragment fragment = new MapHouseNewListFragment();
        Bundle args = new Bundle();
        args.putString(BUBBLE_TYPE, "circle");
        args.putString(CITY_ID, cityId);
        args.putString(CITY_NAME, cityName);
        args.putString(SOURCE, "FROM_CLICK");
        args.putString(CONDITION, JsonTools.toJson(condition));
        args.putString(CIRCLE_COMMUNITY, circle_community);
        args.putString(CIRCLE_STORE, circle_store);
        args.putString(ROLE, role);

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy clears this service, so getLinkCall creates it again if a request runs
        // afterwards.
        mapHouseNewApiService = LeaseNetGenerator.createService(MapHouseNewApiService.class);
        getIntentData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mHeaderView = view.findViewById(R.id.map_head_view);
        imageView = view.findViewById(R.id.map_house_new_iv_no_data);
        mySwipeRefreshLayout = view.findViewById(R.id.refresh);
        // Pull-to-refresh is turned off here; fillView still shows and hides this layout as the
        // list container.
        mySwipeRefreshLayout.setEnabled(false);
        // The listener is called only if it was set before initView runs; setting it later
        // produces no callback.
        if (mListView != null && onListViewLoadedListener != null) {
            onListViewLoadedListener.onListViewLoaded();
        }
        if (mListView != null) {
            mListView.setOnItemLongClickListener(this);
            mListView.setOnScrollListener(this);
        }
        houseFoucsHelper = HouseFoucsHelper.getInstance();
    }

    /**
     * Missing keys default to an empty string, so the TextUtils.isEmpty checks in getLinkCall drop
     * those parameters.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBubbleType = bundle.getString(BUBBLE_TYPE, "");
            mBubbleValue = bundle.getString(BUBBLE_VALUE, "");
            mCityId = bundle.getString(CITY_ID, "");
            mCityName = bundle.getString(CITY_NAME, "");
            mSource = bundle.getString(SOURCE, "");
            mCircleCommunity = bundle.getString(CIRCLE_COMMUNITY, "");
            mCircleStore = bundle.getString(CIRCLE_STORE, "");
            mRole = bundle.getString(ROLE, "");

            // If the result is null, the filter map is left as it is.
            Map condition = JsonTools.fromJsonToMap(bundle.getString(CONDITION, ""));
            if (condition != null) {
                filterParameters.putAll(condition);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.map_house_new_result_list_layout;
    }

    @Override
    protected void fillView(MapHouseVo<MapHouseListVo> data) {
        super.fillView(data);
        if (data != null && data.listType != null) {
            if (data.listType.equals("shop")) {
                if (data.storeInfo != null) {
                    mHeaderView.initViewWithCustomStoreData(data.storeInfo, data.minPrice);
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
            } else if (data.listType.equals("station")) {
                if (data.stationInfo != null) {
                    mHeaderView.initViewWithStationData(data.stationInfo, data.minPrice);
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
            } else if (data.listType.equals("circle")) {
                mHeaderView.initViewWithPaintData(data.minPrice);
                mHeaderView.setVisibility(View.VISIBLE);
            } else {
                if (data.resblockInfo != null) {
                    mHeaderView.initViewWithCustomData(data.resblockInfo, data.minPrice);
                    mHeaderView.setVisibility(View.VISIBLE);
                } else {
                    mHeaderView.setVisibility(View.GONE);
                }
            }
            // An empty or null voList on the first page hides the list container and shows the
            // no-data image instead.
            if (CollectionUtil.isEmpty(data.voList) && currentPageIndex <= 1) {
                mySwipeRefreshLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
            } else {
                mySwipeRefreshLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            }
            // Runs only once after a sort click, so the re-sorted results start at the top instead
            // of the old scroll position.
            if (mNeedLocationFirst) {
                mNeedLocationFirst = false;
                mListView.setSelection(0);
            }
            // This must be assigned before the statistics call below, because getListType reads
            // mData; in the other order the event would report the previous response's list type.
            mData = data;
            if (!mBubbleType.equals("circle")) {
                HouseDigStaticsManager.postMapHouseHalfScreenListShow(MapHouseVo.getListTypeDesc(getListType()), mCityName, MapHouseVo.getSourceDesc(mSource), mRole);
            }
        }


    }

    /**
     * Animates the whole fragment view over 150 ms. When sliding it moves up by the header's
     * offset, and otherwise it returns to 0. Nothing happens before the header or the view exists.
     */
    public void setFragmentOffset(boolean isSliding) {
        if (mHeaderView != null) {
            View view = getView();
            if (view != null) {
                ObjectAnimator animator;
                if (isSliding) {
                    animator = ObjectAnimator.ofFloat(view, "translationY", -mHeaderView.getLayoutHeightOffset());
                } else {
                    animator = ObjectAnimator.ofFloat(view, "translationY", 0);
                }
                animator.setDuration(150);
                animator.start();
            }
        }
    }

    @Override
    protected HttpCall<Result<MapHouseVo<MapHouseListVo>>> getLinkCall(int pageIndex, int pageSize) {
        currentPageIndex++;
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", mCityId);
        params.put("listType", mBubbleType);
        if (!TextUtils.isEmpty(mBubbleValue)) {
            params.put("listTypeValue", mBubbleValue);
        }
        if (!TextUtils.isEmpty(mCircleCommunity)) {
            params.put("circleResblockIds", mCircleCommunity);
        }
        if (!TextUtils.isEmpty(mCircleStore)) {
            params.put("circleStoreIds", mCircleStore);
        }
        params.put("sort", mSortKey);
        params.put("pageIndex", currentPageIndex);
        params.put("pageSize", pageSize);
        // Merged last, so filter keys override the parameters set above.
        params.putAll(filterParameters);

        if (mapHouseNewApiService == null) {
            mapHouseNewApiService = LeaseNetGenerator.createService(MapHouseNewApiService.class);
        }
        return mapHouseNewApiService.getMapHouseList(params);
    }

    @Override
    public void onRefresh() {
        // Reset before super.onRefresh(), because the base refresh ends in getLinkCall, which
        // increments the counter. With the order swapped, a refresh would reuse the old page
        // number. While a page is still loading the base drops the refresh, so the counter is kept.
        if (!isLoading()) {
            currentPageIndex = 0;
        }
        super.onRefresh();
        // Any open share mask is hidden on refresh, since the cards under it are about to be
        // replaced.
        if (houseFoucsHelper != null) {
            houseFoucsHelper.dismissItemMaskLayout();
        }
    }

    @Override
    protected BaseDataAdapter<MapHouseListVo> createAdapter() {
        return new MapHouseNewListAdapter(LibConfig.getContext());
    }

    @Override
    protected void onItemClick(View view, int position, MapHouseListVo data) {
        houseClickReport(data);
        if (data != null) {
            switch (data.delType) {
                case 200001:
                    Router.create("lianjiaalliance://flutter/prirevio/container")
                            .with("flutter_url","lease/apartment/apartment_detail_page")
                            .with("layoutCode",data.houseID)
                            .with("apartmentCode",data.apartmentStoreId)
                            .with("from","mixList")
                            .navigate(getPluginContext());
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    bundle.putString("house_id", data.houseID);
                    bundle.putInt("delStatus", data.delStatus);
                    MethodRouterUtil.callWithContext("lianjiaalliance://lease/detail", "context", getPluginContext(), bundle);
                    break;
                default:
                    getDetailScheme(data.houseID, data.delType, position);
                    break;

            }
        }
    }

    @Override
    public void onPanelSortItemClick(String sortKey) {
        this.mSortKey = sortKey;
        mNeedLocationFirst = true;
        onRefresh();
    }

    @Override
    public List<MapHouseVo.MapHouseSortInfo> getSortItemData() {
        if (mData == null) {
            return null;
        } else {
            return mData.sorts;
        }
    }

    @Override
    public String getListType() {
        if (mData == null) {
            return "";
        } else {
            return mData.listType;
        }
    }

    /**
     * 获取详情跳转方案并打开对应页面
     */
    public void getDetailScheme(String bizCode, final int delType, final int position) {
        TrusteeshipSourceApi trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        trusteeshipSourceApi.getDetailScheme(bizCode, delType).enqueue(new LinkCallbackAdapter<Result<HouseDetailSchemeBean>>(getContext()) {
            @Override
            public void onResponse(Result<HouseDetailSchemeBean> data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                if (data != null && data.data != null) {
                    HouseDetailSchemeBean.TtsBean tts = data.data.tts;
                    HouseDetailSchemeBean.DistributeApartmentBean distributeApartment = data.data.distributeApartment;
                    switch (delType) {
                        case 5: {


                            if (data.data.tts == null) {
                                return;
                            }

                            LeaseBusFunc.goToTrusteeshipHouseDetailActivity(
                                    getPluginContext(),
                                    tts.bizCode,
                                    tts.takeLookFlag, tts.delStatus + "");
                            return;
                        }

                        case 200002: {
                            if (distributeApartment == null) {
                                return;
                            }
                            PluginCommonRouter.startCommonWebview(getPluginContext(), distributeApartment.detailScheme, null);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getLinkCall checks for null and creates the service again.
        mapHouseNewApiService = null;
    }

    @Override
    public ListView getHouseList() {
        return mListView;
    }

    @Override
    public void loadMore() {
        if (mPageIndex == -1) {
            return;
        }
        performRequest(false);
    }

    @Override
    public int headViewHigh() {
        if (mHeaderView != null) {
            return mHeaderView.getLayoutParams().height;
        }
        return 0;
    }

    public void setOnListViewLoadedListener(OnListViewLoadedListener onListViewLoadedListener) {
        this.onListViewLoadedListener = onListViewLoadedListener;
    }

    @Override
    public void onListPanelFullScreenShow() {
        HouseDigStaticsManager.postMapHouseFullScreenListShow(MapHouseVo.getListTypeDesc(getListType()), mCityName, mRole);
    }

    @Override
    protected boolean onItemLongClick(View view, int position, MapHouseListVo data) {
        String toastString = UIUtils.getString(R.string.lease_house_no_support_join_share_list);
        if (data == null) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.icon_lease_map_house_toast_warning);
            MapToastUtils.commonWhiteToast(drawable, toastString, Gravity.CENTER, 0);
            return true;
        }
        if (data.delType == 2 || data.delType == 5) {
            // 显示加入分享清单按钮
            FrameLayout container = view.findViewById(R.id.map_house_new_house_list_item_layout_card_container);
            showItemMaskView(container, data);
            return true;

        }
        Drawable drawable = UIUtils.getDrawable(R.drawable.icon_lease_map_house_toast_warning);
        MapToastUtils.commonWhiteToast(drawable, toastString, Gravity.CENTER, 0);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change hides the mask, so it does not stay over a card that has
        // scrolled.
        super.onScrollStateChanged(view, scrollState);
        if (houseFoucsHelper != null) {
            houseFoucsHelper.dismissItemMaskLayout();
        }

    }

    public void setSlidingUpPanel(SlidingUpPanelLayout slidingUpPanel) {
        mSlidingUpPanel = slidingUpPanel;
    }

    /**
     * Reports nothing until setSlidingUpPanel has been called. The event id passed depends on
     * whether the panel is expanded or in any other state.
     */
    private void houseClickReport(MapHouseListVo data) {
        if (mSlidingUpPanel != null) {
            SlidingUpPanelLayout.PanelState panelState = mSlidingUpPanel.getPanelState();
            String houseId = "";
            if (data != null) {
                houseId = data.houseID;
            }
            if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                HouseDigStaticsManager.postMapHouseListCardModuleClick("69419", MapHouseVo.getListTypeDesc(getListType()), mCityName, houseId, mRole);
            } else {
                HouseDigStaticsManager.postMapHouseListCardModuleClick("69418", MapHouseVo.getListTypeDesc(getListType()), mCityName, houseId, mRole);
            }
        }
    }

    /**
     * The helper comes from getInstance and is shared, so any earlier mask is dismissed before it
     * is set up for this card. The button adds the house, hides the mask and posts a statistics
     * event. The background is translucent with 12 dp corners.
     */
    private void showItemMaskView(FrameLayout container, MapHouseListVo data) {
        if (houseFoucsHelper != null && container != null) {
            houseFoucsHelper.dismissItemMaskLayout();
            houseFoucsHelper.setup(getPluginContext());
            houseFoucsHelper.setAddTvText(UIUtils.getString(R.string.lease_house_join_share_list));
            houseFoucsHelper.addFoucsType(v -> {
                //加入分享清单
                addHouseBatchShare(data.houseID, data.delType);
                houseFoucsHelper.dismissItemMaskLayout();
                HouseDigStaticsManager.postJoinShareListOperateClick("地图找房");
            });
            GradientDrawable drawable = RoundDrawableUtil.getInstance().init().setColor(UIUtils.getColor(R.color.color_66000000)).setCornerRadius(DensityUtil.dip2px(getPluginContext(), 12)).create();
            houseFoucsHelper.setBackground(drawable);
            houseFoucsHelper.showAsCoverViewForMapHouseList(container);
        }
    }

    /**
     * cityCode is sent only when a current work city is stored; otherwise the request goes without
     * it.
     */
    private void addHouseBatchShare(String houseID, int delType) {
        Map<String, Object> params = new HashMap<>();
        params.put("housedelCode", houseID);
        params.put("delType", delType);
        String city = SpUserInfoUtils.getCurrentWorkCityCode();
        if (city != null) {
            params.put("cityCode", city);
        }
        HouseSourceApi houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        houseSourceApi.addHouseBatchShare(params).enqueue(new LinkCallbackAdapter<Result>(getContext()) {
            @Override
            public void onResponse(Result data, Response<?> response, Throwable throwable) {
                super.onResponse(data, response, throwable);
                if (data != null && data.data != null) {
                    // The response body is serialized back to JSON and read for a "data" string,
                    // which is shown as a success toast. If that key is missing, nothing is shown.
                    // A parse failure is rethrown as a RuntimeException.
                    String json = GsonUtils.toJson(data.data);
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.has("data")) {
                            String result = object.getString("data");
                            showAddBatchToast(result, true);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // 网络错误
                    ToastUtilWrapper.toast("网络错误，稍后重试");
                }
            }

            // Shows the server's error text with the warning icon instead of the adapter's default
            // handling.
            public boolean onOtherCustomError(Result result) {
                showAddBatchToast(result.error, false);
                return true;
            }
        });

    }

    /**
     * Only the icon depends on isSuccess; both cases use a centered white toast.
     */
    private void showAddBatchToast(String msg, boolean isSuccess) {
        Drawable drawable = UIUtils.getDrawable(isSuccess ? R.drawable.icon_lease_map_house_toast_success :
                R.drawable.icon_lease_map_house_toast_warning
        );
        MapToastUtils
                .commonWhiteToast(drawable, msg, Gravity.CENTER, 0);
    }
}
