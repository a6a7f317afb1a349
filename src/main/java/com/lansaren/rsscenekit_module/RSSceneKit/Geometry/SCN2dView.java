/*
 * Turns Android views into textured geometry. view2Plane renders a view into an ARGB_8888 bitmap
 * and installs it as the diffuse contents of a new SCNPlane's first material. string2TextView
 * builds a TextView that can then be passed to view2Plane. The plane's world size comes from the
 * width and height arguments, not from the view's pixel size, so a 400×200 px view on a 1×1 plane
 * is stretched to fit.
 */
package com.lansaren.rsscenekit_module.RSSceneKit.Geometry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.lansaren.rsscenekit_module.RSSceneKit.RSSceneKit;
import com.lansaren.rsscenekit_module.RSSceneKit.Struct.SCNColor;

public class SCN2dView{
    private static final String TAG = SCN2dView.class.getSimpleName();

    /**
     * @param view 根据view生成3dplane
     */
    public static SCNPlane view2Plane(float width, float height,View view,  SCNColor backgroundColor){
        SCNPlane dsSCNPlane = new SCNPlane(width,height);
        // The background colour is set on the caller's own view, so it stays changed after this
        // returns.
        view.setBackgroundColor(backgroundColor.toArgb());

        int viewWidth = view.getMeasuredWidth();
        int viewHeight = view.getMeasuredHeight();
        // A view that was never laid out reports 0×0, so it is measured here to give views outside
        // a layout a size.
        if (viewWidth ==0  ||  viewHeight == 0){
            view.measure(-2, -2);
            viewWidth = view.getMeasuredWidth();
            viewHeight = view.getMeasuredHeight();
        }


        if (viewWidth == 0 || viewHeight == 0){
            Log.e(TAG, "the view passed in can't get a correct width or height,can't generate a SCNPlane from it,please checking");
            // The plane built above is dropped and null is returned, so callers must check the
            // result.
            return null;
        }


        Bitmap viewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas imageCanvas = new Canvas(viewBitmap);
        // layout places the view and its children at the bitmap's origin, and draw depends on that
        // layout.
        view.layout(0, 0, viewWidth, viewHeight);
        view.draw(imageCanvas);
        dsSCNPlane.getFirstMaterial().getDiffuse().setContents(viewBitmap);
        return dsSCNPlane;
    }

    public static TextView string2TextView(String str, int textSize, SCNColor color){
        // The RSSceneKit singleton's context must be set before this is called.
        TextView textView = new TextView(RSSceneKit.getInstance().context);
        textView.setTextSize(textSize);
        SensitiveDataMonitor.monitor(str);
        textView.setText(str);
        textView.setTextColor(color.toArgb());
        return textView;
    }

    public static TextView string2TextView(String str){
        return string2TextView(str,100,new SCNColor(1,1,1,1));
    }


}
