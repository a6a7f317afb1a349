/*
 * A list popup factory that adds a minimum and maximum input panel under the list. Confirming
 * checks that both fields are filled, parse as integers, lie in mMin..mMax and are ordered. It
 * then saves a "min-max" title with the unit, marks INDEX_SELF_DESIGN, notifies the listener and
 * dismisses the popup. Touching either field shrinks the list to a quarter of the screen height,
 * and resetListViewHeight restores the height saved when the panel was attached. getTabTitle and
 * isTitleHighlight show the custom range whenever INDEX_SELF_DESIGN is selected.
 */
package com.cydetec.lease.common.view.selection;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.ExceptionUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

/**
 * 包含自定义范围的列表PopWindow
 */
public class SelfDesignListPopWindowFactory extends ListPopWindowFactory {
    private static final String TAG = "SelfDesignListPopWindowFactory";

    /**
     * Computed once when the class loads; a 1920 px screen gives 480 px.
     */
    private static final int MIN_HEIGHT = UIUtils.getScreenHeight() / 4;

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(int min, int max);
    }

    private OnSelfDesignCompletedListener mOnSelfDesignCompletedListener;
    /**
     * mMin and mMax bound the confirmed values; the shorter constructor uses 0 to
     * Integer.MAX_VALUE and an empty unit.
     */
    private int mMin;
    private int mMax;
    private String mUnit;

    public SelfDesignListPopWindowFactory(SelectionTabGroup selectionTabGroup, String[] items,
                                          int min, int max, String unit,
                                          OnItemClickListener listener,
                                          OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        super(selectionTabGroup, items, listener);
        mOnSelfDesignCompletedListener = onSelfDesignCompletedListener;
        mMin = min;
        mMax = max;
        mUnit = unit;
    }

    public SelfDesignListPopWindowFactory(SelectionTabGroup selectionTabGroup, String[] items,
                                          ListPopWindowFactory.OnItemClickListener listener,
                                          OnSelfDesignCompletedListener onSelfDesignCompletedListener) {
        this(selectionTabGroup, items, 0, Integer.MAX_VALUE, "", listener, onSelfDesignCompletedListener);
    }

    /**
     * An empty field reads as 0; other text goes through TypeConvertUtils.strConvertInt.
     */
    public int getMinValue() {
        String str = mMinEditText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return TypeConvertUtils.strConvertInt(str);
    }

    public int getMaxValue() {
        String str = mMaxEditText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        return TypeConvertUtils.strConvertInt(str);
    }

    /**
     * Set on each confirm and reused by getTabTitle until a new range is confirmed.
     */
    private String mSaveTitle;

    @Override
    public boolean isTitleHighlight() {
        // INDEX_SELF_DESIGN marks a custom range as chosen, which is distinct from INDEX_INVALID
        // (nothing chosen).
        return super.isTitleHighlight() || mSelectedIndex == INDEX_SELF_DESIGN;
    }

    @Override
    public String getTabTitle() {
        if (mSelectedIndex == INDEX_SELF_DESIGN) {
            // The title is the last confirmed range. For example, 500 and 1000 with unit "x" give
            // "500-1000x". If none is saved, it is built from the fields when they are in bounds,
            // and otherwise the list title is used.
            if (!TextUtils.isEmpty(mSaveTitle)) {
                return mSaveTitle;
            } else if (getMinValue() >= mMin && getMaxValue() <= mMax) {
                mSaveTitle = getMinValue() + "-" + getMaxValue() + mUnit;
                return mSaveTitle;
            }
        }
        return super.getTabTitle();
    }

    private EditText mMinEditText;
    private EditText mMaxEditText;

    /**
     * Both are captured in addBottomView; before that the height helpers do nothing.
     */
    private View mRecyelerView;
    private int mSaveHeight;

    @Override
    protected void addBottomView(final View recyclerView, View bottomView, final PopupWindow popupWindow,
                                 final SingleSelectionListAdapter adapter) {
        bottomView.setVisibility(View.VISIBLE);
        mRecyelerView = recyclerView;
        // The original list height, restored by setRecyclerViewHeightMax.
        mSaveHeight = recyclerView.getLayoutParams().height;
        mMinEditText = (EditText) bottomView.findViewById(R.id.min);
        mMaxEditText = (EditText) bottomView.findViewById(R.id.max);
        mMinEditText.setOnTouchListener(onTouchListener);
        mMaxEditText.setOnTouchListener(onTouchListener);
        bottomView.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Checks run in order: empty min, empty max, integer parsing, bounds, then min not
                // above max; each failure shows a toast and returns with no state changed.
                String minStr = mMinEditText.getText().toString();
                if (TextUtils.isEmpty(minStr)) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_be_empty);
                    return;
                }
                String maxStr = mMaxEditText.getText().toString();
                if (TextUtils.isEmpty(maxStr)) {
                    ToastUtilWrapper.toast(R.string.max_value_cannot_be_empty);
                    return;
                }
                // If parsing throws, the user is told the valid range and nothing is applied.
                int min = 0;
                int max = 0;
                try {
                    // Input is trimmed first, so " 500 " parses as 500.
                    min = Integer.parseInt(minStr.trim());
                    max = Integer.parseInt(maxStr.trim());
                } catch (NumberFormatException e) {
                    ExceptionUtil.handException(TAG, e.getMessage());
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                // With mMin 0 and mMax 5000, a max of 6000 is rejected with the range message.
                if (min < mMin || max > mMax) {
                    ToastUtilWrapper.toast(mContext.getString(R.string.please_enter_value_between, mMin, mMax));
                    return;
                }
                if (min > max) {
                    ToastUtilWrapper.toast(R.string.min_value_cannot_bigger_than_max);
                    return;
                }
                // The selection is set before the listener and the dismiss run, so a title refresh
                // triggered by either one already sees INDEX_SELF_DESIGN.
                mSaveTitle = min + "-" + max + mUnit;
                mSelectedIndex = INDEX_SELF_DESIGN;
                adapter.setCurSelected(mSelectedIndex);
                mOnSelfDesignCompletedListener.onSelfDesignCompleted(min, max);
                popupWindow.dismiss();
            }
        });
        // A PopupWindow must be focusable for its EditTexts to receive keyboard input; pan mode
        // shifts the window for the keyboard, and outside touches close it.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setOutsideTouchable(true);
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Runs on finger lift only; returning false still lets the field take focus.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setRecyclerViewHeightMin();
            }
            // 返回false，不消费事件，输入框仍可正常点击
            return false;
        }
    };

    @Override
    protected void resetListViewHeight() {
        setRecyclerViewHeightMax();
    }

    private void setRecyclerViewHeightMax() {
        if (mRecyelerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRecyelerView.getLayoutParams();
        // Skips a new layout pass when the height is already the saved one.
        if (layoutParams.height == mSaveHeight) {
            return;
        }
        layoutParams.height = mSaveHeight;
        mRecyelerView.setLayoutParams(layoutParams);
    }

    private void setRecyclerViewHeightMin() {
        if (mRecyelerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mRecyelerView.getLayoutParams();
        if (layoutParams.height == MIN_HEIGHT) {
            return;
        }
        layoutParams.height = MIN_HEIGHT;
        mRecyelerView.setLayoutParams(layoutParams);
    }

    @Override
    protected void clearRangeContent() {
        if (null != mMinEditText)
            mMinEditText.setText("");
        if (null != mMaxEditText)
            mMaxEditText.setText("");
    }
}
