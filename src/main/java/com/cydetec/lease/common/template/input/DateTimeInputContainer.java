/*
 * Shows a template field as a tappable date-and-time row. fillView, called from the base
 * constructor, keeps the item; when the item has a value it builds mCalendar from it as epoch
 * milliseconds and shows the item's display value. A click opens a date-time picker through
 * DialogUtils limited to five years either side of now, and confirming fills mCalendar and shows
 * it as yyyy/MM/dd HH:mm. A null mCalendar means no value, which both validate and getValue check.
 */
package com.cydetec.lease.common.template.input;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.template.TemplateInputItemVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeInputContainer extends BaseInputContainer implements View.OnClickListener {

    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;
    private TextView mTvUnit;
    /**
     * Stays null until a stored value is loaded or the picker is confirmed.
     */
    private Calendar mCalendar;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * This class's own item field, separate from the base one; it has no initializer because
     * fillView sets it during the base constructor, before subclass initializers run.
     */
    private TemplateInputItemVo mPaperItem;


    public DateTimeInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup root) {
        super(context, item, root);
    }

    @Override
    public Pair<String, String> getValue() {
        // Pairs the key with epoch milliseconds once a value exists, else with an empty string.
        if (mCalendar != null) {
            return new Pair<>(mPaperItem.key, String.valueOf(mCalendar.getTimeInMillis()));
        }
        return new Pair<>(mPaperItem.key, "");
    }

    @Override
    public void setEditable(boolean isEditable) {
        // Editable rows get a down-arrow drawable on the right and the click listener; read-only
        // rows lose both.
        if (isEditable) {
            mTvSelect.setOnClickListener(this);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        } else {
            mTvSelect.setOnClickListener(null);
            mTvSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public boolean validate() {
        if (mPaperItem.limit.required && mCalendar == null) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_enter, mPaperItem.name));
            return false;
        }
        return true;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup root) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.view_input_select_item, root, false);
        mTvName = viewGroup.findViewById(R.id.tv_name);
        mTvRequire = viewGroup.findViewById(R.id.tv_require);
        mTvSelect = viewGroup.findViewById(R.id.tv_select);
        mTvUnit = viewGroup.findViewById(R.id.tv_unit);
        return viewGroup;
    }

    @Override
    protected void fillView(TemplateInputItemVo item) {
        mPaperItem = item;
        mTvName.setText(item.name);
        mTvRequire.setVisibility(mPaperItem.limit.required ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mPaperItem.value)) {
            mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(TypeConvertUtils.strConvertLong(mPaperItem.value));
            // The row shows the item's displayValue as given rather than formatting mCalendar.
            mTvSelect.setText(mPaperItem.displayValue);
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
        }
        mTvSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        if (v.getId() == R.id.tv_select) {
            // The bounds keep the current month, day and time and shift only the year: if the
            // current year is Y, min is the same instant in Y-5 and max the same instant in Y+5.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.YEAR, year - 5);
            long min = calendar.getTimeInMillis();
            calendar.set(Calendar.YEAR, year + 5);
            long max = calendar.getTimeInMillis();
            DialogUtils.showDatePicker(mContext, mPaperItem.name, min, max, true, new DialogUtils.DatePickerCallback() {
                @Override
                public void onConfirm(int year, int month, int day, int hourOfDay, int minute) {
                    // Created on the first confirm; set() replaces year through minute and keeps
                    // the seconds and milliseconds of the instance.
                    if (mCalendar == null) {
                        mCalendar = Calendar.getInstance();
                    }
                    mCalendar.set(year, month, day, hourOfDay, minute);
                    mTvSelect.setText(getDisplayTime(mCalendar));
                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private String getDisplayTime(Calendar calendar) {
        return mDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    @Override
    public String getDisplayValue() {
        return mTvSelect.getText().toString();
    }

}
