/*
 * Single indicator dot: it inflates view_point, adds it as a square of viewSize by viewSize, and
 * swaps the image view's background between a pressed and a normal drawable in setSelected.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.lease.common.R;

public class PointView extends RelativeLayout{
    public final static int VIEW_DIP_SIZE = 8;
    /**
     * Index 0 is used for the selected state and index 1 for the unselected state.
     */
    private static final int[] BGS = {R.drawable.logo_pointer_pressed, R.drawable.logo_pointer_normal};
    private int viewSize;

    private ImageView iv_point;

    public PointView(Context context) {
        super(context);
        init();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_point,null);
        iv_point = (ImageView)view.findViewById(R.id.iv_point);
        // viewSize is the value DensityUtil.dip2px gives for VIEW_DIP_SIZE; it serves as both the
        // width and the height of the added view.
        viewSize = DensityUtil.dip2px(getContext(),VIEW_DIP_SIZE);
        addView(view,viewSize,viewSize);
    }

    /**
     * super.setSelected is not called, so only the dot's background changes, not this layout's own
     * selected flag.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected){
            iv_point.setBackgroundResource(BGS[0]);
        }else{
            iv_point.setBackgroundResource(BGS[1]);
        }
    }

}
