/*
 * Shows rental houses on a map and lets the user narrow them with a filter drawer, a search screen
 * or an area drawn by hand. onCreate builds the views, a map view and a MapShowPresenter, wires
 * the drawer and a bottom sliding panel, and centres the map on the stored work city. The first
 * data load waits until the map reports it has loaded. Taps, filter results and search results go
 * to the presenter, while the activity switches views between normal, paint and panel states. The
 * presenter's paint-mode flag is shared state that several view-toggling methods read or reset.
 */
package cydetec.link.lease.puzu.map.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.dig.analytics.annotations.PageId;
import com.cydetec.common.dig.analytics.annotations.Pid;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.CustomerErrorUtil;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.storage.Coordinate;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusImageView;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusSearchView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.List;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.LJMapPoi;
import cydetec.link.lease.puzu.map.listener.OnLJMapClickListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapLoadedCallback;
import cydetec.link.lease.puzu.map.listener.OnMapFilterFinishListener;
import cydetec.link.lease.puzu.map.listener.OnTipConditionClicked;
import cydetec.link.lease.puzu.map.present.BaseMapHouseShowPresenter;
import cydetec.link.lease.puzu.map.present.MapShowPresenter;
import cydetec.link.lease.puzu.map.util.AnimateUtil;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.view.BaseSlidingFilterView;
import cydetec.link.lease.puzu.map.view.InterceptLinearLayout;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.MapHouseListFilterView;
import cydetec.link.lease.puzu.map.view.MapPaintView;
import cydetec.link.lease.puzu.map.view.SlidingUpPanelLayout;
import cydetec.link.lease.puzu.map.view.TipTextView;

/**
 * Implements the paint, filter, tip, click, panel-back and paint-entrance callbacks. It passes
 * itself as listener to the filter view, the tip handler, the click targets and the presenter
 * constructor, and hands itself to MapPaintView through initDataWithView.
 */
@PageId("dituzhaofang")
@Pid("alliance_app_rent")
public class MapShowHouseActivity extends PluginBaseActivity implements MapPaintView.MapPaintListener, OnMapFilterFinishListener, OnTipConditionClicked, View.OnClickListener, BaseMapHouseShowPresenter.OnPanelTitleBarBackPressedListener, MapShowPresenter.ShowPaintModeHouseEntranceListener {

    /**
     * Hosts the real map view added in initMapView; resetBaiduContainer gives it match-parent
     * layout params again when the panel is hidden.
     */
    private LinearLayout mBaiduContainer;
    /**
     * Hidden during paint mode and used as the anchor for the popup in showPop.
     */
    private LinearLayout mBottomContainer;
    private LJMapView mMapView;

    private MapShowPresenter mPresenter;

    private DrawerLayout mDrawerLayout;

    private SlidingUpPanelLayout mSlidingLayout;
    private BaseSlidingFilterView mSlidingFilterView;
    private MapHouseListFilterView mPanelTvOption;

    /**
     * Drawer content; each filter-icon click empties it and re-adds mSlidingFilterView, so the
     * shared filter view is attached here once.
     */
    private FrameLayout mFlFilter;

    private TextView mTvPaint;

    private TipTextView mTipTv;

    private ImageView mLocBtn;
    private ImageView mClosePaintBtn;
    /**
     * Holds the drawing overlay and is visible only while the user is drawing an area.
     */
    private LinearLayout mPaintContainer;

    private RelativeLayout mPanelView;

    private ZeusTitleBar mTitleBar;
    private ZeusTitleBar mPanelTitleBar;
    /**
     * Panel content; a map tap checks whether it is VISIBLE to decide whether to close the panel
     * first.
     */
    private InterceptLinearLayout mDragView;

    /**
     * Popup shown when the zoom level does not allow painting; set back to null by dismissPop.
     */
    private PopupWindow mPop;

    private TextView mPaintHouseEntrance;

    /**
     * View of the last MapPaintView, kept so that a new paint session can remove the old overlay
     * before adding its own.
     */
    private View mPaintView;

    private String mSourceType;

    /**
     * With mOutLongitude this picks the start position in initMapLoaded: both non-zero means a
     * custom start, and a zero in either means the presenter's default load.
     */
    private double mOutLatitude;
    private double mOutLongitude;

    /**
     * An empty id means moveToWithData only zooms to the coordinate; otherwise the presenter moves
     * to this community.
     */
    private String mOutCommunityId;

    @Override
    protected int getLayoutResId() {
        return R.layout.house_map_activity_map_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Location permission is requested before any map setup runs.
        PermissionHelper.requestLocation(this, this.getString(R.string.location), null);

        initView();

        initMapView(mBaiduContainer);

        // Must follow initView and initMapView, because the presenter is built from mMapView,
        // mTipTv, mSlidingLayout and mBaiduContainer.
        initPresent();

        initDrawer();

        initSlidingUpPanel();

        // Needs the presenter created by initPresent.
        mPresenter.initFilter();

        moveToCityCenter();

        // Defers the first data load until the map signals it has loaded.
        mMapView.setOnMapLoadedCallback(new OnLJMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                initMapLoaded();
            }
        });
        mMapView.setOnLJMapClickListener(new OnLJMapClickListener() {
            @Override
            public void onMapClick(Coordinate point) {
                // A map tap while panel content is showing locks panel dragging and closes the
                // panel before the presenter handles the tap.
                if (mDragView.getVisibility() == View.VISIBLE) {
                    mSlidingLayout.setTouchEnabled(false);
                    hidePanelAndShowTitle();
                }
                if (mPresenter != null) {
                    mPresenter.onMapClick(point);
                }
            }

            @Override
            public boolean onMapPoiClick(LJMapPoi poi) {
                // Returns false when there is no presenter, so the POI click counts as not
                // consumed.
                return mPresenter != null && mPresenter.onMapPoiClick(poi);
            }
        });
    }

    private void initView() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mSlidingLayout = findViewById(R.id.sliding_layout);

        mBaiduContainer = findViewById(R.id.ll_map_container);
        mTipTv = findViewById(R.id.tip_tv);

        mTitleBar = findViewById(R.id.house_map_title_bar);

        mBottomContainer = findViewById(R.id.ll_bottom_container);
        mLocBtn = findViewById(R.id.iv_map_locate);
        mClosePaintBtn = findViewById(R.id.iv_paint_close);
        mPaintContainer = findViewById(R.id.lyt_paint_container);
        mPaintHouseEntrance = findViewById(R.id.tv_house_entrance);

        mPanelView = findViewById(R.id.panel_view);
        mPanelTvOption = findViewById(R.id.panel_tv_option);
        mPanelTitleBar = findViewById(R.id.panel_title_bar);

        mDragView = findViewById(R.id.dragView);
        mFlFilter = findViewById(R.id.fl_filter);

        mTvPaint = findViewById(R.id.tv_paint_button);

        // All three views share onClick, which dispatches on view id.
        mLocBtn.setOnClickListener(this);
        mClosePaintBtn.setOnClickListener(this);
        mTvPaint.setOnClickListener(this);

        initTitleBar();
    }

    private void initTitleBar() {
        final ZeusTitle title = new ZeusTitle(LibConfig.getContext());
        title.setText(R.string.map_search_house_title);
        final ZeusSearchView searchView = new ZeusSearchView(LibConfig.getContext());
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If onViewClick returns 1 the click ends here; the same guard opens the other
                // click handlers in this class.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Opens search with request code 30, but onActivityResult checks only the result
                // code, not this request code.
                SearchMapHouseActivity.startForResult(MapShowHouseActivity.this, 30);
            }
        });
        mTitleBar.addZeusChild(searchView, 2);

        ZeusImageView filterView = new ZeusImageView(LibConfig.getContext());
        filterView.setIconResDefine(R.drawable.house_map_filter_icon_black);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The drawer is locked closed in initDrawer, so this programmatic openDrawer is
                // how it gets opened.
                mDrawerLayout.openDrawer(Gravity.END);
                mFlFilter.removeAllViews();
                mFlFilter.addView(mSlidingFilterView);
            }
        });
        mTitleBar.addZeusChild(filterView, 2);

        ZeusReturnView returnView = new ZeusReturnView(mTitleBar.getContext());
        returnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // A COLLAPSED panel is hidden; any other state, EXPANDED included, finishes the
                // activity. onBackPressed handles EXPANDED differently.
                if (mSlidingLayout != null && mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    hidePanelAndShowTitle();
                } else {
                    finish();
                }
            }
        });
        mTitleBar.addZeusChild(returnView, 0);
        // Both title bars only report their clicks to analytics.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEventsBridge.onViewClick(v, this);
            }
        });
        mPanelTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsEventsBridge.onViewClick(v, this);
            }
        });
        mTitleBar.addZeusTitle(title, true);
        mTitleBar.setIsDeepTheme(false);
    }

    /**
     * Creates the map wrapper, puts its underlying map view into the given container and sets the
     * location icon.
     */
    private void initMapView(LinearLayout view) {
        mMapView = new LJMapView(this);
        view.addView(mMapView.getRealMapView());
        mMapView.setLocationIcon();
    }

    private void initPresent() {
        // Besides the views, the activity itself is passed twice as listener, along with
        // mSourceType.
        mPresenter = new MapShowPresenter(this, mMapView, mTipTv, mSlidingLayout, mBaiduContainer, this, this, mSourceType);
        mSlidingFilterView = mPresenter.getSlidingFilterView();
        mSlidingFilterView.setOnMapFilterFinishListener(this);
        mSlidingFilterView.setActivity(this);
        // Clears the presenter's map content before the tip listener and map listener are set up.
        mPresenter.clearAll();
        mPresenter.setOnTipConditionClicked(this);
        mPresenter.refreshMapListener();
    }

    private void initDrawer() {
        // Locked closed, so a swipe cannot open the drawer; only the filter icon does.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * The panel starts hidden, untouchable and without shadow, and its height is 85% of the
     * screen: a 2000 px screen gives (int)(2000 * 0.85) = 1700 px.
     */
    private void initSlidingUpPanel() {
        mSlidingLayout.setShadowHeight(0);
        mSlidingLayout.setTouchEnabled(false);
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mSlidingLayout.setPanelHeight((int) (UIUtils.getScreenHeight() * 0.85));
        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Reacts only to the DRAGGING to EXPANDED change. The options view and the drag
                // view are placed 62 dp plus the status bar below the top; at density 3 with a 72
                // px status bar that is 186 + 72 = 258 px. Interception and panel touch are then
                // turned off, so the open panel cannot be dragged.
                if (previousState == SlidingUpPanelLayout.PanelState.DRAGGING && newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mPanelView.setVisibility(View.VISIBLE);
                    int marginValue = DensityUtil.dip2px(LibConfig.getContext(), 62) + UIUtils.getStatusBarHeight();
                    ViewGroup.MarginLayoutParams panelTvLp = (ViewGroup.MarginLayoutParams) mPanelTvOption.getLayoutParams();
                    panelTvLp.topMargin = marginValue;
                    mPanelTvOption.setLayoutParams(panelTvLp);
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mDragView.getLayoutParams();
                    lp.topMargin = marginValue;
                    mDragView.setLayoutParams(lp);
                    mDragView.setIntercept(false);
                    mSlidingLayout.setTouchEnabled(false);
                    AnimateUtil.showOptionsAnimAndBringToFront(mPanelView, mPanelTvOption);
                    AnimateUtil.showTitleBarAnim(mPanelTitleBar);
                    showTipCondition();
                }
            }
        });
    }

    /**
     * Without a stored work-city coordinate it uploads an error and leaves the map where it is;
     * otherwise it animates to that point at zoom 12.
     */
    private void moveToCityCenter() {
        Coordinate coordinate = SpUserInfoUtils.getCurrentWorkCityCoordinate();
        if (coordinate == null) {
            CustomerErrorUtil.simpleUpload("lease", "MapShowHouseActivity", "moveToCityCenter- Coordinate为null", "");
            return;
        }
        mMapView.animateMapStatus(coordinate, 12f);
    }

    private void initMapLoaded() {
        // Picks a custom start from the outside coordinate, or the presenter's default first load.
        if (isNeedCustomRefresh()) {
            moveToWithData();
        } else {
            mPresenter.initLoad();
        }
    }

    /**
     * True only when both values are non-zero: (0, 116.4) gives false, so initLoad runs.
     */
    private boolean isNeedCustomRefresh() {
        return !(mOutLatitude == 0 || mOutLongitude == 0);
    }

    private void moveToWithData() {
        Coordinate coordinate = new Coordinate(mOutLatitude, mOutLongitude);
        // Location is set up before the map moves to the target.
        mMapView.initLocation();
        if (TextUtils.isEmpty(mOutCommunityId)) {
            mMapView.animateMapStatus(coordinate, MapZoomUtil.getLJSedClickZoomLevel("community"));
        } else {
            mPresenter.moveToTargetCommunity(mOutCommunityId, coordinate);
        }
    }

    private void showTipCondition() {
        // The tip is re-enabled only outside paint mode; in paint mode its state is left as it is.
        if (!mPresenter.ismIsPaintMode()) {
            mTipTv.setIsTitleBarGone(false);
        }
    }

    /**
     * Hides the panel, clears and hides the drag view, and brings the title bar back unless paint
     * mode hid it. It then resets the map container and the tip. It is used by map taps, the back
     * arrow, the panel back button and the system back key.
     */
    private void hidePanelAndShowTitle() {
        mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        mDragView.setVisibility(View.INVISIBLE);
        mPanelView.bringChildToFront(mDragView);
        mDragView.removeAllViews();
        if (!mPresenter.ismIsPaintMode()) {
            AnimateUtil.showTitleBarAnim(mTitleBar);
        }
        resetBaiduContainer();
        showTipCondition();
    }

    private void resetBaiduContainer() {
        // The new match-parent params drop any size or margins set on the map container before.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mBaiduContainer.setLayoutParams(params);
    }

    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        if (id == R.id.iv_paint_close) {
            closePaintClicked();
        } else if (id == R.id.iv_map_locate) {
            mPresenter.onLocClicked();
        } else if (id == R.id.tv_paint_button) {
            onBottomPaintClicked();
        }
    }

    /**
     * Painting is allowed only at the zoom levels MapZoomUtil accepts; at any other level a hint
     * popup appears instead.
     */
    private void onBottomPaintClicked() {
        if (!MapZoomUtil.isCanPaintGroupType(mMapView.getCurrentMapLevel())) {
            showPop(getPopContainerView());
        } else {
            hideTipCondition();
            // Existing overlays are cleared and the paint flag is set before the title bar and the
            // other controls are hidden.
            mPresenter.clearAll();
            mPresenter.setmIsPaintMode(true);
            AnimateUtil.hideTitleBarAnim(mTitleBar);
            mLocBtn.setVisibility(View.GONE);
            mBottomContainer.setVisibility(View.GONE);
            mPaintContainer.setVisibility(View.VISIBLE);
            // Removes the previous overlay so that repeated paint sessions do not stack views in
            // the container.
            if (mPaintView != null) {
                mPaintContainer.removeView(mPaintView);
            }
            MapPaintView paintView = new MapPaintView(this, mPaintContainer);
            paintView.initDataWithView(this);
            mPaintView = paintView.getView();
            mPaintContainer.addView(mPaintView);
        }
    }

    private void hideTipCondition() {
        mTipTv.setIsTitleBarGone(true);
    }

    private void showPop(View rootView) {
        // The popup is 49 dp tall. Its x offset moves it left by half the bar width and then right
        // by 17 dp. Its y offset lifts it by its own height, the bar height and 2 dp, so it sits
        // above the bar. At density 2 with a 120 px bar, y is -98 - 120 - 4 = -222.
        int height = DensityUtil.dip2px(this, 49);
        mPop = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mPop.setBackgroundDrawable(new BitmapDrawable());
        mPop.setOutsideTouchable(true);
        mPop.showAsDropDown(mBottomContainer, -mBottomContainer.getWidth() / 2 + DensityUtil.dip2px(this, 17), -height - mBottomContainer.getHeight() - DensityUtil.dip2px(this, 2));
    }

    /**
     * Inflates the hint layout and makes its close icon dismiss the popup.
     */
    private View getPopContainerView() {
        View view = View.inflate(this, R.layout.house_map_circle_pop_view, null);
        view.findViewById(R.id.iv_close_pop).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                dismissPop();
            }
        });
        return view;
    }

    private void dismissPop() {
        // Does nothing unless a popup exists and is showing.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
        }
    }

    /**
     * Called with the screen points of the finished drawing. It hides the overlay, lets the
     * presenter draw and search that area, and shows the close button that leaves paint mode.
     */
    @Override
    public void setPaintAreaInMap(List<Point> pointList) {
        mPaintContainer.setVisibility(View.GONE);
        mPresenter.onPaintSucessCallBack(pointList);
        mClosePaintBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void closePaintMode() {
        closePaintClicked();
    }

    @Override
    public void onTipClicked() {
    }

    /**
     * Reverses onBottomPaintClicked. The paint flag is cleared before showTipCondition so the tip
     * can come back; views are restored, the entrance hidden and map data reloaded.
     */
    public void closePaintClicked() {
        mPresenter.clearAll();
        mPresenter.setmIsPaintMode(false);
        showTipCondition();
        AnimateUtil.showTitleBarAnim(mTitleBar);
        mLocBtn.setVisibility(View.VISIBLE);
        mClosePaintBtn.setVisibility(View.GONE);
        mBottomContainer.setVisibility(View.VISIBLE);
        mPaintContainer.setVisibility(View.GONE);
        mPaintHouseEntrance.setVisibility(View.GONE);
        mPresenter.refreshMapData();
    }

    @Override
    public void showPaintHouseEntrance(int houseCount, String url, Map<String, String> entranceParams) {
        mPaintHouseEntrance.setVisibility(View.VISIBLE);
        // The text is formatted with houseCount and passed to SensitiveDataMonitor before it is
        // displayed.
        String text = LibConfig.getResources().getString(R.string.house_map_paint_all_house_prompt, houseCount);
        SensitiveDataMonitor.monitor(text);
        mPaintHouseEntrance.setText(text);
    }

    @Override
    public void onPanelBackPressed() {
        hidePanelAndShowTitle();
    }

    @Override
    public void onBackPressed() {
        // A COLLAPSED or EXPANDED panel is closed instead of leaving the screen; only a hidden
        // panel falls through to the default back handling.
        if (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED || mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            hidePanelAndShowTitle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onFinishFilter(Map<String, String> paramsMap, List checkedFeatureLabels) {
        // Closes the drawer and hands the chosen filter parameters to the presenter for a new
        // search.
        mDrawerLayout.closeDrawer(Gravity.END);
        mPresenter.doSearchWithFilter(paramsMap);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code only. Filter options and history are cleared before the
        // presenter applies the search suggestion taken from the "sug_data_info" bundle.
        if (MapConstantUtil.MAP_SUGGGEST_SEARCH_RESULTCODE == resultCode) {
            Bundle bundle = data.getBundleExtra("sug_data_info");
            clearFilter();
            mPresenter.onActivityResult(bundle);
        }
    }

    private void clearFilter() {
        if (null != mSlidingFilterView) {
            mSlidingFilterView.clearFilterOptions();
            mSlidingFilterView.clearHistory();
        }
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
