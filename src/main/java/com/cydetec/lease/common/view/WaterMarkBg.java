/*
 * A Drawable that fills its bounds with an optional solid color and then tiles one or more text
 * labels in rotated, staggered rows as a watermark. The constructors only store the labels,
 * colors, angle and font size. draw applies these to a single shared Paint, rotates the canvas,
 * and repeats the stacked label block along each row until the rows span the bounds.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.cydetec.lease.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 水印背景
 */
public class WaterMarkBg extends Drawable {

    private Context mContext;
    private List<String> mLabels;
    private int mDegree;
    private int mTextColor;
    private int mFontSize;
    private int mBackgroundColor;

    private Paint mPaint = new Paint();

    /**
     * @param degree          文字倾斜角度
     * @param textColor       文字颜色
     * @param fontSizeSp      文字大小
     * @param bgColorResId    背景颜色
     */
    public WaterMarkBg(Context context,List<String> waterMarkList,int bgColorResId, int textColor, int degree,int fontSizeSp) {
        this.mLabels = waterMarkList;
        this.mContext = context;
        mBackgroundColor = bgColorResId;
        mTextColor = textColor;
        mDegree = degree;
        mFontSize = fontSizeSp;
    }

    public WaterMarkBg(Context context,List<String> waterMarkList) {
        // This passes -1 as the background value; because it is non-zero, draw fills the canvas
        // with it.
        this(context,waterMarkList, -1);
    }

    /**
     * @param bgColorResId    背景颜色
     */
    public WaterMarkBg(Context context,List<String> waterMarkList,int bgColorResId){
        this(context,waterMarkList,bgColorResId, Color.parseColor("#1A989898"),-30,14);
    }

    @Override
    public void draw(Canvas canvas) {
        int screenW = getBounds().right - getBounds().left;   // 屏幕宽
        int screenH = getBounds().bottom - getBounds().top;   // 屏幕高

        // 背景色
        if (mBackgroundColor != 0) {
            canvas.drawColor(mBackgroundColor);
        }
        mPaint.setColor(mTextColor);
        mPaint.setAntiAlias(true);
        // The paint settings are reapplied on every draw, and the font size goes through
        // DensityUtil.dip2px each time.
        mPaint.setTextSize(DensityUtil.dip2px(mContext, mFontSize));

        // save and restore bracket the rotation so that it does not carry over into later drawing
        // on the same canvas.
        canvas.save();

        // 文字倾斜角度
        canvas.rotate(mDegree);

        // 每个对角线上线的间隔
        int lineSpacing = screenH / 10;

        List<Float> textWidths = new ArrayList<>();
        for (int i = 0; i < mLabels.size(); i++) {
            float textWid = mPaint.measureText(mLabels.get(i));
            textWidths.add(textWid);
        }

        // Collections.max throws NoSuchElementException when the label list is empty.
        final float maxTextWidth = Collections.max(textWidths);

        final float spacing = 50;

        // Rows are screenH / 10 apart, and odd rows shift by maxTextWidth. With an 800px height,
        // 1000px width and maxTextWidth 120: rows every 80px start at -1000 or -880, stepping 320.
        int lineCount = 0;
        // 高度不足10像素时间隔为0，不绘制，避免死循环
        for (int posY = lineSpacing; lineSpacing > 0 && posY <= screenH; posY += lineSpacing) {
            // 每一行头的位置
            float startX = -screenW + (lineCount++ % 2) * maxTextWidth;
            // 在每一行每隔 maxTextWidth 距离在左右两边都能填满屏幕情况下添加文字，这样就一行就平铺开了
            for (float posX = startX; posX < screenW; posX += maxTextWidth + screenW / 5.0F) {
                int spacingCount = 0;
                for (String label : mLabels) {
                    // The labels of one block are stacked spacing, which is 50px, apart below
                    // posY, in list order.
                    canvas.drawText(label, posX, posY + spacingCount, mPaint);
                    spacingCount += spacing;
                }

            }
        }
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        // The drawable reports no specific opacity.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }
}
