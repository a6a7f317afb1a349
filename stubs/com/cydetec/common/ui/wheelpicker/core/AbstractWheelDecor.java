// Stand-in for the host's common UI wheel decoration (com.cydetec.common.ui.wheelpicker.core.AbstractWheelDecor):
// what a wheel picker draws behind its current item.
package com.cydetec.common.ui.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class AbstractWheelDecor {

    /**
     * Draws the decoration; the canvas is clipped to the current item's band. rectLeft and rectRight
     * are the band's left and right halves.
     */
    public abstract void drawDecor(Canvas canvas, Rect rectLeft, Rect rectRight, Paint paint);
}
