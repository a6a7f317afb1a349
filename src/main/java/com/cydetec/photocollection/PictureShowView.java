/*
 * Draws a bitmap inside the rectangle returned by ViewHelper.computeBitmapShowSize and reports
 * that rectangle to OnDrawListener. The rectangle is recomputed when a bitmap is set and when the
 * size changes. The reported scale is the shown width divided by the bitmap width. A listener only
 * hears about computations made after it is set, so it should be set before setImageBitmap or
 * layout.
 */
package com.cydetec.photocollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 居中等比显示一张图片, 并把图片在 View 中的位置和缩放比例告诉 OnDrawListener(供裁剪框使用)
 */
public class PictureShowView extends View {

    public interface OnDrawListener {
        void onDrawListener(int bitmapLocationX, int bitmapLocationY, int bitmapShowWidth, int bitmapShowHeight, float scale);
    }

    private Bitmap mBitmap;
    private OnDrawListener mOnDrawListener;
    /**
     * Stays empty until both a bitmap and a non-zero size exist, so getTranslateX and
     * getTranslateY return 0 until then.
     */
    private final Rect mShowRect = new Rect();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PictureShowView(Context context) {
        super(context);
    }

    public PictureShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Keeps a reference only; the bitmap is not copied.
        mBitmap = bitmap;
        computeShowRect();
        invalidate();
    }

    public void setOnDrawListener(OnDrawListener listener) {
        mOnDrawListener = listener;
    }

    /**
     * 图片左边到 View 左边的距离
     */
    public float getTranslateX() {
        return mShowRect.left;
    }

    /**
     * 图片上边到 View 上边的距离
     */
    public float getTranslateY() {
        return mShowRect.top;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeShowRect();
    }

    private void computeShowRect() {
        // Waits for layout; onSizeChanged repeats the computation once the size is known.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mShowRect.set(ViewHelper.computeBitmapShowSize(mBitmap, getWidth(), getHeight()));
        if (mOnDrawListener != null) {
            // Called from here, not from onDraw. For example, a 4000px wide bitmap shown 1000px
            // wide reports a scale of 0.25.
            mOnDrawListener.onDrawListener(mShowRect.left, mShowRect.top, mShowRect.width(), mShowRect.height(),
                    mShowRect.width() * 1f / mBitmap.getWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so one is skipped.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, mShowRect, mPaint);
        }
    }
}
