// Stand-in for the Baidu map SDK's text label overlay, centred on its position.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    String mText;
    LatLng mPosition;
    int mFontSize;
    int mFontColor;
    int mBgColor;

    public String getText() {
        return mText;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Background colour is not painted here; the Baidu SDK fills it behind the text.
     */
    @Override
    void draw(Canvas canvas, Projection projection) {
        Point p = projection.toScreenLocation(mPosition);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mFontSize);
        paint.setColor(mFontColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(mText, p.x, p.y + mFontSize / 3f, paint);
    }
}
