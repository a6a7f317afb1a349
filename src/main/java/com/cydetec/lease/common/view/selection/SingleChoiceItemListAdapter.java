/*
 * Base adapter that keeps a single selected index across a RecyclerView of string items.
 * Subclasses inflate the rows and register this adapter as each row's click listener. onClick maps
 * the clicked view back to its adapter position, moves the highlight directly from the old holder
 * to the new one, and reports the index to ListClickListener. An index of -1 means nothing is
 * chosen, and updateItems resets the selection to -1.
 */
package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * 单选列表适配器
 */
public abstract class SingleChoiceItemListAdapter<T extends ItemViewHolder> extends RecyclerView.Adapter<T> implements View.OnClickListener{

    // 当前的选择index
    protected int mSelectedIndex = -1;

    protected String[] mItems;

    private ListClickListener mListClickListener;
    private RecyclerView mRecyclerView;

    public SingleChoiceItemListAdapter(RecyclerView recyclerView, String[] items, ListClickListener listener) {
        mItems = items;
        mListClickListener = listener;
        mRecyclerView = recyclerView;
        // With no off-screen view cache, rows that scroll away go through onBindViewHolder again,
        // where the highlight is reapplied from mSelectedIndex.
        mRecyclerView.setItemViewCacheSize(0);
    }

    /**
     * 单选列表item点击事件监听
     */
    public interface ListClickListener{
        void onItemClick(int index);
    }

    /**
     * Replacing the items drops the selection and redraws every row.
     */
    public void updateItems(String[] items) {
        mItems = items;
        mSelectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null item array gives an empty list; updateItems(null) relies on this.
        if (mItems!= null) {
            return mItems.length;
        } else {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can return -1 while an update is pending, so the range check below
        // filters out such clicks.
        ItemViewHolder viewHolder = (ItemViewHolder) mRecyclerView.findContainingViewHolder(v);
        final int position = viewHolder.getAdapterPosition();
        if (position >= 0 && position < getItemCount()) {
            // A repeat tap on the selected row only fires the callback again.
            if (position == mSelectedIndex) {
                mListClickListener.onItemClick(mSelectedIndex);
                return; // same item: only callback
            }
            // update
            performItemSelected(mSelectedIndex, false);
            mSelectedIndex = position;
            viewHolder.setSelected(true);
            // callback
            mListClickListener.onItemClick(mSelectedIndex);
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so this is a
     * no-op for them.
     */
    protected void performItemSelected(int position, boolean selected) {
        final ItemViewHolder viewHolder =
                (ItemViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.setSelected(selected);
        }
    }

    /**
     * popWindow刚开启的选中项
     * @param init 选中项
     */
    public void setInitSelected(int init) {
        // Only stores the index and does not redraw, so it takes effect on the next bind; the
        // popup factories call it before setAdapter.
        mSelectedIndex = init;
    }

    /**
     * Moves the visible highlight and the index without invoking the click listener.
     */
    public void setCurSelected(int position) {
        performItemSelected(mSelectedIndex, false);
        performItemSelected(position, true);
        mSelectedIndex = position;
    }
}
