// Stand-in for the Baidu map SDK's marker: an image placed at a coordinate by its anchor.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng mPosition;
    Bitmap mBitmap;
    float mAnchorX;
    float mAnchorY;
    String mTitle;

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        invalidate();
    }

    public void setIcon(BitmapDescriptor icon) {
        mBitmap = icon != null ? icon.getBitmap() : null;
        mTitle = icon != null ? icon.mText : null;
        invalidate();
    }

    /** The texts drawn on its icon (when drawn from a view), by which a user tells the markers apart. */
    public String getTitle() {
        return mTitle;
    }

    public Bitmap getIconBitmap() {
        return mBitmap;
    }

    public float getAnchorX() {
        return mAnchorX;
    }

    public float getAnchorY() {
        return mAnchorY;
    }

    /** Puts this marker above every other overlay of its map. */
    public void setToTop() {
        if (mMap != null) {
            mMap.toTop(this);
        }
    }

    RectF bounds(Projection projection) {
        Point p = projection.toScreenLocation(mPosition);
        int w = mBitmap != null ? mBitmap.getWidth() : 20;
        int h = mBitmap != null ? mBitmap.getHeight() : 20;
        float left = p.x - mAnchorX * w;
        float top = p.y - mAnchorY * h;
        return new RectF(left, top, left + w, top + h);
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        RectF r = bounds(projection);
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, r.left, r.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFE53935);
            canvas.drawOval(r, paint);
        }
    }
}
