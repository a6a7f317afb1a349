package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 多选使用的适配器
 */
public abstract class MultiChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener {

    protected RecyclerView mRecyclerView;
    protected OnItemSelectedListener mListener;
    protected String[] mItems;
    /**
     * Parallel to mItems. Every reset replaces it with an all-false array of the same length.
     */
    protected boolean[] mStatus;

    public MultiChoiceItemListAdapter(RecyclerView recyclerView, String[] items, OnItemSelectedListener listener) {
        mRecyclerView = recyclerView;
        mItems = items;
        mListener = listener;
        mStatus = new boolean[items.length];
    }

    /**
     * Toggles the clicked item. Views without a holder, and holders with no adapter position (-1,
     * e.g. while being removed), are ignored.
     */
    @Override
    public void onClick(View v) {
        final ItemViewHolder holder = (ItemViewHolder) mRecyclerView.findContainingViewHolder(v);
        if (holder == null) {
            return;
        }
        final int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        mStatus[position] = !mStatus[position];
        holder.setSelected(mStatus[position]);
        // mListener is not null-checked, so a listener is required.
        mListener.onItemSelected(position, mStatus[position]);
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }

    /**
     * 更新数据
     * update items
     *
     * @param items
     */
    public void updateItems(String[] items) {
        mItems = items;
        mStatus = new boolean[mItems.length];
        notifyDataSetChanged();
    }

    /**
     * 选择一个选项
     * <p>
     * select the item
     *
     * @param position 选择项位置
     */
    public void selectOnlyItem(int position) {
        // Clears all other selections. An out-of-range position leaves everything unselected.
        mStatus = new boolean[mItems.length];
        if (position >= 0 && position < mItems.length) {
            mStatus[position] = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 多选初始化选项
     * <p>
     * init the selected status for specific item
     *
     * @param index    选择项位置
     * @param selected 是否被选择
     */
    public void setInitSelectedItem(int index, boolean selected) {
        // Out-of-range indices are ignored. No notify is sent, so call this before binding or
        // refresh afterwards.
        if (index >= 0 && index <= mStatus.length - 1) {
            mStatus[index] = selected;
        }
    }

    /**
     * 多选选择项发生变化事件监听器
     * <p>
     * listen to the selected status change
     */
    public interface OnItemSelectedListener {
        /**
         * 选择项发生变化时触发
         * <p>
         * this method will be called when selected status change
         *
         * @param index    选择项位置
         * @param selected 选择项当前状态
         */
        void onItemSelected(int index, boolean selected);
    }
}
