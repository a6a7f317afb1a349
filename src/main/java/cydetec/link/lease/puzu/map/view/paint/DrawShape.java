/*
 * Records one stroke twice, as a Path for drawing and as a list of integer points. The first point
 * starts the path, and each later point adds a straight segment.
 */
package cydetec.link.lease.puzu.map.view.paint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 手绘的一笔：经过的屏幕点和画它的画笔
 */
public class DrawShape {
    private final Path mPath = new Path();
    private final Paint mPaint;
    private final List<Point> mPoints = new ArrayList<>();

    public DrawShape(Paint paint) {
        // The paint is copied, so later changes to the caller's paint, such as colour or width, do
        // not alter a stroke already begun.
        mPaint = new Paint(paint);
    }

    public void addPoint(int x, int y) {
        if (mPoints.isEmpty()) {
            mPath.moveTo(x, y);
        } else {
            mPath.lineTo(x, y);
        }
        mPoints.add(new Point(x, y));
    }

    public List<Point> getPoints() {
        return mPoints;
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
