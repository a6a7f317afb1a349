/*
 * Mutable RGBA color. toArray keeps the RGBA order, toArgb packs an Android color int with alpha
 * first, and mixColor changes this instance in place.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Struct;

import android.graphics.Color;

/**
 * RGBA 颜色，各分量取值 [0,1]
 */
public class SCNColor {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public SCNColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public float[] toArray() {
        return new float[]{red, green, blue, alpha};
    }

    public int toArgb() {
        return Color.argb(toByte(alpha), toByte(red), toByte(green), toByte(blue));
    }

    /**
     * 混入另一颜色：各分量取两者平均，反复混入同一颜色时收敛到该颜色
     */
    public void mixColor(SCNColor color) {
        if (color == null) {
            return;
        }
        // Example: red (1,0,0,1) mixed with blue (0,0,1,1) becomes (0.5,0,0.5,1).
        red = (red + color.red) / 2f;
        green = (green + color.green) / 2f;
        blue = (blue + color.blue) / 2f;
        alpha = (alpha + color.alpha) / 2f;
    }

    /**
     * Clamps to [0,1], then scales and rounds: 0.5 gives 128, 1.2 gives 255 and -0.1 gives 0.
     */
    private static int toByte(float f) {
        return Math.round(Math.max(0f, Math.min(1f, f)) * 255);
    }
}
