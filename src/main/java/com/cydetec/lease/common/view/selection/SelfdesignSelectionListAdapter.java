/*
 * Extends the single-choice list with one extra trailing row where the user types a custom minimum
 * and maximum. Rows below the item count are ordinary text rows, and their taps go through the
 * base class selection logic. The last row inflates the custom-range layout, whose confirm button
 * checks both fields against the configured bounds. On a valid range the adapter clears any
 * highlighted preset row and sets the selected index to -1. It then passes the two numbers to
 * OnSelfDesignCompletedListener, hides the keyboard and resets the inputs.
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

public class SelfdesignSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {
    /**
     * View type for rows backed by mItems; TYPE_SELF_DESIGN is the single extra row appended after
     * them.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;
    private LayoutInflater mLayoutInflater;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    /**
     * Inclusive bounds that the entered minimum and maximum must fall within; they are also
     * formatted into the range error message.
     */
    private int mMin;
    private int mMax;
    private String mUnit;
    /**
     * Taken from the RecyclerView; it is used for string formatting and is cast to Activity to
     * hide the soft keyboard, so the list has to be hosted in an Activity context.
     */
    private Context mContext;

    public SelfdesignSelectionListAdapter(RecyclerView recyclerView, String[] items,
                                          int min, int max, String unit,
                                          ListClickListener listener, OnSelfDesignCompletedListener selfDesignListener) {
        super(recyclerView, items, listener);
        mContext = recyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(recyclerView.getContext());

        mSelfDesignListener = selfDesignListener;
        mMin = min;
        mMax = max;
        mUnit = unit;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Preset rows get the adapter itself as click listener, so taps reach the base class
        // onClick; the custom row handles only its own confirm button instead.
        if (viewType == TYPE_NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            view.setOnClickListener(this);
            return new SingleSelectionViewHolder(view);
        } else {
            View view = mLayoutInflater.inflate(R.layout.tts_self_design_layout, parent, false);
            EditText min = (EditText) view.findViewById(R.id.min);
            EditText max = (EditText) view.findViewById(R.id.max);
            // While a field has focus its hint is cleared and text is left-aligned; on losing
            // focus it returns to centred text with the placeholder hint.
            min.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 获得焦点
                    if (hasFocus) {
                        min.setGravity(Gravity.LEFT);
                        min.setHint("");
                    }
                    // 失去焦点
                    else {
                        min.setGravity(Gravity.CENTER);
                        min.setHint("最小");
                    }
                }
            });
            max.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 获得焦点
                    if (hasFocus) {
                        max.setGravity(Gravity.LEFT);
                        max.setHint("");
                    }
                    // 失去焦点
                    else {
                        max.setGravity(Gravity.CENTER);
                        max.setHint("最大");
                    }
                }
            });

            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics bridge hook runs first; a return value of 1 makes this click
                    // do nothing further.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    //1.判空：最小值、最大值不能为空
                    //2.检验：须在mMin-mMax之间，且最小值不能大于最大值
                    int minPrice = 0;
                    int maxPrice = 0;
                    String minDesignStr = min.getText().toString();
                    //判空
                    if (TextUtils.isEmpty(minDesignStr)) {
                        ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                        return;
                    }
                    String maxDesignStr = max.getText().toString();
                    if (TextUtils.isEmpty(maxDesignStr)) {
                        ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                        return;
                    }
                    //检验
                    try {
                        // If either conversion throws NumberFormatException, the catch below
                        // empties both fields and returns without a toast.
                        minPrice = TypeConvertUtils.strConvertInt(minDesignStr);
                        maxPrice = TypeConvertUtils.strConvertInt(maxDesignStr);
                        // Only the outer ends are tested against the bounds: with mMin 0 and mMax
                        // 100, 20..150 fails here, 80..30 passes here but fails the next test, and
                        // 30..80 passes both. Equal values such as 50..50 are accepted.
                        if (minPrice < mMin || maxPrice > mMax) {
                            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                            return;
                        } else if (minPrice > maxPrice) {
                            ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        //解析失败，都清空
                        min.setText("");
                        max.setText("");
                        return;
                    }

                    // The highlight of the preset row is removed so a custom range is not shown
                    // next to a preset. With the index at -1, the next tap on any preset counts as
                    // a new selection rather than a repeat tap.
                    if (mSelectedIndex >= 0) {
                        performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;

                    // The listener receives the parsed values before the fields are cleared;
                    // clearing and unfocusing afterwards puts the centred hints back for the next
                    // use.
                    mSelfDesignListener.onSelfDesignCompleted(minPrice, maxPrice);
                    SoftInputUtil.hideInputWindow((Activity) mContext);
                    max.setText("");
                    min.setText("");
                    max.clearFocus();
                    min.clearFocus();
                }
            });
            return new SelfDesignViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Only preset rows are bound; the custom row has no data, so binding leaves its typed text
        // untouched.
        if (holder instanceof SingleSelectionViewHolder) {
            SingleSelectionViewHolder viewHolder = (SingleSelectionViewHolder) holder;
            viewHolder.mTextView.setText(mItems[position]);
            viewHolder.setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to length-1 are presets, and position length is the custom row; with 3
        // items, positions 0–2 are normal and position 3 is custom.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        }
        return TYPE_SELF_DESIGN;
    }

    @Override
    public int getItemCount() {
        // One row more than the presets, for the custom-range row.
        return mItems.length + 1;
    }

    public class SelfDesignViewHolder extends ItemViewHolder {

        public SelfDesignViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The custom row never shows a selection state, so base-class select or deselect calls
         * have no visible effect on it.
         */
        @Override
        public void setSelected(boolean selected) {
            // do nothing
        }
    }

    public class SingleSelectionViewHolder extends ItemViewHolder {
        public TextView mTextView;
        private View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean selected) {
            // Selection is shown through the text view's selected state plus the optional
            // indicator; INVISIBLE keeps the indicator's space in the layout.
            mTextView.setSelected(selected);
            if (mIndicator != null) {
                mIndicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Called only with values that passed validation: minPrice <= maxPrice and both within the
     * adapter's bounds.
     */
    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int minPrice, int maxPrice);
    }
}
