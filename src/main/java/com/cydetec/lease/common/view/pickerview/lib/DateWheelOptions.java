/*
 * Drives three WheelViews, for month, day and year, found in a shared layout. setPicker loads the
 * columns and, if linkage is on, makes a month or year change rebuild the day column. updateDays
 * uses Calendar to find the number of days in the selected month and, with fromToday, drops days
 * before today in the current month. Items must be plain numbers, because they are parsed as
 * integers.
 */
package com.cydetec.lease.common.view.pickerview.lib;

import android.view.View;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期滚轮，三列依次为月、日、年。联动时日一列随年月变为当月的天数；fromToday 时当年当月只能
 * 从今天选起。
 */
public class DateWheelOptions {
    public int screenheight;

    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvYear;
    /**
     * When true, the current month's day list starts at today.
     */
    private final boolean mFromToday;
    private boolean mCyclic;

    public DateWheelOptions(View view) {
        this(view, false);
    }

    public DateWheelOptions(View view, boolean fromToday) {
        // The first, second and third option views hold the month, day and year respectively.
        wvMonth = (WheelView) view.findViewById(R.id.options1);
        wvDay = (WheelView) view.findViewById(R.id.options2);
        wvYear = (WheelView) view.findViewById(R.id.options3);
        mFromToday = fromToday;
    }

    public void setPicker(ArrayList<String> months, ArrayList<String> days, ArrayList<String> years, boolean linkage) {
        wvMonth.setItems(months);
        wvDay.setItems(days);
        // A null year list hides the year column, and setItems(null) leaves it empty.
        wvYear.setVisibility(years == null ? View.GONE : View.VISIBLE);
        wvYear.setItems(years);
        if (linkage) {
            // The listener fires only for user selections, because setSeletion does not notify.
            // Changes made from code do not rebuild the day list.
            WheelView.OnWheelViewListener listener = (index, item) -> updateDays();
            wvMonth.setOnWheelViewListener(listener);
            wvYear.setOnWheelViewListener(listener);
        }
    }

    /**
     * 按选中的年月重排日一列，尽量保持选中的日
     */
    private void updateDays() {
        String month = wvMonth.getSeletedItem();
        String year = wvYear.getSeletedItem();
        // Nothing happens until both a month and a year are selected.
        if (month == null || year == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        // Today's date is read before clear() wipes the calendar.
        int today = calendar.get(Calendar.DATE);
        boolean thisMonth = Integer.parseInt(year) == calendar.get(Calendar.YEAR)
                && Integer.parseInt(month) == calendar.get(Calendar.MONTH) + 1;
        calendar.clear();
        // The calendar is set to day 1 of the chosen month, so getActualMaximum gives that month's
        // length. For example, month 2 of 2024 gives 29.
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        int max = calendar.getActualMaximum(Calendar.DATE);
        String selected = wvDay.getSeletedItem();
        ArrayList<String> days = new ArrayList<>();
        // For example, with fromToday on, today the 18th and a 31-day current month, the list is
        // 18 to 31, which is 14 days.
        for (int d = mFromToday && thisMonth ? today : 1; d <= max; d++) {
            days.add(String.valueOf(d));
        }
        wvDay.setItems(days);
        // Keeps the previously selected day if it is still in the list. Otherwise, a day below the
        // first entry goes to the first, and one past the end goes to the last. For example, "31"
        // in a February list of 1 to 29 selects 29, and "5" in a list starting at 18 selects 18.
        int index = selected == null ? 0 : days.indexOf(selected);
        wvDay.setSeletion(index >= 0 ? index
                : Integer.parseInt(selected) < Integer.parseInt(days.get(0)) ? 0 : days.size() - 1);
    }

    public void setLabels(String label1, String label2, String label3) {
        wvMonth.setLabel(label1);
        wvDay.setLabel(label2);
        wvYear.setLabel(label3);
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
    }

    private int fit(WheelView wv, int index) {
        return WheelOptions.fit(wv, index, mCyclic);
    }

    public int[] getCurrentItems() {
        return new int[]{wvMonth.getSeletedIndex(), wvDay.getSeletedIndex(), wvYear.getSeletedIndex()};
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        // Month and year are set before day. Because setSeletion does not notify, the day list is
        // not rebuilt here.
        wvMonth.setSeletion(fit(wvMonth, option1));
        wvYear.setSeletion(fit(wvYear, option3));
        wvDay.setSeletion(fit(wvDay, option2));
    }
}
