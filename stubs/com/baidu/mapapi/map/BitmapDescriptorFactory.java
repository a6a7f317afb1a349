// Stand-in for the Baidu map SDK's image factory: renders views and copies bitmaps.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        return new BitmapDescriptor(copy != null ? copy : bitmap);
    }

    /** Measures and lays out the view at its wanted size and draws it into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDescriptor descriptor = new BitmapDescriptor(bitmap);
        descriptor.mText = texts(view, new StringBuilder()).toString().trim();
        return descriptor;
    }

    /** The texts the view shows, in view order: what a user reads on the marker drawn from it. */
    private static StringBuilder texts(View view, StringBuilder into) {
        if (view.getVisibility() == View.VISIBLE && view instanceof android.widget.TextView) {
            into.append(((android.widget.TextView) view).getText()).append(' ');
        } else if (view.getVisibility() == View.VISIBLE && view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
