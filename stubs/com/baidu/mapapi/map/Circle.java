// Stand-in for the Baidu map SDK's circle overlay.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {
    LatLng mCenter;
    int mRadius;
    int mFillColor;
    Stroke mStroke;

    public LatLng getCenter() {
        return mCenter;
    }

    public int getRadius() {
        return mRadius;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public Stroke getStroke() {
        return mStroke;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Point c = projection.toScreenLocation(mCenter);
        float r = projection.metersToPixels(mRadius, mCenter.latitude);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mFillColor);
        canvas.drawCircle(c.x, c.y, r, paint);
        if (mStroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStroke.strokeWidth);
            paint.setColor(mStroke.color);
            canvas.drawCircle(c.x, c.y, r, paint);
        }
    }
}
