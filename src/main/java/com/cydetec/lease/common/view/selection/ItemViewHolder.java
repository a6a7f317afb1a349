package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 项的视图基类
 */
public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapters call setSelected whenever an item's state changes, so subclasses must reflect
     * selection there.
     */
    public ItemViewHolder(View view) {
        super(view);
    }

    /**
     * 更新项的选择状态
     * set the selected status of item
     * @param selected 是否被选择
     */
    public abstract void setSelected(boolean selected);

}
