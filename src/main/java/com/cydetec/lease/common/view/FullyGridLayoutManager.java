/*
 * Grid layout manager that auto-measures to its full content height and reports that it cannot
 * scroll vertically.
 */
package com.cydetec.lease.common.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 放在可滚动的父布局里的网格：按全部内容的高度测量，自己不滚动。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
