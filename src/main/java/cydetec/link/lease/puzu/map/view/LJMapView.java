/*
 * Wraps a Baidu MapView and its BaiduMap in one object that callers build with a Context and then
 * drive through marker, overlay, location, subway-line and lifecycle calls. The constructor
 * initializes the SDK if needed, builds the map view, and creates the location client and the
 * keyed collections that the add and clear methods share. Each add stores the overlay it gets back
 * under an id, so the matching clear can remove it from the map. SDK callbacks for clicks, status
 * changes, gestures, locations and bus-line searches are turned into the app's own listener types
 * and value beans. Callers must forward onPause, onResume and onDestroy; after onDestroy the view
 * reference is null and isMapDestroy returns true.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.CustomMapStyleCallBack;
import com.baidu.mapapi.map.MapCustomStyleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineDottedLineType;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.channel.PackageChannel;
import com.cydetec.lease.common.util.storage.Coordinate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseAreaLocationBean;
import cydetec.link.lease.puzu.house_map_v2.uitls.LJMapDistanceUtils;
import cydetec.link.lease.puzu.map.bean.LJMapBound;
import cydetec.link.lease.puzu.map.bean.LJMapPoi;
import cydetec.link.lease.puzu.map.bean.LJMapStatus;
import cydetec.link.lease.puzu.map.bean.LJMarker;
import cydetec.link.lease.puzu.map.listener.OnLJGetBusLineResultListener;
import cydetec.link.lease.puzu.map.listener.OnLJLocationListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapClickListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapGestureListener;
import cydetec.link.lease.puzu.map.listener.OnLJMapLoadedCallback;
import cydetec.link.lease.puzu.map.listener.OnLJMapStatusChangeListener;
import cydetec.link.lease.puzu.map.listener.OnLJMarkerClickListener;
import cydetec.link.lease.puzu.map.util.MapBoundUtil;
import cydetec.link.lease.puzu.map.util.MapConstantUtil;
import cydetec.link.lease.puzu.map.util.PaintCircleOverlay;

public class LJMapView {
    /**
     * Color ints for the location accuracy ring; setLocationIcon passes the LINK pair on the LINK
     * channel and the two ALLIANCE values otherwise, in fill-then-stroke order.
     */
    public static final int COMMON_CIRCLE_STROKE_COLOR = 0x3072f6;
    public static final int COMMON_CIRCLE_FILL_COLOR = 0x1a3072f6;
    public static final int LINK_CIRCLE_STROKE_COLOR = 0x5203bf6d;
    public static final int LINK_CIRCLE_FILL_COLOR = 0x1a03bf6d;
    public static final int ALLIANCE_STROKE_COLOR = 0x190984f9;
    public static final int ALLIANCE_CIRCLE_STROKE_COLOR = 0x510984f9;


    /**
     * Fill colors of the large start and end discs drawn by drawLineStartEndPoint; the 0xff alpha
     * byte makes them opaque.
     */
    public static final int SUBWAY_START_COLOR = 0xffd96b54;

    public static final int SUBWAY_END_COLOR = 0xff4cac90;

    /**
     * Set to true by the location callback the first time a result has the server-error type;
     * callers can also set it through setIsShowed.
     */
    private boolean mIsShowed = false;

    //定位
    private LocationClient mLocClient;
    /**
     * Receives each handled fix from initLocation's callback, which calls it directly, so it must
     * be set through setOnReceiverLocationListener before a fix arrives.
     */
    private OnLJLocationListener mLocationListener;


    /**
     * Map controller taken from the view in the constructor; every overlay add, remove and camera
     * move goes through it.
     */
    private BaiduMap mBaiduMap;
    /**
     * Used only to convert the polygon stroke width from dp to pixels in drawBorderInMapOverlay.
     */
    private Context mContext;

    /**
     * Animation length in milliseconds for the animateMapStatus overloads that take no duration.
     */
    private static final int DEFAULT_ANIMATION_DURATIONS = 200;

    //地铁线路
    private BusLineSearch mBusLineSearch;
    /**
     * True when the last searchStationLine request had type line; getBusLineResult then fits the
     * camera to the line's points.
     */
    private boolean mSearchSubwayLine;
    /**
     * Line id from the last searchStationLine, reset to empty by clearSubwayLine and clearLineId.
     */
    private String mLineId = "";
    /**
     * Color string that getBusLineResult parses with Color.parseColor; if it is empty, a default
     * hex is written back here.
     */
    private String mBusLineColor;
    /**
     * Every polyline, station dot, disc and text label drawn for subway lines, kept together so
     * clearSubwayLine can remove them in one pass.
     */
    protected List<Overlay> mSubwayLineList;

    //绘制相关
    private String mPaintCommunity = "";
    /**
     * Values that callers store and read back through the getters and setters at the end of the
     * class.
     */
    private String mPaintStore = "";
    private int mPaintTotalHouse = 0;
    private String mRole = "";
    private String mCityName = "";

    //监听map上点击图标
    private BaiduMap.OnMarkerClickListener mBaiduMarkerClickListener;
    /**
     * App-level callback that markerClickListener forwards clicks to; it may be null, in which
     * case clicks are ignored.
     */
    private OnLJMarkerClickListener mLJMarkerClickListener;
    /**
     * One SDK listener reused across setOnMarkerClickListener calls. It reads the id stored under
     * markerId in the marker's extra bundle, falling back to an empty id, and passes the marker's
     * z-index along, e.g. 1000 for the first station marker from showMarkersWithoutClear.
     */
    BaiduMap.OnMarkerClickListener markerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            if (mLJMarkerClickListener != null) {
                Bundle bundle = marker.getExtraInfo();
                String markerId = "";
                if (bundle != null) {
                    if (bundle.containsKey("markerId")) {
                        markerId = bundle.getString("markerId");
                    }
                }
                mLJMarkerClickListener.onMarkerClick(marker, marker.getZIndex(), markerId);
            }
            // The false result reports the click to the SDK as not consumed.
            return false;
        }
    };


    /**
     * Null after onDestroy; the edge getters, the location callback and isMapDestroy check for
     * that.
     */
    private MapView mBaiduMapView;

    //标记的Marker
    protected HashMap<String, Marker> mMarkersMap;

    /**
     * Order matters: the SDK must be initialized before a MapView can be built. A failure while
     * creating the LocationClient is only printed, which leaves mLocClient null.
     */
    public LJMapView(Context context) {

        // Initializes the SDK only when BMapManager has no context yet, so building several views
        // does not initialize it again.
        checkBaiduInIt(context);

        // 设置地图样式
        final BaiduMapOptions options = new BaiduMapOptions()
                .compassEnabled(false)
                .scaleControlEnabled(true)
                .zoomControlsEnabled(false)
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false);

        mBaiduMapView = new MapView(context, options);

        mBaiduMap = mBaiduMapView.getMap();

        //定位
        try {
            mLocClient = new LocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All keyed collections are created here, before any add or clear method can run against
        // them.
        mMarkersMap = new HashMap<>();
        mOverlayMap = new HashMap<>();
        mStationOverlayMap = new HashMap<>();
        mFlagMarkersMap = new HashMap<>();
        mSubwayLineList = new ArrayList<>();

        mContext = context;
    }

    /**
     * 设置地图主题
     * 需要先设置主题 再设置开启主题
     */
    public void setMapCustomStyle(boolean enable) {
        MapCustomStyleOptions customStyleOptions = new MapCustomStyleOptions();
        customStyleOptions.customStyleId("YOUR_CUSTOM_STYLE_ID");
        mBaiduMapView.setMapCustomStyle(customStyleOptions, new CustomMapStyleCallBack() {
            @Override
            public boolean onPreLoadLastCustomMapStyle(String s) {
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadSuccess(boolean b, String s) {
                return false;
            }

            @Override
            public boolean onCustomMapStyleLoadFailed(int i, String s, String s1) {
                return false;
            }
        });
        mBaiduMapView.setMapCustomStyleEnable(enable);
    }

    /**
     * Catches and prints any initialization exception, so map construction continues afterwards.
     */
    private void checkBaiduInIt(Context ctx) {
        if (BMapManager.getContext() == null) {
            try {
                // Passes the application context, so the SDK keeps no reference to a short-lived
                // Context such as an Activity.
                SDKInitializer.initialize(ctx.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //自定义定位图标
    public void setLocationIcon(){
        // Inflates the location icon from a layout using the library's global context rather than
        // mContext.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(View.inflate(LibConfig.getContext(), R.layout.house_map_location_view, null));
        // The location layer is enabled before it is configured; NORMAL mode shows the fix without
        // moving the camera to follow it.
        mBaiduMap.setMyLocationEnabled(true);
        // The package channel picks the ring colors: LINK fill and stroke on the LINK channel, the
        // two ALLIANCE values on every other channel.
        if (PackageChannel.LINK.isCurrentChannel()) {
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, mCurrentMarker, LINK_CIRCLE_FILL_COLOR, LINK_CIRCLE_STROKE_COLOR));
        } else {
            mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, mCurrentMarker, ALLIANCE_STROKE_COLOR, ALLIANCE_CIRCLE_STROKE_COLOR));
        }
    }

    /**
     * Resets the location layer to the SDK's default icon in NORMAL mode, with direction display
     * turned off.
     */
    public void setNewLocation() {
        mBaiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration.Builder builder = new MyLocationConfiguration.Builder(MyLocationConfiguration.LocationMode.NORMAL, false);
        mBaiduMap.setMyLocationConfiguration(builder.build());
    }

    public void setIsShowed(boolean isShowed) {
        this.mIsShowed = isShowed;
    }

    /**
     * Each edge getter returns 0 once the view has been destroyed, so callers need no null check
     * of their own.
     */
    public final int getLeft() {
        if (mBaiduMapView == null) {
            return 0;
        }
        return mBaiduMapView.getLeft();
    }

    public final int getRight() {
        if (mBaiduMapView == null) {
            return 0;
        }
        return mBaiduMapView.getRight();
    }

    public final int getTop() {
        if (mBaiduMapView == null) {
            return 0;
        }
        return mBaiduMapView.getTop();
    }

    public final int getBottom() {
        if (mBaiduMapView == null) {
            return 0;
        }
        return mBaiduMapView.getBottom();
    }

    /**
     * Exposes the SDK view so it can be added to a layout; null after onDestroy.
     */
    public ViewGroup getRealMapView() {
        return mBaiduMapView;
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * Zoom level of the current camera, or 0 when there is no map controller.
     */
    public float getCurrentMapLevel() {
        if (mBaiduMap != null) {
            return mBaiduMap.getMapStatus().zoom;
        }
        return 0;
    }

    /**
     * Returns the camera target only when the location layer holds data; before the first location
     * fix this gives (0, 0), wherever the map is centered.
     */
    public Coordinate getCurrentCenter() {
        LatLng point = mBaiduMap.getMapStatus().target;
        if (mBaiduMap.getLocationData() != null) {
            return new Coordinate(point.latitude, point.longitude);
        } else {
            return new Coordinate(0, 0);
        }
    }

    /**
     * Null until the location layer has data, for example before initLocation delivers its first
     * fix.
     */
    public Coordinate getMyLocation() {
        Coordinate myPosition = null;
        if (mBaiduMap.getLocationData() != null) {
            myPosition = new Coordinate(mBaiduMap.getLocationData().latitude, mBaiduMap.getLocationData().longitude);
        }
        return myPosition;
    }

    /**
     * 向地图中添加标记
     */
    public void showMarkers(List<LJMarker> markers) {
        // A null or empty list leaves the existing markers in place instead of clearing them.
        if (CollectionUtil.isNotEmpty(markers)) {
            clearMarker();
            showMarkersWithoutClear(markers);
        }
    }

    /**
     * 不清除原有图标
     */
    public void showMarkersWithoutClear(List<LJMarker> markers) {
        // 0.35 is the default vertical anchor for markers that are not stations.
        showMarkersWithoutClear(markers, 0.35f);
    }

    /**
     * Markers get z-indices from two counters, stations from 1000 and the rest from 100, so later
     * markers draw above earlier ones and every station sits above every other marker. Every
     * non-station marker takes the given anchor y, e.g. 0.35. Entries with no view or descriptor
     * are skipped and advance neither counter.
     */
    public void showMarkersWithoutClear(List<LJMarker> markers, float anchor) {
        if (CollectionUtil.isNotEmpty(markers)) {
            int index1 = 100;
            int index2 = 1000;
            for (LJMarker ljMarker : markers) {
                boolean isStation = false;
                // Only the exact button type station counts; a null button type makes an ordinary
                // marker.
                if (ljMarker.getButtonType() != null && ljMarker.getButtonType().equals("station")) {
                    isStation = true;
                }
                Bundle btn = new Bundle();
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(ljMarker.getView());
                // A station is anchored at y 1.5, so its icon sits above the position: a 40 px
                // tall icon has its top 60 px above the point, leaving a 20 px gap below the icon.
                if (ljMarker.getView() != null && descriptor != null) {
                    btn.putString("markerId", ljMarker.getId());
                    MarkerOptions options = new MarkerOptions()
                            .icon(descriptor)
                            .position(ljMarker.getBaiduPos())
                            .anchor(0.5f, isStation ? 1.5f : anchor)
                            .zIndex(isStation ? index2 : index1)
                            .animateType(MarkerOptions.MarkerAnimateType.grow)
                            .perspective(true)
                            .extraInfo(btn);
                    // Counters advance only when a marker is actually built, so indices stay
                    // consecutive; e.g. station, station, other get 1000, 1001 and 100.
                    if (isStation) {
                        index2++;
                    } else {
                        index1++;
                    }
                    Marker marker = (Marker) mBaiduMap.addOverlay(options);
                    // A repeated id overwrites the stored entry; the earlier marker stays on the
                    // map and is no longer tracked here.
                    mMarkersMap.put(ljMarker.getId(), marker);
                }
                // Recycles the descriptor whether or not a marker was added for it.
                if (descriptor != null) {
                    descriptor.recycle();
                }
            }
        }
    }

    /**
     * 地图选中的marker
     */
    public Marker getSelectedMarker(String id) {
        // Returns null for an unknown id or when no markers are stored.
        if (mMarkersMap != null && mMarkersMap.size() > 0 && mMarkersMap.containsKey(id)) {
            return mMarkersMap.get(id);
        }
        return null;
    }

    /**
     * 获取BaiduBitmapDescriptor
     */
    public BitmapDescriptor getBitmapDescriptor(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 地图投影信息
     */
    public final Projection getBaiduProjection() {
        // Null when the view has been destroyed or has no map.
        if (mBaiduMapView != null && mBaiduMapView.getMap() != null) {
            return mBaiduMapView.getMap().getProjection();
        }
        return null;
    }

    /*****************************************************添加监听*****************************************************/

    /**
     * marker 点击事件回调接口
     */
    public final void setOnMarkerClickListener(final OnLJMarkerClickListener LJMarkerClickListener) {
        // The stored listener may be null; markerClickListener checks it on every click.
        this.mLJMarkerClickListener = LJMarkerClickListener;

        // Removes the earlier SDK registration first, so calling this twice leaves a single
        // registration of markerClickListener.
        if (mBaiduMarkerClickListener != null) {
            mBaiduMap.removeMarkerClickListener(mBaiduMarkerClickListener);
        }
        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        mBaiduMarkerClickListener = markerClickListener;
    }

    public final void setOnMapLoadedCallback(final OnLJMapLoadedCallback LJMapLoadedCallback) {
        // A null callback throws NullPointerException right here, because the method reference
        // evaluates its receiver immediately.
        mBaiduMap.setOnMapLoadedCallback(LJMapLoadedCallback::onMapLoaded);
    }

    public final void setOnMapStatusChangeListener(final OnLJMapStatusChangeListener listener) {
        // Each SDK status is wrapped in a new LJMapStatus. The listener must be non-null, since
        // every callback calls it directly.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {
                listener.onMapStatusChangeStart(new LJMapStatus(status));
            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int i) {
                listener.onMapStatusChangeStart(new LJMapStatus(status), i);
            }

            @Override
            public void onMapStatusChange(MapStatus status) {
                listener.onMapStatusChange(new LJMapStatus(status));
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                listener.onMapStatusChangeFinish(new LJMapStatus(status));
            }
        });
    }

    /**
     * 地图单击事件监听接口
     */
    public void setOnLJMapClickListener(final OnLJMapClickListener onMapClickListener) {
        final BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            public void onMapClick(LatLng point) {
                // A null point from the SDK is passed on as a null Coordinate.
                onMapClickListener.onMapClick(point == null ? null : new Coordinate(point.latitude, point.longitude));
            }

            /**
             * 地图内 Poi 单击事件回调函数
             * @param mapPoi 点击的 poi 信息
             */
            public void onMapPoiClick(MapPoi mapPoi) {
                // POI clicks are copied field by field into an LJMapPoi, with a Coordinate built
                // from the POI's position.
                LJMapPoi poi = new LJMapPoi();
                poi.setUid(mapPoi.getUid());
                poi.setName(mapPoi.getName());
                poi.setCoordinate(new Coordinate(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude));
                onMapClickListener.onMapPoiClick(poi);
            }
        };
        mBaiduMap.setOnMapClickListener(listener);
    }

    /**
     * 地图手势操作监听
     */
    public void setOnMapGestureListener(final OnLJMapGestureListener onMapGestureListener) {
        // Four callbacks (status-change finish, double touch, two-finger click and onMapKneading)
        // each compute the real on-screen distance and its text and attach them to an LJMapStatus.
        // Fling, overlook and scroll do nothing, and every boolean callback returns false.
        final BaiduMap.onMapGestureListener listener = new BaiduMap.onMapGestureListener() {
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // 像素距离
                LJMapDistanceUtils.calculateScaleDistance(mapStatus.zoom);
                // 真实距离
                double distanceMetre = LJMapDistanceUtils.calculateScreenDistance(mBaiduMap);
                String distanceDesc = LJMapDistanceUtils.formatActualDistance(distanceMetre);
                // The distance is computed even when no listener is set; only the callback is
                // skipped.
                if (onMapGestureListener != null) {
                    LJMapStatus ljMapStatus = new LJMapStatus(mapStatus);
                    ljMapStatus.setMapDistanceStr(distanceDesc);
                    ljMapStatus.setMapDistance(distanceMetre);
                    onMapGestureListener.onGestureMapStatusChangeFinish(ljMapStatus);
                }
            }

            @Override
            public boolean onMapFling(MotionEvent motionEvent, float v, float v1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapOverLooking(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }

            @Override
            public boolean onMapDoubleTouch(Point point, MapStatus mapStatus) {
                // 像素距离
                LJMapDistanceUtils.calculateScaleDistance(mapStatus.zoom);
                // 真实距离
                double distanceMetre = LJMapDistanceUtils.calculateScreenDistance(mBaiduMap);
                String distanceDesc = LJMapDistanceUtils.formatActualDistance(distanceMetre);
                if (onMapGestureListener != null) {
                    LJMapStatus ljMapStatus = new LJMapStatus(mapStatus);
                    ljMapStatus.setMapDistanceStr(distanceDesc);
                    ljMapStatus.setMapDistance(distanceMetre);
                    onMapGestureListener.onMapDoubleTouch(ljMapStatus);
                }
                return false;
            }

            @Override
            public boolean onMapTwoClick(Point point, Point point1, MapStatus mapStatus) {
                // 像素距离
                LJMapDistanceUtils.calculateScaleDistance(mapStatus.zoom);
                // 真实距离
                double distanceMetre = LJMapDistanceUtils.calculateScreenDistance(mBaiduMap);
                String distanceDesc = LJMapDistanceUtils.formatActualDistance(distanceMetre);
                if (onMapGestureListener != null) {
                    LJMapStatus ljMapStatus = new LJMapStatus(mapStatus);
                    ljMapStatus.setMapDistanceStr(distanceDesc);
                    ljMapStatus.setMapDistance(distanceMetre);
                    onMapGestureListener.onMapTwoClick(ljMapStatus);
                }
                return false;
            }

            @Override
            public boolean onMapKneading(Point point, Point point1, MapStatus mapStatus) {
                // 像素距离
                LJMapDistanceUtils.calculateScaleDistance(mapStatus.zoom);
                // 真实距离
                double distanceMetre = LJMapDistanceUtils.calculateScreenDistance(mBaiduMap);
                String distanceDesc = LJMapDistanceUtils.formatActualDistance(distanceMetre);
                if (onMapGestureListener != null) {
                    LJMapStatus ljMapStatus = new LJMapStatus(mapStatus);
                    ljMapStatus.setMapDistanceStr(distanceDesc);
                    ljMapStatus.setMapDistance(distanceMetre);
                    onMapGestureListener.onMapKneading(ljMapStatus);
                }
                return false;
            }

            @Override
            public boolean onMapScroll(Point point, Point point1, MapStatus mapStatus) {
                return false;
            }
        };
        mBaiduMap.setOnMapGestureListener(listener);
    }

    /**
     * 计算真实距离
     */
    public double calculateRealDistance() {
        // 真实距离
        return LJMapDistanceUtils.calculateScreenDistance(mBaiduMap);
    }

    /**
     * 计算显示距离
     */
    public String calculateRealDistanceDesc() {
        // 真实距离
        final double distanceMetre = calculateRealDistance();
        // Formats the metre value from calculateRealDistance as display text.
        return LJMapDistanceUtils.formatActualDistance(distanceMetre);
    }

    /*****************************************************地铁线路规划*****************************************************/
    public BusLineSearch getLJBusLineSearch(final OnLJGetBusLineResultListener busLineResultListener) {
        // Each call creates a new search object. The caller owns it and must destroy it, because
        // onDestroy destroys only mBusLineSearch.
        BusLineSearch busLineSearch = BusLineSearch.newInstance();
        busLineSearch.setOnGetBusLineSearchResultListener(new OnGetBusLineSearchResultListener() {
            @Override
            public void onGetBusLineResult(BusLineResult busLineResult) {
                // Forwards the raw SDK result unchanged; the listener must be non-null.
                busLineResultListener.onGetBusLineResult(busLineResult);
            }
        });
        return busLineSearch;
    }

    /**
     * 调用busLineSearch搜索
     */
    public void searchBusLine(BusLineSearch busLineSearch, String city, String lineId) {
        // Does nothing when the search object is null or the city or line id is empty.
        if (busLineSearch != null && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(lineId)) {
            busLineSearch.searchBusLine(new BusLineSearchOption().city(city).uid(lineId));
        }
    }

    /*****************************************************定位监听*****************************************************/
    public void setOnReceiverLocationListener(final OnLJLocationListener locationListener) {
        // Must be set before initLocation delivers a fix.
        this.mLocationListener = locationListener;
    }

    /**
     * Registers a new SDK listener on every call, then starts the client. Because the callback
     * stops the client after one fix, startLocation can later ask for another fix through the same
     * listener.
     */
    public void initLocation() {
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        BDAbstractLocationListener myListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The flag only ever goes from false to true here, on the first server-error
                // result.
                if (location != null && location.getLocType() == BDLocation.TypeServerError && !mIsShowed) {
                    mIsShowed = true;
                }

                // map view 销毁后不在处理新接收的位置
                if (location == null || mBaiduMapView == null) {
                    return;
                }
                // Accuracy radius and position come from the fix; the direction is a constant.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);

                // Passes the city from the fix, which depends on setIsNeedAddress below.
                mLocationListener.onReceiveLocation(new Coordinate(location.getLatitude(), location.getLongitude()), location.getCity());
                // Stops after the first delivered fix, so the 1000 ms scan span below yields one
                // update per start.
                mLocClient.stop();
            }
        };
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates are the ones the Baidu map uses, so fixes go into setMyLocationData
        // without conversion.
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setNeedNewVersionRgc(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 更新地图状态
     */
    public void animateMapStatus(Coordinate destinationCoordinate, float zoom) {
        // Delegates using the 200 ms default duration.
        this.animateMapStatus(destinationCoordinate, zoom, DEFAULT_ANIMATION_DURATIONS);
    }

    public void animateMapStatus(LatLng point, float zoom) {
        animateMapStatus(point, zoom, DEFAULT_ANIMATION_DURATIONS);
    }

    /**
     * 更新地图状态，带动画
     */
    public void animateMapStatus(Coordinate destinationCoordinate, float zoom, int durations) {
        // A null destination is ignored instead of animating.
        if (destinationCoordinate == null) {
            return;
        }
        animateMapStatus(new LatLng(destinationCoordinate.getLatitude(), destinationCoordinate.getLongitude()), zoom, durations);
    }

    /**
     * Moves the camera to the point at the given zoom over durations milliseconds.
     */
    public void animateMapStatus(LatLng point, float zoom, int durations) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(point, zoom);
        mBaiduMap.animateMapStatus(update, durations);
    }

    /**
     * 在对应的站点上增加标记 同时对该标记增加范围
     */

    protected HashMap<String, Overlay> mStationOverlayMap;

    /**
     * Adds a marker centred on the position plus a circle of MAP_CIRCLE_RADIUS around it. The
     * marker is stored under its id and the circle under the id with 1 appended, e.g. s12 and
     * s121.
     */
    public void addStationMarker(Context context, LJMarker marker) {
        View view = marker.getView();

        Bundle btn = new Bundle();
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        // Nothing is added when the marker has no view or no descriptor; the descriptor is still
        // recycled below.
        if (view != null && descriptor != null) {
            btn.putString("markerId", marker.getId());
            MarkerOptions options = new MarkerOptions().icon(descriptor)
                    .position(marker.getBaiduPos())
                    .anchor(0.5f, 0.5f)
                    .zIndex(1)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .perspective(true).extraInfo(btn);

            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(marker.getBaiduPos());
            circleOptions.fillColor(UIUtils.getColor(R.color.color_3072F6_10));
            circleOptions.radius(MapConstantUtil.MAP_CIRCLE_RADIUS);
            circleOptions.stroke(new Stroke(2, UIUtils.getColor(R.color.color_3072F6)));

            Marker valueMarker = (Marker) mBaiduMap.addOverlay(options);
            Circle circle = (Circle) mBaiduMap.addOverlay(circleOptions);

            mStationOverlayMap.put(marker.getId(), valueMarker);
            mStationOverlayMap.put(marker.getId() + "1", circle);
        }
        if (descriptor != null) {
            descriptor.recycle();
        }
    }

    //同上 地铁站小点标记
    public void addStationCircleMarker(String lat, String lang, String id) {
        // Coordinates arrive as strings; Double.parseDouble throws NumberFormatException on
        // non-numeric text and NullPointerException on null.
        LatLng center = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(center);
        circleOptions.fillColor(UIUtils.getColor(R.color.color_3072F6_10));
        circleOptions.radius(MapConstantUtil.MAP_CIRCLE_RADIUS);
        circleOptions.stroke(new Stroke(2, UIUtils.getColor(R.color.color_3072F6)));
        Overlay circle = mBaiduMap.addOverlay(circleOptions);
        // Shares the station map with addStationMarker, so an id equal to one used there replaces
        // that entry.
        mStationOverlayMap.put(id, circle);

    }

    /**
     * Removes every station marker and circle from the map, then forgets them.
     */
    public void clearStationMarker() {
        for (Overlay marker : mStationOverlayMap.values()) {
            if (marker != null) {
                marker.remove();
            }
        }
        mStationOverlayMap.clear();
    }

    /**
     * Flag markers keyed by id; only clearFlagMarker empties this map.
     */
    protected HashMap<String, Marker> mFlagMarkersMap;

    /**
     * Builds the same marker as addStationMarker but without the circle, then raises it above
     * other overlays with setToTop.
     */
    public void addFlagMarker(Context context, LJMarker marker) {
        View view = marker.getView();

        Bundle btn = new Bundle();
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        if (view != null && descriptor != null) {
            btn.putString("markerId", marker.getId());
            MarkerOptions options = new MarkerOptions().icon(descriptor)
                    .position(marker.getBaiduPos())
                    .anchor(0.5f, 0.5f)
                    .zIndex(1)
                    .animateType(MarkerOptions.MarkerAnimateType.grow)
                    .perspective(true).extraInfo(btn);

            Marker markerTop = (Marker) mBaiduMap.addOverlay(options);
            // addOverlay may return null, and the null is still stored; clearFlagMarker skips null
            // entries.
            if (markerTop != null) {
                markerTop.setToTop();
            }

            mFlagMarkersMap.put(marker.getId(), markerTop);

        }
        if (descriptor != null) {
            descriptor.recycle();
        }
    }

    public void clearFlagMarker() {
        for (Overlay markerTop : mFlagMarkersMap.values()) {
            if (markerTop != null) {
                markerTop.remove();
            }
        }
        mFlagMarkersMap.clear();
    }

    /**
     * 将屏幕手绘点转换为地图经纬度
     */
    public List<LatLng> convertPointToLatLng(List<Point> points) {
        // Always returns a list, which is empty for null or empty input.
        List<LatLng> latLngList = new ArrayList<>();
        if (CollectionUtil.isEmpty(points)) {
            return latLngList;
        }

        for (Point point : points) {
            // The projection is fetched once per point, and points are dropped while it is
            // unavailable, so the result can be shorter than the input.
            Projection projection = mBaiduMap.getProjection();
            if (projection == null) {
                continue;
            }
            LatLng latLng = projection.fromScreenLocation(point);

            if (latLng != null) {
                latLngList.add(latLng);
            }
        }
        return latLngList;
    }

    /**
     * Converts screen points to coordinates, draws them as a PaintCircleOverlay, and fits the
     * camera to their bounding corners.
     */
    public void addPaintIntoMap(List<Point> points) {
        if (CollectionUtil.isEmpty(points)) {
            return;
        }

        PaintCircleOverlay paintPolygon = new PaintCircleOverlay(mBaiduMap);
        List<LatLng> latLngList = convertPointToLatLng(points);
        paintPolygon.setData(latLngList);
        paintPolygon.addToMap();
        paintPolygon.zoomToSpanList(getBoundLatLng(latLngList));
    }

    /**
     * Draws the coordinates as given, without moving the camera; the colors are passed as resource
     * ids.
     */
    public void addPaintIntoMapV2(List<LatLng> latLngList) {
        if (CollectionUtil.isEmpty(latLngList)) {
            return;
        }

        PaintCircleOverlay paintPolygon = new PaintCircleOverlay(mBaiduMap);
        paintPolygon.setData(latLngList);
        paintPolygon.setColor(R.color.color_3072F6);
        paintPolygon.setBackgroundColor(R.color.color_3072F6_10);
        paintPolygon.addToMap();
    }

    /**
     * 判断发送的marker是不是在圈中
     */
    public boolean isInPaintArea(List<LatLng> polygon, LatLng pt) {
        // Delegates the point-in-polygon test to the SDK's SpatialRelationUtil.
        return SpatialRelationUtil.isPolygonContainsPoint(polygon, pt);
    }

    /**
     * 返回边框，左上，右下
     */
    private List<LatLng> getBoundLatLng(List<LatLng> points) {
        // Returns null, not an empty list, for null or empty input.
        List<LatLng> list = null;
        if (CollectionUtil.isEmpty(points)) {
            return list;
        }
        list = new ArrayList<>();

        LJMapBound mapBound = MapBoundUtil.getBoundFromLatLng(points);
        // Top-left is the largest latitude with the smallest longitude; e.g. points (30,120) and
        // (31,121) give corners (31,120) and (30,121).
        LatLng leftTop = new LatLng(mapBound.getMaxLatitude(), mapBound.getMinLongitude());
        LatLng rightBottom = new LatLng(mapBound.getMinLatitude(), mapBound.getMaxLongitude());

        list.add(leftTop);
        list.add(rightBottom);
        return list;
    }

    /*****************************************************清空数据*****************************************************/

    /**
     * 地图清空所有数据
     */
    public void clearAll() {
        // Empties the tracking collections, then mBaiduMap.clear removes every overlay from the
        // map itself.
        mMarkersMap.clear();
        mOverlayMap.clear();
        mStationOverlayMap.clear();
        mSubwayLineList.clear();
        mBaiduMap.clear();
    }

    /**
     * 移除所有的Marker
     */
    public void clearMarker() {
        // Null entries are skipped. The map is emptied after the loop, not during it, because
        // removing entries while iterating would throw ConcurrentModificationException.
        for (Marker marker : mMarkersMap.values()) {
            if (marker != null) {
                marker.remove();
            }
        }
        mMarkersMap.clear();
    }

    /**
     * 清除指定覆盖物
     */
    public void clearMarker(String id) {
        // Unknown ids are ignored.
        if (mMarkersMap.containsKey(id)) {
            Marker oldMark = mMarkersMap.get(id);
            if (oldMark != null) {
                oldMark.remove();
            }
            mMarkersMap.remove(id);
        }
    }

    /**
     * 清除指定覆盖物
     */
    public void clearOverlay(String id) {
        // Unknown ids are ignored; the id is the key used by drawBorderInMapOverlay.
        if (mOverlayMap.containsKey(id)) {
            Overlay oldMark = mOverlayMap.get(id);
            if (oldMark != null) {
                oldMark.remove();
            }
            mOverlayMap.remove(id);
        }
    }

    /**
     * Border polygons from drawBorderInMapOverlay, keyed by overlay id.
     */
    protected HashMap<String, Overlay> mOverlayMap;

    /**
     * Removes every border polygon from the map, then forgets them.
     */
    public void clearOverlay() {
        for (Overlay marker : mOverlayMap.values()) {
            if (marker != null) {
                marker.remove();
            }
        }
        mOverlayMap.clear();
    }

    /**
     * Restarts the client; initLocation must have run first for the fix to be handled.
     */
    public void startLocation() {
        mLocClient.start();
    }

    /*****************************************************生命周期注意需要management*****************************************************/
    public void onPause() {
        // Forwards the host's lifecycle to the SDK view, skipped once the view is destroyed.
        if (mBaiduMapView != null) {
            mBaiduMapView.onPause();
        }
    }

    public void onResume() {
        if (mBaiduMapView != null) {
            mBaiduMapView.onResume();
        }
    }

    public void onDestroy() {
        // Stops location updates and turns off the location layer while the map still exists.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        if (mBaiduMapView != null) {
            mBaiduMapView.onDestroy();
            // Nulling the view is what isMapDestroy and the location callback check for.
            mBaiduMapView = null;
        }
        // Destroys only the search created by searchStationLine.
        if (mBusLineSearch != null) {
            mBusLineSearch.destroy();
        }
    }

    /*****************************************************地图是否被销毁*****************************************************/
    public boolean isMapDestroy() {
        // True once onDestroy has run, or if the map controller is missing.
        if (mBaiduMap == null || mBaiduMapView == null) return true;
        return false;
    }

    /*****************************************************百度地图绘制图形*****************************************************/
    public void drawBorderInMapOverlay(List<LJOverlay> overlays) {
        // A null or empty list keeps the current polygons; otherwise all of them are replaced.
        if (CollectionUtil.isNotEmpty(overlays)) {
            clearOverlay();
            for (LJOverlay overlay : overlays) {
                Bundle btn = new Bundle();
                // The overlay id goes into the polygon's extra info and is also its key in
                // mOverlayMap.
                btn.putString("overlay_id", overlay.getOverlayId());
                // The stroke width is 1 dp converted to pixels with mContext.
                PolygonOptions options = new PolygonOptions().extraInfo(btn)
                        .points(overlay.getPoints())
                        .fillColor(UIUtils.getColor(R.color.color_3072F6_10))
                        .dottedStroke(false)
                        .dottedStrokeType(PolylineDottedLineType.DOTTED_LINE_SQUARE)
                        .stroke(new Stroke(DensityUtil.dip2px(mContext, 1.0f), UIUtils.getColor(R.color.color_3072F6)));
                Overlay aidValueMarker = mBaiduMap.addOverlay(options);

                mOverlayMap.put(overlay.getOverlayId(), aidValueMarker);
            }
        }
    }

    /*****************************************************地铁线路图*****************************************************/
    public void searchStationLine(MapHouseAreaLocationBean.AreaLocationBean bean) {
        // Stores the line id and color for getBusLineResult, which runs later from the search
        // callback.
        mLineId = bean.lineId;
        mBusLineColor = bean.lineColor;

        // bean.type must be non-null; only the value line makes the result fit the camera.
        mSearchSubwayLine = bean.type.equals("line");

        // The search object is created once and reused, with this view's getBusLineResult as its
        // listener.
        if (mBusLineSearch == null) {
            mBusLineSearch = BusLineSearch.newInstance();
            mBusLineSearch.setOnGetBusLineSearchResultListener(this::getBusLineResult);
        }

        // No search is sent without a baiduCode, but the line id, color and mode above are still
        // updated.
        if (!TextUtils.isEmpty(bean.baiduCode)) {
            mBusLineSearch.searchBusLine(new BusLineSearchOption().city(bean.cityId).uid(bean.baiduCode));
        }
    }

    /**
     * Draws one polyline through every step's way points, then one marker per station, with large
     * start and end markers at the first and last stations.
     */
    private void getBusLineResult(BusLineResult busLineResult) {
        // Results that lack stations or steps draw nothing.
        if (busLineResult == null || busLineResult.getStations() == null || busLineResult.getSteps() == null) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        for (BusLineResult.BusStep step : busLineResult.getSteps()) {
            latLngList.addAll(step.getWayPoints());
        }

        // An empty color falls back to a default hex, which stays in mBusLineColor for later
        // results until the next searchStationLine.
        if (TextUtils.isEmpty(mBusLineColor)) {
            mBusLineColor = "#0984F9";
        }
        PolylineOptions polylineOptions = new PolylineOptions()
                .points(latLngList)
                .width(20)
                .color(Color.parseColor(mBusLineColor))
                .zIndex(1);
        // Added to mSubwayLineList so clearSubwayLine can remove it.
        mSubwayLineList.add(mBaiduMap.addOverlay(polylineOptions));

        //画出站点圆点
        List<BusLineResult.BusStation> busStationList = busLineResult.getStations();
        for (int i = 0; i < busStationList.size(); i++) {
            // The last-index check runs first, so a one-station line gets only an end marker: with
            // size 1, index 0 equals size - 1.
            if (i == busStationList.size() - 1) {
                drawLineStartEndPoint(busStationList.get(i).getLocation(), false);
            } else if (i == 0) {
                drawLineStartEndPoint(busStationList.get(i).getLocation(), true);
            } else {
                drawStationCircle(busStationList.get(i).getLocation(), Color.parseColor(mBusLineColor));
            }
        }

        // Only whole-line searches move the camera, animating it to the bounds of every way point.
        if (mSearchSubwayLine) {
            //添加边界并移动到中心位置
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngList) { // 放所有点进去就行了,包含startPoint和destPoint
                builder.include(latLng);
            }
            LatLngBounds mBounds = builder.build();
            MapStatusUpdate mapstatusupdatebounds = MapStatusUpdateFactory.newLatLngBounds(mBounds);
            mBaiduMap.animateMapStatus(mapstatusupdatebounds);
        }
    }

    //  画站点圆点
    private void drawStationCircle(LatLng latLng, int color) {
        // A 60 px bitmap with a filled circle of radius 30 in the line color and a white circle of
        // radius 23 on top gives a ring 7 px wide.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        //画圆两个点，一个是圆心位置XY，一个是半径大小，同一个位置同样大小就画成圆点
        canvas.drawCircle(30, 30, 30, paint);
        paint.setColor(0xffffffff);
        canvas.drawCircle(30, 30, 23, paint);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(icon)
                .anchor(0.5f, 0.5f)
                .zIndex(2);

        // zIndex 2 keeps station dots above the line, which is drawn at 1.
        mSubwayLineList.add(mBaiduMap.addOverlay(option));
    }

    //  画地铁开/终点图标 大图标
    private void drawLineStartEndPoint(LatLng latLng, boolean isStart) {
        // An 80 px disc of radius 40 in the start or end color, with a white text label added at
        // the same position.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(isStart ? SUBWAY_START_COLOR : SUBWAY_END_COLOR);
        paint.setStyle(Paint.Style.FILL);
        //画圆两个点，一个是圆心位置XY，一个是半径大小，同一个位置同样大小就画成圆点
        canvas.drawCircle(40, 40, 40, paint);

        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(icon)
                .anchor(0.5f, 0.5f)
                .zIndex(2);
        mSubwayLineList.add(mBaiduMap.addOverlay(option));

        //绘制起点终点
        TextOptions ooText = new TextOptions()
                .fontSize(24)
                .fontColor(0xFFFFFFFF)
                .text(isStart ? "起" : "终")
                .position(latLng)
                .zIndex(2);
        // Both the disc and its label are tracked, so clearSubwayLine removes both.
        mSubwayLineList.add(mBaiduMap.addOverlay(ooText));
    }

    /**
     * 视野跟随全部地铁线站点
     */
    public void zoomToSpanList(List<LatLng> latLngList) {
        // latLngList must be non-null; an empty list leaves the camera unchanged.
        if (mBaiduMap == null) return;
        if (latLngList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngList) { // 放所有点进去就行了,包含startPoint和destPoint
                builder.include(latLng);
            }
            // setMapStatus jumps without animation, unlike the animated fit in getBusLineResult.
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newLatLngBounds(builder.build()));
        }
    }

    public void clearSubwayLine() {
        // Removes every subway overlay, then resets the line id, so getLineId returns empty
        // afterwards.
        if (mSubwayLineList != null) {
            for (Overlay overlay : mSubwayLineList) {
                overlay.remove();
            }
            mSubwayLineList.clear();
        }
        mLineId = "";
    }

    /**
     * Line id from the last searchStationLine, empty after either clear method.
     */
    public String getLineId() {
        return mLineId;
    }

    public void clearLineId() {
        mLineId = "";
    }

    public String getPaintCommunity() {
        return mPaintCommunity;
    }

    public void setPaintCommunity(String paintCommunity) {
        mPaintCommunity = paintCommunity;
    }

    public String getPaintStore() {
        return mPaintStore;
    }

    public void setPaintStore(String paintStore) {
        mPaintStore = paintStore;
    }

    public int getPaintTotalHouse() {
        return mPaintTotalHouse;
    }

    public void setPaintTotalHouse(int paintTotalHouse) {
        mPaintTotalHouse = paintTotalHouse;
    }

    public String getRole() {
        return mRole;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }
}
