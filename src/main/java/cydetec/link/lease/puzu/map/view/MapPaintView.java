/*
 * Inflates a freehand drawing overlay for a map, wiring a PaintView, a close button and a guide
 * layer that is shown at most once. The host builds it, adds getView() to its layout and calls
 * initDataWithView to register a MapPaintListener. After each stroke PaintView calls
 * afterEachPaint, which passes the PaintView's collected points to the listener and then calls
 * undo on the PaintView if it reported any shapes. isUndo records that case, so the next
 * initDataWithView call undoes again.
 */
package cydetec.link.lease.puzu.map.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.view.paint.DrawShape;
import cydetec.link.lease.puzu.map.view.paint.PaintView;

public class MapPaintView implements PaintView.OnDrawListener {
    /**
     * Stroke width handed to PaintView.setStrokeWidth; its unit is whatever PaintView uses.
     */
    private static final int WIDTH_PAINT = 20;
    private View mView;
    private Context mContext;
    private PaintView mPaintView;

    private ImageView mPaintClose;
    private RelativeLayout mPaintGuideLyt;
    /**
     * True when the latest afterEachPaint reported at least one shape; read by initDataWithView.
     */
    private boolean isUndo;
    private MapPaintListener mListener;

    public interface MapPaintListener {
        void closePaintMode();                  //关闭绘图模式

        void setPaintAreaInMap(List<android.graphics.Point> points);//绘图结束，保存绘制内容，实际图标也画一份。
    }

    public MapPaintView(Context context, ViewGroup parent) {
        this(context, parent, false);
    }

    public MapPaintView(Context context, ViewGroup parent, boolean attachToRoot) {
        mContext = context;
        createView(context, parent, attachToRoot);
    }

    private void createView(Context context, ViewGroup parent, boolean attachToRoot) {
        // With attachToRoot true, inflate returns the parent rather than the layout root, so mView
        // and getView() then refer to the parent; findViewById still finds the children.
        mView = LayoutInflater.from(context).inflate(R.layout.house_map_paint_view, parent, attachToRoot);
        onViewCreated(mView);
    }

    protected void onViewCreated(View view) {
        mPaintView = view.findViewById(R.id.pv_map);
        mPaintClose = view.findViewById(R.id.iv_paint_close);
        mPaintGuideLyt = view.findViewById(R.id.lyt_paint_guide);

        mPaintView.setColorFromRes(R.color.main_color);
        mPaintView.setBgColor(Color.TRANSPARENT);
        mPaintView.setStrokeWidth(WIDTH_PAINT);
        // Registering this routes PaintView's stroke callbacks to afterPaintInit and
        // afterEachPaint.
        mPaintView.setOnDrawListener(this);
        mPaintClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed there and the listener
                // is not told.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                if (null != mListener) {
                    mListener.closePaintMode();
                }
            }
        });
        mPaintGuideLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                mPaintGuideLyt.setVisibility(View.GONE);
            }
        });
        // 显示引导框
        showGuide();
    }

    /**
     * 每次显示地图的时候，初始画板所在的View。
     */
    public void initDataWithView(MapPaintListener listener) {
        mListener = listener;
        // Undoes again when the previous stroke left shapes, so a reopened overlay does not start
        // with the old drawing.
        if (isUndo) {
            mPaintView.undo();
        }
    }

    /**
     * 只显示一次引导
     */
    private void showGuide() {
        // The flag is saved before the guide is shown, so it appears only on the first creation
        // even if the user never taps it away.
        if (!SpUserInfoUtils.getShowedMapPainGuild()) {
            SpUserInfoUtils.saveShowedMapPaintGuild(true);
            mPaintGuideLyt.setVisibility(View.VISIBLE);
        } else {
            mPaintGuideLyt.setVisibility(View.GONE);
        }
    }

    private void setUndoEnable(ArrayList<DrawShape> mAllLines) {
        // An empty list clears isUndo and skips undo, so an empty canvas is not undone.
        if (mAllLines.size() == 0) {
            isUndo = false;
        } else {
            isUndo = true;
            mPaintView.undo();
        }
    }

    /**
     * No action is needed when the canvas size becomes known.
     */
    @Override
    public void afterPaintInit(int mWidth, int mHeight) {

    }

    @Override
    public void afterEachPaint(ArrayList<DrawShape> mAllLines) {
        if (null != mListener) {
            // The points come from mPaintView itself, not from mAllLines.
            mListener.setPaintAreaInMap(mPaintView.getmAllpoint());
        }
        // Runs after the listener call, so the points are handed over before undo is called.
        setUndoEnable(mAllLines);
    }

    public View getView() {
        return mView;
    }
}
