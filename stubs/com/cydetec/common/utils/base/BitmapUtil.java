// Stand-in for the host's bitmap helpers (com.cydetec.common.utils.base.BitmapUtil).
package com.cydetec.common.utils.base;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Scales down to at most maxWidth wide, keeping the aspect ratio. */
    public static Bitmap scale(Bitmap bitmap, int maxWidth) {
        if (bitmap == null || bitmap.getWidth() <= maxWidth || maxWidth <= 0) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /** Scales down to fit in maxWidth x maxHeight, keeping the aspect ratio. */
    public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float ratio = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (ratio >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
                Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
    }

    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
