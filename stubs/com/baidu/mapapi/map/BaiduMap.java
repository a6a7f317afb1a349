// Stand-in for the Baidu map SDK's map controller: keeps the overlays, the camera status and the
// "my location" data of one MapView, and calls back the listeners set on it. A camera change that the
// app asks for is applied by the map's engine after the call, on the next main looper pass (until then
// status and projection are the ones before it); a gesture's applies at once. The status callbacks run
// on the main looper afterwards (one batch per looper pass).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface onMapGestureListener {
        void onMapStatusChangeFinish(MapStatus status);

        boolean onMapFling(MotionEvent event, float velocityX, float velocityY, MapStatus status);

        boolean onMapOverLooking(Point p1, Point p2, MapStatus status);

        boolean onMapDoubleTouch(Point point, MapStatus status);

        boolean onMapTwoClick(Point p1, Point p2, MapStatus status);

        boolean onMapKneading(Point p1, Point p2, MapStatus status);

        boolean onMapScroll(Point p1, Point p2, MapStatus status);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> mOverlays = new ArrayList<>();
    private final List<OnMarkerClickListener> mMarkerClickListeners = new CopyOnWriteArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private MapStatus mStatus;
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapClickListener mClickListener;
    private OnMapStatusChangeListener mStatusListener;
    private onMapGestureListener mGestureListener;
    private OnPolylineClickListener mPolylineClickListener;
    private boolean mLoaded;
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;
    private MyLocationConfiguration mLocationConfiguration;
    private int mPendingReason;

    BaiduMap(MapView view, MapStatus status) {
        mView = view;
        // With no status given the camera starts over Beijing at zoom 12, as the SDK does.
        mStatus = status != null && status.target != null ? status
                : new MapStatus(new LatLng(39.914935, 116.403119), status != null ? status.zoom : 12f, 0, 0);
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public Projection getProjection() {
        return new Projection(mStatus, mView.mapWidth(), mView.mapHeight());
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    public float getMinZoomLevel() {
        return 3f;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.build();
        overlay.mMap = this;
        mOverlays.add(overlay);
        invalidate();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions o : options) {
                added.add(addOverlay(o));
            }
        }
        return added;
    }

    /** The overlays in drawing order: by z-index, then in the order they were added. */
    public List<Overlay> getOverlays() {
        List<Overlay> sorted = new ArrayList<>(mOverlays);
        java.util.Collections.sort(sorted, (a, b) -> Integer.compare(a.mZIndex, b.mZIndex));
        return sorted;
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : getOverlays()) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        return markers;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
        invalidate();
    }

    void toTop(Overlay overlay) {
        int max = overlay.mZIndex;
        for (Overlay o : mOverlays) {
            max = Math.max(max, o.mZIndex);
        }
        mOverlays.remove(overlay);
        mOverlays.add(overlay);
        overlay.mZIndex = max;
        invalidate();
    }

    public void clear() {
        for (Overlay o : new ArrayList<>(mOverlays)) {
            o.mMap = null;
        }
        mOverlays.clear();
        invalidate();
    }

    void invalidate() {
        mView.postInvalidate();
    }

    // ---------------------------------------------------------------- camera

    public void setMapStatus(MapStatusUpdate update) {
        mHandler.post(() -> changeStatus(update, REASON_DEVELOPER_ANIMATION));
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * The duration is ignored in this stub: the change lands whole on the next looper pass, unlike
     * the SDK, which animates over the given milliseconds.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        animateMapStatus(update);
    }

    void changeStatus(MapStatusUpdate update, int reason) {
        if (update == null) {
            return;
        }
        mStatus = update.apply(mStatus, mView.mapWidth(), mView.mapHeight());
        mView.onStatusChanged();
        if (mPendingReason == 0) {
            mPendingReason = reason;
            // In this stub every callback fires once, in one batch, with the final status only.
            // Unlike an animated change in the SDK, onMapStatusChange never sees in-between
            // statuses.
            mHandler.post(() -> {
                int why = mPendingReason;
                mPendingReason = 0;
                OnMapStatusChangeListener l = mStatusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(mStatus);
                    l.onMapStatusChangeStart(mStatus, why);
                    l.onMapStatusChange(mStatus);
                    l.onMapStatusChangeFinish(mStatus);
                }
                if (why == REASON_GESTURE && mGestureListener != null) {
                    mGestureListener.onMapStatusChangeFinish(mStatus);
                }
            });
        }
    }

    // ---------------------------------------------------------------- my location

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        invalidate();
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
        invalidate();
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
        invalidate();
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return mLocationConfiguration;
    }

    // ---------------------------------------------------------------- listeners

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !mMarkerClickListeners.contains(listener)) {
            mMarkerClickListeners.add(listener);
        }
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListeners.remove(listener);
    }

    /**
     * Stored but never called in this stub, since taps only test markers, so polyline clicks never
     * fire, unlike the SDK.
     */
    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        mPolylineClickListener = listener;
    }

    /** Called once, when the view is first laid out; a callback set after that is not called. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    /**
     * onMapPoiClick is never called in this stub. Every tap off a marker goes to onMapClick,
     * unlike the SDK, which reports taps on map POIs separately.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        mClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    /**
     * In this stub only onMapDoubleTouch, onMapScroll and, after a gesture,
     * onMapStatusChangeFinish are ever called. Flings, pinches, two-finger taps and tilts never
     * reach the listener, unlike the SDK.
     */
    public void setOnMapGestureListener(onMapGestureListener listener) {
        mGestureListener = listener;
    }

    void onLaidOut() {
        if (!mLoaded) {
            mLoaded = true;
            mHandler.post(() -> {
                if (mLoadedCallback != null) {
                    mLoadedCallback.onMapLoaded();
                }
            });
        }
    }

    /** A tap: the topmost visible marker under the point gets the marker listeners, else the map listener. */
    void onTap(Point point) {
        Projection projection = getProjection();
        List<Overlay> overlays = getOverlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.mVisible && ((Marker) o).bounds(projection).contains(point.x, point.y)) {
                for (OnMarkerClickListener l : mMarkerClickListeners) {
                    if (l.onMarkerClick((Marker) o)) {
                        break;
                    }
                }
                return;
            }
        }
        if (mClickListener != null) {
            mClickListener.onMapClick(projection.fromScreenLocation(point));
        }
    }

    /** A double tap zooms in by one level around the centre. */
    void onDoubleTap(Point point) {
        if (!mUiSettings.zoom) {
            return;
        }
        changeStatus(MapStatusUpdateFactory.zoomIn(), REASON_GESTURE);
        if (mGestureListener != null) {
            mGestureListener.onMapDoubleTouch(point, mStatus);
        }
    }

    /** A drag moves the centre against the finger. */
    void onDrag(Point from, Point to) {
        if (!mUiSettings.scroll) {
            return;
        }
        Projection projection = getProjection();
        Point center = new Point(mView.mapWidth() / 2 + from.x - to.x, mView.mapHeight() / 2 + from.y - to.y);
        changeStatus(MapStatusUpdateFactory.newLatLng(projection.fromScreenLocation(center)), REASON_GESTURE);
        if (mGestureListener != null) {
            mGestureListener.onMapScroll(from, to, mStatus);
        }
    }
}
