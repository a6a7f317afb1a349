/*
 * Adds two switches to the base crop view. When the state is Locked, touch events are handed back
 * unhandled. When the flag is on, rule-of-thirds lines are drawn inside the current crop rectangle
 * on every draw. setViewSide forwards the image area to the base class as the bounds for moving
 * the box.
 */
package cydetec.link.lease.puzu.survey.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cydetec.photocollection.PictureCutView;

/**
 * 实勘图片裁剪框：在 PictureCutView 的基础上可以锁定编辑、常显三分线，并让裁剪框在整张图片范围内移动。
 */
public class SurveyPictureCutView extends PictureCutView {

    public enum CutViewState {
        /** 可拖动、缩放裁剪框 */
        Editable,
        /** 只显示，不响应触摸 */
        Locked
    }

    private CutViewState mCutViewState = CutViewState.Editable;
    private boolean mAlwaysShowScanLine = false;
    private final Paint mScanLinePaint = new Paint();

    public SurveyPictureCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScanLinePaint.setColor(0xFFFFFFFF);
        mScanLinePaint.setAntiAlias(true);
        mScanLinePaint.setStrokeWidth(1);
    }

    public void setCutViewState(CutViewState state) {
        mCutViewState = state;
    }

    public void setAlwaysShowScanLine(boolean alwaysShow) {
        mAlwaysShowScanLine = alwaysShow;
        // Redraws at once so the lines appear or disappear without waiting for another change.
        invalidate();
    }

    /**
     * @param viewSide 图片显示区域（左、上、右、下），裁剪框不能移出这个范围
     */
    public void setViewSide(float[] viewSide) {
        setMoveBounds(viewSide);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCutViewState != CutViewState.Editable) {
            // Returning false means the view does not take the gesture, so it can reach views
            // beneath.
            return false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] p = getFourPosition();
        // p holds left, top, right, bottom; a box with right <= left draws no lines.
        if (!mAlwaysShowScanLine || p[2] <= p[0]) {
            return;
        }
        // 三分线
        float thirdW = (p[2] - p[0]) / 3;
        float thirdH = (p[3] - p[1]) / 3;
        canvas.drawLine(p[0] + thirdW, p[1], p[0] + thirdW, p[3], mScanLinePaint);
        canvas.drawLine(p[2] - thirdW, p[1], p[2] - thirdW, p[3], mScanLinePaint);
        canvas.drawLine(p[0], p[1] + thirdH, p[2], p[1] + thirdH, mScanLinePaint);
        canvas.drawLine(p[0], p[3] - thirdH, p[2], p[3] - thirdH, mScanLinePaint);
    }
}
