/*
 * Provides a fluent builder for a bottom dialog with a spinner-style date picker and optional hour
 * and ten-minute pickers. The constructor inflates the layout at once, so every view exists before
 * any setter runs. The setters only record values in a DatePickerParams. show() creates the
 * dialog, calls apply() to push those values into the views, then sizes the dialog and pins it to
 * the bottom of the screen. setClickListener wires the submit and cancel buttons to a
 * DialogUtils.DatePickerCallback; its handlers dismiss the dialog that show() creates, so they
 * rely on show() having run first.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerDialogBuilder {

    /**
     * Values gathered by the setters and read in apply(), initTime and the submit handler; a date
     * or time of 0 or less counts as unset.
     */
    public static class DatePickerParams {
        public String mTitle;
        public boolean mShowDate = true;
        public boolean mShowHour;
        public boolean mShowMinute;
        public long mMinDate;
        public long mMaxDate;
        public long mCurrentTime;
    }

    private DatePickerParams mParams;

    private Context mContext;

    private View mDialogView;
    private NumberPicker mHourPicker;
    private NumberPicker mMinPicker;
    private TextView mDialogTitle;
    private DatePicker mDatePicker;
    private TextView mSubmitBtn;
    private TextView mCancelBtn;
    private Dialog mDialog;

    public DatePickerDialogBuilder(Context context) {
        mContext = context;
        mParams = new DatePickerParams();

        setupView();
    }

    public DatePickerDialogBuilder setTitle(String title) {
        mParams.mTitle = title;
        return this;
    }

    public DatePickerDialogBuilder showHour() {
        mParams.mShowHour = true;
        return this;
    }

    public DatePickerDialogBuilder showMinute() {
        mParams.mShowMinute = true;
        return this;
    }

    public DatePickerDialogBuilder hideDate() {
        mParams.mShowDate = false;
        return this;
    }

    public DatePickerDialogBuilder setMinDate(long minDate) {
        mParams.mMinDate = minDate;
        return this;
    }

    public DatePickerDialogBuilder setMaxDate(long maxDate) {
        mParams.mMaxDate = maxDate;
        return this;
    }

    public DatePickerDialogBuilder setCurrentTime(long currentTime){
        mParams.mCurrentTime = currentTime;
        return this;
    }

    /**
     * Both handlers call the callback before dismissing, so callback must not be null; calling
     * this again replaces the earlier listeners.
     */
    public DatePickerDialogBuilder setClickListener(final DialogUtils.DatePickerCallback callback) {
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
                    return;
                int hour = 0;
                int min = 0;

                if (mParams.mShowHour) {
                    hour = mHourPicker.getValue();
                }
                if (mParams.mShowMinute) {
                    // The minute picker holds indices 0 to 5, so index 3 becomes 30 minutes.
                    min = mMinPicker.getValue() * 10;
                }

                // getMonth is zero-based, so a date shown in March arrives as month 2; a hidden
                // hour or minute arrives as 0.
                callback.onConfirm(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), hour, min);
                mDialog.dismiss();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
                    return;
                callback.onCancel();
                mDialog.dismiss();
            }
        });
        return this;
    }

    private void setupView() {
        // Views inflated through this wrapper take the Holo Light theme rather than the context's
        // own theme.
        Context wrapper = new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light);

        mDialogView = LayoutInflater.from(wrapper).inflate(R.layout.date_picker, null);
        mDatePicker = (DatePicker) mDialogView.findViewById(R.id.date_picker);
        mDialogTitle = (TextView) mDialogView.findViewById(R.id.title);

        mHourPicker = (NumberPicker) mDialogView.findViewById(R.id.number_picker);
        // The hour and minute pickers start hidden; apply() shows them only when requested.
        mHourPicker.setVisibility(View.GONE);

        mMinPicker = (NumberPicker) mDialogView.findViewById(R.id.number_picker_2);
        mMinPicker.setVisibility(View.GONE);

        mSubmitBtn = (TextView) mDialogView.findViewById(R.id.submit);
        mCancelBtn = (TextView) mDialogView.findViewById(R.id.cancel);
    }

    private void apply() {
        if (!TextUtils.isEmpty(mParams.mTitle)) {
            mDialogTitle.setText(mParams.mTitle);
        }

        if (mParams.mShowDate) {
            // A bound of 0 or less is skipped, which leaves the DatePicker's own limit in place.
            if (mParams.mMinDate > 0) {
                mDatePicker.setMinDate(mParams.mMinDate);
            }
            if (mParams.mMaxDate > 0) {
                mDatePicker.setMaxDate(mParams.mMaxDate);
            }
        } else {
            // With the date hidden, its inner pickers are also left out of the resize list below.
            mDatePicker.setVisibility(View.GONE);
        }

        if (mParams.mShowHour) {
            mHourPicker.setVisibility(View.VISIBLE);
            // Hours 0 to 23 are shown with the 时 suffix, so 9 displays as "9时".
            mHourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "时";
                }
            });
            mHourPicker.setMinValue(0);
            mHourPicker.setMaxValue(23);
        }

        if (mParams.mShowMinute) {
            mMinPicker.setVisibility(View.VISIBLE);
            // Six displayed values give a ten-minute step. The picker value is an index from 0 to
            // 5, not minutes.
            String displayedValues[] = {"0分", "10分", "20分", "30分", "40分", "50分"};
            mMinPicker.setMinValue(0);
            mMinPicker.setMaxValue(displayedValues.length - 1);
            mMinPicker.setDisplayedValues(displayedValues);
        }

        // The start date comes from mCurrentTime when it is set, else from mMinDate. The ranges
        // are set above first, so the setValue calls in initTime land within 0 to 23 and 0 to 5.
        // If neither value is set, initTime receives 0, the epoch instant.
        if (mParams.mCurrentTime > 0) {
            initTime(mParams.mCurrentTime);
        }else {
            initTime(mParams.mMinDate);
        }

        // Only visible pickers are collected, because their count sets the margins: if the
        // DatePicker yields three inner pickers, adding hour and minute makes five and the margins
        // shrink to 5 px.
        List<NumberPicker> numberPickers = new ArrayList<>();
        if (mParams.mShowDate) {
            numberPickers.addAll(findNumberPickers(mDatePicker));
        }
        if (mParams.mShowHour) {
            numberPickers.add(mHourPicker);
        }
        if (mParams.mShowMinute) {
            numberPickers.add(mMinPicker);
        }
        // 重置大小
        DialogUtils.resizeNumberPicker(numberPickers);
    }

    public void show() {
        // A new dialog is made on each show, and apply() runs before the view is attached to it.
        mDialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        apply();
        // Full width and 300 dp high, converted to pixels by DensityUtil.
        mDialog.setContentView(mDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(mContext, 300.0f)));
        mDialog.show();
        DialogUtils.layoutDialogAtBottom(mDialog);
    }

    @SuppressWarnings("deprecation")
    private void initTime(long mTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mTime);
        // No change listener is attached; the chosen values are read from the picker only on
        // submit.
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
        if (mParams.mShowHour) {
            mHourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        }
        if (mParams.mShowMinute) {
            // Minutes are rounded down to the ten-minute index, so 47 becomes 4 and shows as 40分.
            mMinPicker.setValue(calendar.get(Calendar.MINUTE) / 10);
        }
    }

    /**
     * Walks the tree depth-first and collects NumberPickers in child order. A NumberPicker is
     * itself a ViewGroup, so testing for it first keeps the walk from descending into it.
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group) {
        List<NumberPicker> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof NumberPicker) {
                result.add((NumberPicker) view);
            } else if (view instanceof ViewGroup) {
                result.addAll(findNumberPickers((ViewGroup) view));
            }
        }
        return result;
    }
}
