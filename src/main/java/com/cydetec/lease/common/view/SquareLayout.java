/*
 * RelativeLayout that makes its height equal to its measured width and lays out its children in
 * that square.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The width comes from the parent's spec and is then passed as an EXACTLY spec for both
        // sides. Example: 300 wide EXACTLY and AT_MOST 1000 high measures as 300 by 300.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        // Children are just made to fill our space.
        int childWidthSize = getMeasuredWidth();
        //高度和宽度一样
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        //对于正方形的布局，宽高一样
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
