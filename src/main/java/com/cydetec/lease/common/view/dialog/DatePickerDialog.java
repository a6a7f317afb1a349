/*
 * Shows a bottom dialog with three linked wheels for month, day and year, built on
 * DateWheelOptions over the optionspicker view. onCreate sets the layout, and initWheelView
 * creates the wheels. initData then fills the year, month and day string lists according to the
 * type given to the constructor and picks a starting position. onClick reads the same three lists
 * back: it maps the wheel positions to strings and hands a year, month, day array to the
 * registered listener before dismissing. The setPicker, setSelectOptions, setLabels and setCyclic
 * overloads all reach wheelOptions, so they only work after onCreate has created it.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.pickerview.ScreenInfo;
import com.cydetec.lease.common.view.pickerview.lib.DateWheelOptions;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerDialog extends SafeDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * 添加新顾客的时候
     */
    public static final String ADD_CUSTOMER = "add_customer";
    /**
     * 获取新房源 或者已知房源的时候
     */
    public static final String ADD_HOUSE = "add_house";

    /**
     * Receives the picked date on confirm; it may stay null, and then confirm only dismisses the
     * dialog.
     */
    private OnOptionsSelectListener optionsSelectListener;

    DateWheelOptions wheelOptions;
    private Context mContext;
    /**
     * Selects the data ranges in initData and the wheel constructor in initWheelView; it must not
     * be null, since both equals and the string switch would throw NullPointerException.
     */
    private String mType;
    /**
     * Filled by initData and indexed by onClick with wheel positions, so each list must keep the
     * order in which it was handed to setPicker.
     */
    private ArrayList<String> monthList = new ArrayList<>();
    private ArrayList<String> dayList = new ArrayList<>();
    private ArrayList<String> yearList = new ArrayList<>();


    /**
     * The type is only stored here; it takes effect when onCreate builds the wheels.
     */
    public DatePickerDialog(Context context,
                            String type) {
        super(context, R.style.dialog_bottom);
        mContext = context;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_list);
        initWheelView();
    }


    private void initWheelView() {
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        View view = findViewById(R.id.optionspicker);
        // The constructor's context must be an Activity, otherwise this cast throws
        // ClassCastException.
        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        // Only the customer type uses the two-argument DateWheelOptions constructor.
        if (mType.equals(ADD_CUSTOMER)) {
            wheelOptions = new DateWheelOptions(view, true);
        } else {
            wheelOptions = new DateWheelOptions(view);
        }
        wheelOptions.screenheight = screenInfo.getHeight();

        initData();

    }

    //---------------通过initData去初始化 每一列显示的数据-----------------------------------------------

    private void initData() {
        // Calendar.MONTH is zero-based, so month is one less than the month number shown. maxdate
        // is the number of days in the current month and bounds the day list for every type.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int date = Calendar.getInstance().get(Calendar.DATE);
        int maxdate = Calendar.getInstance().getActualMaximum(Calendar.DATE);


        switch (mType) {
            case ADD_CUSTOMER:
                yearList.add(String.valueOf(year));
                yearList.add(String.valueOf(year + 1));
                // Customer months start at the current month: month index 0 gives "1" to "12",
                // index 11 gives only "12". Days likewise start at today's date, and only this
                // year and the next are offered.
                for (int i = month + 1; i <= 12; i++) {
                    monthList.add(String.valueOf(i));
                }
                for (int i = date; i <= maxdate; i++) {
                    dayList.add(String.valueOf(i));
                }
                setPicker(monthList, dayList, yearList, true);
                setLabels("月", "日", "年");
                // Position 0 on each wheel is the current month, today and the current year,
                // because each list starts there.
                setSelectOptions(0, 0, 0);
                break;
            case ADD_HOUSE:
                // 141 years from 1946 to 2086, so the selected year index is the offset from 1946
                // and 1946 itself is index 0.
                for (int i = 1946; i <= 2086; i++) {
                    yearList.add(String.valueOf(i));
                }
                // Months run "1" to "12", so the zero-based Calendar.MONTH is already the right
                // index: month 0 selects "1".
                for (int i = 1; i <= 12; i++) {
                    monthList.add(String.valueOf(i));
                }
                for (int i = 1; i <= maxdate; i++) {
                    dayList.add(String.valueOf(i));
                }
                setPicker(monthList, dayList, yearList, true);
                setLabels("月", "日", "年");
                // dayList starts at day 1, so the day index is date - 1
                setSelectOptions(month, date - 1, year - 1946);
                break;
            default:
                // The default range is 201 years, 1916 to 2116, and the year index is the offset
                // from 1916; month and day indices follow the same rule as the house case.
                for (int i = 1916; i <= 2116; i++) {
                    yearList.add(String.valueOf(i));
                }
                for (int i = 1; i <= 12; i++) {
                    monthList.add(String.valueOf(i));
                }
                for (int i = 1; i <= maxdate; i++) {
                    dayList.add(String.valueOf(i));
                }
                setPicker(monthList, dayList, yearList, true);
                setLabels("月", "日", "年");
                setSelectOptions(month, date - 1, year - 1916);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // A return value of 1 from the analytics bridge ends the click handling here.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            String[] date;
            // Positions come back in setPicker order (month, day, year) and are reordered below to
            // year, month, day. For example, positions {2, 4, 0} in the default case give {"1916",
            // "3", "5"}.
            int[] optionsCurrentItems = wheelOptions.getCurrentItems();
            date = new String[]{yearList.get(optionsCurrentItems[2]), monthList.get(optionsCurrentItems[0]), dayList.get(optionsCurrentItems[1])};
            if (optionsSelectListener != null) {
                optionsSelectListener.onOptionsSelect(date);
            }
            // The dialog closes after confirm whether or not a listener is set.
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    public void setPicker(ArrayList<String> optionsItems) {
        wheelOptions.setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<String> options2Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<String> options1Items,
                          ArrayList<String> options2Items,
                          ArrayList<String> options3Items, boolean linkage) {
        wheelOptions.setPicker(options1Items, options2Items, options3Items,
                linkage);
    }

    /**
     * Uses only the first two entries of the array; the third wheel is reset to position 0.
     */
    public void setSelectOptions(int[] option) {
        setSelectOptions(option[0], option[1]);
    }

    /**
     * Wheels not named in an overload are set to position 0.
     */
    public void setSelectOptions(int option1) {
        wheelOptions.setCurrentItems(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        wheelOptions.setCurrentItems(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheelOptions.setCurrentItems(option1, option2, option3);

    }

    public void setLabels(String label1) {
        wheelOptions.setLabels(label1, null, null);
    }

    public void setLabels(String label1, String label2) {
        wheelOptions.setLabels(label1, label2, null);
    }

    public void setLabels(String label1, String label2, String label3) {
        wheelOptions.setLabels(label1, label2, label3);
    }

    public void setCyclic(boolean cyclic) {
        wheelOptions.setCyclic(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(String[] date);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Reports the item click to the analytics bridge; no other handling follows.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (AnalyticsEventsBridge.onItemClick(adapterView, view, position, id) == 1)
            return;
    }
}
