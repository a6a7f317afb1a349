/*
 * Abstract base for presenters that drive the house map screen. The constructor registers the
 * presenter on the map view for marker clicks, map status changes, location updates and gestures,
 * so subclasses get these through the listener interfaces it implements. Subclasses supply the
 * search, filter, refresh and reset logic, while the lifecycle hooks here do nothing by default. A
 * shared paint-mode flag decides whether a map refresh also reloads the list.
 */
package cydetec.link.lease.puzu.house_map_v2.presenter;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mapapi.model.LatLng;
import com.cydetec.lease.common.util.storage.Coordinate;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchBean;
import cydetec.link.lease.puzu.house_map_v2.callback.OnShowPaintHouse;
import cydetec.link.lease.puzu.house_map_v2.filter.MapHouseListFilterView;
import cydetec.link.lease.puzu.map.bean.LJMapPoi;
import cydetec.link.lease.puzu.map.listener.OnLJLocationListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapClickListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapGestureListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapStatusChangeListener;
import cydetec.link.lease.puzu.map.listener.OnLJMarkerClickListener;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;

public abstract class MapHouseNewBasePresenter implements OnLJMarkerClickListener, OnLJMapStatusChangeListener, OnLJLocationListener, OnLJMapClickListener, OnLJMapGestureListener {

    protected static final int MAX_PAINT_COUNT = 100;
    static final int MAX_POI_CACHE_NUM = 160;
    static final int DEFAULT_BOUND_MULTIPLE = 1;   // 默认的地图显示范围(地图bound的配置)

    protected LJMapView mMapView;
    protected OnShowPaintHouse mOnShowPaintHouse;
    protected SlidingUpPanelLayout mSlidingUpPanel;
    protected FragmentActivity mActivity;
    /**
     * Returned by isLoading; nothing in this class sets it, so subclasses own its updates.
     */
    protected boolean mIsLoading = false;
    protected boolean mIsWithFilter = false;
    /**
     * While true, ismIsShouldRefreshData returns false.
     */
    protected boolean mIsPaintMode = false;
    protected List<LatLng> mLatLngList;

    /**
     * Registers listeners at once, so the map view must exist before the presenter is built. The
     * map click listener is not set here.
     */
    public MapHouseNewBasePresenter(FragmentActivity activity, LJMapView mapView, SlidingUpPanelLayout slidingUpPanel, RelativeLayout layout, MapHouseListFilterView filterView) {
        mActivity = activity;
        mMapView = mapView;
        mSlidingUpPanel = slidingUpPanel;
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnMapStatusChangeListener(this);
        mMapView.setOnReceiverLocationListener(this);
        mMapView.setOnMapGestureListener(this);
    }


    public abstract void refreshMapData();

    public abstract void doSearchWithFilter(Map<String, Object> queryHashMap);

    public abstract void resetMapMarkerView();

    public abstract void resetStationMarkerView();

    public abstract void onLocClicked();

    public abstract void onActivityResult(Bundle bundle);

    public abstract void initFilter();

    public abstract void clearAll();

    public abstract boolean isValidLocation(Coordinate coord);

    public abstract void onDrawCirclePreview();

    public abstract void doSearch(MapHouseSearchBean houseSearchBean);


    public void moveToTargetCommunity(String communityName, Coordinate coord) {
        //Override
    }

    /**
     * 取消网络请求
     */
    public void cancelCall() {
        //Override
    }

    /**
     * 清除状态，交由 onDestroy 处理
     */
    public void clearStatus() {
        // Delegates to onDestroy, so a subclass that overrides onDestroy also changes what
        // clearStatus does.
        onDestroy();
    }

    public void initLoad() {
        //Override
    }

    /***
     * 销毁回调，子类按需覆写
     */
    public void onDestroy() {
        //Override
    }

    /**
     * 反注册插件事件
     */
    public void unregisterPluginEventBus() {
        //Override
    }

    /**
     * 判断地图刷新是否要去刷新列表，true 刷新，false 不刷新
     */
    public boolean ismIsShouldRefreshData() {
        // Inverse of paint mode: with paint mode on this gives false, so a map refresh leaves the
        // list alone.
        return !mIsPaintMode;
    }

    public boolean isPaintMode() {
        return mIsPaintMode;
    }

    public void setIsPaintMode(boolean mIsPaintMode) {
        this.mIsPaintMode = mIsPaintMode;
    }

    public boolean isLoading() {
        return this.mIsLoading;
    }

    public void onMapClick(Coordinate coord) {

    }

    /**
     * Default returns false and does nothing with the POI.
     */
    public boolean onMapPoiClick(LJMapPoi mapPoi) {
        return false;
    }

    /**
     * Points the marker, status and location listeners back at this presenter; unlike the
     * constructor it leaves the gesture listener as it is.
     */
    public void refreshMapListener() {
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnMapStatusChangeListener(this);
        mMapView.setOnReceiverLocationListener(this);
    }

    /**
     * 绘制屏幕结束之后的回调函数
     *
     * @param points 组成绘制多边形的点集
     */
    public void onPaintSuccessCallBack(List<Point> points) {
        //Override
    }
}
