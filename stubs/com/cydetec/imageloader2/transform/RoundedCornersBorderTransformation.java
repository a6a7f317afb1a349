// Stand-in for the host's image loader transformation (com.cydetec.imageloader2.transform
// .RoundedCornersBorderTransformation): draws a rounded border of the given width and colour over the
// bitmap.
package com.cydetec.imageloader2.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundedCornersBorderTransformation extends BitmapTransformation {
    private final int borderWidth;
    private final int radius;
    private final int borderColor;

    public RoundedCornersBorderTransformation(Context context, int borderWidth, int radius, int borderColor) {
        this.borderWidth = borderWidth;
        this.radius = radius;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        float half = borderWidth / 2f;
        canvas.drawRoundRect(new RectF(half, half, result.getWidth() - half, result.getHeight() - half),
                radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("RoundedCornersBorder" + borderWidth + "," + radius + "," + borderColor)
                .getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersBorderTransformation)) {
            return false;
        }
        RoundedCornersBorderTransformation other = (RoundedCornersBorderTransformation) o;
        return other.borderWidth == borderWidth && other.radius == radius && other.borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornersBorder" + borderWidth + "," + radius + "," + borderColor).hashCode();
    }
}
