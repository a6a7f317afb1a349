/*
 * Concrete single-choice adapter that inflates the same caller-chosen layout for every item. The
 * layout has to contain a TextView with id text; indicator and divider views are looked up but may
 * be absent. Row taps are handled by the base class onClick.
 */
package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.R;

public class SingleSelectionListAdapter extends SingleChoiceItemListAdapter<SingleSelectionListAdapter.SingleSelectionViewHolder> {
    private int mLayoutId;
    private LayoutInflater mLayoutInflater;

    public SingleSelectionListAdapter(RecyclerView recyclerView, int layoutId, String[] items,
                                      ListClickListener listener) {
        super(recyclerView, items, listener);
        mLayoutId = layoutId;
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
    }

    @Override
    public SingleSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter itself is each row's click listener, so taps reach the shared selection
        // logic.
        View view = mLayoutInflater.inflate(mLayoutId, parent, false);
        view.setOnClickListener(this);
        return new SingleSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SingleSelectionViewHolder holder, int position) {
        holder.mTextView.setText(mItems[position]);
        // The highlight is recomputed from mSelectedIndex on every bind, so a recycled row never
        // keeps a stale highlight.
        holder.setSelected(mSelectedIndex == position);
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        public View mDivider;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            // The indicator may be missing from the layout; setSelected checks it for null.
            mIndicator = itemView.findViewById(R.id.indicator);
            mDivider = itemView.findViewById(R.id.divider);
        }

        @Override
        public void setSelected(boolean selected) {
            mTextView.setSelected(selected);
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
