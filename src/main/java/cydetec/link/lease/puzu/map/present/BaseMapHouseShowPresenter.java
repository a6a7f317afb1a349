/*
 * Drives map house browsing on top of BaseMapShowPresenter. Each refresh takes the visible bound,
 * a group type derived from the zoom level, the bubble type and the current filter condition,
 * builds request parameters from them and hands these to the subclass's refreshMarkers.
 * processData takes the response and either replaces the cached POI list and redraws every marker,
 * or appends only POIs not already cached. Marker clicks zoom one step deeper or, at the deepest
 * step, highlight a community marker and shrink the map container. A community id that comes from
 * search is kept until loaded data contains it, and is then highlighted once.
 */
package cydetec.link.lease.puzu.map.present;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.Marker;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.activity.MapShowHouseActivity;
import cydetec.link.lease.puzu.map.bean.LJMapBound;
import cydetec.link.lease.puzu.map.bean.LJMapStatus;
import cydetec.link.lease.puzu.map.bean.LJMarker;
import cydetec.link.lease.puzu.map.bean.MapSearchResult;
import cydetec.link.lease.puzu.map.bean.data.MapSearchSugResultVo;
import cydetec.link.lease.puzu.map.net.MapNetHelper;
import cydetec.link.lease.puzu.map.util.AnimateUtil;
import cydetec.link.lease.puzu.map.util.MapBoundUtil;
import cydetec.link.lease.puzu.map.util.MapMarkerUtil;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.view.InterceptLinearLayout;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.MapHouseListFilterView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.puzu.map.view.TipTextView;

/**
 * 基础地图房源展示Presenter
 */

public abstract class BaseMapHouseShowPresenter extends BaseMapShowPresenter {
    /**
     * Cache of POIs currently drawn, looked up by id on clicks; once its size exceeds
     * MAX_POI_CACHE_NUM (160), the next non-empty response replaces it instead of appending.
     */
    protected List<MapSearchResult.PoiDetailBean> mPoiData = new ArrayList<>();
    /**
     * Filter condition sent with every request; replaced by doSearchWithFilter and emptied by
     * clearStatus.
     */
    protected Map<String, String> mMapCondition = new HashMap<>();

    /**
     * Bound of the last request, reused by doSearchWithFilter so a filter change queries the same
     * area; null until the first refresh or status change.
     */
    LJMapBound mMapReqBound;
    String mMapReqGroupType;
    protected String mBubbleType;
    /**
     * Compared with mMapReqGroupType by isTypeChanged; because it starts empty, any non-empty
     * current group type counts as a change.
     */
    String mLastReqGroupType = "";

    /**
     * 城区，商圈/小区，楼栋，房源
     */
    MapNetHelper mNetHelper = new MapNetHelper();

    //百度地图容器
    LinearLayout mBaiduMapContainer;

    //在房源列表页中的回退监听器
    private OnPanelTitleBarBackPressedListener mListener;

    /**
     * Community id chosen through search, held until setSearchResultCommunityMarker finds it among
     * loaded POIs, then set to null so the highlight happens once.
     */
    private String mSearchCommunityId;

    //上次点击的小区或者楼盘的Marker
    private Marker mHistoryMarker;
    /**
     * Paired with mHistoryMarker so resetMapMarkerView can rebuild the unselected icon for the
     * last highlighted marker.
     */
    private MapSearchResult.PoiDetailBean mHistoryBean;

    /**
     * Taken from each response; 0 means no business-circle level, which makes onMarkerClick jump
     * straight to zoom 18 from low zoom.
     */
    private int mHasBizcircle;

    /**
     * Last location fix; null until onReceiveLocation runs, in which case onLocClicked starts
     * locating instead of moving.
     */
    private Coordinate mCoordinate;

    /**
     * True only when the latest processData call wiped all markers; reset to false at the start of
     * every processData call.
     */
    boolean mIsMapCleared;

    BaseMapHouseShowPresenter(Context context,
                              LJMapView mapView, TipTextView tipTextView, SlidingUpPanelLayout slidingUpPanel, LinearLayout baiduMapContainer, OnPanelTitleBarBackPressedListener listener) {
        // The super constructor registers this presenter as the map's marker, status and location
        // listener.
        super(context, mapView, tipTextView, slidingUpPanel);
        mBaiduMapContainer = baiduMapContainer;
        mListener = listener;
    }

    /**
     * 初始化方法
     */
    @Override
    public void initLoad() {
        super.initLoad();
        // Location starts before the first request, and the first query always uses "district"
        // whatever the zoom.
        mMapView.initLocation();
        //按城区组查询
        refreshMapData("district");
    }


    @Override
    public void refreshMapData() {
        // Group type follows the current zoom, so a manual refresh asks for the level the user is
        // looking at.
        String groupType = MapZoomUtil.getMapGroupType(mMapView.getCurrentMapLevel());
        refreshMapData(groupType);
    }

    /**
     * 根据组类型获取到最新的房源信息
     * 请求后重置筛选标记
     *
     * @param groupType
     */
    public void refreshMapData(String groupType) {
        // Stored in fields so that doSearchWithFilter and isTypeChanged see the parameters of the
        // latest request.
        mMapReqGroupType = groupType;
        mBubbleType = MapZoomUtil.getLJBubbleType(groupType);

        //获取当前地图边界
        mMapReqBound = MapBoundUtil.getBound(mMapView, DEFAULT_BOUND_MULTIPLE);

        //获取参数
        final Map<String, String> params = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mMapCondition);

        // Refreshes without clearing, then marks the tip state as unfiltered.
        refreshMarkersWithStatus(params);
        mIsWithFilter = false;
    }

    /**
     * 根据筛选条件重新构造参数进行请求数据
     *
     * @param condition 筛选参数
     */
    @Override
    public void doSearchWithFilter(Map<String, String> condition) {
        // The map is stored, not copied, so clearStatus later empties the caller's map as well.
        mMapCondition = condition;
        // Reuses the bound and group type of the last refresh; only the condition differs.
        final Map<String, String> params = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mMapCondition);

        // isClear is true, so the subclass redraws from scratch instead of merging with the cache.
        refreshMarkers(mContext, params, true);
        mIsTipShouldShow = true;
    }

    /**
     * 当从小区搜索页面跳转回到地图
     *
     * @param bundle
     */
    @Override
    public void onActivityResult(Bundle bundle) {
        // Without a suggestion the current state is kept untouched.
        if (bundle == null || bundle.getSerializable("sug_data_info") == null) {
            return;
        }
        //清空所有的状态与数据
        clearStatus();
        //数据后台仍然需要提示
        mIsTipShouldShow = true;

        // Read again after the null check because clearStatus ran in between; the value must be a
        // MapSearchSugResultVo or the cast throws.
        final MapSearchSugResultVo searchSuggestBean = (MapSearchSugResultVo) bundle.getSerializable("sug_data_info");
        // Only a suggestion with a community id moves the map; otherwise state is cleared and the
        // map stays where it is.
        if (searchSuggestBean != null && !TextUtils.isEmpty(searchSuggestBean.communityId)) {
            //使用小区id查询
            mSearchCommunityId = searchSuggestBean.communityId;

            //点击的地标自动定位到地图中心，小区模式下查询最后的数据并高亮
            mMapView.getRealMapView().post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the map view's queue so the animation runs later on the UI thread;
                    // the finished status change then triggers a refresh, and the loaded data can
                    // highlight mSearchCommunityId.
                    mMapView.animateMapStatus(new Coordinate(searchSuggestBean.latitude, searchSuggestBean.longitude), MapZoomUtil.getLJSedClickZoomLevel(searchSuggestBean.level));
                }
            });
        }
    }

    /**
     * 移动到目标小区
     *
     * @param id
     * @param coordinate
     */
    @Override
    public void moveToTargetCommunity(String id, Coordinate coordinate) {
        //清空所有的状态与数据
        clearStatus();
        //数据后台仍然需要提示
        mIsTipShouldShow = true;

        //强制地图进行移动，按小区查询
        final Coordinate mCoordinate = new Coordinate(coordinate.getLatitude(), coordinate.getLongitude());

        //使用小区id查询
        mSearchCommunityId = id;

        // Fixed zoom 18, the level onMarkerClick treats as the deepest zoom step.
        mMapView.animateMapStatus(new Coordinate(mCoordinate.getLatitude(), mCoordinate.getLongitude()), 18);
    }

    /**
     * 根据请求参数进行设置站
     *
     * @param params 请求参数
     */
    public void refreshMarkersWithStatus(Map<String, String> params) {
        // false keeps existing markers so new POIs are merged in.
        refreshMarkers(mContext, params, false);
    }

    @Override
    public void onReceiveLocation(Coordinate coordinate, String s) {
        // Kept for onLocClicked; no other use in this class.
        mCoordinate = coordinate;
    }


    /**
     * 地图状态监听器
     *
     * @param status
     */
    @Override
    public void onMapStatusChangeFinish(LJMapStatus status) {

        // Bound, group type and bubble type are recomputed after every pan or zoom.
        mMapReqBound = MapBoundUtil.getBound(mMapView, DEFAULT_BOUND_MULTIPLE);
        //获取当前地图状态
        mMapReqGroupType = MapZoomUtil.getMapGroupType(mMapView.getCurrentMapLevel());

        mBubbleType = MapZoomUtil.getLJBubbleType(mMapReqGroupType);

        //组类型变化时清理旧数据
        clearMapDataIfTypeChanged();

        // The request uses the filter condition still in force.
        final Map<String, String> params = mNetHelper.getMapReqParams(mMapReqBound, mMapReqGroupType, mBubbleType, mMapCondition);
        refreshMarkersWithStatus(params);
    }

    /**
     * marker点击
     *
     * @param marker Marker
     * @param type   Marker 类型
     * @param id     Marker对应的 id
     */
    @Override
    public void onMarkerClick(final Marker marker, int type, String id) {

        // Only POIs in the cache are clickable; an unknown id does nothing.
        final MapSearchResult.PoiDetailBean bean = getPoiDetailBean(id);
        if (bean != null) {
            float currentLevel = mMapView.getCurrentMapLevel();
            float newLevel;
            //如果没有商圈 最低只到小区 不到楼栋
            if (mHasBizcircle == 0 && currentLevel < 14) {
                // Example: no business circles at zoom 12 gives a target of 18, skipping
                // intermediate levels.
                newLevel = 18;
            } else {
                newLevel = getLJNextLevel(currentLevel);
            }
            // A non-positive next level means there is no deeper step, so the marker is handled as
            // a community.
            if (newLevel > 0) {
                // Both branches animate to 18 in this class but remain separate public hooks that
                // subclasses can override.
                if (18 == newLevel) {
                    if (mHasBizcircle == 1) {
                        //要能到楼栋
                        clickBizcircleMarker(marker, bean, newLevel);
                    } else {
                        clickDistrictToCommunityMarker(marker, bean, newLevel);
                    }
                } else {
                    mMapView.animateMapStatus(new Coordinate(bean.getLatitude(), bean.getLongitude()), newLevel);
                }
                // The tip is shown again once the new level loads.
                mIsTipShouldShow = true;
            } else {
                // At the deepest level the tip is hidden so the highlighted community and panel
                // are visible.
                mTipTextView.setVisibility(View.GONE);
                clickCommunityMarker(marker, bean);
            }
        }
    }

    /**
     * Returns null for an empty cache or an empty id.
     */
    public MapSearchResult.PoiDetailBean getPoiDetailBean(String id) {
        if (CollectionUtil.isNotEmpty(mPoiData) && !TextUtils.isEmpty(id)) {
            return getSecdPoiById(mPoiData, id);
        }
        return null;
    }

    public float getLJNextLevel(float currentLevel) {
        return MapZoomUtil.getMapNextLevel(currentLevel);
    }

    public String getLJGroupType(float level) {
        return MapZoomUtil.getMapGroupType(level);
    }

    /**
     * 清除所有数据
     */
    @Override
    public void clearAll() {
        //清理数据
        mPoiData.clear();
        mMapView.clearAll();
    }

    /**
     * Returns newData itself, mutated to keep only items not equal to any in oldData. Example: old
     * [A,B], new [B,C] gives temp [B] and returns [C].
     */
    public List getNewData(List oldData, List newData) {
        List tempData = new ArrayList();
        // Collections.copy requires a destination at least as large as the source, so temp is
        // first filled with that many nulls.
        Collections.addAll(tempData, new Object[oldData.size()]);
        Collections.copy(tempData, oldData);

        tempData.retainAll(newData);

        // Removes overlapping items directly from the caller's list.
        newData.removeAll(tempData);
        return newData;
    }

    /**
     * 更新Makers
     *
     * @param context 上下文
     * @param result  数据
     * @param isClear 是否清除
     */
    void showMarkers(Context context, List<MapSearchResult.PoiDetailBean> result, boolean isClear) {
        // Builds one LJMarker per bean, with its view styled for the group type of the current
        // zoom; isClear chooses between replacing all markers and adding to them.
        MapSearchResult.PoiDetailBean detailBean;
        LJMarker ljMarker;
        List<LJMarker> markers = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {
            detailBean = result.get(i);
            ljMarker = new LJMarker();
            ljMarker.setPos(detailBean);
            ljMarker.setView(MapMarkerUtil.getMarkerView(context, getLJGroupType(mMapView.getCurrentMapLevel()), detailBean));
            ljMarker.setId(detailBean.getId());
            markers.add(ljMarker);
        }
        if (isClear) {
            mMapView.showMarkers(markers);
        } else {
            mMapView.showMarkersWithoutClear(markers);
        }
    }

    /**
     * 更新Makers/指定组类别
     *
     * @param context     上下文
     * @param result      数据
     * @param targetGroup 指定的组类别
     * @param isClear     是否需要清除
     */
    void showTargetGroupTypeMarkers(Context context, List<MapSearchResult.PoiDetailBean> result, String targetGroup, boolean isClear) {
        // Same as showMarkers, but the marker style comes from targetGroup instead of the current
        // zoom.
        MapSearchResult.PoiDetailBean detailBean;
        LJMarker ljMarker;
        List<LJMarker> markers = new ArrayList<>();

        for (int i = 0; i < result.size(); i++) {
            detailBean = result.get(i);
            ljMarker = new LJMarker();
            ljMarker.setPos(detailBean);
            ljMarker.setView(MapMarkerUtil.getMarkerView(context, targetGroup, detailBean));
            ljMarker.setId(detailBean.getId());
            markers.add(ljMarker);
        }
        if (isClear) {
            mMapView.showMarkers(markers);
        } else {
            mMapView.showMarkersWithoutClear(markers);
        }
    }

    /**
     * 根据poi的id查找对应的PoiBean
     *
     * @param poiData 全部数据
     * @param id      id
     * @return poi
     */
    MapSearchResult.PoiDetailBean getSecdPoiById(List<MapSearchResult.PoiDetailBean> poiData, String id) {
        // Linear search returning the first match, or null; a POI with a null id throws here.
        MapSearchResult.PoiDetailBean result = null;
        for (MapSearchResult.PoiDetailBean item : poiData) {
            if (item.getId().equals(id)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Empty hints are ignored, so no blank tip appears.
     */
    protected void showTip(String tip) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        mTipTextView.showAutoHideTips(tip);
    }

    /**
     * 重置小区楼盘Marker，例如关闭BottomSheet时
     */
    @Override
    public void resetMapMarkerView() {
        // Does nothing until some community marker has been clicked; the stored marker is not
        // cleared, so later calls rebuild the same icon.
        if (mHistoryMarker != null && mHistoryBean != null) {
            View markerView = MapMarkerUtil.getCommunityMarkerView(mContext, mHistoryBean);
            mHistoryMarker.setIcon(mMapView.getBitmapDescriptor(markerView));
        }
    }

    void setSelectedCommunityMarker(Context context, Marker marker, String label, String price) {
        // The view is built even when marker is null; only the icon update is skipped.
        View markerView = MapMarkerUtil.getSelectedCommunityMarkerView(mContext, label, price);
        if (marker != null) {
            marker.setIcon(mMapView.getBitmapDescriptor(markerView));
        }
    }

    /**
     * Shows the panel and drag view, hides a visible title bar with an animation, enables
     * dragging, then rebuilds the title bar with the given title and a return button.
     */
    void setSlidingUpPanel(String title) {
        mSlidingUpPanel.findViewById(R.id.panel_view).setVisibility(View.VISIBLE);
        final InterceptLinearLayout dragView = mSlidingUpPanel.findViewById(R.id.dragView);
        dragView.setVisibility(View.VISIBLE);

        if (mSlidingUpPanel.findViewById(R.id.panel_title_bar).getVisibility() == View.VISIBLE) {
            AnimateUtil.hideTitleBarAnim(mSlidingUpPanel.findViewById(R.id.panel_title_bar));
        }

        mSlidingUpPanel.setTouchEnabled(true);
        dragView.setIntercept(true);
        final ZeusTitleBar titleBar = mSlidingUpPanel.findViewById(R.id.panel_title_bar);
        // Old children are removed first so repeated calls do not stack titles or return buttons.
        titleBar.removeChilds();
        //设置已搜索的小区
        final ZeusTitle bar = new ZeusTitle(titleBar.getContext());
        bar.setTitle(title);
        titleBar.addZeusTitle(bar, true);
        final MapHouseListFilterView mapFilterView = mSlidingUpPanel.findViewById(R.id.panel_tv_option);

        ZeusReturnView zeusReturnView = new ZeusReturnView(titleBar.getContext());
        zeusReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bridge result of 1 stops the click from being handled.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (mListener != null) {
                    mListener.onPanelBackPressed();
                }
                titleBar.setVisibility(View.INVISIBLE);
                mapFilterView.setVisibility(View.INVISIBLE);
                // mContext must be a MapShowHouseActivity here, or the cast throws.
                SoftInputUtil.hideInputWindow((MapShowHouseActivity) mContext);
                //隐藏设置的Marker
                resetMapMarkerView();
            }
        });
        // The return view is inserted as the first child of the title bar.
        titleBar.addZeusChild(zeusReturnView, 0);
        titleBar.setIsDeepTheme(false);
    }

    void processData(Context context, MapSearchResult result, boolean needClear) {
        // Reset on every call so the flag reflects only this response.
        mIsMapCleared = false;
        // Responses arriving after the map is destroyed are dropped.
        if (mMapView.isMapDestroy()) {
            return;
        }
        List<MapSearchResult.PoiDetailBean> regionData = result.getList();
        String hint = result.getHint();
        // Stored even when the list is empty, for the next marker click.
        mHasBizcircle = result.hasBizcircle;
        if (CollectionUtil.isNotEmpty(regionData)) {
            // Full replacement when the group type changed, when the caller asks for it, or when
            // the cache is over 160 entries; for example, a cache of 161 is replaced by the next
            // response.
            if (isTypeChanged() || needClear || mPoiData.size() > MAX_POI_CACHE_NUM) {
                mPoiData.clear();
                mPoiData.addAll(regionData);
                showMarkers(context, mPoiData, true);

                //设置后台已经进行数据的清理
                mIsMapCleared = true;
            } else {
                //获取新添加的点
                List newData = getNewData(mPoiData, regionData);
                // Only POIs not already cached are added and drawn, so existing markers are not
                // duplicated.
                if (CollectionUtil.isNotEmpty(newData)) {
                    mPoiData.addAll(newData);
                    showMarkers(context, newData, false);
                }
            }

            //编写搜索结果的逻辑
            setSearchResultCommunityMarker();

        } else if (!TextUtils.isEmpty(hint)) {
            // An empty list with a hint wipes the map; an empty list with no hint leaves the
            // existing markers in place.
            mPoiData.clear();
            mMapView.clearAll();
            mIsMapCleared = true;
            mIsTipShouldShow = true;
        }

        // The hint is shown on both paths, including after a successful load.
        showTip(hint);
    }

    protected boolean isTypeChanged() {
        // A null last type never counts as a change.
        return mLastReqGroupType != null && !mLastReqGroupType.equals(mMapReqGroupType);
    }

    /**
     * 搜索跳转不展示面板，只高亮
     */
    protected void setSearchResultCommunityMarker() {
        //设置marker点击
        if (!TextUtils.isEmpty(mSearchCommunityId) && CollectionUtil.isNotEmpty(mPoiData)) {
            // Highlighting needs both the POI in the cache and its marker on the map; otherwise
            // the id is kept for a later load.
            MapSearchResult.PoiDetailBean targetBean = getSecdPoiById(mPoiData, mSearchCommunityId);
            Marker target = mMapView.getSelectedMarker(mSearchCommunityId);
            if (targetBean != null && target != null) {
                //像楼盘的覆盖点一样 不进行地图的放大缩小
                clickCommunityMarker(target, targetBean);
                // Cleared so that later loads do not select the marker again.
                mSearchCommunityId = null;

                // Same title-bar tip state as a manual community click.
                mTipTextView.setIsTitleBarGone(true);
            }
        }
    }

    /**
     * 点击楼盘/小区类型的图标时
     *
     * @param marker 点击图标
     * @param bean   数据
     */
    public void clickCommunityMarker(Marker marker, MapSearchResult.PoiDetailBean bean) {
        //重置 上一个marker 的状态
        resetMapMarkerView();
        //记录当前Marker
        mHistoryMarker = marker;
        // Remembered so the next reset or click can restore this marker's normal icon.
        mHistoryBean = bean;

        // The tip is told the title bar is gone while a community is selected.
        mTipTextView.setIsTitleBarGone(true);

        //设置百度容器高
        setmBaiduContainer();
    }


    /**
     * 点击商圈时（城区 --》楼盘/商圈）
     *
     * @param marker 商圈marker
     * @param bean   商圈数据
     */
    public void clickBizcircleMarker(Marker marker, MapSearchResult.PoiDetailBean bean, float newLevel) {
        // Only re-centres and zooms; marker is not used.
        mMapView.animateMapStatus(new Coordinate(bean.getLatitude(), bean.getLongitude()), newLevel);
    }

    /**
     * 城区直接到小区的转变
     *
     * @param marker 城区marker
     * @param bean   城区数据
     */
    public void clickDistrictToCommunityMarker(Marker marker, MapSearchResult.PoiDetailBean bean, float newLevel) {
        // Same animation as clickBizcircleMarker, kept separate so the district path can be
        // overridden on its own.
        mMapView.animateMapStatus(new Coordinate(bean.getLatitude(), bean.getLongitude()), newLevel);
    }

    @Override
    public void onLocClicked() {
        // A null coordinate, a latitude of 0 or a latitude equal to Double.MIN_VALUE all count as
        // having no fix, so locating starts again.
        if (mCoordinate == null || mCoordinate.getLatitude() == 0 || mCoordinate.getLatitude() == Double.MIN_VALUE) {
            mMapView.startLocation();
        } else {
            // Zooms to the level used for a community click.
            mMapView.animateMapStatus(mCoordinate, MapZoomUtil.getLJSedClickZoomLevel("community"));
        }
    }

    /**
     * Sets the map container to 35% of the screen height, for example 2000 px gives 700; the
     * container's parent must give it RelativeLayout.LayoutParams, or the cast throws.
     */
    public void setmBaiduContainer() {
        //设置地址容器高度
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaiduMapContainer.getLayoutParams();
        double mapHeight = UIUtils.getScreenHeight() * 0.35;
        params.height = (int) mapHeight;
        mBaiduMapContainer.setLayoutParams(params);
    }

    /**
     * 定义地图面板标题栏返回监听器
     */
    public interface OnPanelTitleBarBackPressedListener {
        /**
         * Called before the panel's title bar and filter view are hidden.
         */
        void onPanelBackPressed();
    }


    public boolean isCurrentMapDataEmpty() {
        return CollectionUtil.isEmpty(mPoiData);
    }

    /**
     * 跨类别状态的数据自动清除
     */
    public void clearMapDataIfTypeChanged() {
        // Drops cache and markers only when the group type differs from the last request, so
        // marker styles from another level are not mixed.
        if (isTypeChanged()) {
            mPoiData.clear();
            mMapView.clearAll();
        }
    }

    @Override
    public void clearStatus() {
        // The base implementation calls onDestroy.
        super.clearStatus();

        // Empties the condition in place; it may be the same map passed to doSearchWithFilter.
        if (mMapCondition != null) {
            mMapCondition.clear();
        }
    }

    /**
     * 地图点击监听器
     *
     * @param coordinate 位置
     */
    @Override
    public void onMapClick(Coordinate coordinate) {
        // Tapping empty map restores the last highlighted marker's normal icon.
        resetMapMarkerView();
    }

    /**
     * No-op; this class searches through refreshMapData and doSearchWithFilter.
     */
    @Override
    public void doSearch() {

    }

    /**
     * Only onMapStatusChangeFinish triggers loading; start and in-progress events are ignored.
     */
    @Override
    public void onMapStatusChange(LJMapStatus status) {

    }


    @Override
    public void onMapStatusChangeStart(LJMapStatus status) {

    }

    @Override
    public void onMapStatusChangeStart(LJMapStatus status, int i) {

    }


    /**
     * 刷新地图显示点
     */
    public abstract void refreshMarkers(final Context context, final Map<String, String> params, final boolean isClear);
}
