/*
 * SwipeRefreshLayout subclass that lets callers name the view whose ability to scroll up decides
 * whether a pull starts a refresh; it also stores a style number for other code to read.
 */
package com.cydetec.lease.common.swipeback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：可指定内容里真正滚动的 View，它还能往上滚时不触发刷新。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * 下拉刷新的回调。
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    private View mScrollView;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int mRefreshStyle;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 刷新样式，0 为默认的圆形进度。
     */
    public void setRefreshStyle(int style) {
        mRefreshStyle = style;
    }

    public int getRefreshStyle() {
        return mRefreshStyle;
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mScrollView != null) {
            return mScrollView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
