// Stand-in for the Baidu map SDK's polygon overlay.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polygon extends Overlay {
    List<LatLng> mPoints;
    int mFillColor;
    Stroke mStroke;

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public Stroke getStroke() {
        return mStroke;
    }

    static Path path(List<LatLng> points, Projection projection, boolean close) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        if (close) {
            path.close();
        }
        return path;
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Path path = path(mPoints, projection, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mFillColor);
        canvas.drawPath(path, paint);
        if (mStroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mStroke.strokeWidth);
            paint.setColor(mStroke.color);
            canvas.drawPath(path, paint);
        }
    }
}
