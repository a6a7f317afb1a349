/*
 * Draws a crop box over a dimmed area and lets the user drag the whole box, one corner or one edge
 * by touch, reporting the result to a listener when the finger lifts. setFourPosition sets both
 * the box (mFourPosition) and the limits it may move within (mViewSide). Nothing is drawn or
 * handled until that call. On each move event, onTouchEvent takes the delta from the last touch,
 * judgeOffsetXY clamps it against the limits and the minimum size, and one of the change* paths
 * applies it. The drag mode and the hit corner or edge sit in static fields, so every instance of
 * the view shares them.
 */
package com.cydetec.photocollection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PictureCutView extends View {

    /**
     * Density is truncated to an int, so a density of 2.75 gives 2 and every size below is a whole
     * multiple of it. With density 3, the border and bracket strokes are 9 px, and the bracket
     * length, which is also the hit distance for corners and edges, is 120 px.
     */
    private final int SCALE = (int) getResources().getDisplayMetrics().density;
    private final int RECT_BORDER_WIDTH = 3 * SCALE;
    private final int RECT_CORNER_WIDTH = 3 * SCALE;
    private final int RECT_CORNER_HEIGHT = 40 * SCALE;

    /**
     * Set by setFourPosition. While it is false, onDraw draws nothing and onTouchEvent declines
     * every event.
     */
    private boolean isInit = false;

    /**
     * Left, top, right and bottom limits the box may not leave, in the same padded coordinates as
     * mFourPosition. It starts as a copy of the box given to setFourPosition.
     */
    private float[] mViewSide;
    /**
     * Current box as left, top, right and bottom, each already shifted by mPadding.
     */
    private float[] mFourPosition = new float[4];
    /**
     * Minimum box size, set only while still zero or below, in setFourPosition.
     */
    private int RECT_MIN_WIDTH;
    private int RECT_MIN_HEIGHT;
    private int mPadding;

    private static Paint sPaint;
    private static Paint sShadowPaint;
    /**
     * True means a drag moves the whole box. It is cleared on down when a corner or edge is hit
     * and set back on up or cancel.
     */
    private static boolean sIsMove = true;

    /**
     * Corner index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, or -1 for none.
     * sPointSide below uses 0 left, 1 top, 2 right, 3 bottom, or -1.
     */
    private static int sPointCorner = -1;
    private static int sPointSide = -1;
    private Drawable mWaterMark = null;
    private boolean mShowScanLine = false;
    private int mLastTouchX = 0;
    private int mLastTouchY = 0;
    private int mOffsetX = 0;
    private int mOffsetY = 0;

    public interface OnImageCutSizeChanged {
        void onImageCutSizeChanged(int x, int y, int width, int height);
    }

    /**
     * Called from updateCallBack on each up or cancel, never during the drag itself.
     */
    public OnImageCutSizeChanged mImageCutSizeListener;

    public PictureCutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        mWaterMark = context.getResources().getDrawable(R.drawable.lib_photo_pic_watermark);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The padding read here shifts every coordinate passed in and subtracts from every
        // coordinate reported out. setFourPosition and setMoveBounds use whatever value was last
        // stored, so they depend on layout having run first.
        super.onLayout(changed, left, top, right, bottom);
        //控件被触发padding
        mPadding = getResources().getDimensionPixelSize(R.dimen.padding_12);
    }

    /**
     * Index 2 and 3 are drawn as right and bottom edges, so the third and fourth values are right
     * and bottom coordinates, not a width and height.
     */
    public void setFourPosition(int x, int y, int right, int bottom, float scale) {
        isInit = true;
        // Only the first call with a positive result sets the minimum: the watermark's minimum
        // width times scale, with height equal to width. For example, a 60 px watermark and scale
        // 2 give a 120 by 120 minimum.
        if (RECT_MIN_WIDTH <= 0) {
            RECT_MIN_WIDTH = (int) (mWaterMark.getMinimumWidth() * scale);
            RECT_MIN_HEIGHT = RECT_MIN_WIDTH;
        }
        mFourPosition[0] = x + mPadding;
        mFourPosition[1] = y + mPadding;
        mFourPosition[2] = right + mPadding;
        mFourPosition[3] = bottom + mPadding;
        // The copy keeps the limits in their own array, so moving the box never moves the limits.
        // Each call also resets the limits to the new box, replacing anything set by
        // setMoveBounds.
        mViewSide = mFourPosition.clone();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isInit) {
            return;
        }
        if (sPaint == null) {
            sPaint = new Paint();
            sPaint.setColor(0xFFFFFFFF);
            sPaint.setAntiAlias(true);
            sPaint.setStyle(Paint.Style.STROKE);
        }
        if (sShadowPaint == null) {
            sShadowPaint = new Paint();
            sShadowPaint.setColor(getResources().getColor(R.color.color_black_90));
            sPaint.setAntiAlias(true);
        }
        // The four shadow strips form a pinwheel: left runs from the limit top to the box bottom,
        // right from the box top to the limit bottom, top from the box left to the limit right,
        // and bottom from the limit left to the box right. This covers the frame without overlap,
        // and each strip is drawn only when its gap is positive.
        if (mFourPosition[0] - mViewSide[0] > 0) {
            canvas.drawRect(mViewSide[0], mViewSide[1], mFourPosition[0], mFourPosition[3], sShadowPaint);
        }
        if (mViewSide[2] - mFourPosition[2] > 0) {
            canvas.drawRect(mFourPosition[2], mFourPosition[1], mViewSide[2], mViewSide[3], sShadowPaint);
        }
        if (mFourPosition[1] - mViewSide[1] > 0) {
            canvas.drawRect(mFourPosition[0], mViewSide[1], mViewSide[2], mFourPosition[1], sShadowPaint);
        }
        if (mViewSide[3] - mFourPosition[3] > 0) {
            canvas.drawRect(mViewSide[0], mFourPosition[3], mFourPosition[2], mViewSide[3], sShadowPaint);
        }
        // The frame is drawn first. Each corner then gets a horizontal and a vertical bracket line
        // about RECT_CORNER_HEIGHT long, set outward by the border width so the brackets sit just
        // outside the frame.
        sPaint.setStrokeWidth(RECT_BORDER_WIDTH);
        // 画矩形边框
        canvas.drawRect(mFourPosition[0], mFourPosition[1], mFourPosition[2], mFourPosition[3], sPaint);
        // 角标的线宽
        sPaint.setStrokeWidth(RECT_CORNER_WIDTH);
        // 左上的角标
        canvas.drawLine(mFourPosition[0] - RECT_CORNER_WIDTH - SCALE, mFourPosition[1] - RECT_BORDER_WIDTH,
                mFourPosition[0] + RECT_CORNER_HEIGHT - RECT_CORNER_WIDTH - SCALE, mFourPosition[1] - RECT_BORDER_WIDTH,
                sPaint);
        canvas.drawLine(mFourPosition[0] - RECT_BORDER_WIDTH, mFourPosition[1] - RECT_CORNER_WIDTH, mFourPosition[0]
                - RECT_BORDER_WIDTH, mFourPosition[1] + RECT_CORNER_HEIGHT - RECT_CORNER_WIDTH, sPaint);
        // 左下的角标
        canvas.drawLine(mFourPosition[0] - RECT_CORNER_WIDTH - SCALE, mFourPosition[3] + RECT_BORDER_WIDTH,
                mFourPosition[0] + RECT_CORNER_HEIGHT - RECT_CORNER_WIDTH - SCALE, mFourPosition[3] + RECT_BORDER_WIDTH,
                sPaint);
        canvas.drawLine(mFourPosition[0] - RECT_BORDER_WIDTH, mFourPosition[3] + RECT_CORNER_WIDTH + SCALE,
                mFourPosition[0] - RECT_BORDER_WIDTH, mFourPosition[3] - RECT_CORNER_HEIGHT + RECT_CORNER_WIDTH
                        + SCALE, sPaint);
        // 右上的角标
        canvas.drawLine(mFourPosition[2] + RECT_CORNER_WIDTH + SCALE, mFourPosition[1] - RECT_BORDER_WIDTH,
                mFourPosition[2] - RECT_CORNER_HEIGHT + RECT_CORNER_WIDTH + SCALE, mFourPosition[1] - RECT_BORDER_WIDTH,
                sPaint);
        canvas.drawLine(mFourPosition[2] + RECT_BORDER_WIDTH, mFourPosition[1] - RECT_CORNER_WIDTH - SCALE,
                mFourPosition[2] + RECT_BORDER_WIDTH, mFourPosition[1] + RECT_CORNER_HEIGHT - RECT_CORNER_WIDTH - SCALE,
                sPaint);
        // 右下的角标
        canvas.drawLine(mFourPosition[2] + RECT_CORNER_WIDTH + SCALE, mFourPosition[3] + RECT_BORDER_WIDTH,
                mFourPosition[2] - RECT_CORNER_HEIGHT + RECT_CORNER_WIDTH + SCALE, mFourPosition[3] + RECT_BORDER_WIDTH,
                sPaint);
        canvas.drawLine(mFourPosition[2] + RECT_BORDER_WIDTH, mFourPosition[3] + RECT_CORNER_WIDTH + SCALE,
                mFourPosition[2] + RECT_BORDER_WIDTH, mFourPosition[3] - RECT_CORNER_HEIGHT + RECT_CORNER_WIDTH
                        + SCALE, sPaint);
        // Shown only while a finger is down. The lines split the box into thirds, so a box from x
        // 100 to 400 gets vertical lines at 200 and 300.
        if (mShowScanLine) {
            // 画选择框内部的提示线
            sPaint.setStrokeWidth(1);
            //纵向
            canvas.drawLine(mFourPosition[0] + (mFourPosition[2] - mFourPosition[0]) / 3, mFourPosition[1], mFourPosition[0]
                            + (mFourPosition[2] - mFourPosition[0]) / 3, mFourPosition[3], sPaint);
            canvas.drawLine(mFourPosition[2] - (mFourPosition[2] - mFourPosition[0]) / 3, mFourPosition[1], mFourPosition[2]
                            - (mFourPosition[2] - mFourPosition[0]) / 3, mFourPosition[3], sPaint);
            //横向
            canvas.drawLine(mFourPosition[0], mFourPosition[1] + (mFourPosition[3] - mFourPosition[1]) / 3, mFourPosition[2], mFourPosition[1]
                    + (mFourPosition[3] - mFourPosition[1]) / 3, sPaint);
            canvas.drawLine(mFourPosition[0], mFourPosition[3] - (mFourPosition[3] - mFourPosition[1]) / 3, mFourPosition[2],
                    mFourPosition[3] - (mFourPosition[3] - mFourPosition[1]) / 3, sPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInit) {
            return false;
        }
        // Integer copies feed the delta arithmetic, while the corner and edge hit tests below use
        // the float values.
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();
        switch (event.getAction()) {
            // A down is accepted only inside the box grown by 10 * SCALE on every side. Returning
            // false here stops the rest of the gesture from reaching the view, so a touch on the
            // dimmed area cannot start a drag.
            case MotionEvent.ACTION_DOWN: {
                //控制滑动的部分，防止遮罩区域也可滑动
                if (!(eventX < (mFourPosition[0] - 10 * SCALE) || eventX > (mFourPosition[2] + 10 * SCALE) ||
                        eventY < (mFourPosition[1] - 10 * SCALE) || eventY > (mFourPosition[3] + 10 * SCALE))) {
                    mShowScanLine = true;
                    sPointCorner = isInTheCornerCircle(event.getX(), event.getY());
                    if (sPointCorner != -1) {
                        // 点中四个角的拖动放大的区域实际上是四个圆的范围
                        sIsMove = false;
                    }
                    // Both tests run. If a corner and an edge both match, the corner wins, because
                    // the move branch and judgeOffsetXY check sPointCorner first.
                    sPointSide = isInSide(event.getX(), event.getY());
                    if (sPointSide != -1) {
                        sIsMove = false;
                    }
                    // The down position is stored so the first move's delta is measured from it.
                    updateLastTouchPosition(eventX, eventY);
                    invalidate();
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mShowScanLine = false;
                sIsMove = true;
                // Reports once per gesture, on release.
                updateCallBack();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE: {
                mOffsetX = eventX - mLastTouchX;
                mOffsetY = eventY - mLastTouchY;
                // The offset must be clamped before it is applied. The change* methods add it with
                // no checks of their own.
                judgeOffsetXY();
                if (sIsMove) {
                    // 移动矩形框
                    changeMoveStatusPosition(mOffsetX, mOffsetY);
                } else if (sPointCorner != -1) {
                    changeScaleStatusPosition(sPointCorner, mOffsetX, mOffsetY);
                } else {
                    changeScaleStatusSide(sPointSide, mOffsetX, mOffsetY);
                }
                invalidate();
                // The last touch is updated after the offset is applied, so each move only adds
                // its own step. If a clamp cut the step, the lost part is not carried into the
                // next move.
                updateLastTouchPosition(eventX, eventY);
                break;
            }
            default:
                break;
        }
        return true;
    }

    private void updateLastTouchPosition(int eventX, int eventY) {
        mLastTouchX = eventX;
        mLastTouchY = eventY;
    }

    private void updateCallBack() {
        if (mImageCutSizeListener != null) {
            int left = (int) mFourPosition[0];
            int top = (int) mFourPosition[1];
            // Truncated to int. Left 112.7 and right 412.2 give a width of 299.
            int cutWidth = (int) (mFourPosition[2] - mFourPosition[0]);
            int cutHeight = (int) (mFourPosition[3] - mFourPosition[1]);
            // Padding is removed so the listener gets coordinates in the same space as
            // setFourPosition's arguments.
            mImageCutSizeListener.onImageCutSizeChanged(left - mPadding, top - mPadding, cutWidth, cutHeight);
        }
    }

    private void judgeOffsetXY() {
        // Resize by a corner clamps the two edges that the corner moves, using the same corner
        // index mapping as changeScaleStatusPosition.
        if (!sIsMove && sPointCorner >= 0) {
            switch (sPointCorner) {
                case 0:
                    checkLeft();
                    checkTop();
                    break;
                case 1:
                    checkRight();
                    checkTop();
                    break;
                case 2:
                    checkLeft();
                    checkBottom();
                    break;
                case 3:
                    checkRight();
                    checkBottom();
                    break;
                default:
                    break;
            }
            return;
        }

        // Resize by an edge clamps only that edge's axis.
        if (!sIsMove && sPointSide >= 0) {
            switch (sPointSide) {
                case 0:
                    checkLeft();
                    break;
                case 1:
                    checkTop();
                    break;
                case 2:
                    checkRight();
                    break;
                case 3:
                    checkBottom();
                    break;
                default:
                    break;
            }
            return;
        }
        // In move mode, the axis offset is dropped, not clamped, if either edge would reach or
        // pass its limit. With left 105, limit 100 and offsetX -10, 95 <= 100, so offsetX becomes
        // 0 and the box stays at 105. Because equality also counts, a moving box never lands
        // exactly on a limit.
        if (mFourPosition[0] + mOffsetX <= mViewSide[0] || mFourPosition[2] + mOffsetX >= mViewSide[2]) {
            mOffsetX = 0;
        }
        if (mFourPosition[1] + mOffsetY <= mViewSide[1] || mFourPosition[3] + mOffsetY >= mViewSide[3]) {
            mOffsetY = 0;
        }
    }

    /**
     * Keeps the new left edge at or after the left limit and at least RECT_MIN_WIDTH before the
     * right edge. With left 100, right 400, minimum 150 and offsetX +200: 300 + 150 > 400, so
     * offsetX becomes 400 - 150 - 100 = 150 and left ends at 250.
     */
    private void checkLeft() {
        int offsetLeft = (int) (mFourPosition[0] + mOffsetX);
        if (offsetLeft < mViewSide[0]) {
            mOffsetX = (int) (mViewSide[0] - mFourPosition[0]);
        } else if (offsetLeft + RECT_MIN_WIDTH > mFourPosition[2]) {
            mOffsetX = (int) (mFourPosition[2] - RECT_MIN_WIDTH - mFourPosition[0]);
        }
    }

    /**
     * Mirrors checkLeft. The right edge stays at or before the right limit and at least
     * RECT_MIN_WIDTH past the left edge.
     */
    private void checkRight() {
        int offsetRight = (int) (mFourPosition[2] + mOffsetX);
        if (offsetRight > mViewSide[2]) {
            mOffsetX = (int) (mViewSide[2] - mFourPosition[2]);
        } else if (offsetRight < mFourPosition[0] + RECT_MIN_WIDTH) {
            mOffsetX = (int) (mFourPosition[0] + RECT_MIN_WIDTH - mFourPosition[2]);
        }
    }

    /**
     * Vertical version of checkLeft, using RECT_MIN_HEIGHT.
     */
    private void checkTop() {
        int offsetTop = (int) (mFourPosition[1] + mOffsetY);
        if (offsetTop < mViewSide[1]) {
            mOffsetY = (int) (mViewSide[1] - mFourPosition[1]);
        } else if (offsetTop + RECT_MIN_HEIGHT > mFourPosition[3]) {
            mOffsetY = (int) (mFourPosition[3] - RECT_MIN_HEIGHT - mFourPosition[1]);
        }
    }

    /**
     * Vertical version of checkRight, using RECT_MIN_HEIGHT.
     */
    private void checkBottom() {
        int offsetBottom = (int) (mFourPosition[3] + mOffsetY);
        if (offsetBottom > mViewSide[3]) {
            mOffsetY = (int) (mViewSide[3] - mFourPosition[3]);
        } else if (offsetBottom < mFourPosition[1] + RECT_MIN_HEIGHT) {
            mOffsetY = (int) (mFourPosition[1] + RECT_MIN_HEIGHT - mFourPosition[3]);
        }
    }

    // 移动矩形
    private void changeMoveStatusPosition(int offsetX, int offsetY) {
        mFourPosition[0] += offsetX;
        mFourPosition[1] += offsetY;
        mFourPosition[2] += offsetX;
        mFourPosition[3] += offsetY;
    }

    //点中四个角的形状进行缩放
    private void changeScaleStatusPosition(int cornerIndex, int offsetX, int offsetY) {
        // Each corner moves its horizontal and vertical edge, matching the pairs clamped in
        // judgeOffsetXY.
        switch (cornerIndex) {
            case 0: {
                changeLeft(offsetX);
                changeTop(offsetY);
                break;
            }
            case 1: {
                changeRight(offsetX);
                changeTop(offsetY);
                break;
            }
            case 2: {
                changeLeft(offsetX);
                changeBottom(offsetY);
                break;
            }
            case 3: {
                changeRight(offsetX);
                changeBottom(offsetY);
                break;
            }
            default:
                break;
        }
    }

    private void changeLeft(int offsetX) {
        mFourPosition[0] += offsetX;
    }

    private void changeTop(int offsetY) {
        mFourPosition[1] += offsetY;
    }

    private void changeRight(int offsetX) {
        mFourPosition[2] += offsetX;
    }

    private void changeBottom(int offsetY) {
        mFourPosition[3] += offsetY;
    }

    //点中四条边进行缩放
    private void changeScaleStatusSide(int sideIndex, int offsetX, int offsetY) {
        switch (sideIndex) {
            case 0:
                changeLeft(offsetX);
                break;
            case 1:
                changeTop(offsetY);
                break;
            case 2:
                changeRight(offsetX);
                break;
            case 3:
                changeBottom(offsetY);
                break;
            default:
                break;
        }
    }

    // 判断是否按在4个顶角的圆圈上面
    private int isInTheCornerCircle(float eventX, float eventY) {
        // A corner counts as hit when the touch lies within RECT_CORNER_HEIGHT in straight-line
        // distance. Corners are tested top-left, top-right, bottom-left, then bottom-right, so on
        // a small box with overlapping circles the earlier corner wins.
        for (int i = 0; i < 4; i++) {
            // i below 2 picks the top row, and i of 0 or 2 picks the left column.
            float cy = (i < 2 ? mFourPosition[1] : mFourPosition[3]);
            float cx = (i == 0 || i == 2 ? mFourPosition[0] : mFourPosition[2]);
            float dx = (float) Math.pow(eventX - cx, 2);
            float dy = (float) Math.pow(eventY - cy, 2);
            if (RECT_CORNER_HEIGHT >= Math.sqrt(dx + dy)) {
                return i;
            }
        }
        return -1;
    }

    // 判断是否按在4条边框的拖动范围
    private int isInSide(float eventX, float eventY) {
        // The side index equals the array index, so even indices compare x with left or right and
        // odd ones compare y with top or bottom. Only the distance across the edge is checked, not
        // the position along it.
        for (int i = 0; i < 4; i++) {
            float sidePostionXorY;
            float eventXorY;
            if (i == 0 || i == 2) {
                eventXorY = eventX;
                sidePostionXorY = mFourPosition[i];
            } else {
                eventXorY = eventY;
                sidePostionXorY = mFourPosition[i];
            }
            if (Math.abs(eventXorY - sidePostionXorY) <= RECT_CORNER_HEIGHT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置结果返回接口
     *
     * @param l 裁剪尺寸变化的回调
     */
    public void setonImageDetailsSizeChangged(OnImageCutSizeChanged l) {
        this.mImageCutSizeListener = l;
    }

    /**
     * 裁剪框当前位置（左、上、右、下，含 padding），供子类绘制
     */
    protected float[] getFourPosition() {
        // Returns the field itself, so writes into the array change the live box.
        return mFourPosition;
    }

    /**
     * 裁剪框可移动的范围改为给定区域（左、上、右、下，与 setFourPosition 同一坐标），而不是第一次给出的裁剪框
     */
    protected void setMoveBounds(float[] side) {
        // A fresh array keeps these limits apart from the box. Padding is added to match the
        // padded box coordinates, and a later setFourPosition replaces these limits.
        mViewSide = new float[]{side[0] + mPadding, side[1] + mPadding, side[2] + mPadding, side[3] + mPadding};
        invalidate();
    }
}
