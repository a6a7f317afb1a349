/*
 * Draws its text span on a filled rounded rectangle, using its own text color and two thirds of
 * the paint's text size. getSize reserves the full width of the text at the unscaled size. draw
 * fills only three quarters of that width, so the background fits the smaller text.
 */
package cydetec.link.lease.trusteeship.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Log;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private static int CORNER_RADIUS = 8;
    private int backgroundColor = 0;
    private int textColor = 0;


    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {

        RectF rect = new RectF();

        float height = bottom-top;
        float width = measureText(paint, text, start, end);

        Log.d("RoundedBackgroundSpan", "width,height:" + width + "," + height);

        // With top 0, bottom 35 and a width of 100, the rect spans y 7 to 30 and x to x+75.
        rect.set(x,top+height/5, x + width*3/4, bottom-height/7);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

        // Color and size are set on the paint passed in, so they stay changed on that object after
        // drawing.
        paint.setColor(textColor);
        paint.setTextSize(paint.getTextSize()*2/3F);
        // The text is offset 5 pixels right of x and 5 pixels above the baseline.
        canvas.drawText(text, start, end, x+5, y-5, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the line height stays as the surrounding text sets it.
        return Math.round(paint.measureText(text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }
}
