/*
 * Base presenter that holds the map view, tip view and sliding panel, and handles the map's
 * marker, status and location callbacks. The constructor creates the filter view and registers
 * this presenter with the map. It also routes tip clicks either to a reload or to the
 * tip-condition listener. Subclasses supply loading, filtering, reset and location behaviour
 * through the abstract methods. A paint-mode flag tells callers whether map data should refresh.
 */
package cydetec.link.lease.puzu.map.present;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.LJMapPoi;
import cydetec.link.lease.puzu.map.listener.OnLJLocationListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapClickListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapStatusChangeListener;
import cydetec.link.lease.puzu.map.listener.OnLJMarkerClickListener;
import cydetec.link.lease.puzu.map.listener.OnTipConditionClicked;
import cydetec.link.lease.puzu.map.view.BaseSlidingFilterView;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.SlidingFilterView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.puzu.map.view.TipTextView;

/**
 * 地图浏览的基类Presenter
 */

public abstract class BaseMapShowPresenter implements OnLJMarkerClickListener,
        OnLJMapStatusChangeListener, OnLJLocationListener, OnLJMapClickListener {

    /**
     * Multiplier passed to MapBoundUtil.getBound when computing the request bound.
     */
    static final int DEFAULT_BOUND_MULTIPLE = 1;
    /**
     * POI cache size above which the next response replaces the cache instead of extending it.
     */
    static final int MAX_POI_CACHE_NUM = 160;

    protected Context mContext;

    LJMapView mMapView;
    TipTextView mTipTextView;
    SlidingUpPanelLayout mSlidingUpPanel;

    SlidingUpPanelLayout.PanelSlideListener mPanelSlideListener;
    /**
     * 条件筛选
     */
    BaseSlidingFilterView mSlidingFilterView;

    //网络是否正在加载
    boolean mIsLoading = false;

    //提示可见与不可见的状态
    boolean mIsWithFilter = false;
    /**
     * Starts true so the first response may show its tip.
     */
    boolean mIsTipShouldShow = true;

    private OnTipConditionClicked mOnTipConditionClicked;
    /**
     * Paint mode; ismIsShouldRefreshData returns its inverse.
     */
    private boolean mIsPaintMode = false;

    BaseMapShowPresenter(Context context, LJMapView mapView, TipTextView tipTextView, SlidingUpPanelLayout slidingUpPanel) {

        mContext = context;
        mMapView = mapView;
        mTipTextView = tipTextView;

        // Runs after mContext is set because the filter view needs it; an override runs before
        // subclass field initializers.
        initSlidingFilterView();

        mSlidingUpPanel = slidingUpPanel;

        //设置监听器
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnMapStatusChangeListener(this);
        mMapView.setOnReceiverLocationListener(this);

        mTipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A bridge result of 1 stops the click from being handled.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
                onTipViewClick(v);
            }
        });
    }

    protected void initSlidingFilterView() {
        mSlidingFilterView = new SlidingFilterView(mContext);
    }

    public BaseSlidingFilterView getSlidingFilterView() {
        return mSlidingFilterView;
    }

    public abstract void initFilter();

    public abstract void doSearch();

    public abstract void doSearchWithFilter(Map<String, String> condition);

    /**
     * 初始化方法
     */
    public void initLoad() {
    }


    public boolean isLoading() {
        return mIsLoading;
    }

    /**
     * 重新加载地图数据
     */
    public abstract void refreshMapData();

    public abstract void resetMapMarkerView();

    public abstract void onLocClicked();

    @Override
    public void onMapClick(Coordinate coordinate) {
    }

    public void setOnTipConditionClicked(OnTipConditionClicked onTipConditionClicked) {
        mOnTipConditionClicked = onTipConditionClicked;
    }

    public void setPanelSlideListener(SlidingUpPanelLayout.PanelSlideListener panelSlideListener) {
        mPanelSlideListener = panelSlideListener;
    }

    public void onTipViewClick(View view) {
        // The tip's text decides the action: the no-network message triggers initLoad as a retry,
        // otherwise a shown filter notifies the listener, which must have been set or this throws.
        if (mTipTextView.getText().equals(UIUtils.getString(R.string.house_map_no_net_tip))) {
            initLoad();
        } else if (mTipTextView.isShowFilter()) {
            mOnTipConditionClicked.onTipClicked();
        }
    }

    void showNetErrorTip() {
        // Red auto-hiding tip whose text onTipViewClick recognises for retry.
        mTipTextView.showAutoHideTips(UIUtils.getString(R.string.house_map_no_net_tip), "", R.color.color_fa5741);
    }


    public void clearStatus() {
        // Delegates to onDestroy, which does nothing here, so subclasses add clearing by
        // overriding either method.
        onDestroy();
    }

    public void onDestroy() {

    }

    public abstract void clearAll();

    @Override
    public boolean onMapPoiClick(LJMapPoi mapPoi) {
        return false;
    }

    public boolean ismIsShouldRefreshData() {
        // Data refreshes only outside paint mode.
        return !mIsPaintMode;
    }

    public boolean ismIsPaintMode() {
        return mIsPaintMode;
    }

    public void setmIsPaintMode(boolean mIsPaintMode) {
        this.mIsPaintMode = mIsPaintMode;
    }

    public void showTipsOnLeft(String text) {
        mTipTextView.showTipsOnLeft(text);
    }

    /**
     * Registers this presenter as the same three listeners the constructor sets.
     */
    public void refreshMapListener() {
        //设置监听器
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnMapStatusChangeListener(this);
        mMapView.setOnReceiverLocationListener(this);
    }

    /**
     * 注销插件订阅事件
     */
    public void unregisterPluginEventBus() {
    }

    public abstract void onActivityResult(Bundle bundle);

    public void onPaintSucessCallBack(List<Point> arrayList) {
    }

    public void cancelCall() {
    }

    public void moveToTargetCommunity(String id, Coordinate coordinate) {
    }
}
