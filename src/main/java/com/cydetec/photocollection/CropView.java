/*
 * Decodes an image file and fits it, centred, into the view. It draws a dimmed mask around a
 * centred crop frame whose width/height equals mRatio, and cropAndSave saves the framed region at
 * the bitmap's own resolution. layoutRects recomputes the image and frame rectangles whenever the
 * size, the ratio or the picture changes. cropAndSave maps the frame back to bitmap pixels with a
 * single scale factor. release recycles the bitmap.
 */
package com.cydetec.photocollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪视图：图片按比例缩放居中显示，中间是按 宽/高 比例的裁剪框，保存框内的部分。
 */
public class CropView extends View {
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mMaskPaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    /**
     * Width/height of the frame; always positive.
     */
    private float mRatio = 1f;
    /**
     * Where the bitmap is drawn, in view coordinates; mFrameRect always lies inside it.
     */
    private final RectF mImageRect = new RectF();
    private final RectF mFrameRect = new RectF();

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Semi-transparent black used for the area outside the frame.
        mMaskPaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A 2dp white outline.
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 裁剪框的 宽/高，如 "0.8"；为空或不是正数时为正方形
     */
    public void setRatio(String ratio) {
        float value = 1f;
        try {
            value = ratio == null ? 1f : Float.parseFloat(ratio);
        } catch (NumberFormatException e) {
            value = 1f;
        }
        // Zero, negative and NaN values fall back to 1. For example, "0.8" makes the frame 0.8
        // times as wide as it is tall.
        mRatio = value > 0 ? value : 1f;
        layoutRects();
        invalidate();
    }

    public void setPic(String path) {
        // The previous bitmap is recycled first. decodeFile returns null on failure, and the view
        // then draws nothing.
        release();
        mBitmap = BitmapFactory.decodeFile(path);
        layoutRects();
        invalidate();
    }

    private void layoutRects() {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0; onSizeChanged runs this again once the size is known.
        if (w == 0 || h == 0) {
            return;
        }
        if (mBitmap != null) {
            // Fits the whole image inside the view. For example, a 3000x4000 bitmap in a 1080x1920
            // view gets scale min(0.36, 0.48) = 0.36, giving 1080x1440 with a top offset of 240.
            float scale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
            float bw = mBitmap.getWidth() * scale;
            float bh = mBitmap.getHeight() * scale;
            mImageRect.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        } else {
            mImageRect.set(0, 0, w, h);
        }
        // The frame starts at full image width. With ratio 0.8 the height is 1350, which fits in
        // 1440; with ratio 0.5 the height of 2160 is capped at 1440 and the width becomes 720.
        float fw = mImageRect.width();
        float fh = fw / mRatio;
        if (fh > mImageRect.height()) {
            fh = mImageRect.height();
            fw = fh * mRatio;
        }
        float cx = mImageRect.centerX();
        float cy = mImageRect.centerY();
        mFrameRect.set(cx - fw / 2, cy - fh / 2, cx + fw / 2, cy + fh / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a bitmap, neither the mask nor the frame is drawn.
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        // Full-width strips above and below the frame, then side pieces level with it, so no area
        // is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), mFrameRect.top, mMaskPaint);
        canvas.drawRect(0, mFrameRect.bottom, getWidth(), getHeight(), mMaskPaint);
        canvas.drawRect(0, mFrameRect.top, mFrameRect.left, mFrameRect.bottom, mMaskPaint);
        canvas.drawRect(mFrameRect.right, mFrameRect.top, getWidth(), mFrameRect.bottom, mMaskPaint);
        canvas.drawRect(mFrameRect, mFramePaint);
    }

    /**
     * 把框内的部分按原图分辨率存成 jpg
     */
    public boolean cropAndSave(String savePath) {
        // A width of 0 means the rectangles have not been laid out yet.
        if (mBitmap == null || mImageRect.width() <= 0) {
            return false;
        }
        // One factor serves both axes because the aspect ratio is kept. In the example above, 3000
        // / 1080 ≈ 2.78, and a frame top 45px below the image top maps to row 125.
        float scale = mBitmap.getWidth() / mImageRect.width();
        // Clamped to the bitmap's bounds so rounding cannot reach outside it.
        Rect src = new Rect(
                Math.max(0, Math.round((mFrameRect.left - mImageRect.left) * scale)),
                Math.max(0, Math.round((mFrameRect.top - mImageRect.top) * scale)),
                Math.min(mBitmap.getWidth(), Math.round((mFrameRect.right - mImageRect.left) * scale)),
                Math.min(mBitmap.getHeight(), Math.round((mFrameRect.bottom - mImageRect.top) * scale)));
        if (src.width() <= 0 || src.height() <= 0) {
            return false;
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, src.left, src.top, src.width(), src.height());
        File file = new File(savePath);
        // The result of mkdirs is not checked; a missing directory shows up as an IOException
        // below, which returns false.
        if (file.getParentFile() != null && !file.getParentFile().isDirectory()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            // Quality 95; try-with-resources closes the stream, and the result of compress is
            // returned.
            return cropped.compress(Bitmap.CompressFormat.JPEG, 95, os);
        } catch (IOException e) {
            return false;
        }
    }

    public void release() {
        // After this the view draws nothing until setPic is called again.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }
}
