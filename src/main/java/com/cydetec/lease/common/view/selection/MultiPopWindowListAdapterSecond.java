/*
 * Drives the right column of the two-level filter window, whose rows carry check images instead of
 * a single highlight. Selection bookkeeping lives in the multi-choice base adapter and the click
 * handling it registers; this class draws each row from mStatus. Rows whose title
 * MultiTwoLevelListPopWindowFactory.isSelectedAllItem recognises hide the check image, so those
 * entries show text alone.
 */
package com.cydetec.lease.common.view.selection;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.UIUtils;

public class MultiPopWindowListAdapterSecond extends MultiChoiceItemListAdapter<MultiPopWindowListAdapterSecond.MultiSelectionViewHolder> {

    private LayoutInflater mLayoutInflater;

    public MultiPopWindowListAdapterSecond(RecyclerView rv, String[] items, OnItemSelectedListener listener) {
        super(rv, items, listener);
        mLayoutInflater = LayoutInflater.from(rv.getContext());
    }

    @Override
    public MultiPopWindowListAdapterSecond.MultiSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.multi_popup_window_item_second, parent, false);
        view.setOnClickListener(this);
        return new MultiPopWindowListAdapterSecond.MultiSelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MultiPopWindowListAdapterSecond.MultiSelectionViewHolder holder, final int position) {
        holder.mTextView.setText(mItems[position]);
        holder.setSelected(mStatus[position]);

        // The check runs on every bind because a recycled holder may have hidden the image for an
        // earlier row. Each branch therefore sets visibility explicitly.
        if (MultiTwoLevelListPopWindowFactory.isSelectedAllItem(mItems[position])) {
            holder.mIvIndicator.setVisibility(View.GONE);
        } else {
            holder.mIvIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the first-column adapter, there is no extra tracking to clear here, so this just
     * hands the new items to updateItems.
     */
    public void resetItems(String[] items) {
        super.updateItems(items);
    }

    public class MultiSelectionViewHolder extends ItemViewHolder {
        private TextView mTextView;
        private ImageView mIvIndicator;
        private RelativeLayout mRlItemRoot;

        public MultiSelectionViewHolder(View v) {
            super(v);

            mTextView = (TextView) v.findViewById(R.id.text);
            mIvIndicator = (ImageView) v.findViewById(R.id.iv_indicate);
            mRlItemRoot = (RelativeLayout) v.findViewById(R.id.rl_item_root);
        }

        @Override
        public void setSelected(boolean selected) {
            // Selected rows use the main colour and the checked image, others the grey colour and
            // the unchecked image. Both branches set both views, so a recycled row keeps no stale
            // styling.
            if (selected) {
                mTextView.setTextColor(UIUtils.getColor(R.color.main_color));
                mIvIndicator.setImageDrawable(UIUtils.getDrawable(R.drawable.multi_checked));
            } else {
                mTextView.setTextColor(UIUtils.getColor(R.color.color_4a4e59));
                mIvIndicator.setImageDrawable(UIUtils.getDrawable(R.drawable.multi_unchecked));
            }
        }
    }
}
