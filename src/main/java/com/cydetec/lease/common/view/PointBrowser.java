/*
 * Horizontal row of clickable indicator points in which at most one point shows the selected
 * drawable. The drawables, the point count and the first selection come from XML attributes, or
 * later from setPointCount. setSelect swaps the drawables of the old and new point and records
 * mSelectedIndex. A tap selects the tapped point first and then reports its index to the
 * OnPointClickListener.
 */
package com.cydetec.lease.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * @description: 浏览点
 */

public class PointBrowser extends LinearLayout implements View.OnClickListener {

    /**
     * 选中的点图片
     */
    private Drawable mSelectedBg;
    /**
     * 非选中的点图片
     */
    private Drawable mUnselectedBg;

    /**
     * 当前选中的点
     */
    private int mSelectedIndex = -1;

    /**
     * Optional; while it is null, taps only change the selection.
     */
    private OnPointClickListener mListener;

    public PointBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointBrowser);

        // Each drawable falls back to its built-in resource when its attribute is absent.
        Drawable drawable = typedArray.getDrawable(R.styleable.PointBrowser_selectedBg);
        if (drawable == null) {
            mSelectedBg = getResources().getDrawable(R.drawable.browser_point_selected);
        } else {
            mSelectedBg = typedArray.getDrawable(R.styleable.PointBrowser_selectedBg);
        }

        drawable = typedArray.getDrawable(R.styleable.PointBrowser_unSelectedBg);
        if (drawable == null) {
            mUnselectedBg = getResources().getDrawable(R.drawable.browser_point_unselected);
        } else {
            mUnselectedBg = typedArray.getDrawable(R.styleable.PointBrowser_unSelectedBg);
        }

        // points need the drawables above, so they are added afterwards
        int pointCount = typedArray.getInt(R.styleable.PointBrowser_count, 0);
        if (pointCount > 0) {
            for (int indictor = 0; indictor < pointCount; indictor++) {
                addPoint();
            }

            // default_check is read only when the count is positive, and it defaults to the first
            // point.
            final int selectedIndex = typedArray.getInt(R.styleable.PointBrowser_default_check, 0);
            setSelect(selectedIndex);
        }

        typedArray.recycle();
    }

    /**
     * 设置指示器数量
     *
     * @param count 数量
     */
    public void setPointCount(int count) {
        setPointCount(count, 0);
    }

    /**
     * Replaces all points. Resetting mSelectedIndex to -1 keeps setSelect from touching a removed
     * child. A count of zero or less leaves the browser empty.
     */
    public void setPointCount(int count, int selectedIndex) {
        if (this.getChildCount() > 0) {
            removeAllViews();
            mSelectedIndex = -1;
        }

        if (count > 0) {
            for (int indictor = 0; indictor < count; indictor++) {
                addPoint();
            }

            setSelect(selectedIndex);
        }
    }

    /**
     * A new point shows mUnselectedBg. Only the point at mSelectedIndex shows mSelectedBg (see
     * setSelect).
     */
    private void addPoint() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(mUnselectedBg);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int pandding = getResources().getDimensionPixelOffset(R.dimen.margin_4);
        imageView.setPadding(pandding, pandding, pandding, pandding);
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(this);
        this.addView(imageView);

    }

    @Override
    public void onClick(View v) {
        if(1 == AnalyticsEventsBridge.onViewClick(v, this))
        {
            return;
        }

        // The child index is the point's position, since addPoint appends the points in order.
        int index = this.indexOfChild(v);
        setSelect(index);

        if (mListener != null) {
            mListener.onPointClick(index);
        }
    }

    /**
     * 设置点击回调监听
     *
     * @param listener
     */
    public void setOnPointClickListener(OnPointClickListener listener) {
        mListener = listener;
    }

    /**
     * An index at or past the point count is ignored, and reselecting the current point does
     * nothing. Example: with three points and point 0 selected, setSelect(2) resets point 0 to
     * mUnselectedBg, gives point 2 mSelectedBg and stores 2.
     */
    public void setSelect(int index) {
        if (index >= this.getChildCount()) {
            return;
        }

        if (mSelectedIndex != index) {
            if (mSelectedIndex >= 0) {
                ImageView imageView = (ImageView) this.getChildAt(mSelectedIndex);
                imageView.setImageDrawable(mUnselectedBg);
            }

            ImageView imageView = (ImageView) this.getChildAt(index);
            imageView.setImageDrawable(mSelectedBg);

            mSelectedIndex = index;
        }

    }

    /**
     * position is the tapped point's child index, and that point is already selected when this is
     * called.
     */
    public interface OnPointClickListener {
        void onPointClick(int position);
    }
}
