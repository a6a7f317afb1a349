/*
 * Shows a plain multi-choice list whose rows toggle through the base adapter's click handling and
 * are redrawn from mStatus on each bind.
 */
package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.R;

public class MultiSelectionListAdapter extends MultiChoiceItemListAdapter<MultiSelectionListAdapter.MultiSelectionViewHolder> {

    private LayoutInflater mLayoutInflater;

    public MultiSelectionListAdapter(RecyclerView rv, String[] items, OnItemSelectedListener listener) {
        super(rv, items, listener);
        mLayoutInflater = LayoutInflater.from(rv.getContext());
    }

    @Override
    public MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.trusteeship_second_item, parent, false);
        // Each row view sends its clicks to this adapter's onClick, which this class inherits from
        // the base class.
        view.setOnClickListener(this);
        return new MultiSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiSelectionViewHolder holder, final int position) {
        holder.mTextView.setText(mItems[position]);
        holder.setSelected(mStatus[position]);
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {
        private TextView mTextView;
        private View mIndicator;

        public MultiSelectionViewHolder(View v) {
            super(v);

            mTextView = (TextView) v.findViewById(R.id.text);
            mIndicator = v.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            // Selection goes to the text view's selected state rather than a colour set here.
            // INVISIBLE keeps the indicator's space, so the text does not shift between states.
            mTextView.setSelected(selected);
            mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
