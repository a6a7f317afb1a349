/*
 * Each gesture builds a DrawShape from the paint as it stands at touch-down. On lift the shape
 * joins mShapes, its points are copied into mAllPoint and the listener gets the whole list. onDraw
 * fills the background, then draws every finished shape and the one in progress. undo drops the
 * latest shape and resets mAllPoint to the points of the new last shape.
 */
package cydetec.link.lease.puzu.map.view.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手绘画板：手指按下到抬起画出一笔，抬起后通过 OnDrawListener 交出所有笔画；
 * getmAllpoint 是最后一笔经过的点（屏幕坐标）
 */
public class PaintView extends View {

    public interface OnDrawListener {
        /**
         * 画板有了大小之后调用
         */
        void afterPaintInit(int width, int height);

        /**
         * 每画完一笔调用，参数是画板上现有的全部笔画
         */
        void afterEachPaint(ArrayList<DrawShape> allShapes);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<DrawShape> mShapes = new ArrayList<>();
    private DrawShape mCurrent;
    /**
     * A copy of the last finished shape's points. It is replaced, never changed in place, so a
     * list returned earlier by getmAllpoint keeps its old contents.
     */
    private List<Point> mAllPoint = new ArrayList<>();
    /**
     * Defaults to 0, a fully transparent colour, until setBgColor is called.
     */
    private int mBgColor;
    private OnDrawListener mOnDrawListener;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10);
    }

    public void setColorFromRes(int colorRes) {
        // Only strokes begun after this call use the new colour, because each DrawShape copies the
        // paint at touch-down.
        mPaint.setColor(getResources().getColor(colorRes));
    }

    public void setBgColor(int color) {
        mBgColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!mShapes.isEmpty()) {
            mShapes.remove(mShapes.size() - 1);
            if (mShapes.isEmpty()) {
                mAllPoint = new ArrayList<>();
            } else {
                // A copy, so later drawing or undo does not change what mAllPoint holds.
                mAllPoint = new ArrayList<>(mShapes.get(mShapes.size() - 1).getPoints());
            }
            invalidate();
        }
    }

    public List<Point> getmAllpoint() {
        return mAllPoint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnDrawListener != null) {
            // Runs on every size change, not only the first.
            mOnDrawListener.afterPaintInit(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        for (DrawShape shape : mShapes) {
            shape.draw(canvas);
        }
        if (mCurrent != null) {
            mCurrent.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new shape starts with each down; a stroke left unfinished by an earlier
                // gesture is discarded.
                mCurrent = new DrawShape(mPaint);
                mCurrent.addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.addPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrent != null) {
                    // The lift point is added too, so even a tap leaves a shape of two identical
                    // points.
                    mCurrent.addPoint(x, y);
                    mShapes.add(mCurrent);
                    mAllPoint = new ArrayList<>(mCurrent.getPoints());
                    mCurrent = null;
                    if (mOnDrawListener != null) {
                        // The live list is passed, so the listener sees any later drawing or undo
                        // applied to it.
                        mOnDrawListener.afterEachPaint(mShapes);
                    }
                }
                break;
            default:
                // Other actions, such as a second finger going down, are not consumed and cause no
                // redraw.
                return false;
        }
        // Redraws after each handled event, so the current stroke follows the finger.
        invalidate();
        return true;
    }
}
