/*
 * Drives the house-rental map's bubble markers: it builds a bubble request from the saved city,
 * the visible map bound, the zoom level and the filter conditions, and hands it to the subclass's
 * refreshMarkers. processData (normal browsing) or processPaintData (a drawn circle area) then
 * turns a response into markers. Both keep the shown bubbles in mPoiData, which is the source for
 * every id lookup. Selection is kept as id lists that showMarkers reads when it draws each marker,
 * plus "history" marker/bean pairs that the reset methods use to restore the last selected icon.
 * Pending search ids are handled once, after markers for a response exist.
 */
package cydetec.link.lease.puzu.house_map_v2.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.Coordinate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.activity.MapHouseNewV2Activity;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseAreaLocationBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseBubbleSearchBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.callback.OnPanelTitleBarBackClickListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnPanelTitleBarSortClickListener;
import cydetec.link.lease.puzu.house_map_v2.filter.MapHouseListFilterView;
import cydetec.link.lease.puzu.house_map_v2.fragement.MapHouseNewListFragment;
import cydetec.link.lease.puzu.house_map_v2.fragement.view.MapHouseNewTitleBarView;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapToastUtils;
import cydetec.link.lease.puzu.map.bean.LJMapBound;
import cydetec.link.lease.puzu.map.bean.LJMapStatus;
import cydetec.link.lease.puzu.map.bean.LJMarker;
import cydetec.link.lease.puzu.map.net.MapNetHelper;
import cydetec.link.lease.puzu.map.util.AnimateUtil;
import cydetec.link.lease.puzu.map.util.MapBoundUtil;
import cydetec.link.lease.puzu.map.util.MapMarkerUtil;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;

public abstract class MapHouseNewPresenter extends MapHouseNewBasePresenter implements OnPanelTitleBarSortClickListener {
    /**
     * Holds the city id used in every request; refreshMapData and doSearchWithFilter do nothing
     * until it is set.
     */
    protected MapInitBean mMapInitBean;

    protected String mSearchCommunityId;
    protected String mSearchStationId;
    protected String mSearchStoreId;

    String mMapReqGroupType;
    String mLastReqGroupType = "";
    int mMapReqGroupZoom = 0;
    int mLastReqGroupZoom = 0;
    /**
     * Set to false when a response starts processing and to true only when all markers were
     * redrawn from scratch.
     */
    boolean mIsMapCleared;
    protected Coordinate mCoordinate;

    protected List<MapHouseBubbleSearchBean.BubbleSearchBean> mPoiData = new ArrayList<>();//气泡数据

    protected List<MapHouseAreaLocationBean.AreaLocationBean> mAreaBorderList = new ArrayList<>();//区域边界数据
    protected Map<String, Object> mMapCondition = new HashMap<>();//筛选条件
    /**
     * Ids of community, shop and resblock bubbles passed through clickCommunityMarker; showMarkers
     * draws these as selected. Ids are added without duplicates and never removed in this class.
     */
    protected List<String> markerSelectIdList = new ArrayList<>();
    //小区存储品牌选中的id
    protected List<String> communityMarkerSelectIdList = new ArrayList<>();
    //商圈选中的id
    protected List<String> bizCircleMarkerSelectIdList = new ArrayList<>();
    //地铁站选中的id
    protected List<String> stationMarkerSelectIdList = new ArrayList<>();
    //地图请求坐标系
    LJMapBound mMapReqBound;
    /**
     * The last selected community-type marker and its bean, kept so resetMapMarkerView and
     * setAlreadyCommunityMarker can redraw it in its default style.
     */
    private Marker mHistoryMarker;
    private MapHouseBubbleSearchBean.BubbleSearchBean mHistoryBean;
    private Marker mHistoryStationMarker;//地铁站marker
    private MapHouseBubbleSearchBean.BubbleSearchBean mHistoryStationBean;
    protected String mLocationCityName = "";
    protected boolean isSearch = false;//是否来自搜索框的选择
    MapNetHelper mNetHelper = new MapNetHelper();
    private OnPanelTitleBarBackClickListener mListener;

    private RelativeLayout mBaiduMapContainer;

    public MapHouseNewPresenter(FragmentActivity activity,
                                LJMapView baiduMapView, SlidingUpPanelLayout slidingPanel,
                                RelativeLayout baiduMapContainer, MapHouseListFilterView filterLayout, OnPanelTitleBarBackClickListener listener) {
        super(activity, baiduMapView, slidingPanel, baiduMapContainer, filterLayout);
        this.mBaiduMapContainer = baiduMapContainer;
        this.mListener = listener;
    }

    /**
     * Subclasses send the request built from mapCondition; their response is expected to come back
     * through processData or processPaintData.
     */
    public abstract void refreshMarkers(FragmentActivity activity, Map<String, Object> mapCondition, boolean isShowLoading);

    /**
     * No-op here. onMarkerClick calls it with the map view's current line id and the clicked
     * station's value before it moves to the station, so an override can sync a station filter.
     */
    public void renewStationFilter(String stationLineId, String stationId) {

    }

    @Override
    public void doSearch(MapHouseSearchBean houseSearchBean) {

    }

    @Override
    public void initLoad() {
        super.initLoad();
        mMapView.initLocation();
    }

    @Override
    public void initFilter() {

    }

    @Override
    public void onActivityResult(Bundle data) {

    }

    @Override
    public void onDrawCirclePreview() {

    }

    @Override
    public void refreshMapData() {
        // Derives the group type from the current zoom, so a zoom change can switch the bubble
        // granularity, and isTypeChanged then forces a full redraw.
        refreshMapData(MapZoomUtil.getMapGroupType(mMapView.getCurrentMapLevel()), mMapView.getCurrentMapLevel());
    }

    public void refreshMapData(String type, float zoom) {
        if (mMapInitBean == null) {
            return;
        }
        mMapReqGroupType = type;
        // The bound is saved in a field because doSearchWithFilter reuses it rather than
        // recomputing it.
        mMapReqBound = MapBoundUtil.getBound(mMapView, DEFAULT_BOUND_MULTIPLE);
        Map<String, Object> mapCondition = mNetHelper.getMapBubbleParams(mMapInitBean.cityId, mMapReqBound, zoom, mMapCondition);
        refreshMarkersWithStatus(mapCondition);
        // The loading indicator is off here (false), unlike doSearchWithFilter, which passes true.
        mIsWithFilter = false;
    }


    @Override
    public void onMapStatusChangeStart(LJMapStatus ljMapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(LJMapStatus ljMapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(LJMapStatus ljMapStatus) {

    }

    /**
     * Passing false means map-movement refreshes show no loading indicator.
     */
    public void refreshMarkersWithStatus(Map<String, Object> mapCondition) {
        refreshMarkers(mActivity, mapCondition, false);
    }

    @Override
    public void clearAll() {
        mPoiData.clear();
        mAreaBorderList.clear();
        mMapView.clearAll();
    }

    @Override
    public void onLocClicked() {

    }

    @Override
    public void onMapStatusChangeFinish(LJMapStatus ljMapStatus) {

    }

    @Override
    public void onMapClick(Coordinate coordinate) {
        resetMapMarkerView();
    }

    @Override
    public void clearStatus() {
        super.clearStatus();
        // Dropping the conditions here means the next refreshMapData requests bubbles without any
        // filter.
        if (mMapCondition != null)
            mMapCondition.clear();
    }

    @Override
    public void doSearchWithFilter(Map<String, Object> mapCondition) {
        if (mMapInitBean == null) {
            return;
        }
        // Replacing the saved conditions makes later pans and zooms through refreshMapData keep
        // this filter.
        mMapCondition = mapCondition;
        Map<String, Object> params = mNetHelper.getMapBubbleParams(mMapInitBean.cityId, mMapReqBound,
                mMapView.getCurrentMapLevel(), mapCondition);
        refreshMarkers(mActivity, params, true);
    }

    //重置地图小区选中状态
    @Override
    public void resetMapMarkerView() {
        // Station markers are skipped because resetStationMarkerView restores them. The default
        // view gets the text "name · desc" with the selected flag false.
        if (mHistoryMarker != null && mHistoryBean != null && !mHistoryBean.bubbleType.equals("station")) {
            String text = mHistoryBean.name + " · " + mHistoryBean.desc;
            View view = MapMarkerUtil.getCommunityMarkerView(mActivity, text, false, true, mHistoryBean.hasTrusteeship);
            mHistoryMarker.setIcon(mMapView.getBitmapDescriptor(view));
        }
    }


    //重置地图站点选中状态
    @Override
    public void resetStationMarkerView() {
        // Only acts when the remembered bean really is a station, so a stale community bean is
        // never redrawn as a station.
        if (mHistoryStationMarker != null && mHistoryStationBean != null && mHistoryStationBean.bubbleType.equals("station")) {
            View view = MapMarkerUtil.getStationMarkerView(mActivity, mHistoryStationBean, false);
            mHistoryStationMarker.setIcon(mMapView.getBitmapDescriptor(view));
        }
    }

    @Override
    public void onReceiveLocation(Coordinate coordinate, String cityName) {
        this.mCoordinate = coordinate;
        this.mLocationCityName = cityName;
    }

    @Override
    public boolean isValidLocation(Coordinate coordinate) {
        // A latitude of exactly 0 or Double.MIN_VALUE (the smallest positive double) counts as "no
        // fix". Longitude is not checked, so (39.9, 0) passes while (0, 116) fails.
        if (coordinate != null && coordinate.getLatitude() != 0 && coordinate.getLatitude() != Double.MIN_VALUE) {
            return true;
        }
        return false;
    }


    public void clearMapDataIfTypeChanged() {
        // Only the markers and the cache are dropped; area borders stay, unlike clearAll.
        if (isTypeChanged()) {
            mMapView.clearMarker();
            mPoiData.clear();
        }
    }

    @Override
    public void onMarkerClick(Marker marker, int zIndex, String markerId) {
        // A marker id not found in mPoiData (for example after the cache was cleared) makes the
        // click do nothing.
        MapHouseBubbleSearchBean.BubbleSearchBean bubbleSearchBean = getBubbleDetailBean(markerId);
        if (bubbleSearchBean == null) {
            return;
        }
        //清除小区选中状态
        if (bubbleSearchBean.bubbleType.equals("station") && !communityMarkerSelectIdList.isEmpty()) {
            // Selecting a station deselects any community: the list is emptied and the remembered
            // community marker gets its default icon again.
            communityMarkerSelectIdList.clear();
            resetMapMarkerView();
        }
        //清除站点选中状态
        if (bubbleSearchBean.bubbleType.equals("station") && !stationMarkerSelectIdList.isEmpty()) {
            // Only the previous station's icon is restored here. The new station's id is added
            // again further down.
            stationMarkerSelectIdList.clear();
            resetStationMarkerView();
        }

        // Matching is by the exact lowercase type string; any other type is ignored.
        switch (bubbleSearchBean.bubbleType) {
            case "district":
            case "bizcircle":
                // District and business-circle bubbles zoom the map to the bean's nextLevel,
                // passing 150 as the last argument. Only bizcircle also remembers one selected id,
                // so showMarkers draws it as selected after the zoom redraw.
                clickMarkerProcess(marker, bubbleSearchBean);
                if (bubbleSearchBean.bubbleType.equals("bizcircle")) {
                    bizCircleMarkerSelectIdList.clear();
                    bizCircleMarkerSelectIdList.add(markerId);
                }
                break;
            case "station":
                //处理地铁线选中状态
                renewStationFilter(mMapView.getLineId(), bubbleSearchBean.value);
                // The station becomes the one entry in stationMarkerSelectIdList, which
                // showMarkers draws as both selected and detail.
                clickStationMarker(marker, bubbleSearchBean, "FROM_CLICK");
                if (!stationMarkerSelectIdList.isEmpty()) {
                    stationMarkerSelectIdList.clear();
                }
                stationMarkerSelectIdList.add(markerId);
                break;
            case "community":
            case "shop":
            case "resblock":
                clickCommunityMarker(marker, bubbleSearchBean, "FROM_CLICK");
                // The list is cleared and refilled after clickCommunityMarker because that call's
                // setAlreadyCommunityMarker may remove the previous id. The result is exactly one
                // community detail id.
                communityMarkerSelectIdList.clear();
                communityMarkerSelectIdList.add(markerId);
                break;
            default:
                break;
        }
    }

    /**
     * Skips the animation when either coordinate string is empty, so bubbles without a position
     * can still be clicked. The marker argument is not read.
     */
    public void clickMarkerProcess(Marker marker, MapHouseBubbleSearchBean.BubbleSearchBean bubbleSearchBean) {
        if (!TextUtils.isEmpty(bubbleSearchBean.lat) && !TextUtils.isEmpty(bubbleSearchBean.lng)) {
            mMapView.animateMapStatus(new Coordinate(Double.parseDouble(bubbleSearchBean.lat),
                            Double.parseDouble(bubbleSearchBean.lng)),
                    bubbleSearchBean.nextLevel, 150);
        }
    }

    public void clickStationMarker(Marker marker, MapHouseBubbleSearchBean.BubbleSearchBean bubbleSearchBean, String fromType) {
        if (!TextUtils.isEmpty(bubbleSearchBean.lat) && !TextUtils.isEmpty(bubbleSearchBean.lng)) {
            mMapView.animateMapStatus(
                    new Coordinate(Double.parseDouble(bubbleSearchBean.lat), Double.parseDouble(bubbleSearchBean.lng)),
                    bubbleSearchBean.nextLevel, 0);
        }
        // Only the remembered station is updated here; the marker's icon is not changed in this
        // method.
        mHistoryStationMarker = marker;
        mHistoryStationBean = bubbleSearchBean;
    }

    /**
     * Returns null when the cache is empty or the id is empty; otherwise it does a linear scan by
     * value.
     */
    public MapHouseBubbleSearchBean.BubbleSearchBean getBubbleDetailBean(String markerId) {
        return CollectionUtil.isNotEmpty(mPoiData) && !TextUtils.isEmpty(markerId) ? getBubblePoiById(mPoiData, markerId) : null;
    }

    private boolean isInPaintArea(MapHouseBubbleSearchBean.BubbleSearchBean bean) {
        // Both lat and lng are parsed with Double.parseDouble, which throws on empty or
        // non-numeric text. The test is against the polygon in mLatLngList.
        LatLng gcj02Point = new LatLng(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng));
        return mMapView.isInPaintArea(mLatLngList, gcj02Point);
    }

    //根据画圈获取绘制基础数据
    public void processPaintData(Context context,
                                 MapHouseBubbleSearchBean bubbleSearchBean) {
        mIsMapCleared = false;
        // The cache is emptied before the destroyed-map check, so it ends up empty on every path.
        mPoiData.clear();
        if (mMapView.isMapDestroy()) {
            return;
        }
        List<MapHouseBubbleSearchBean.BubbleSearchBean> responseList = new ArrayList<>();
        if (bubbleSearchBean != null) {
            responseList = bubbleSearchBean.list;
        }
        StringBuilder addCommunitys = new StringBuilder();
        StringBuilder addStoreRooms = new StringBuilder();
        int houseCount = 0;
        // Without a drawn polygon or with no bubbles, all markers are removed, and the user then
        // gets the "none found" toast because houseCount stays 0.
        if (CollectionUtil.isNotEmpty(responseList) && CollectionUtil.isNotEmpty(mLatLngList)) {
            for (MapHouseBubbleSearchBean.BubbleSearchBean poi : responseList) {
                // 多边形区域
                if (isInPaintArea(poi)) {
                    mPoiData.add(poi);
                    //视为房源数量
                    houseCount += poi.count;
                    //小区id
                    if (poi.bubbleType.equals("resblock")) {
                        // Ids are collected as comma-terminated text, for example "11,12,", and
                        // the trailing comma is removed before the callback.
                        addCommunitys.append(poi.value).append(",");
                    } else if (poi.bubbleType.equals("shop")) {
                        addStoreRooms.append(poi.value).append(",");
                    }
                }
                //最多画出100个画出气泡
                if (mPoiData.size() == MAX_PAINT_COUNT) {
                    // The limit is checked after each bubble, whether it was inside or not, so the
                    // loop stops as soon as the cap-th matching bubble has been added.
                    break;
                }
            }
            // Always a full redraw (true), so markers from outside the circle disappear.
            showMarkers(context, mPoiData, true);
            mIsMapCleared = true;
            // Pending community and store search ids are resolved against the circled bubbles
            // only; pending station ids are not handled on this path.
            setSearchResultCommunityMarker();
            setSearchResultStoreMarker();
        } else {
            mMapView.clearMarker();
        }

        // houseCount sums each kept bubble's count, so it can be 0 even when bubbles were kept if
        // all their counts are 0.
        if (houseCount < 1) {
            MapToastUtils.commonWhiteToast("画圈范围内未找到房源", Gravity.CENTER, 0);
        }
        if (mOnShowPaintHouse != null) {
            if (addCommunitys.length() > 0) {
                addCommunitys.deleteCharAt(addCommunitys.length() - 1);
            }
            if (addStoreRooms.length() > 0) {
                addStoreRooms.deleteCharAt(addStoreRooms.length() - 1);
            }
            // The callback runs even for an empty result, with two empty strings and 0.
            mOnShowPaintHouse.onShowPaintHouse(addCommunitys.toString(), addStoreRooms.toString(), houseCount);
        }
    }

    /**
     * bubbleSearchBean must be non-null. An empty list leaves the existing markers and the pending
     * search ids untouched for a later response.
     */
    void processData(Context context, MapHouseBubbleSearchBean bubbleSearchBean, boolean isClearMarket) {
        mIsMapCleared = false;
        if (mMapView.isMapDestroy()) {
            return;
        }
        List<MapHouseBubbleSearchBean.BubbleSearchBean> bubbleList = bubbleSearchBean.list;
        if (CollectionUtil.isNotEmpty(bubbleList)) {
            // A full rebuild happens when the grouping type changed, when the caller asks for it,
            // or when the cache has grown past MAX_POI_CACHE_NUM; otherwise bubbles from the new
            // area are added on top of those already drawn.
            if (isTypeChanged() || isClearMarket || mPoiData.size() > MAX_POI_CACHE_NUM) {
                mPoiData.clear();
                mPoiData.addAll(bubbleList);
                showMarkers(context, mPoiData, true);
                mIsMapCleared = true;
            } else {
                // vList is the response list itself, trimmed to bubbles not already cached, so
                // only those get new markers, drawn without clearing.
                List vList = getNewData(mPoiData, bubbleList);
                if (CollectionUtil.isNotEmpty(vList)) {
                    mPoiData.addAll(vList);
                    showMarkers(context, vList, false);
                }
            }
            // Runs after the markers exist, because each handler looks up the live Marker by id.
            setSearchResultCommunityMarker();
            setSearchResultStoreMarker();
            setSearchResultStationMarker();
        }
    }

    /**
     * Returns the items of second that are not in first, comparing by equals, and changes second
     * in place. Example: first [A,B], second [B,C]: arrayA becomes [B] and the returned second is
     * [C].
     */
    public List getNewData(List first, List second) {
        List arrayA = new ArrayList();
        // Collections.copy needs the destination to be at least as long as the source, so arrayA
        // is first filled with first.size() nulls.
        Collections.addAll(arrayA, new Object[first.size()]);
        Collections.copy(arrayA, first);
        arrayA.retainAll(second);
        second.removeAll(arrayA);
        return second;
    }

    protected boolean isTypeChanged() {
        // With the initial "" and a never-set request type (null), this yields true, so the first
        // response always does a full rebuild.
        return mLastReqGroupType != null && !mLastReqGroupType.equals(mMapReqGroupType);
    }


    /**
     * The selection lists decide each marker's look. Community ids give a detail view that is not
     * selected, station ids give a selected detail view, and a station match overrides a community
     * match for the same id.
     */
    void showMarkers(Context context, List<MapHouseBubbleSearchBean.BubbleSearchBean> poiData, boolean isClearMarkers) {
        //添加标记默认状态
        List<LJMarker> markers = new ArrayList<>();
        // Remembers the last detail id seen, so if several bubbles match, the last one becomes the
        // history marker.
        String markerId = "";
        boolean isCommunity = true;
        for (MapHouseBubbleSearchBean.BubbleSearchBean p : poiData) {
            LJMarker marker = new LJMarker();
            marker.setPos(p);
            // Plain selected state comes from clicked communities or the chosen business circle.
            boolean isSelected = markerSelectIdList.contains(p.value);
            //商圈点击默认展示详情点
            if (bizCircleMarkerSelectIdList.contains(p.value)) {
                isSelected = true;
            }
            boolean isDetail = false;
            //小区存储品牌点击默认展示详情点
            if (communityMarkerSelectIdList.contains(p.value)) {
                markerId = p.value;
                isCommunity = true;
                isSelected = false;
                isDetail = true;
            }
            if (stationMarkerSelectIdList.contains(p.value)) {
                markerId = p.value;
                isCommunity = false;
                isSelected = true;
                isDetail = true;
            }
            marker.setView(MapMarkerUtil.getLJMarkerView(context, isSelected, isDetail, p));
            marker.setId(p.value);
            marker.setButtonType(p.bubbleType);
            markers.add(marker);
        }
        if (isClearMarkers) {
            mMapView.showMarkers(markers);
        } else {
            mMapView.showMarkersWithoutClear(markers);
        }
        // The Marker object only exists after the view has shown the markers, so the history
        // marker is fetched by id here. This keeps the reset methods pointing at the redrawn
        // marker instead of the old one.
        if (!TextUtils.isEmpty(markerId)) {
            if (!isCommunity) {
                mHistoryStationMarker = mMapView.getSelectedMarker(markerId);
            } else {
                mHistoryMarker = mMapView.getSelectedMarker(markerId);
            }
        }
    }

    //显示小区搜索marker
    protected void setSearchResultCommunityMarker() {
        // Runs once per pending community id. If the bubble and its marker are found, the click is
        // simulated as a search or a filter click, depending on isSearch. Otherwise a toast is
        // shown. Either way the id is cleared, but it stays pending while mPoiData is empty.
        if (!TextUtils.isEmpty(mSearchCommunityId) && CollectionUtil.isNotEmpty(mPoiData)) {
            MapHouseBubbleSearchBean.BubbleSearchBean poiDetail = getBubblePoiById(mPoiData, mSearchCommunityId);
            Marker marker = mMapView.getSelectedMarker(mSearchCommunityId);
            if (poiDetail != null && marker != null) {
                if (isSearch) {
                    clickCommunityMarker(marker, poiDetail, "FROM_SEARCH");
                } else {
                    clickCommunityMarker(marker, poiDetail, "FROM_FILTER");
                }
                mSearchCommunityId = null;
            } else {
                if (!TextUtils.isEmpty(mSearchCommunityId)) {
                    ToastUtilWrapper.toast("对应小区无符合筛选条件的房源");
                    mSearchCommunityId = null;
                }
            }
        }
    }

    //显示公寓marker
    private void setSearchResultStoreMarker() {
        // Same one-shot handling as the community search id, for store (apartment) ids, with its
        // own toast text.
        if (!TextUtils.isEmpty(mSearchStoreId) && CollectionUtil.isNotEmpty(mPoiData)) {
            MapHouseBubbleSearchBean.BubbleSearchBean poiDetail = getBubblePoiById(mPoiData, mSearchStoreId);
            Marker marker = mMapView.getSelectedMarker(mSearchStoreId);
            if (poiDetail != null && marker != null) {
                if (isSearch) {
                    clickCommunityMarker(marker, poiDetail, "FROM_SEARCH");
                } else {
                    clickCommunityMarker(marker, poiDetail, "FROM_FILTER");
                }
                mSearchStoreId = null;
            } else {
                if (!TextUtils.isEmpty(mSearchStoreId)) {
                    ToastUtilWrapper.toast("对应公寓无符合筛选条件的房型");
                    mSearchStoreId = null;
                }
            }
        }
    }

    //显示站点marker
    private void setSearchResultStationMarker() {
        // Same one-shot pattern for station ids, but it fills the station selection list before
        // the simulated click.
        if (!TextUtils.isEmpty(mSearchStationId) && CollectionUtil.isNotEmpty(mPoiData)) {
            MapHouseBubbleSearchBean.BubbleSearchBean poiDetail = getBubblePoiById(mPoiData, mSearchStationId);
            Marker marker = mMapView.getSelectedMarker(mSearchStationId);
            if (poiDetail != null && marker != null) {
                // Setting the list first makes later showMarkers calls draw this station as
                // selected and detail.
                stationMarkerSelectIdList.clear();
                stationMarkerSelectIdList.add(mSearchStationId);
                if (isSearch) {
                    clickStationMarker(marker, poiDetail, "FROM_SEARCH");
                } else {
                    clickStationMarker(marker, poiDetail, "FROM_FILTER");
                }
                mSearchStationId = null;
            } else {
                if (!TextUtils.isEmpty(mSearchStationId)) {
                    ToastUtilWrapper.toast("对应地铁站无符合筛选条件的房型");
                    mSearchStationId = null;
                }
            }
        }
    }

    /**
     * Returns the first bubble whose value equals id, or null. Every element must have a non-null
     * value.
     */
    MapHouseBubbleSearchBean.BubbleSearchBean getBubblePoiById(List<MapHouseBubbleSearchBean.BubbleSearchBean> list, String id) {
        for (MapHouseBubbleSearchBean.BubbleSearchBean r : list) {
            if (r.value.equals(id)) {
                return r;
            }
        }
        return null;
    }

    public void clickCommunityMarker(Marker marker, MapHouseBubbleSearchBean.BubbleSearchBean bubbleSearchBean, String fromType) {
        // Asks MapBoundUtil for a center derived from the bubble's position with 300 dp as the
        // last offset, then animates there while keeping the current zoom level.
        LatLng center = MapBoundUtil.getMapScreenCenter(mMapView,
                new LatLng(Double.parseDouble(bubbleSearchBean.lat), Double.parseDouble(bubbleSearchBean.lng)),
                0, 0, 0, DensityUtil.dip2px(mActivity, 300));
        mMapView.animateMapStatus(
                new Coordinate(center.latitude, center.longitude),
                mMapView.getCurrentMapLevel(), 0);
        // The contains check keeps the list free of duplicates when the same community is clicked
        // again.
        if (!markerSelectIdList.contains(bubbleSearchBean.value)) {
            markerSelectIdList.add(bubbleSearchBean.value);
        }
        // Must run before the history fields are overwritten, so the previously selected marker,
        // not the new one, is restored to default and its id removed from the community list.
        setAlreadyCommunityMarker();
        mHistoryMarker = marker;
        mHistoryBean = bubbleSearchBean;
    }

    /**
     * Builds the selected style with the given text and brings the marker to the top so it is
     * drawn above overlapping bubbles; a null marker leaves nothing changed.
     */
    void setSelectedCommunityMarker(Context context, MapHouseBubbleSearchBean.BubbleSearchBean bubbleSearchBean, Marker marker, String text) {
        View view = MapMarkerUtil.getCommunityMarkerView(context, text, true, false, bubbleSearchBean.hasTrusteeship);
        if (marker != null) {
            BitmapDescriptor bitmap = mMapView.getBitmapDescriptor(view);
            marker.setIcon(bitmap);
            marker.setToTop();
        }
    }

    //设置上一个选中点为默认状态
    void setAlreadyCommunityMarker() {
        // Same default redraw as resetMapMarkerView, but it also removes the old id from the
        // community detail list so the next showMarkers does not redraw it as a detail view.
        if (mHistoryMarker != null && mHistoryBean != null && !mHistoryBean.bubbleType.equals("station")) {
            String text = mHistoryBean.name + " · " + mHistoryBean.desc;
            View view = MapMarkerUtil.getCommunityMarkerView(mActivity, text, false, true, mHistoryBean.hasTrusteeship);
            mHistoryMarker.setIcon(mMapView.getBitmapDescriptor(view));
            if (communityMarkerSelectIdList.contains(mHistoryBean.value)) {
                communityMarkerSelectIdList.remove(mHistoryBean.value);
            }
        }
    }


    /**
     * Station counterpart of setSelectedCommunityMarker, using the station view in its selected
     * form.
     */
    public void setSelectedStationMarker(Context context, MapHouseBubbleSearchBean.BubbleSearchBean bubbleSearchBean, Marker marker) {
        View view = MapMarkerUtil.getStationMarkerView(context, bubbleSearchBean, true);
        if (marker != null) {
            BitmapDescriptor bitmap = mMapView.getBitmapDescriptor(view);
            marker.setIcon(bitmap);
            marker.setToTop();
        }
    }

    /**
     * Sets up the title bar of the house-list panel for one opening: it hides the bar with an
     * animation if it is showing, then attaches the panel state handling and the back and sort
     * actions.
     */
    void setSlidingUpPanel(String title, final MapHouseNewListFragment fragment) {
        final MapHouseNewTitleBarView titleBar = (MapHouseNewTitleBarView) mSlidingUpPanel.findViewById(R.id.map_house_new_v2_panel_title_bar);
        if (titleBar.getVisibility() == View.VISIBLE) {
            AnimateUtil.hideTitleBarAnim2(titleBar);
        }

        // A new listener is registered on every call.
        mSlidingUpPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState
                    previousState, SlidingUpPanelLayout.PanelState newState) {
                // Only a drag that ends collapsed counts as a dismissal. It clears the community
                // selection and hides the panel completely.
                if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    resetMapMarkerView();
                    communityMarkerSelectIdList.clear();
                    mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                }

                // The fragment's offset flag is true only while the panel is fully expanded and
                // false in every other state.
                if (fragment != null) {
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        fragment.setFragmentOffset(true);
                    } else {
                        fragment.setFragmentOffset(false);
                    }
                }
            }

            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }
        });

        titleBar.setTitleBarData(title);
        // The back action notifies the outer listener first, then hides the bar and the keyboard,
        // and restores the selected marker's default icon.
        titleBar.setOnBackClick(() -> {
            if (mListener != null) {
                mListener.onPanelBackClick();
            }
            titleBar.setVisibility(View.GONE);
            // The cast requires the presenter's activity to be a MapHouseNewV2Activity.
            SoftInputUtil.hideInputWindow((MapHouseNewV2Activity) mActivity);
            MapHouseNewPresenter.this.resetMapMarkerView();
        });
        // Sort taps are routed to this presenter through OnPanelTitleBarSortClickListener.
        titleBar.setOnSortClick(this);
    }

    /**
     * Passes the station's position and name to the map view, which draws the circle marker.
     */
    void showStationMarker(MapHouseAreaLocationBean.AreaLocationBean bean) {
        mMapView.addStationCircleMarker(bean.lat, bean.lng, bean.name);
    }

    /**
     * Places a flag marker at the area's position, keyed by its entityId. lat and lng must parse
     * as doubles.
     */
    void showFlagMarker(MapHouseAreaLocationBean.AreaLocationBean bean) {
        LJMarker marker = new LJMarker();
        marker.setPos(new Coordinate(Double.parseDouble(bean.lat), Double.parseDouble(bean.lng)));
        marker.setView(MapMarkerUtil.getFlagMarkerView(mActivity));
        marker.setView(MapMarkerUtil.getFlagMarkerView(mActivity));
        marker.setId(bean.entityId);
        mMapView.addFlagMarker(mActivity, marker);
    }

    /**
     * The map view does the line search and drawing for this area bean.
     */
    void showStationLine(MapHouseAreaLocationBean.AreaLocationBean bean) {
        mMapView.searchStationLine(bean);
    }

}
