/*
 * Drives the left column of the two-level filter window: a list where one row at a time stays
 * chosen, even though it extends the multi-choice base adapter. A click on a new row first turns
 * off the row recorded in mPrePosition, then flips the clicked row, tells the listener and redraws
 * the list. A count pushed in through updateNumber shows as a badge beside the chosen row.
 * resetItems clears both the record and the count before loading new items.
 */
package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class MultiPopWindowListAdapterFirst extends MultiChoiceItemListAdapter<MultiPopWindowListAdapterFirst.MultiSelectionViewHolder> {

    private LayoutInflater mLayoutInflater;

    /**
     * Position of the row chosen last, or -1 when none. setInitSelectedItem also writes it, so a
     * row selected from outside counts as the previous choice.
     */
    private int mPrePosition = -1;

    /**
     * Badge value for the chosen row; 0 hides the badge.
     */
    private int mNumber;

    public MultiPopWindowListAdapterFirst(RecyclerView rv, String[] items, OnItemSelectedListener listener) {
        super(rv, items, listener);
        mLayoutInflater = LayoutInflater.from(rv.getContext());
    }

    @Override
    public MultiPopWindowListAdapterFirst.MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.multi_popup_window_item_first, parent, false);
        view.setOnClickListener(this);
        return new MultiPopWindowListAdapterFirst.MultiSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiPopWindowListAdapterFirst.MultiSelectionViewHolder holder, final int position) {
        holder.mTextView.setText(mItems[position]);
        holder.setSelected(mStatus[position]);

        // The badge shows only on a selected row with a nonzero count. A row switch sets mNumber
        // to 0, so the badge stays hidden until updateNumber supplies a new count.
        if (mStatus[position] && mNumber != 0) {
            holder.mLlNumber.setVisibility(View.VISIBLE);
            holder.mTvNumber.setText("" + mNumber);
        } else {
            holder.mLlNumber.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        MultiSelectionViewHolder holder = (MultiSelectionViewHolder) mRecyclerView.findContainingViewHolder(v);
        if (holder == null) {
            return;
        }

        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }

        // Example: a first click on row 2 records 2 and turns row 2 on. Clicking row 2 again
        // returns with no change, so a chosen row cannot be turned off here. Clicking row 0 next
        // zeroes the badge, turns row 2 off and records 0.
        if (-1 == mPrePosition) {
            mPrePosition = position;
        } else {
            if (mPrePosition == position) {
                return;
            } else {
                mNumber = 0;
                setInitSelectedItem(mPrePosition, false);
                mPrePosition = position;
            }
        }

        // This toggles rather than setting true, so a row that was already selected would turn
        // off. In the normal case it turns the row on.
        mStatus[position] = !mStatus[position];
        holder.setSelected(mStatus[position]);

        mListener.onItemSelected(position, mStatus[position]);
        // A full refresh is needed because the previous row and the badge changed as well as the
        // clicked row.
        notifyDataSetChanged();
    }

    public void updateNumber(int number) {
        mNumber = number;
        notifyDataSetChanged();
    }

    public void resetItems(String[] items) {
        mPrePosition = -1;
        mNumber = 0;
        super.updateItems(items);
    }

    @Override
    public void setInitSelectedItem(int position, boolean selected) {
        // Out-of-range positions, including -1, are ignored and leave mPrePosition and the base
        // state untouched.
        if (position >= 0 && position <= mStatus.length - 1) {
            mPrePosition = position;
            super.setInitSelectedItem(position, selected);
        }
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {
        private TextView mTextView;
        private View mIndicator;
        private TextView mTvNumber;
        private LinearLayout mLlNumber;
        private RelativeLayout mRlItemRoot;

        public MultiSelectionViewHolder(View v) {
            super(v);

            mTextView = (TextView) v.findViewById(R.id.text);
            mIndicator = v.findViewById(R.id.indicator);
            mTvNumber = (TextView) v.findViewById(R.id.tv_number);
            mLlNumber = (LinearLayout) v.findViewById(R.id.ll_number);
            mRlItemRoot = (RelativeLayout) v.findViewById(R.id.rl_item_root);
        }

        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                mTextView.setTextColor(UIUtils.getColor(R.color.main_color));
                mIndicator.setVisibility(View.VISIBLE);
            } else {
                mTextView.setTextColor(UIUtils.getColor(R.color.color_4a4e59));
                mIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }
}
