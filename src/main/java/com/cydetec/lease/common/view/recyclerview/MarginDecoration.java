/*
 * Pads every RecyclerView item by fixed offsets on its four sides. The constructors only fill the
 * four fields, and getItemOffsets copies them into each item's rect.
 */
package com.cydetec.lease.common.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.cydetec.lease.common.util.DensityUtil;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    private int left, right, top, bottom;

    public MarginDecoration(Context context){
        // Four dp, converted to pixels for the context's density, is used for all four sides.
        left = DensityUtil.dip2px(context, 4);
        right = left;
        top = left;
        bottom = left;
    }

    public MarginDecoration(int margin) {
        left = margin;
        right = margin;
        top = margin;
        bottom = margin;
    }

    public MarginDecoration(int topAndBottom, int leftAndRight) {
        left = leftAndRight;
        right = leftAndRight;
        top = topAndBottom;
        bottom = topAndBottom;
    }

    public MarginDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom, which differs from the order the fields are
        // declared in.
        outRect.set(left, top, right, bottom);
    }
}
