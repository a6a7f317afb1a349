/*
 * Drives a paint layer on which the user draws an area over the map, with a quit control and zoom
 * in/out buttons. The constructor inflates the layout and sets up click handlers. initDataWithView
 * must then provide the listener and the LJMapView before any zoom tap, because the zoom handlers
 * and setCurrentLevelView read mMapView. After each stroke, PaintView calls afterEachPaint. That
 * method hands the drawn points to the listener when there are more than five, and calls undo when
 * shapes exist. Zoom moves in 0.5 steps between MapZoomUtil's minimum circle level and 19, and the
 * button icons change when either limit is reached.
 */
package cydetec.link.lease.puzu.house_map_v2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.map.util.MapZoomUtil;
import cydetec.link.lease.puzu.map.view.LJMapView;
import cydetec.link.lease.puzu.map.view.paint.DrawShape;
import cydetec.link.lease.puzu.map.view.paint.PaintView;

public class MapPaintViewNew implements PaintView.OnDrawListener {
    private View mView;

    private PaintView mPaintView;

    private MapPaintListener mListener;
    private ImageView ivAdd;
    private ImageView ivMinus;
    /**
     * Set to true when the last stroke left shapes; initDataWithView then calls undo once more.
     */
    private boolean isUndo;
    private LJMapView mMapView;
    private LinearLayout llPaintQuit;
    private Context mContext;

    public MapPaintViewNew(Context context, ViewGroup rootView) {
        this(context, rootView, false);
    }

    public MapPaintViewNew(Context context, ViewGroup rootView, boolean attachToRoot) {
        this.mContext = context;
        createView(context, rootView, attachToRoot);
    }

    public interface MapPaintListener {
        void setPaintAreaInMap(List<Point> paintPoints);

        void closePaintMode();
    }


    private void createView(Context context, ViewGroup rootView, boolean attachToRoot) {
        // With the two-argument constructor, attachToRoot is false, so the caller must add
        // getView() itself.
        mView = LayoutInflater.from(context).inflate(R.layout.map_house_new_v2_paint_view, rootView, attachToRoot);
        mPaintView = mView.findViewById(R.id.map_v2_paint_view);
        mPaintView.setColorFromRes(R.color.color_3072F6);
        mPaintView.setBgColor(Color.TRANSPARENT);
        mPaintView.setStrokeWidth(20); //画笔宽度
        mPaintView.setOnDrawListener(this);
        llPaintQuit = mView.findViewById(R.id.map_paint_quit_ll);
        llPaintQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is not handled any further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (null != mListener) {
                    mListener.closePaintMode();
                }
            }
        });

        ivAdd = mView.findViewById(R.id.map_v2_iv_scale_add);
        ivMinus = mView.findViewById(R.id.map_v2_iv_scale_minus);

        //地图添加放大按钮
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                //地图放大
                if (mMapView.getCurrentMapLevel() < 19.0f) {
                    mMapView.animateMapStatus(mMapView.getCurrentCenter(), Math.min(mMapView.getCurrentMapLevel() + 0.5f, 19.0f));
                    setCurrentLevelView();
                    // "1" is sent for zooming in; the minus button sends "0".
                    HouseDigStaticsManager.postMapPaintOperateLevelClick(mMapView.getCityName(), "1", mMapView.getRole());
                }
            }
        });
        //地图添加缩小按钮
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                //地图缩小
                if (mMapView.getCurrentMapLevel() > MapZoomUtil.getMinCircleLevel()) {
                    // Example: with minimum M and level M+0.3, the target is max(M-0.2, M) = M, so
                    // zooming stops at the minimum.
                    mMapView.animateMapStatus(mMapView.getCurrentCenter(), Math.max(mMapView.getCurrentMapLevel() - 0.5f, MapZoomUtil.getMinCircleLevel()));
                    setCurrentLevelView();
                    HouseDigStaticsManager.postMapPaintOperateLevelClick(mMapView.getCityName(), "0", mMapView.getRole());
                }
            }
        });
    }

    public void initDataWithView(MapPaintListener listener, LJMapView mapView) {
        this.mListener = listener;
        this.mMapView = mapView;
        // Clears shapes left over from a previous stroke before the icons are set for the current
        // level.
        if (isUndo) {
            mPaintView.undo();
        }
        setCurrentLevelView();

    }

    @Override
    public void afterPaintInit(int width, int height) {
    }

    @Override
    public void afterEachPaint(ArrayList<DrawShape> mShape) {
        // More than five means at least six points; shorter strokes are not sent, but the undo
        // step below still runs.
        if (mListener != null && mPaintView.getmAllpoint().size() > 5) {
            mListener.setPaintAreaInMap(mPaintView.getmAllpoint());
        }
        setUndoEnable(mShape);
    }

    private void setUndoEnable(ArrayList<DrawShape> shapes) {
        // An empty shape list only resets the flag; otherwise the flag is set and undo is called
        // on the drawing.
        if (shapes.size() == 0) {
            isUndo = false;
        } else {
            isUndo = true;
            mPaintView.undo();
        }
    }

    public View getView() {
        return mView;
    }

    private void setCurrentLevelView() {
        // Three cases: strictly between the limits both icons are the dark ones; at or above 19
        // the add icon switches to the plain one; at or below the minimum the minus icon switches
        // to the plain one.
        if (mMapView.getCurrentMapLevel() < 19.0f && mMapView.getCurrentMapLevel() > MapZoomUtil.getMinCircleLevel()) {
            ivAdd.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_map_level_add_dark));
            ivMinus.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_map_level_minus_dark));
        } else if (mMapView.getCurrentMapLevel() >= 19.0f) {
            ivAdd.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_map_level_add));
            ivMinus.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_map_level_minus_dark));
        } else {
            ivAdd.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_map_level_add_dark));
            ivMinus.setImageDrawable(UIUtils.getDrawable(R.drawable.icon_map_level_minus));
        }
    }
}
