/*
 * Runs the house-finding map screen, tying map gestures, the filter bar, the search bar and a
 * sliding list panel to two activity-scoped view models and one area-location API. The constructor
 * registers LiveData observers. The map-init result sets mMapInitBean, moves the camera and starts
 * the first bubble load. Later camera moves, freehand paint, filter changes and searches build
 * parameters through mNetHelper and pass them to MapHouseViewModel.loadBubbleSearch, whose
 * responses redraw the markers. Tapping a community, a station or the paint total swaps a new
 * MapHouseNewListFragment into the panel, and isNeedRefreshData holds off bubble reloads while a
 * marker click is still being resolved.
 */
package cydetec.link.lease.puzu.house_map_v2.presenter;

import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.house_map_v2.api.MapHouseNewApiService;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseAreaLocationBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseBubbleSearchBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchRequest;
import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityBean;
import cydetec.link.lease.puzu.house_map_v2.bean.MapWorkCityChangeWrapBean;
import cydetec.link.lease.puzu.house_map_v2.callback.OnHouseListPanelShowStateListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnOpenSearchClickListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnPanelTitleBarBackClickListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnShowPaintHouse;
import cydetec.link.lease.puzu.house_map_v2.filter.MapHouseListFilterView;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapAreaFilterBean;
import cydetec.link.lease.puzu.house_map_v2.filter.bean.MapFilterTitleBean;
import cydetec.link.lease.puzu.house_map_v2.fragement.MapHouseNewListFragment;
import cydetec.link.lease.puzu.house_map_v2.fragement.MapHouseNewSortFragment;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapHouseScrollableViewHelper;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapToastUtils;
import cydetec.link.lease.puzu.house_map_v2.view.MapHouseSearchTopView;
import cydetec.link.lease.puzu.house_map_v2.view.MapScaleView;
import cydetec.link.lease.puzu.house_map_v2.viewmodel.MapFilterViewModel;
import cydetec.link.lease.puzu.house_map_v2.viewmodel.MapHouseViewModel;
import cydetec.link.lease.puzu.map.bean.LJMapStatus;
import cydetec.link.lease.puzu.map.util.IntentUtils;
import cydetec.link.lease.puzu.map.util.MapBoundUtil;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.LJOverlay;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.puzu.signing.manager.BaiduMapLocationManager;

import retrofit2.Response;

/**
 * 找房地图主页面presenter
 */
public class MapHouseNewMainPresenter extends MapHouseNewPresenter implements OnOpenSearchClickListener
        , OnHouseListPanelShowStateListener{

    /**
     * List fragment currently shown in the drag panel; it is replaced on each community, station
     * or paint-total click and becomes the sort listener of a newly created sort fragment.
     */
    protected MapHouseNewListFragment mMapHouseNewListFragment;
    /**
     * Sort panel bound to the current list fragment; it is set to null whenever a new list
     * fragment is shown, so the next sort tap builds a fresh one wired to that list.
     */
    protected MapHouseNewSortFragment mMapHouseNewSortFragment;
    /**
     * Created lazily by initiativeLocation and reused for later location requests; onDestroy
     * releases it.
     */
    protected BaiduMapLocationManager mapLocationManager;
    //是否需要重新请求数据，点击标注后地图会移动到新的中心点，借此标志避免重复请求
    private boolean isNeedRefreshData = true;

    /**
     * Same filter view handed to the parent constructor, kept here to drive filter title state and
     * the district, bizcircle and subway items.
     */
    private final MapHouseListFilterView mMapFilterView;
    /**
     * The constructor registers this presenter as its open-search listener, so opening search
     * closes the filter panel.
     */
    private final MapHouseSearchTopView mSearchTopView;

    /**
     * Hidden while a list panel is shown; the bubble observer makes it visible again when it hides
     * the panel for district or bizcircle results.
     */
    private final LinearLayout mTopLayout;

    /**
     * Shown during zoom gestures and hidden 300 ms after a gesture ends, except in paint mode.
     */
    protected MapScaleView mMapScaleView;
    /**
     * Created once from LeaseNetGenerator and used only by getMapAreaLocation.
     */
    private final MapHouseNewApiService mapHouseNewApiService;

    public MapHouseNewMainPresenter(FragmentActivity activity,
                                LJMapView mapView,
                                SlidingUpPanelLayout slidingUpPanel,
                                RelativeLayout baiduMapContainer,
                                MapHouseListFilterView mapFilterView,
                                MapHouseSearchTopView searchTopView,
                                LinearLayout topLayout,
                                MapScaleView mapScaleView,
                                OnPanelTitleBarBackClickListener onPanelTitleBarBackClickListener,
                                    OnShowPaintHouse onShowPaintHouse) {
        // The parent receives the shared map, panel and filter views.
        super(activity,mapView,slidingUpPanel,baiduMapContainer,mapFilterView,onPanelTitleBarBackClickListener);

        this.mMapFilterView = mapFilterView;
        this.mSearchTopView = searchTopView;
        this.mSearchTopView.setOpenSearchListener(this);
        this.mTopLayout = topLayout;
        this.mMapScaleView = mapScaleView;
        this.mapHouseNewApiService = LeaseNetGenerator.createService(MapHouseNewApiService.class);
        this.mOnShowPaintHouse = onShowPaintHouse;
        // Called last because an observer on a started lifecycle can fire immediately and read the
        // fields assigned above.
        initObserver();
    }

    /**
     * The parent runs first, then the located city is checked against the work cities before the
     * camera moves. With one work city, the located name must contain mMapInitBean.cityName. With
     * several, it must contain one of the tab city names and also the current city name. Each
     * failed check shows a one-button dialog and returns. Matching uses containment, so a located
     * name longer than the work-city name still passes.
     */
    @Override
    public void onLocClicked() {
        super.onLocClicked();
        // With no init data or no located city name, every check is skipped and the method goes
        // straight to centering.
        if(mMapInitBean != null && !TextUtils.isEmpty(mLocationCityName)){
            if(!mMapInitBean.multipleWorkCity){
                if(!mLocationCityName.contains(mMapInitBean.cityName)){
                    DialogUtils.showComfirmDialog(mActivity, "您当前位置在"+mLocationCityName+",与作业城市不一致,不支持定位", R.string.house_map_dialog_ok,
                            (dialog, which) -> {

                            });
                    return;
                }
            }else{
                if(mSearchTopView != null){
                    List<String> workCityNameList = mSearchTopView.getWorkCityNameList();
                    boolean isContainLocationCity = false;
                    for (String cityName : workCityNameList){
                        if(mLocationCityName.contains(cityName)){
                            isContainLocationCity = true;
                            break;
                        }
                    }
                    if(!isContainLocationCity){
                        DialogUtils.showComfirmDialog(mActivity, "您当前位置在"+mLocationCityName+",与作业城市不一致,不支持定位", R.string.house_map_dialog_ok,
                                (dialog, which) -> {

                                });
                        return;
                    }else{
                        // Reached when the located city is one of the work cities but not the one
                        // currently selected; the dialog asks the user to switch first.
                        if(!mLocationCityName.contains(mMapInitBean.cityName)){
                            DialogUtils.showComfirmDialog(mActivity, "您当前位置在"+mLocationCityName+",请切换至对应城市后，再点击定位", R.string.house_map_dialog_ok,
                                    (dialog, which) -> {

                                    });
                            return;
                        }
                    }
                }
            }
        }

        // A latitude of 0 or Double.MIN_VALUE counts as no fix. A valid stored fix is animated to
        // at the community zoom level; otherwise a fresh location request is made, and its
        // callback does the animation.
        if (mCoordinate != null && mCoordinate.getLatitude() != 0 && mCoordinate.getLatitude() != Double.MIN_VALUE) {
            float level = MapZoomUtil.getMapClickZoomLevel("community");
            mMapView.animateMapStatus(mCoordinate, level);
        }else{
            initiativeLocation();
        }
        // Posts the click statistic with a fixed event id plus city and role, only when a city
        // name is known.
        if(mMapInitBean != null && mMapInitBean.cityName != null) {
            HouseDigStaticsManager.postMapHouseModuleClick("67925", mMapInitBean.cityName, mMapInitBean.role);
        }
    }

    /**
     * The location manager is built on first use and restarted on each call; the listener stores
     * the new fix so later clicks can center without another request.
     */
    private void initiativeLocation(){
        //主动触发定位一次
        if(mapLocationManager == null){
            mapLocationManager = new BaiduMapLocationManager(mActivity, new BaiduMapLocationManager.OnLocationCompletedListener() {
                @Override
                public void onLocationCompleted(BDLocation mLocation) {
                    // Uses the same no-fix test as onLocClicked; on failure it toasts and leaves
                    // the previous coordinate and city untouched.
                    if (mLocation == null || mLocation.getLatitude() == 0 || mLocation.getLatitude() == Double.MIN_VALUE) {
                        ToastUtilWrapper.toast("您当前位置信息获取失败,请稍后重试");
                        return;
                    }
                    mCoordinate = new Coordinate(mLocation.getLatitude(), mLocation.getLongitude());
                    mLocationCityName = mLocation.getCity();
                    //定位成功后放大到小区级别
                    float level = MapZoomUtil.getMapClickZoomLevel("community");
                    mMapView.animateMapStatus(mCoordinate, level);
                }
            });
        }
        mapLocationManager.reStart();
    }
    /**
     * Wipes map content once a paint preview starts, after the parent's handling.
     */
    @Override
    public void onDrawCirclePreview() {
        super.onDrawCirclePreview();
        clearAll();
    }

    @Override
    public void onPaintSuccessCallBack(List<Point> paintPoints) {
        if (paintPoints == null || paintPoints.size() <= 3) {
            return;
        }
        setIsPaintMode(true);
        //当前绘制点经纬度集合
        mLatLngList = mMapView.convertPointToLatLng(paintPoints);
        mMapView.zoomToSpanList(mLatLngList);
        mMapView.addPaintIntoMapV2(mLatLngList);
        mMapReqBound = MapBoundUtil.getBoundFromLatLng(mLatLngList);
        refreshMarkersWithStatus(mNetHelper.getMapBubbleParams(mMapInitBean != null ? mMapInitBean.cityId : "", MapBoundUtil.getBoundFromLatLng(mLatLngList), mMapView.getCurrentMapLevel(), mMapCondition));
    }

    @Override
    public void refreshMarkers(FragmentActivity activity, Map<String, Object> params, boolean isReset) {
        if(mMapInitBean == null){
            return;
        }

        // In paint mode the "circle" flag is written into the caller's map itself, not a copy.
        if(mIsPaintMode){
            params.put("circle",1);
        }
        // With a subway line selected, a new map holds mapLineId followed by all of params, so a
        // mapLineId key already in params would override it. The third loadBubbleSearch argument
        // is true here and false in the plain branch.
        if(mMapView != null && !TextUtils.isEmpty(mMapView.getLineId())){
            Map<String, Object> lineParams = new HashMap<>();
            lineParams.put("mapLineId", mMapView.getLineId());
            lineParams.putAll(params);
            MapHouseViewModel viewModel = ViewModelProviders.of(mActivity).get(MapHouseViewModel.class);
            viewModel.loadBubbleSearch(lineParams, isReset,true);
        }else{
            MapHouseViewModel viewModel = ViewModelProviders.of(mActivity).get(MapHouseViewModel.class);
            viewModel.loadBubbleSearch(params, isReset,false);
        }
    }

    @Override
    public void initFilter() {

        MapFilterViewModel filterViewModel = ViewModelProviders.of(mActivity).get(MapFilterViewModel.class);
        mMapFilterView.setViewModel(mActivity,filterViewModel);
        mMapFilterView.setOnFilterTitleClickListener((filterType, data) -> {

        });

        mMapFilterView.setOnFilterTypeListener((filterType, data, isPhysicalBack) -> {
            if (filterType == MapFilterTitleBean.FilterTitleType.AREA){
                //获取地铁搜索request
                MapHouseSearchRequest request = filterViewModel.getHouseFilterRequest();
                filterViewModel.getSubwayDistanceFilterChangeLiveData().setValue(request);
                //获取区域搜索的位置
                filterViewModel.getAreaLocation(isPhysicalBack);
            } else if (filterType == MapFilterTitleBean.FilterTitleType.QUICK){
                //获取联动request
                MapHouseSearchRequest request = filterViewModel.getHouseFilterRequest();
                filterViewModel.getLinkageChangeLiveData().setValue(request);
            } else {
                MapHouseSearchRequest request = filterViewModel.getHouseFilterRequest();
                request.lastFilterType = filterType;
                filterViewModel.getFilterChangeLiveData().setValue(request);
            }
        });
    }

    @Override
    public void onReceiveLocation(Coordinate coordinate, String locationCityName) {
        mCoordinate = coordinate;
        mLocationCityName = locationCityName;
        initMapData(coordinate);
    }

    /**
     * Sends empty strings for the city id and for lat/lng when they are unknown, so the server
     * decides the starting city and position. The last argument is false here, while the
     * city-switch observer passes true.
     */
    public void initMapData(Coordinate mCoordinate) {
        String cityId = "";
        if(mMapInitBean != null && !TextUtils.isEmpty(mMapInitBean.cityId)){
            cityId = mMapInitBean.cityId;
        }
        String lat = "";
        String lng = "";
        if (isValidLocation(mCoordinate)) {
            lat = String.valueOf(mCoordinate.getLatitude());
            lng = String.valueOf(mCoordinate.getLongitude());
        }
        MapHouseViewModel viewModel = ViewModelProviders.of(mActivity).get(MapHouseViewModel.class);
        viewModel.initMap(lat, lng, cityId, false);
    }

    /**
     * The response is delivered through getHouseWorkCityLv, whose observer fills the city tabs.
     */
    private void getWorkCityData(){
        MapHouseViewModel viewModel = ViewModelProviders.of(mActivity).get(MapHouseViewModel.class);
        viewModel.loadWorkCity();
    }

    /**
     * Every observer is tied to mActivity's lifecycle, and each call adds another set; the
     * constructor makes the single call. Results flow from the view models into marker drawing,
     * the filter view and the search bar.
     */
    public void initObserver() {
        MapHouseViewModel viewModel = ViewModelProviders.of(mActivity).get(MapHouseViewModel.class);
        MapFilterViewModel filterViewModel = ViewModelProviders.of(mActivity).get(MapFilterViewModel.class);
        // A non-null init bean becomes mMapInitBean and drives zoom config, search bar, filter
        // city, camera and the first data refresh. A null bean falls back to district level around
        // mCoordinate.
        viewModel.getMapInitBeanLv().observe(mActivity, (MapInitBean mapInitBean) -> {
            //地图初始化参数更新
            if(mapInitBean != null){
                mMapInitBean = mapInitBean;
                //接口有返回级别配置时更新配置
                if(mMapInitBean.levelConfig != null){
                    // Zoom levels from the server replace MapZoomUtil's configuration before any
                    // level lookups that follow.
                    MapZoomUtil.setConfigLevel(mapInitBean.levelConfig);
                }
                mSearchTopView.setMapInitData(mMapInitBean);
                //更新联动筛选状态
                filterViewModel.initCity(mapInitBean);
                //如果携带有经纬度信息，定位到指定位置
                if(!TextUtils.isEmpty(mMapInitBean.lat) && !TextUtils.isEmpty(mMapInitBean.lng)){
                    // A center supplied by the server takes precedence over the device location
                    // when moving the camera.
                    Coordinate coordinate = new Coordinate(Double.parseDouble(mMapInitBean.lat), Double.parseDouble(mMapInitBean.lng));
                    //移动地图
                    mMapView.animateMapStatus(coordinate, mapInitBean.level, 150);
                }
                refreshMapData(mMapInitBean.groupType,mapInitBean.level);
                //多作业城市请求作业城市tab数据
                if(!mapInitBean.hasCityChange && mMapInitBean.multipleWorkCity){
                    getWorkCityData();
                }
                mMapView.setRole(mMapInitBean.role);
                mMapView.setCityName(mMapInitBean.cityName);
            }else{
                //移动地图
                mMapView.animateMapStatus(mCoordinate, MapZoomUtil.getMapClickZoomLevel("district"), 150);
                // Fallback path: refreshes at district grouping using whatever zoom the map now
                // has.
                refreshMapData("district", mMapView.getCurrentMapLevel());
            }
            // Runs for both branches, so the filter is rebound after every init result.
            initFilter();
        });

        viewModel.getHouseWorkCityLv().observe(mActivity, (MapWorkCityBean bean) -> {
            // The city tab strip shows only for a non-null bean with a non-empty list; every other
            // case hides it.
            if(bean != null){
                if (CollectionUtil.isNotEmpty(bean.list)){
                    mSearchTopView.bindData(bean.list);
                    mSearchTopView.setCityContainerVisibility(true);
                } else {
                    mSearchTopView.setCityContainerVisibility(false);
                }
            }else{
                mSearchTopView.setCityContainerVisibility(false);
            }
        });

        filterViewModel.getAreaFilterLiveData().observe(mActivity, (MapAreaFilterBean bean) -> {
            // When the first filter title is the area tab, it is marked as holding data and its
            // loading state is turned off.
            if(bean != null){
                //更新区域筛选状态
                List<MapFilterTitleBean> mapFilterTitleData = mMapFilterView.getFilterTitleData();
                if(mapFilterTitleData != null && mapFilterTitleData.size() > 0){
                    MapFilterTitleBean mapFilterTitleBean = mapFilterTitleData.get(0);
                    if(mapFilterTitleBean != null && mapFilterTitleBean.mFilterType != null && mapFilterTitleBean.mFilterType.equals(MapFilterTitleBean.FilterTitleType.AREA)){
                        mapFilterTitleBean.mHasData = true;
                        mMapFilterView.setAreaLoadState(false);
                    }
                }
            }
        });
        // On a non-null response, the previous group type is saved before adopting the new one, so
        // the parent can compare them. District and bizcircle results hide the panel, show the top
        // bar and clear the community selection. The exception is a station search at bizcircle
        // grouping with the zoom above a positive max bizcircle level, which keeps the panel as it
        // is.
        viewModel.getBubbleResponseLv().observe(mActivity, (MapHouseBubbleSearchBean bean) -> {
            //如果响应数据不为空
            if (bean != null) {
                mLastReqGroupType = mMapReqGroupType;
                mMapReqGroupType = bean.groupType;

                if(mMapReqGroupType.equals("bizcircle") || mMapReqGroupType.equals("district")){
                    if(bean.isSearchStation){
                        //商圈级别且当前缩放已超过商圈最大级别时保持面板状态
                        if(mMapReqGroupType.equals("bizcircle") && MapZoomUtil.getMaxBizCircleLevel() > 0 && MapZoomUtil.getMaxBizCircleLevel() < mMapView.getCurrentMapLevel()){

                        }else{
                            mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                            mTopLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        mTopLayout.setVisibility(View.VISIBLE);
                    }
                    communityMarkerSelectIdList.clear();
                }
                // Paint mode draws only inside the drawn polygon; otherwise normal processing gets
                // the response's filter origin flag.
                if (isPaintMode()) {
                    processPaintData(mActivity, bean);
                } else {
                    processData(mActivity, bean,bean.isFromFilter);
                }
                // The loading flag is cleared only on the non-null path.
                mIsLoading = false;
            } else {
                //如果为绘制查找房源
                if (isPaintMode()) {
                    processPaintData(mActivity, null);
                } else {
                    if (mSearchCommunityId != null) {
                        ToastUtilWrapper.toast("对应小区无符合筛选条件的房源");
                        mSearchCommunityId = null;
                    } else if (mSearchStoreId != null) {
                        ToastUtilWrapper.toast("对应公寓无符合筛选条件的房型");
                        mSearchStoreId = null;
                    } else if (mSearchStationId != null){
                        mSearchStationId = null;
                    }
                    mMapView.clearMarker();
                    mPoiData.clear();
                }
            }
        });

        filterViewModel.getAreaLocationLiveData().observe(mActivity, (MapHouseAreaLocationBean bean) -> {
            // The isSearch flag tells a search-driven lookup from a filter-driven one. A
            // filter-driven lookup clears the search text and the station and flag markers. Only
            // the first list entry drives the camera and the clearing switch, and types outside
            // the five cases change nothing further.
            if(bean == null){
                return;
            }
            isSearch = bean.isSearch;
            if(!bean.isSearch){
                mSearchTopView.cleanSearchContent();
                mMapView.clearStationMarker();
                mMapView.clearFlagMarker();
            }
            if(CollectionUtil.isNotEmpty(bean.list)){
                MapHouseAreaLocationBean.AreaLocationBean areaLocationBean = bean.list.get(0);
                // Lines have no single center, so the camera moves only for other types with both
                // coordinates present. The third argument here is 0, where the other callers pass
                // 150.
                if(!TextUtils.isEmpty(areaLocationBean.lat) && !TextUtils.isEmpty(areaLocationBean.lng) && !areaLocationBean.type.equals("line")){
                    Coordinate coordinate = new Coordinate(Double.parseDouble(areaLocationBean.lat), Double.parseDouble(areaLocationBean.lng));
                    mMapView.animateMapStatus(coordinate,areaLocationBean.nextLevel,0);
                }
                switch (areaLocationBean.type){
                    // City and district selections wipe all markers, overlays, borders and subway
                    // lines.
                    case "city":
                    case "district":
                        mMapView.clearMarker();
                        mPoiData.clear();
                        mMapView.clearStationMarker();
                        mMapView.clearOverlay();
                        mMapView.clearFlagMarker();
                        mAreaBorderList.clear();
                        mMapView.clearSubwayLine();
                        break;
                    // Bizcircle keeps the bubble markers, draws the border of each entry and makes
                    // this entity the only selected bizcircle.
                    case "bizcircle":
                        mMapView.clearStationMarker();
                        mMapView.clearFlagMarker();
                        mMapView.clearSubwayLine();
                        drawMultiBorderOverlay(bean.list);
                        bizCircleMarkerSelectIdList.clear();
                        bizCircleMarkerSelectIdList.add(areaLocationBean.entityId);
                        break;
                    case "line":
                        mMapView.clearMarker();
                        mPoiData.clear();
                        mMapView.clearOverlay();
                        mAreaBorderList.clear();
                        mMapView.clearSubwayLine();
                        stationMarkerSelectIdList.clear();
                        showStationLine(areaLocationBean);
                        break;
                    // The station id is remembered so that an empty bubble response later clears
                    // it.
                    case "station":
                        mMapView.clearMarker();
                        mPoiData.clear();
                        mMapView.clearOverlay();
                        mAreaBorderList.clear();
                        mMapView.clearSubwayLine();
                        showStationLine(areaLocationBean);
                        mSearchStationId = areaLocationBean.entityId;
                        break;
                }
            }
        });

        //地铁搜索变化
        filterViewModel.getSubwayDistanceFilterChangeLiveData().observe(mActivity, (MapHouseSearchRequest request) -> {
            // Only updates mMapCondition without searching; the area path relies on the
            // area-location request that follows.
            if (request == null) {
                return;
            }
            mMapCondition = mNetHelper.getBodyParams(request);
        });

        //筛选变化
        filterViewModel.getFilterChangeLiveData().observe(mActivity, (MapHouseSearchRequest request) -> {
            //request可能为非法值
            if (request == null) {
                return;
            }
            //进行查询
            doSearchWithFilter(mNetHelper.getBodyParams(request));

            //核心筛选条件埋点
            if(mMapInitBean != null && mMapInitBean.cityName != null) {
                filterViewModel.getHouseFilterSelectString(mMapInitBean.role,mMapInitBean.cityName, request);
            }
        });
        // Same search as a filter change, but without the statistics call.
        filterViewModel.getLinkageChangeLiveData().observe(mActivity, (MapHouseSearchRequest request) -> {
            //request可能为非法值
            if (request == null) {
                return;
            }
            //进行查询
            doSearchWithFilter(mNetHelper.getBodyParams(request));
        });

        // Switching work city clears every marker, overlay, border, POI entry, filter state and
        // condition. Map init is then re-run for the new city code with the current coordinate (or
        // 0 when none) and true as the last argument.
        viewModel.getCurrentCityChangeLv().observe(mActivity, (MapWorkCityChangeWrapBean workCityBean) -> {
            if(workCityBean != null){
                mMapView.clearMarker();
                mMapView.clearOverlay();
                mMapView.clearStationMarker();
                mMapView.clearFlagMarker();
                mMapView.clearAll();
                mAreaBorderList.clear();
                mPoiData.clear();
                mMapFilterView.resetStatus();
                filterViewModel.resetHouseFilterRequest();
                mMapCondition.clear();
                viewModel.initMap(String.valueOf(mCoordinate != null ? mCoordinate.getLatitude() : 0), String.valueOf(mCoordinate != null ? mCoordinate.getLongitude() : 0), workCityBean.cityVo.cityCode, true);
            }
        });
    }

    //绘制商圈边界
    private void drawMultiBorderOverlay(List<MapHouseAreaLocationBean.AreaLocationBean> list){
        if(CollectionUtil.isEmpty(list)){
            return;
        }
        for (MapHouseAreaLocationBean.AreaLocationBean bean : list){
            if(!TextUtils.isEmpty(bean.border) && !mAreaBorderList.contains(bean)){
                List<LatLng> latLngList = MapBoundUtil.getBorderFromString(bean.border);
                drawBorderOverlay(latLngList,bean.entityId);
                mAreaBorderList.clear();
                mAreaBorderList.add(bean);
            }
        }
    }

    /**
     * 画边界
     */
    private void drawBorderOverlay(List<LatLng> latLngs, String id) {
        // At least three points and a live map are required. The border is passed as a single
        // overlay carrying the entity id.
        if (CollectionUtil.isEmpty(latLngs) || latLngs.size() <= 2 || mMapView == null || mMapView.isMapDestroy()) {
            return;
        }

        LJOverlay overlay = new LJOverlay();
        overlay.setPoints(latLngs);
        overlay.setOverlayId(id);
        mMapView.drawBorderInMapOverlay(Collections.singletonList(overlay));
    }

    /**
     * Shows the scale bar with the current distance text and value; the same update happens for
     * two-finger taps and pinches below.
     */
    @Override
    public boolean onMapDoubleTouch(LJMapStatus status) {
        if(mMapScaleView != null){
            mMapScaleView.setVisibility(View.VISIBLE);
            mMapScaleView.setScaleValue(status.getMapDistanceStr());
            mMapScaleView.setDistance(status.getMapDistance());
        }
        return false;
    }

    @Override
    public boolean onMapTwoClick(LJMapStatus status) {
        if(mMapScaleView != null){
            mMapScaleView.setVisibility(View.VISIBLE);
            mMapScaleView.setScaleValue(status.getMapDistanceStr());
            mMapScaleView.setDistance(status.getMapDistance());
        }
        return false;
    }

    @Override
    public boolean onMapKneading(LJMapStatus status) {
        if(mMapScaleView != null){
            mMapScaleView.setVisibility(View.VISIBLE);
            mMapScaleView.setScaleValue(status.getMapDistanceStr());
            mMapScaleView.setDistance(status.getMapDistance());
        }
        return false;
    }

    @Override
    public void onGestureMapStatusChangeFinish(LJMapStatus mapStatus) {
        if(mMapScaleView != null){
            mMapScaleView.setScaleValue(mapStatus.getMapDistanceStr());
            mMapScaleView.setDistance(mapStatus.getMapDistance());
            if(!isPaintMode()){
                new Handler().postDelayed(() -> mMapScaleView.setVisibility(View.GONE),300);
            }
        }
    }

    @Override
    public void onMapStatusChangeFinish(LJMapStatus status) {
        mLastReqGroupZoom = mMapReqGroupZoom;
        mMapReqGroupZoom = Math.round(status.getZoom());
        if(!isNeedRefreshData || isPaintMode()){
            return;
        }
        mMapReqBound = MapBoundUtil.getBound(mMapView, DEFAULT_BOUND_MULTIPLE);
        if (mLastReqGroupZoom != mMapReqGroupZoom) {
            //如果地图上有本地marker或者覆盖物，需要清除
            clearMapDataIfTypeChanged();
        }
        if(mMapReqBound != null && mMapInitBean != null){
            //刷新地图数据
            refreshMarkersWithStatus(mNetHelper.getMapBubbleParams(mMapInitBean.cityId, mMapReqBound, mMapView.getCurrentMapLevel(), mMapCondition));
        }
    }

    @Override
    public void clickMarkerProcess(Marker marker, MapHouseBubbleSearchBean.BubbleSearchBean value) {
        super.clickMarkerProcess(marker, value);
        if(mSearchTopView != null){
            mSearchTopView.cleanSearchContent();
        }
        mMapView.clearStationMarker();
        mMapView.clearFlagMarker();
        isNeedRefreshData = false;
        getMapAreaLocation(value.bubbleType, value.value,"",false);
    }

    /**
     * 排序面板展示
     */
    @Override
    public void onPanelSortIconClick() {
        if(mMapHouseNewSortFragment == null){
            //新建排序面板
            mMapHouseNewSortFragment = MapHouseNewSortFragment.newInstance(mMapInitBean.cityName,mMapInitBean.role);
            mMapHouseNewSortFragment.setOnPanelSortClickListen(mMapHouseNewListFragment);
            IntentUtils.replaceFragment(mActivity.getSupportFragmentManager(), R.id.map_house_new_v2_sort_panel_container, mMapHouseNewSortFragment, false);
        }else {
            //排序面板已存在时切换显示状态
            View view = mMapHouseNewSortFragment.getView();
            if(view != null){
                if(view.getVisibility() == View.VISIBLE){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 返回键关闭排序面板
     * @return true表示已关闭排序面板，false表示继续后续处理
     */
    public boolean onCloseSortPanel() {
        // Only a visible sort view is hidden and consumes the back press; a missing or already
        // hidden view returns false.
        if (mMapHouseNewSortFragment != null && mMapHouseNewSortFragment.getView() != null) {
            if (mMapHouseNewSortFragment.getView().getVisibility() == View.VISIBLE) {
                mMapHouseNewSortFragment.getView().setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    public void clickCommunityMarker(Marker marker, MapHouseBubbleSearchBean.BubbleSearchBean data, String groupType) {
        super.clickCommunityMarker(marker, data, groupType);
        isNeedRefreshData = false;//防止标注新小区会请求接口数据
        //取消搜索栏目
        if(mSearchTopView != null){
            mSearchTopView.cleanSearchContent();
        }
        //点击小区展示小区列表
        mMapView.clearFlagMarker();

        //设置选中的小区marker
        setSelectedCommunityMarker(mActivity, data, marker, data.name + " · " + data.desc);
        mTopLayout.setVisibility(View.GONE);

        ///展示小区下房源列表
        MapHouseNewListFragment listFragment = MapHouseNewListFragment.newInstance(mMapInitBean.cityId, mMapInitBean.cityName, data.name, data.bubbleType, data.value, mMapCondition, groupType,mMapInitBean.role);
        IntentUtils.replaceFragment(mActivity.getSupportFragmentManager(), R.id.map_house_new_v2_dragView, listFragment,false);
        //设置列表的可滑动区域
        listFragment.setOnListViewLoadedListener(() -> {
            mSlidingUpPanel.setScrollableViewHelper(new MapHouseScrollableViewHelper(listFragment));
        });
        //设置list fragment 的sliding状态
        listFragment.setSlidingUpPanel(mSlidingUpPanel);
        //需要设置拖动标题
        setSlidingUpPanel(data.name, listFragment);
        mMapHouseNewListFragment = listFragment;
        mMapHouseNewSortFragment = null;
        //设置sliding 状态
        mSlidingUpPanel.setSlideOffset(0.58F);
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        mSlidingUpPanel.setTouchEnabled(true);
        isNeedRefreshData = true;
    }

    @Override
    public void clickStationMarker(Marker marker, MapHouseBubbleSearchBean.BubbleSearchBean data, String groupType) {
        super.clickStationMarker(marker, data, groupType);
        if(mSearchTopView != null){
            mSearchTopView.cleanSearchContent();
        }
        mMapView.clearStationMarker();
        mMapView.clearFlagMarker();
        //画站点周边覆盖物
        mMapView.addStationCircleMarker(data.lat, data.lng, marker.getId());
        //Toast地铁换乘信息
        if(!TextUtils.isEmpty(data.subwayTransferToast)){
            MapToastUtils.commonWhiteToast(data.subwayTransferToast, Gravity.TOP, 100);
        }
        //设置选中的station marker
        setSelectedStationMarker(mActivity, data, marker);
        //延迟300ms展示地铁站下房源列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTopLayout.setVisibility(View.GONE);

                ///展示地铁站下房源列表
                MapHouseNewListFragment listFragment = MapHouseNewListFragment.newInstance(mMapInitBean.cityId, mMapInitBean.cityName, data.name, data.bubbleType, data.value, mMapCondition, groupType,mMapInitBean.role);
                IntentUtils.replaceFragment(mActivity.getSupportFragmentManager(), R.id.map_house_new_v2_dragView, listFragment, false);
                //设置点击区域是列表的可滑动区域
                listFragment.setOnListViewLoadedListener(() -> {
                    mSlidingUpPanel.setScrollableViewHelper(new MapHouseScrollableViewHelper(listFragment));
                });
                //设置list fragment 的sliding状态
                listFragment.setSlidingUpPanel(mSlidingUpPanel);
                //需要设置拖动标题
                setSlidingUpPanel(data.name, listFragment);
                mMapHouseNewListFragment = listFragment;
                mMapHouseNewSortFragment = null;
                //设置sliding 状态
                mSlidingUpPanel.setSlideOffset(0.58F);
                mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                mSlidingUpPanel.setTouchEnabled(true);
                isNeedRefreshData = true;
                //将地图中心偏移，使站点位于列表面板上方
                LatLng latLng = new LatLng(Double.parseDouble(data.lat), Double.parseDouble(data.lng));
                // Recomputes the center using a 300 dp offset so the station appears above the
                // anchored list panel instead of under it.
                LatLng animateLatLng = MapBoundUtil.getMapScreenCenter(mMapView, latLng, 0, 0, 0, DensityUtil.dip2px(mActivity, 300));
                //移动地图
                mMapView.animateMapStatus(new Coordinate(animateLatLng.latitude, animateLatLng.longitude), data.nextLevel, 150);
            }
        },300);
    }

    @Override
    public void renewStationFilter(String lineId, String stationName) {
        super.renewStationFilter(lineId, stationName);
        //刷新筛选列表
        mMapFilterView.resetDistrictFilterView();
        mMapFilterView.refreshItemSubwayStation(lineId, stationName);
    }

    /**
     * Shows the houses inside the drawn polygon, covering painted communities and stores with the
     * current condition. The title is formatted with the painted house total. The panel opens
     * expanded with dragging disabled, so it acts as a full-screen list.
     */
    public void clickPaintTotalHouse() {
        isNeedRefreshData = false;
        mTopLayout.setVisibility(View.GONE);
        //展示绘制列表
        MapHouseNewListFragment listFragment = MapHouseNewListFragment.newInstanceForPaint(mMapInitBean.cityId, mMapInitBean.cityName, mMapView.getPaintCommunity(),mMapView.getPaintStore(), mMapCondition,mMapInitBean.role);
        IntentUtils.replaceFragment(mActivity.getSupportFragmentManager(), R.id.map_house_new_v2_dragView, listFragment, false);
        //设置点击区域是列表的可滑动区域
        listFragment.setOnListViewLoadedListener(() -> {
            mSlidingUpPanel.setScrollableViewHelper(new MapHouseScrollableViewHelper(listFragment));
        });
        //设置list fragment 的sliding状态
        listFragment.setSlidingUpPanel(mSlidingUpPanel);
        //需要设置拖动标题
        String title = String.format(LibConfig.getResources().getString(R.string.map_house_new_paint_list_title), mMapView.getPaintTotalHouse());
        setSlidingUpPanel(title, listFragment);
        mMapHouseNewListFragment = listFragment;
        mMapHouseNewSortFragment = null;
        //设置sliding 状态
        mSlidingUpPanel.setSlideOffset(0.58F);
        //当作全屏展示
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        //禁用拖动效果
        mSlidingUpPanel.setTouchEnabled(false);
        isNeedRefreshData = true;
    }

    /**
     * 搜索处理
     */
    @Override
    public void doSearch(MapHouseSearchBean bean) {
        super.doSearch(bean);
        if(bean == null){
            return;
        }
        //设置搜索条件
        if(mSearchTopView != null){
            mSearchTopView.setSearchContent(bean.searchName);
        }
        //清除覆盖物、地铁站、地图标记和地铁线
        mMapView.clearOverlay();
        mMapView.clearStationMarker();
        mMapView.clearFlagMarker();
        mMapView.clearSubwayLine();
        mAreaBorderList.clear();
        //刷新筛选板块
        mMapFilterView.resetDistrictFilterView();
        switch (bean.searchKey) {
            // City and brand only get the clearing and reset above. District and bizcircle update
            // the filter without a location request. Line, station, resblock, shop and poi resolve
            // a location through searchStation. Unknown keys fall through with nothing more done.
            case "city"://城市
                break;
            case "district"://地区
                mMapFilterView.refreshItemDistrict(bean.searchValue, true);
                break;
            case "bizcircle"://商圈
                mMapFilterView.refreshItemBizCircle(bean.district, bean.searchValue, true);
                bizCircleMarkerSelectIdList.clear();
                bizCircleMarkerSelectIdList.add(bean.searchValue);
                break;
            case "line"://地铁线
                stationMarkerSelectIdList.clear();
                mMapFilterView.refreshItemSubwayLine(bean.lineId);
                searchStation(bean);
                break;
            case "station"://地铁站
                //刷新筛选板块
                mMapFilterView.refreshItemSubwayStation(bean.lineId, bean.searchValue, true);
                searchStation(bean);
                break;
            case "resblock":// 小区
                searchStation(bean);
                break;
            case "shop"://门店
                searchStation(bean);
                break;
            case "brand"://品牌
                break;
            case "poi"://抽象地点
                searchStation(bean);
                break;
        }
    }

    /**
     * Used for every key that needs a map location, not only stations; isSearch is true.
     */
    private void searchStation(MapHouseSearchBean bean){
        getMapAreaLocation(bean.searchKey, bean.searchValue,bean.lineId,true);
    }

    /**
     * The city id is empty when no init data exists. The response handler restores bubble reloads
     * whether or not the data is correct. Only errno 0 with data is processed, and only the first
     * entry drives the camera and filter or marker state.
     */
    public void getMapAreaLocation(String searchKey, String searchValue, String lineId, boolean isSearch) {
        mapHouseNewApiService.getMapAreaLocation(mMapInitBean != null ? mMapInitBean.cityId : ""
                , searchKey, searchValue, lineId).enqueue(new LinkCallbackAdapter<Result<MapHouseAreaLocationBean>>(mActivity) {
                    @Override
                    public void onResponse(Result<MapHouseAreaLocationBean> result, Response<?> response, Throwable t) {
                        super.onResponse(result, response, t);
                        if (dataCorrect) {
                            isNeedRefreshData = true;
                            if (result != null && result.data != null && result.errno == 0) {
                                MapHouseAreaLocationBean bean = result.data;
                                bean.isSearch = isSearch;
                                List<MapHouseAreaLocationBean.AreaLocationBean> list = bean.list;
                                if(CollectionUtil.isNotEmpty(list)){
                                    MapHouseAreaLocationBean.AreaLocationBean areaLocationBean = list.get(0);
                                    // Skips the camera move for lines, which are drawn instead,
                                    // and for entries missing a coordinate.
                                    if (!TextUtils.isEmpty(areaLocationBean.lat) && !TextUtils.isEmpty(areaLocationBean.lng) && !areaLocationBean.type.equals("line")) {
                                        Coordinate coordinate = new Coordinate(Double.parseDouble(areaLocationBean.lat), Double.parseDouble(areaLocationBean.lng));
                                        //移动地图
                                        mMapView.animateMapStatus(coordinate, areaLocationBean.nextLevel, 150);
                                    }
                                    if(areaLocationBean.type.equals("district")){
                                        //刷新筛选板块
                                        mMapFilterView.resetDistrictFilterView();
                                        mMapFilterView.refreshItemDistrict(areaLocationBean.entityId);
                                    }else if(areaLocationBean.type.equals("bizcircle")){
                                        //刷新筛选板块
                                        mMapFilterView.resetDistrictFilterView();
                                        mMapFilterView.refreshItemBizCircle(areaLocationBean.district,areaLocationBean.entityId);
                                        drawMultiBorderOverlay(bean.list);
                                    }else if(areaLocationBean.type.equals("station")){
                                        showStationLine(areaLocationBean);
                                        mSearchStationId = areaLocationBean.entityId;
                                    }else if(areaLocationBean.type.equals("line")){
                                        showStationLine(areaLocationBean);
                                    }else if(areaLocationBean.type.equals("resblock")){//小区
                                        // The pending community and store ids make an empty bubble
                                        // response show a "no matching houses" toast.
                                        mSearchCommunityId = areaLocationBean.entityId;
                                    }else if(areaLocationBean.type.equals("shop")){//门店
                                        mSearchStoreId = areaLocationBean.entityId;
                                    }else if(areaLocationBean.type.equals("poi")){//地址
                                        showFlagMarker(areaLocationBean);
                                    }
                                }
                            }
                        } else {
                            isNeedRefreshData = true;
                        }
                    }

                    @Override
                    public void onError(Throwable error, HttpCall call) {
                        super.onError(error, call);
                    }
                });

    }

    @Override
    public void onOpenSearchClick() {
        if(mMapFilterView != null){
            mMapFilterView.closeFilterView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        markerSelectIdList.clear();
        bizCircleMarkerSelectIdList.clear();
        communityMarkerSelectIdList.clear();
        stationMarkerSelectIdList.clear();
        mAreaBorderList.clear();
        mMapCondition.clear();
        mPoiData.clear();
        if (mapLocationManager != null) {
            mapLocationManager.destory();
        }
    }

    @Override
    public void onListPanelFullScreenShow() {
        if (mMapHouseNewListFragment != null){
            mMapHouseNewListFragment.onListPanelFullScreenShow();
        }
    }
}
