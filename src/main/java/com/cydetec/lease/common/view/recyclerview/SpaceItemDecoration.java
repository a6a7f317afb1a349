/*
 * Adds a gap above every grid item outside the first row and to the left of every item outside the
 * first column, given the column count. The first row's top and the first column's left edge get
 * no gap.
 */
package com.cydetec.lease.common.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的上、左间距
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mCount;
    public SpaceItemDecoration(int mSpace, int mCount) {
        this.mSpace = mSpace;
        this.mCount = mCount;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //不是第一行都设置上间距
        int pos = parent.getChildAdapterPosition(view);
        if(pos < mCount){
            outRect.top = 0;
        }else{
            outRect.top = mSpace;
        }
        //不是每行第一个都设置左边间距
        if(pos % mCount == 0){
            outRect.left = 0;
        }else{
            outRect.left = mSpace;
        }
    }
}
