/*
 * Runs the full-screen map house search: a map view, a top search and filter bar, a sliding-up
 * result list panel and a draw-a-circle mode. The activity builds the views and hands them to
 * MapHouseNewMainPresenter, which does loading, searching and list work and calls back through the
 * implemented interfaces. Data loading waits for the map's loaded callback. Circle mode runs in a
 * loop: openPaintPreviewMode shows a MapPaintViewNew, setPaintAreaInMap passes the drawn points to
 * the presenter, and onShowPaintHouse reports the count and gates the check button.
 * closePaintModeClick restores normal browsing. Back presses close the sort panel first, then the
 * list panel, and only then leave the screen.
 */
package cydetec.link.lease.puzu.house_map_v2.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torneza.ljpermission.LjPermissionUtil;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.dig.analytics.annotations.PageId;
import com.cydetec.common.dig.analytics.annotations.Pid;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.PhoneStatusUtils;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.dependency.AnalyticsExtraParams;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchBean;
import cydetec.link.lease.puzu.house_map_v2.callback.OnPanelTitleBarBackClickListener;
import cydetec.link.lease.puzu.house_map_v2.callback.OnShowPaintHouse;
import cydetec.link.lease.puzu.house_map_v2.filter.MapHouseListFilterView;
import cydetec.link.lease.puzu.house_map_v2.fragement.view.MapHouseNewTitleBarView;
import cydetec.link.lease.puzu.house_map_v2.presenter.MapHouseNewMainPresenter;
import cydetec.link.lease.puzu.house_map_v2.uitls.LJLocationDialogUtils;
import cydetec.link.lease.puzu.house_map_v2.uitls.MapToastUtils;
import cydetec.link.lease.puzu.house_map_v2.view.MapHouseSearchTopView;
import cydetec.link.lease.puzu.house_map_v2.view.MapPaintViewNew;
import cydetec.link.lease.puzu.house_map_v2.view.MapScaleView;
import cydetec.link.lease.puzu.map.bean.LJMapPoi;
import cydetec.link.lease.puzu.map.listener.OnLJMapClickListener;
import cydetec.link.lease.puzu.map.util.AnimateUtil;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;

/**
 * 地图找房入口（新版）
 */
@PageId("xindituzhaofang")
@Pid("alliance_app_rent")
public class MapHouseNewV2Activity extends PluginFragmentActivity implements View.OnClickListener, OnPanelTitleBarBackClickListener, AnalyticsExtraParams, MapPaintViewNew.MapPaintListener, OnShowPaintHouse {
    /**
     * Only results that carry this code and RESULT_OK are treated as a community search in
     * onActivityResult.
     */
    private final int REQUEST_CODE_FOR_SEARCH = 68;

    private SlidingUpPanelLayout mSlidingLayout;
    private LJMapView mMapView;
    private ImageView mLocBtn;
    private ImageView mShareListBtn;
    private ImageView mDrawBtn;
    private FrameLayout mPanelView;
    private RelativeLayout mBaiduContainer;
    private LinearLayout mDragView;
    private LinearLayout mTopLayout;
    private LinearLayout mPaintContainer;
    private LinearLayout mPaintOperateLayout;
    private LinearLayout mPaintOperateQuit;
    private LinearLayout mPaintOperateReset;
    private LinearLayout mPaintOperateCheck;
    private MapHouseNewTitleBarView mPanelTitleBar;
    private TextView mPaintHouseTotalTv;
    private MapHouseSearchTopView mTopSearchView;
    private MapHouseListFilterView mMapFilterView;
    private MapScaleView mMapScaleView;

    private MapHouseNewMainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView so the content is laid out
        // under the transparent status bar.
        setStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_house_new_v2_activity);
        checkLocationPermission();
        initView();
        // The order matters: initView must first find the container, and initMapView must create
        // mMapView before initPresent passes it to the presenter.
        initMapView(mBaiduContainer);
        initPresent();
        initSlidingUpPanel();

        // Initial data loading is deferred until the map reports it has loaded.
        mMapView.setOnMapLoadedCallback(() -> {
            initMapLoaded();
        });
        mMapView.setOnLJMapClickListener(new OnLJMapClickListener() {
            @Override
            public void onMapClick(Coordinate coordinate) {
                // A map tap while the list is anchored or collapsed hides the panel and brings
                // back the top bar; the tap is still forwarded to the presenter afterwards.
                if (mSlidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.ANCHORED) || mSlidingLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    hidePanelAndShowTopView();
                    mSlidingLayout.setSlideOffset(-1);
                }
                if (mPresenter != null) {
                    mPresenter.onMapClick(coordinate);
                }
            }

            @Override
            public boolean onMapPoiClick(LJMapPoi poi) {
                if (mPresenter != null) {
                    // The POI click counts as handled only when the presenter says so; it is false
                    // when no presenter exists.
                    return mPresenter.onMapPoiClick(poi);
                }
                return false;
            }
        });
    }

    private void checkLocationPermission() {
        // The permission request is made only when GPS is on; otherwise the dialog is shown and no
        // permission is asked for here.
        if (!PhoneStatusUtils.isGpsOpen(this)) { // 系统Gps 开关为关闭状态，直接展示弹框
            LJLocationDialogUtils.showMapDialog(this);
        } else {
            PermissionHelper.requestLocation(this, getString(R.string.location), null);
        }
    }

    private void initMapLoaded() {
        if (mPresenter != null) mPresenter.initLoad();
    }

    private void initView() {
        mSlidingLayout = findViewById(R.id.map_house_new_v2_sliding_layout);
        mBaiduContainer = findViewById(R.id.map_house_new_v2_ll_map_container);
        mLocBtn = findViewById(R.id.map_house_new_v2_iv_map_locate);
        mPanelView = findViewById(R.id.map_house_new_v2_panel_view);
        mPanelTitleBar = findViewById(R.id.map_house_new_v2_panel_title_bar);
        mDragView = findViewById(R.id.map_house_new_v2_dragView);
        mTopLayout = findViewById(R.id.map_house_new_v2_top_container);
        mTopSearchView = findViewById(R.id.map_house_new_v2_search_top_view);
        mMapFilterView = findViewById(R.id.map_house_new_v2_filter_view);
        mMapScaleView = findViewById(R.id.map_house_new_v2_scale_view);
        mDrawBtn = findViewById(R.id.map_house_new_v2_iv_draw_circle);
        mShareListBtn = findViewById(R.id.map_house_new_v2_lease_share_house_iv);
        mPaintContainer = findViewById(R.id.ll_map_draw_circle_container);
        mLocBtn.setOnClickListener(this);
        mDrawBtn.setOnClickListener(this);
        mShareListBtn.setOnClickListener(this);

        // 画图模式下的底部图标
        mPaintOperateLayout = findViewById(R.id.map_house_new_v2_paint_operate_ll);
        mPaintOperateQuit = findViewById(R.id.map_house_new_v2_paint_quit_ll);
        mPaintOperateQuit.setOnClickListener(this);
        mPaintOperateReset = findViewById(R.id.map_house_new_v2_paint_reset_ll);
        mPaintOperateReset.setOnClickListener(this);
        mPaintOperateCheck = findViewById(R.id.map_house_new_v2_paint_result_ll);
        mPaintOperateCheck.setOnClickListener(this);
        mPaintHouseTotalTv = findViewById(R.id.map_house_new_v2_paint_total_tv);
    }

    private void setStatusBar() {
        // The transparent status bar needs API 21. Dark status bar icons and the full-screen
        // layout flag are applied only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initMapView(RelativeLayout mBaiduContainer) {
        // The map view is created in code with custom style and new location setup; its underlying
        // view is what goes into the container.
        mMapView = new LJMapView(this);
        mMapView.setMapCustomStyle(true);
        mMapView.setNewLocation();
        mBaiduContainer.addView(mMapView.getRealMapView());
    }

    private void initSlidingUpPanel() {
        mSlidingLayout.setShadowHeight(10);
        mSlidingLayout.setTouchEnabled(true);
        // A panel height of 0 leaves no visible strip; the 0.58f anchor is the middle stop that
        // the ANCHORED checks elsewhere refer to.
        mSlidingLayout.setPanelHeight(0);
        mSlidingLayout.setAnchorPoint(0.58f);
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                super.onPanelStateChanged(panel, previousState, newState);
                // Only drag-driven transitions are handled. A drag ending EXPANDED animates in the
                // title bar and tells the presenter. A drag ending COLLAPSED hides the panel.
                // Every other change, such as reaching ANCHORED or a programmatic state set, hides
                // the title bar.
                if ((previousState == SlidingUpPanelLayout.PanelState.DRAGGING)
                        && (newState == SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    AnimateUtil.showTitleBarAnim(mPanelTitleBar);
                    if (mPresenter != null) mPresenter.onListPanelFullScreenShow();
                } else if ((previousState == SlidingUpPanelLayout.PanelState.DRAGGING)
                        && (newState == SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    hidePanelAndShowTopView();
                } else {
                    mPanelTitleBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initPresent() {
        // Besides the views, the presenter receives this activity, which implements
        // OnShowPaintHouse and OnPanelTitleBarBackClickListener.
        mPresenter = new MapHouseNewMainPresenter(this, mMapView, mSlidingLayout, mBaiduContainer, mMapFilterView
                , mTopSearchView, mTopLayout, mMapScaleView, this, this);
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and nothing below runs.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        int id = v.getId();
        if (id == R.id.map_house_new_v2_iv_map_locate) { // 定位
            // 系统定位未开启
            if (!PhoneStatusUtils.isGpsOpen(this)) {
                LJLocationDialogUtils.showMapDialog(this);
            } else {
                // Both fine and coarse location permissions are required; if either is missing,
                // the dialog is shown instead of locating.
                if (!LjPermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || !LjPermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) { // 没有定位权限
                    LJLocationDialogUtils.showMapDialog(this);
                } else {
                    mPresenter.onLocClicked();
                }
            }
        } else if (id == R.id.map_house_new_v2_lease_share_house_iv) { // 分享找房，跳转 flutter 界面
            // 地图找房入口，第4个tab
            Router.create("lianjiaalliance://flutter/prirevio/container")
                    .with("flutter_url", "lease/puzu/house_batch_share_page")
                    .with("initialIndex", 3)
                    .with("source", "地图找房入口")
                    .navigate(getBaseContext());
        } else if (id == R.id.map_house_new_v2_iv_draw_circle) { // 打开画圈预览模式
            // paintMode 1 marks a fresh start from the draw button and 0 a reset; the value is
            // used only in the analytics event.
            openPaintPreviewMode(1);
        } else if (id == R.id.map_house_new_v2_paint_quit_ll) { // 退出画图模式
            closePaintModeClick();
        } else if (id == R.id.map_house_new_v2_paint_reset_ll) { // 重置画图
            openPaintPreviewMode(0);
        } else if (id == R.id.map_house_new_v2_paint_result_ll) { // 画图结束查看看房数量
            // Nothing happens when no house was found; onShowPaintHouse also hides this button in
            // that case.
            if (mMapView.getPaintTotalHouse() > 0) mPresenter.clickPaintTotalHouse();
        }
    }

    @Override
    public void onPanelBackClick() {
        // The sort panel result is ignored here; the list panel is hidden either way.
        mPresenter.onCloseSortPanel();
        hidePanelAndShowTopView();
    }

    private void hidePanelAndShowTopView() {
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mTopLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 如果价格/户型面板，没有关闭，先返回关闭
        if (mPresenter.onCloseSortPanel()) {
            return;
        }
        // COLLAPSED and HIDDEN panels fall through, so the press goes on to the default handling.
        if (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED
                || mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            hidePanelAndShowTopView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setPaintAreaInMap(List<Point> list) {
        mPaintContainer.setVisibility(View.GONE);
        mTopSearchView.setVisibility(View.GONE);
        mMapFilterView.setVisibility(View.VISIBLE);
        mMapFilterView.hideQuickAndAreaFilter(true);
        mPaintOperateLayout.setVisibility(View.VISIBLE);
        mPaintOperateCheck.setVisibility(View.GONE);
        mPresenter.onPaintSuccessCallBack(list);
        // The scale bar is refreshed from the map's current real distance and its text form.
        mMapScaleView.setScaleValue(mMapView.calculateRealDistanceDesc());
        mMapScaleView.setDistance(mMapView.calculateRealDistance());
    }

    @Override
    public void onShowPaintHouse(String totalStr, String rentHouseId, int totalHouse) {
        // The count is formatted into the resource string; for example, totalHouse 12 is
        // substituted into its placeholder.
        String countText = String.format(getResources().getString(R.string.map_house_new_paint_count), totalHouse);
        SensitiveDataMonitor.monitor(countText);
        mPaintHouseTotalTv.setText(countText);
        // These values are stored on the map view; getPaintTotalHouse later decides whether the
        // check click does anything.
        mMapView.setPaintCommunity(totalStr);
        mMapView.setPaintStore(rentHouseId);
        mMapView.setPaintTotalHouse(totalHouse);
        mPaintOperateCheck.setVisibility(totalHouse > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closePaintMode() {
        closePaintModeClick();
    }

    /**
     * 退出画图模式
     */
    private void closePaintModeClick() {
        mPaintContainer.setVisibility(View.GONE);
        mLocBtn.setVisibility(View.VISIBLE);
        mDrawBtn.setVisibility(View.VISIBLE);
        mShareListBtn.setVisibility(View.VISIBLE);
        mPaintOperateLayout.setVisibility(View.GONE);
        mMapFilterView.showQuickAndAreaFilter(false);
        mTopSearchView.setVisibility(View.VISIBLE);
        mMapFilterView.setVisibility(View.VISIBLE);
        mMapScaleView.setVisibility(View.GONE);

        // Paint mode is switched off before the presenter clears overlays and reloads normal map
        // data, in that order.
        mPresenter.setIsPaintMode(false);
        mPresenter.clearAll();
        mPresenter.refreshMapData();
    }

    private void openPaintPreviewMode(int paintMode) {
        // Below the minimum circle level, the user gets a toast and the event is posted with "0",
        // and paint mode is not entered. A successful entry posts "1" at the end.
        float level = mMapView.getCurrentMapLevel();
        // 当前级别小于画圈最小级别时，提示放大地图
        if (level < MapZoomUtil.getMinCircleLevel()) {
            MapToastUtils.commonWhiteToast("范围较大，请放大地图后进行画圈操作", Gravity.CENTER, Toast.LENGTH_SHORT);
            HouseDigStaticsManager.postMapPaintCircleClick(mMapView.getCityName(), paintMode, mMapView.getRole(), "0");
            return;
        }
        mPresenter.setIsPaintMode(true);
        // 设置区域筛选 反选
        mMapFilterView.resetDistrictFilterView();
        // Any selected line id is cleared before painting starts.
        if (!mMapView.getLineId().isEmpty()) {
            mMapView.clearLineId();
        }
        mPaintContainer.setVisibility(View.VISIBLE);
        mLocBtn.setVisibility(View.GONE);
        mDrawBtn.setVisibility(View.GONE);
        mShareListBtn.setVisibility(View.GONE);
        mPaintOperateLayout.setVisibility(View.GONE);
        mTopSearchView.setVisibility(View.GONE);
        // INVISIBLE hides the filter but keeps its layout space, unlike GONE used for the other
        // controls.
        mMapFilterView.setVisibility(View.INVISIBLE);
        mMapScaleView.setVisibility(View.VISIBLE);

        // Each entry, including a reset, builds a new paint view. The container is emptied first,
        // so only one paint view is ever attached.
        MapPaintViewNew mMapPaintView = new MapPaintViewNew(this, mPaintContainer);
        mMapPaintView.initDataWithView(this, mMapView);

        mPaintContainer.removeAllViews();
        mPaintContainer.addView(mMapPaintView.getView());

        mPresenter.onDrawCirclePreview();

        HouseDigStaticsManager.postMapPaintCircleClick(mMapView.getCityName(), paintMode, mMapView.getRole(), "1");
    }


    private void clearSearchContent() {
        // 清空搜索内容
        if (mTopSearchView != null) {
            mTopSearchView.cleanSearchContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 小区搜索
        if (RESULT_OK == resultCode && REQUEST_CODE_FOR_SEARCH == requestCode) {
            if (data != null && data.hasExtra("searchKey") && data.hasExtra("searchValue")) {
                Map<String, String> map = new HashMap<>();
                map.put("searchKey", data.getStringExtra("searchKey"));
                map.put("searchValue", data.getStringExtra("searchValue"));
                map.put("searchName", data.getStringExtra("searchName"));
                map.put("searchLat", data.getStringExtra("searchLat"));
                map.put("searchLng", data.getStringExtra("searchLng"));
                map.put("district", data.getStringExtra("district"));
                map.put("lineId", data.getStringExtra("lineId"));
                // The extras map is turned into JSON and parsed into MapHouseSearchBean, so the
                // bean's fields are filled from these same key names.
                MapHouseSearchBean mapHouseSearchBean = GsonUtils.getData(JsonTools.toJson(map), MapHouseSearchBean.class);
                if (mPresenter != null) mPresenter.doSearch(mapHouseSearchBean);
            } else {
                // A cancelled or incomplete search result clears the search box instead of
                // searching.
                clearSearchContent();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each is null-checked, so teardown is skipped for an object that was never created.
        if (mMapView != null) mMapView.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
    }

    @Override
    public JsonObject getExtraParams(int keyType) {
        // Only keyType 2 gets parameters: an object with city_name when login info has a city,
        // otherwise an empty object. Every other key type gets null.
        if (keyType == 2) {
            JsonObject paramsCommon = new JsonObject();
            AgentInfoVo agentInfoVo = SpUserInfoUtils.getLoginResultInfo();
            if (agentInfoVo != null && agentInfoVo.cityName != null) {//城市
                paramsCommon.addProperty("city_name", agentInfoVo.cityName);
            }
            return paramsCommon;
        }
        return null;
    }
}
