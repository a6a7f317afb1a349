/*
 * Shows a multi-choice list followed by one extra row where the user types a custom minimum and
 * maximum. getItemCount adds one position, getItemViewType routes that last position to the
 * self-design layout, and onBindViewHolder binds only the normal rows. The extra row's confirm
 * button checks both numbers against the mMin to mMax limits given at construction. When they
 * pass, it hands them to the OnSelfDesignCompletedListener, then hides the keyboard and clears the
 * fields.
 */
package com.cydetec.lease.common.view.selection;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.SoftInputUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class MultiSelfdesignListAdapter extends MultiChoiceItemListAdapter<ItemViewHolder> {

    private LayoutInflater mLayoutInflater;

    /**
     * Inclusive limits for the typed values: a value equal to mMin or mMax passes the range check.
     */
    private int mMin;
    private int mMax;
    private String mUnit;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;

    private Context mContext;

    private OnSelfDesignCompletedListener mSelfDesignListener;

    public MultiSelfdesignListAdapter(RecyclerView rv, String[] items, int min, int max, String unit,
                                      OnItemSelectedListener listener, OnSelfDesignCompletedListener selfDesignListener) {
        super(rv, items, listener);
        mLayoutInflater = LayoutInflater.from(rv.getContext());
        mSelfDesignListener = selfDesignListener;
        // This context is later cast to Activity to hide the keyboard, so the RecyclerView must
        // live in an Activity context.
        mContext = rv.getContext();
        mMin = min;
        mMax = max;
        mUnit = unit;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Normal rows share the plain list layout and this adapter's click handling. Any other
        // type gets the self-design row, which has no row click listener and relies on its own
        // confirm button.
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.trusteeship_second_item, parent, false);
            view.setOnClickListener(this);
            return new MultiSelectionViewHolder(view);
        }

        View view = mLayoutInflater.inflate(R.layout.tts_self_design_layout, parent, false);

        final EditText min = (EditText) view.findViewById(R.id.min);
        final EditText max = (EditText) view.findViewById(R.id.max);

        // While a field has focus it is left-aligned with no hint. When it loses focus it returns
        // to centred text with its hint restored.
        min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    min.setGravity(Gravity.LEFT);
                    min.setHint("");
                } else {
                    min.setGravity(Gravity.CENTER);
                    min.setHint("最小");
                }
            }
        });

        // The maximum field gets the same focus handling with its own hint.
        max.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    max.setGravity(Gravity.LEFT);
                    max.setHint("");
                } else {
                    max.setGravity(Gravity.CENTER);
                    max.setHint("最大");
                }
            }
        });

        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The checks run in order: empty minimum, empty maximum, range, then order. The
                // first failure shows a toast and leaves the fields as typed.
                String minStr = min.getText().toString();
                if (TextUtils.isEmpty(minStr)) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                    return;
                }

                String maxStr = max.getText().toString();
                if (TextUtils.isEmpty(maxStr)) {
                    ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                    return;
                }

                int minValue = 0;
                int maxValue = 0;
                try {
                    minValue = TypeConvertUtils.strConvertInt(minStr);
                    maxValue = TypeConvertUtils.strConvertInt(maxStr);

                    // Example with mMin 0 and mMax 100: 20 and 150 fails the range check; 50 and
                    // 30 passes it but fails the order check; 20 and 80 is accepted.
                    if (minValue < mMin || maxValue > mMax) {
                        ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                        return;
                    }
                    if (minValue > maxValue) {
                        ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                        return;
                    }
                } catch (NumberFormatException e) {
                    min.setText("");
                    max.setText("");
                    return;
                }

                // After the callback the fields are emptied and lose focus. Losing focus also
                // brings back their centred hints through the focus listeners.
                mSelfDesignListener.onSelfDesignCompleted(minValue, maxValue);
                SoftInputUtil.hideInputWindow((Activity) mContext);
                max.setText("");
                min.setText("");
                max.clearFocus();
                min.clearFocus();
            }
        });


        return new SelfDesignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder vh, final int position) {
        // The self-design row needs no binding and must not index mItems, since its position
        // equals mItems.length.
        if (vh instanceof MultiSelectionViewHolder) {
            MultiSelectionViewHolder holder = (MultiSelectionViewHolder) vh;
            holder.mTextView.setText(mItems[position]);
            holder.setSelected(mStatus[position]);
        }
    }

    @Override
    public int getItemCount() {
        // Example: three items give four positions, 0 to 2 for normal rows and 3 for the
        // self-design row.
        return mItems.length + 1;
    }


    @Override
    public int getItemViewType(int position) {
        if (position < mItems.length) {
            return TYPE_NORMAL;
        }
        return TYPE_SELF_DESIGN;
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
            mTextView.setSelected(selected);
            mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }

    public class SelfDesignViewHolder extends ItemViewHolder {

        public SelfDesignViewHolder(View v) {
            super(v);
        }

        @Override
        public void setSelected(boolean selected) {
            // the self-design row has no selected state
        }
    }
}
