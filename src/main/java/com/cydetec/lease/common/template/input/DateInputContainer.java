/*
 * Shows a template field as a tappable date row. fillView seeds mSelectCal from the item's stored
 * millisecond value and formats it into the select text. A click opens a platform DatePickerDialog
 * bounded by the item's limits, and the chosen date updates both the calendar and the text.
 * validate and getValue treat the field as set only when the shown text equals the formatted
 * calendar, so the layout's placeholder text counts as no choice.
 */
package com.cydetec.lease.common.template.input;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.template.TemplateInputItemVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;

public class DateInputContainer extends BaseInputContainer implements View.OnClickListener {
    private TextView mTvName;
    private TextView mTvRequire;
    private TextView mTvSelect;
    private TextView mTvUnit;

    /**
     * Holds the picked date. It is created in fillView during the base constructor and has no
     * initializer here, so a subclass initializer cannot overwrite it.
     */
    private Calendar mSelectCal;

    public DateInputContainer(Context context, TemplateInputItemVo item, @Nullable ViewGroup root) {
        super(context, item, root);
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
        mTvName.setText(item.name);
        mTvUnit.setText(item.unit);
        if (item.limit.required) {
            mTvRequire.setVisibility(View.GONE);
        } else {
            mTvRequire.setVisibility(View.VISIBLE);
        }
        // Defaults to now so the picker opens on the current date when no value is stored; the
        // text keeps the layout's placeholder until a date exists.
        mSelectCal = Calendar.getInstance();
        if (!TextUtils.isEmpty(mPaperItem.value)) {
            // The stored value is read as epoch milliseconds.
            mSelectCal.setTimeInMillis(TypeConvertUtils.strConvertLong(mPaperItem.value));
            mTvSelect.setText(getFormatTime(mSelectCal));
            mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
        }
        mTvSelect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))
            return;
        if (v.getId() == R.id.tv_select) {
            int theme;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                theme = android.R.style.Theme_Material_Light_Dialog_Alert;
            } else {
                theme = AlertDialog.THEME_HOLO_LIGHT;
            }
            DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // Only year, month and day change; the time of day already in mSelectCal is
                    // kept, so getValue returns milliseconds carrying that time.
                    mSelectCal.set(Calendar.YEAR, year);
                    mSelectCal.set(Calendar.MONTH, month);
                    mSelectCal.set(Calendar.DAY_OF_MONTH, day);
                    mTvSelect.setText(getFormatTime(mSelectCal));
                    mTvSelect.setTextColor(mContext.getResources().getColor(R.color.new_deep_black));
                }
            };
            DatePickerDialog dialog = new DatePickerDialog(mContext, theme, listener, mSelectCal.get(Calendar.YEAR), mSelectCal.get(Calendar.MONTH),
                    mSelectCal.get(Calendar.DAY_OF_MONTH));
            // The item's limit bounds are cast to long and taken as epoch milliseconds for the
            // picker range.
            dialog.getDatePicker().setMinDate((long) mPaperItem.limit.min);
            dialog.getDatePicker().setMaxDate((long) mPaperItem.limit.max);
            dialog.show();
        }
    }

    @Override
    public boolean validate() {
        // A required field fails while the text still differs from the formatted calendar, that
        // is, while the placeholder shows.
        if (mPaperItem.limit.required && !(mTvSelect.getText().toString().equals(getFormatTime(mSelectCal)))) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_choose) + mPaperItem.name);
            return false;
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        // Pairs the key with the calendar's epoch milliseconds once a date is shown, otherwise
        // with an empty string.
        if (mTvSelect.getText().toString().equals(getFormatTime(mSelectCal))) {
            return new Pair<>(mPaperItem.key, String.valueOf(mSelectCal.getTimeInMillis()));
        }
        return new Pair<>(mPaperItem.key, "");
    }

    @Override
    public void setEditable(boolean isEditable) {
        mTvSelect.setOnClickListener(isEditable ? this : null);
    }

    private String getFormatTime(Calendar calendar) {
        // A "year" type shows only the year. Otherwise months are 0-based, hence the +1, with no
        // zero padding: MONTH 0 and DAY 5 of year Y give "Y-1-5".
        if ("year".equals(mPaperItem.type)) {
            return calendar.get(Calendar.YEAR) + "";
        }
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getDisplayValue() {
        return mTvSelect.getText().toString();
    }

}
