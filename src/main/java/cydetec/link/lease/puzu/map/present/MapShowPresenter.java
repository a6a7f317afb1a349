/*
 * Drives a house map screen: it loads filter options, requests marker data for the visible map
 * area, and handles marker clicks, with a separate mode for a hand-drawn area. When the map stops
 * moving, onMapStatusChangeFinish works out the request bound, group type and bubble type and
 * passes request params to refreshMarkersWithStatus; refreshMarkers sends the bubble search, and
 * its response goes to processData, which picks base processing or processPaintData based on paint
 * mode. onPaintSucessCallBack turns on paint mode and stores the drawn polygon, which
 * processPaintData uses to filter communities and report totals to
 * ShowPaintModeHouseEntranceListener.
 */
package cydetec.link.lease.puzu.map.present;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.activity.MapShowHouseActivity;
import cydetec.link.lease.puzu.map.api.MapApiService;
import cydetec.link.lease.puzu.map.bean.LJMapStatus;
import cydetec.link.lease.puzu.map.bean.MapSearchResult;
import cydetec.link.lease.puzu.map.bean.data.FilterBean;
import cydetec.link.lease.puzu.map.bean.data.HouseMapFilterBean;
import cydetec.link.lease.puzu.map.fragment.MapHouseListFragment;
import cydetec.link.lease.puzu.map.net.MapNetHelper;
import cydetec.link.lease.puzu.map.util.IntentUtils;
import cydetec.link.lease.puzu.map.util.MapBoundUtil;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.util.TransferHelper;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.MapHouseListFilterView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.puzu.map.view.TipTextView;

import retrofit2.Response;

public class MapShowPresenter extends BaseMapHouseShowPresenter {
    /**
     * Gate checked by onMapStatusChangeFinish. The bizcircle and district click handlers set it
     * false before animating the map and back to true in both branches of their callbacks, so map
     * moves made by those animations do not start marker requests.
     */
    private boolean isNeedRefreshData = true;
    /**
     * Cap on communities gathered in processPaintData; the loop breaks when mPoiData's size equals
     * exactly this value.
     */
    private static final int MAX_COMMUNIT_COUNT = 100;

    /**
     * Vertices of the drawn area in map coordinates, set by onPaintSucessCallBack and null until
     * then; processPaintData checks it with CollectionUtil.isNotEmpty before filtering.
     */
    private List<LatLng> mLatLngList;
    private ShowPaintModeHouseEntranceListener mPaintListener;
    private String mSourceType;
    private String mDemandInfo;

    /**
     * paintListener may be null, since showHouseEntrance checks it; sourceType is passed on to
     * each MapHouseListFragment built in clickCommunityMarker.
     */
    public MapShowPresenter(Context context, LJMapView mapView, TipTextView tipTextView,
                            SlidingUpPanelLayout slidingUpPanel, LinearLayout baiduMapContainer,
                            OnPanelTitleBarBackPressedListener panelTitleBarBackPressedListener,
                            ShowPaintModeHouseEntranceListener paintListener, String sourceType) {
        super(context, mapView, tipTextView, slidingUpPanel, baiduMapContainer, panelTitleBarBackPressedListener);
        mPaintListener = paintListener;
        mSourceType = sourceType;
    }

    @Override
    public void initFilter() {
        // Fetches filter options for the current city. On success the data is converted by
        // TransferHelper, cached as JSON, and shown. On a transport failure, nonzero errno or null
        // data, the view is reset with null instead. Every branch does nothing when
        // mSlidingFilterView is null.
        LeaseNetGenerator.createService(MapApiService.class).getMapFilter(MapNetHelper.getCityId())
                .enqueue(new LinkCallbackAdapter<Result<HouseMapFilterBean>>(mContext) {
                    @Override
                    public void onResponse(Result<HouseMapFilterBean> result, Response<?> response, Throwable throwable) {
                        super.onResponse(result, response, throwable);
                        // dataCorrect comes from the callback adapter and is read after
                        // super.onResponse has handled the response.
                        if (dataCorrect) {
                            if (result != null && result.data != null && result.errno == 0) {
                                if (mSlidingFilterView != null) {
                                    FilterBean filterBean = TransferHelper.transfer(result.data);
                                    // The converted bean is cached before the view is filled, so
                                    // the stored JSON matches what is displayed.
                                    SPManager.getInstance().save("lease_house_map_filter_data",
                                            GsonUtils.getInstance().toJson(filterBean));
                                    mSlidingFilterView.clearHistory();
                                    mSlidingFilterView.initViewWithData(filterBean);
                                }
                            } else {
                                if (mSlidingFilterView != null) {
                                    mSlidingFilterView.clearHistory();
                                    mSlidingFilterView.initViewWithData(null);
                                }
                            }
                        } else {
                            if (mSlidingFilterView != null) {
                                mSlidingFilterView.clearHistory();
                                mSlidingFilterView.initViewWithData(null);
                            }
                        }
                    }
                });
    }

    @Override
    public void onMapStatusChangeFinish(LJMapStatus ljMapStatus) {
        // Both this presenter's flag and the base flag must be true, so either one can suppress
        // refreshes.
        if (isNeedRefreshData && ismIsShouldRefreshData()) {
            // The request bound is the visible area scaled by DEFAULT_BOUND_MULTIPLE, so markers
            // just outside the screen are fetched too.
            mMapReqBound = MapBoundUtil.getBound(mMapView, DEFAULT_BOUND_MULTIPLE);
            mMapReqGroupType = MapZoomUtil.getMapGroupType(mMapView.getCurrentMapLevel());
            mBubbleType = MapZoomUtil.getLJBubbleType(mMapReqGroupType);
            // Runs before the null check on the bound, so it happens even when no request is sent.
            clearMapDataIfTypeChanged();
            if (mMapReqBound != null) {
                refreshMarkersWithStatus(mNetHelper.getMapReqParams(mMapReqBound,
                        mMapReqGroupType, mBubbleType, mMapCondition));
            }
        }
    }

    @Override
    public void refreshMarkers(final Context context, Map<String, String> paramsMap,
                               final boolean isFromFilter) {
        mIsLoading = true;
        // Strips entries whose value StringUtil.isBlanks reports as blank, changing the caller's
        // map in place; for example, a map with a filled bound and an empty price key is sent with
        // only the bound.
        Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (StringUtil.isBlanks(entry.getValue())) {
                iterator.remove();
            }
        }
        LeaseNetGenerator.createService(MapApiService.class).getBubbleSearch(paramsMap).enqueue(new LinkCallbackAdapter<Result<MapSearchResult>>(mContext) {
            @Override
            public void onResponse(Result<MapSearchResult> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    if (result != null && result.data != null && result.errno == 0) {
                        // Only a response with errno 0 and non-null data reaches processData;
                        // other responses that pass dataCorrect still clear the loading flag
                        // below.
                        processData(context, result.data, isFromFilter);
                    }
                    mIsLoading = false;
                    // Records the group type that is current when the response arrives, for the
                    // base class to compare against later requests.
                    mLastReqGroupType = mMapReqGroupType;
                } else {
                    showNetErrorTip();
                }
            }
        });
    }

    @Override
    public void onReceiveLocation(Coordinate currentPoint, String address) {
        super.onReceiveLocation(currentPoint, address);
        // The map recenters only when the located city code equals the current work city code,
        // using the community zoom level.
        if (TextUtils.equals(SpUserInfoUtils.getLocatedCityCodeFromSp(), SpUserInfoUtils.getCurrentWorkCityCode())) {
            mMapView.animateMapStatus(currentPoint, MapZoomUtil.getLJSedClickZoomLevel("community"));
        }
    }

    @Override
    void processData(Context context, MapSearchResult mapSearchResult, boolean isFromFilter) {
        // In paint mode, results are filtered by the drawn polygon instead of going to the base
        // handling.
        if (!ismIsPaintMode()) {
            super.processData(context, mapSearchResult, isFromFilter);
        } else {
            processPaintData(context, mapSearchResult, isFromFilter);
        }
    }

    private void processPaintData(Context context, MapSearchResult mapSearchResult, boolean isFromFilter) {
        // Set before the destroyed-map check, so the flag changes even when the method returns
        // early.
        mIsMapCleared = false;
        if (mMapView.isMapDestroy()) {
            return;
        }
        int count = 0;
        // Each community inside the polygon is added to mPoiData, its id is appended as "c" plus
        // the id, and its house count is summed. For example, ids 12 and 34 with counts 5 and 3
        // give "c12c34" and a total of 8.
        List<MapSearchResult.PoiDetailBean> poiDetailBeanList = mapSearchResult.getList();
        String mapHint = mapSearchResult.getHint();
        StringBuffer buffer = new StringBuffer();
        if (CollectionUtil.isNotEmpty(poiDetailBeanList) && CollectionUtil.isNotEmpty(mLatLngList)) {
            for (MapSearchResult.PoiDetailBean poiDetailBean : poiDetailBeanList) {
                if (isInPaintArea(poiDetailBean)) {
                    mPoiData.add(poiDetailBean);
                    buffer.append("c").append(poiDetailBean.getId());
                    count += poiDetailBean.getCount();
                }

                // Checked after every item, including items outside the area, so the loop ends as
                // soon as the cap is hit.
                if (MAX_COMMUNIT_COUNT == mPoiData.size()) {
                    break;
                }
            }
            showTargetGroupTypeMarkers(context, mPoiData, "community", false);
            setSearchResultCommunityMarker();
        } else {
            // With no results or no polygon, a non-empty hint clears mPoiData and marks the tip
            // for showing; an empty hint leaves both unchanged.
            if (!TextUtils.isEmpty(mapHint)) {
                mPoiData.clear();
                mIsTipShouldShow = true;
            }
        }
        // Reached on every path where the map is alive, so the listener gets 0 and an empty string
        // when nothing matched.
        showHouseEntrance(count, buffer.toString());
        showTip(mapHint);
    }

    private boolean isInPaintArea(MapSearchResult.PoiDetailBean poiDetailBean) {
        // Builds the point in latitude, longitude order and leaves the containment test to the map
        // view.
        return mMapView.isInPaintArea(mLatLngList, new LatLng(poiDetailBean.getLatitude(), poiDetailBean.getLongitude()));
    }


    @Override
    public void onMarkerClick(Marker marker, int markerType, String markerId) {
        if (ismIsPaintMode()) {
            onPaintModeMarkerClick(marker, markerType, markerId);
        } else {
            super.onMarkerClick(marker, markerType, markerId);
        }
    }

    private void onPaintModeMarkerClick(Marker marker, int markerType, String markerId) {
        // Looks the marker up by id; an unknown id makes the click a no-op.
        MapSearchResult.PoiDetailBean poiDetailBean = getPoiDetailBean(markerId);
        if (poiDetailBean != null) {
            mTipTextView.setVisibility(View.GONE);
            clickCommunityMarker(marker, poiDetailBean);
        }
    }

    @Override
    public void onActivityResult(Bundle bundle) {
        super.onActivityResult(bundle);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * After the base handling, highlights the marker, titles the panel with the community name,
     * and loads that community's house list into the sliding panel.
     */
    @Override
    public void clickCommunityMarker(Marker marker, MapSearchResult.PoiDetailBean poiDetailBean) {
        super.clickCommunityMarker(marker, poiDetailBean);
        setSelectedCommunityMarker(mContext, marker, poiDetailBean.getName(), poiDetailBean.getDesc());
        setSlidingUpPanel(poiDetailBean.getName());
        MapHouseListFragment fragment = MapHouseListFragment.newInstance(poiDetailBean.getName(),
                Long.valueOf(poiDetailBean.getId()), mMapCondition, mSourceType, mDemandInfo);
        // The shared filter view is hidden, its menu closed and its views cleared before the new
        // fragment takes it over, so nothing from the last community remains.
        MapHouseListFilterView mapHouseListFilterView = (MapHouseListFilterView)
                mSlidingUpPanel.findViewById(R.id.panel_tv_option);
        mapHouseListFilterView.setVisibility(View.INVISIBLE);
        mapHouseListFilterView.closeMenu();
        mapHouseListFilterView.removeFilterViews();

        if (mapHouseListFilterView.getContainerView() != null) {
            mapHouseListFilterView.getContainerView().removeAllViews();
        }
        fragment.setFilterView(mapHouseListFilterView);
        // The cast requires mContext to be a MapShowHouseActivity; any other context throws
        // ClassCastException here.
        IntentUtils.replaceFragment(((MapShowHouseActivity) mContext).getSupportFragmentManager(),
                R.id.dragView, fragment, false);
        mSlidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }


    @Override
    public void clickBizcircleMarker(Marker marker, MapSearchResult.PoiDetailBean poiDetailBean, float zoomLevel) {
        // Moves over 2500 ms to the bubble's own position, then, when the center request returns,
        // over 500 ms to the server's center. An absent agent sends an empty agent id.
        isNeedRefreshData = false;
        AgentInfoVo agentInfoVo = DataSupport.Companion.getInstance().getAgentInfo();
        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(),
                poiDetailBean.getLongitude()), zoomLevel, 2500);
        LeaseNetGenerator.createService(MapApiService.class).getBizCircleCenter(MapNetHelper.getCityId(), poiDetailBean.getId(), agentInfoVo == null ? "" : agentInfoVo.id).enqueue(new LinkCallbackAdapter<Result<Coordinate>>(mContext) {
            @Override
            public void onResponse(Result<Coordinate> result, Response<?> response, Throwable throwable) {
                super.onResponse(result, response, throwable);
                if (dataCorrect) {
                    isNeedRefreshData = true;
                    if (result != null && result.data != null && result.errno == 0) {
                        mMapView.animateMapStatus(result.data, zoomLevel, 500);
                    }
                    // The tip flag is set only when dataCorrect holds, even if the center was
                    // missing.
                    mIsTipShouldShow = true;
                } else {
                    isNeedRefreshData = true;
                }
            }
        });
    }


    @Override
    public void clickDistrictToCommunityMarker(Marker marker, MapSearchResult.PoiDetailBean poiDetailBean, float zoomLevel) {
        // Like clickBizcircleMarker, but the request params come from the current bound, group
        // type and conditions, and when no center comes back the map animates back to the bubble's
        // own coordinate.
        isNeedRefreshData = false;
        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(),
                poiDetailBean.getLongitude()), zoomLevel, 2500);
        Map<String, String> paramsMap = mNetHelper.getBizCircleCenterReqParams(poiDetailBean.getId(),
                mMapReqBound, mMapReqGroupType, mMapCondition);

        LeaseNetGenerator.createService(MapApiService.class).getBizCircleCenter(paramsMap).enqueue(new LinkCallbackAdapter<Result<Coordinate>>(mContext) {
            @Override
            public void onResponse(Result<Coordinate> result, Response<?> resp, Throwable throwable) {
                super.onResponse(result, resp, throwable);
                if (dataCorrect) {
                    isNeedRefreshData = true;
                    if (result != null && result.data != null && result.errno == 0) {
                        mMapView.animateMapStatus(result.data, zoomLevel, 500);
                    } else {
                        mMapView.animateMapStatus(new Coordinate(poiDetailBean.getLatitude(),
                                poiDetailBean.getLongitude()), zoomLevel, 500);
                    }
                    mIsTipShouldShow = true;
                } else {
                    isNeedRefreshData = true;
                }
            }
        });
    }

    @Override
    public void onPaintSucessCallBack(List<Point> pointList) {
        // Needs more than three points, so at least four, before paint mode starts.
        if (null != pointList && pointList.size() > 3) {
            setmIsPaintMode(true);
            mMapView.addPaintIntoMap(pointList);
            mLatLngList = mMapView.convertPointToLatLng(pointList);
            // The request uses the polygon's bounding box and the community group type whatever
            // the zoom level is, so processPaintData can test each community against the polygon.
            refreshMarkersWithStatus(mNetHelper.getMapReqParams(MapBoundUtil.getBoundFromLatLng(mLatLngList),
                    "community",
                    MapZoomUtil.getLJBubbleType("community"), mMapCondition));
        }
    }

    /**
     * 显示进入房源列表的地方
     */
    private void showHouseEntrance(int count, String communityIds) {
        // Does nothing when no listener was passed to the constructor.
        if (mPaintListener != null) {
            mPaintListener.showPaintHouseEntrance(count, communityIds, mMapCondition);
        }
    }


    /**
     * Receives the total house count in the drawn area, the community ids joined as "c" plus id,
     * and the current filter conditions.
     */
    public interface ShowPaintModeHouseEntranceListener {
        void showPaintHouseEntrance(int count, String communityIds, Map<String, String> conditionMaps);
    }
}
