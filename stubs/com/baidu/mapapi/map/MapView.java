// Stand-in for the Baidu map SDK's map view: a plain background on which the BaiduMap's overlays
// and "my location" dot are drawn by projection (no tiles). Its four children stand for the SDK's
// logo, scale bar, zoom buttons and compass. A tap reaches the topmost marker under it or the map
// click listener, a double tap zooms in, a drag moves the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws overlays over a plain background with no map tiles, unlike the Baidu SDK's map view. It
 * handles only single-finger taps, double taps and drags, so pinch zoom, rotation and overlooking
 * gestures do nothing here even where UiSettings enables them.
 */
public class MapView extends FrameLayout {
    private BaiduMap mMap;
    private TextView mScaleView;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;
    private long mLastTapTime = -1;
    private float mLastTapX, mLastTapY;
    private boolean mCustomStyleEnabled;

    public MapView(Context context) {
        this(context, (BaiduMapOptions) null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        init(options != null ? options : new BaiduMapOptions());
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(new BaiduMapOptions());
    }

    private void init(BaiduMapOptions options) {
        setWillNotDraw(false);
        setBackgroundColor(0xFFF1EEE8);
        setClickable(true);
        mMap = new BaiduMap(this, options.mapStatus);
        mMap.getUiSettings().setRotateGesturesEnabled(options.rotateGesturesEnabled);
        mMap.getUiSettings().setOverlookingGesturesEnabled(options.overlookingGesturesEnabled);
        mMap.getUiSettings().setCompassEnabled(options.compassEnabled);

        TextView logo = new TextView(getContext());
        logo.setText("Map");
        logo.setTextSize(10);
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        mScaleView = new TextView(getContext());
        mScaleView.setTextSize(10);
        mScaleView.setTextColor(Color.DKGRAY);
        mScaleView.setVisibility(options.scaleControlEnabled ? VISIBLE : GONE);
        addView(mScaleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        LinearLayout zoom = new LinearLayout(getContext());
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton("+", 1));
        zoom.addView(zoomButton("-", -1));
        zoom.setVisibility(options.zoomControlsEnabled ? VISIBLE : GONE);
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        TextView compass = new TextView(getContext());
        compass.setText("N");
        compass.setVisibility(options.compassEnabled ? VISIBLE : GONE);
        addView(compass, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        onStatusChanged();
    }

    private View zoomButton(String text, final int by) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(v -> mMap.changeStatus(MapStatusUpdateFactory.zoomBy(by), BaiduMap.REASON_GESTURE));
        return button;
    }

    public BaiduMap getMap() {
        return mMap;
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Updates the scale bar: the ground length of 100 pixels at the centre. */
    void onStatusChanged() {
        MapStatus status = mMap.getMapStatus();
        double meters = 100 * Math.pow(2, 18 - status.zoom) * Math.cos(Math.toRadians(status.target.latitude));
        mScaleView.setText(meters >= 1000 ? String.format("%.1f公里", meters / 1000) : Math.round(meters) + "米");
        postInvalidate();
    }

    public void setMapCustomStyle(MapCustomStyleOptions options, final CustomMapStyleCallBack callBack) {
        // No style server here: the request is reported as failed and the plain style stays.
        if (callBack != null) {
            final String id = options != null ? options.styleId : null;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callBack.onCustomMapStyleLoadFailed(-1, "custom style not available", id));
        }
    }

    /**
     * The flag is only stored; unlike in the SDK, turning it on changes nothing that is drawn.
     */
    public void setMapCustomStyleEnable(boolean enable) {
        mCustomStyleEnabled = enable;
    }

    /**
     * Empty in this stub, and so is onPause, whereas the SDK's view pauses and resumes its map
     * rendering in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Unlike the SDK, which releases the map's resources here, this stub only calls the map's
     * clear.
     */
    public void onDestroy() {
        mMap.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right - left > 0 && bottom - top > 0) {
            mMap.onLaidOut();
        }
    }

    /** Like the SDK's map surface, the view fills the room it is given, whatever size its layout asks. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(getDefaultSize(0, widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getDefaultSize(0, heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = mMap.getProjection();
        for (Overlay overlay : mMap.getOverlays()) {
            if (overlay.mVisible) {
                overlay.draw(canvas, projection);
            }
        }
        MyLocationData data = mMap.getLocationData();
        if (mMap.isMyLocationEnabled() && data != null) {
            // A fixed 12-pixel blue dot: unlike the SDK, this stub ignores the location's accuracy
            // and direction and any custom marker, and draws no accuracy circle or heading arrow.
            Point p = projection.toScreenLocation(new com.baidu.mapapi.model.LatLng(data.latitude, data.longitude));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF1E90FF);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > slop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMap.onDrag(new Point((int) mLastX, (int) mLastY), new Point((int) event.getX(), (int) event.getY()));
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                Point point = new Point((int) event.getX(), (int) event.getY());
                if (mDragging) {
                    mMap.onDrag(new Point((int) mLastX, (int) mLastY), point);
                } else if (mLastTapTime >= 0 && event.getEventTime() - mLastTapTime < ViewConfiguration.getDoubleTapTimeout()
                        && Math.hypot(event.getX() - mLastTapX, event.getY() - mLastTapY) < 4 * slop) {
                    mLastTapTime = -1;
                    mMap.onDoubleTap(point);
                } else {
                    mLastTapTime = event.getEventTime();
                    mLastTapX = event.getX();
                    mLastTapY = event.getY();
                    mMap.onTap(point);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
