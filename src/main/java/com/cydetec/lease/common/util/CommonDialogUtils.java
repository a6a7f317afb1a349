/*
 * Shows a year/month/day picker limited to the days between two timestamps. Each timestamp is cut
 * to local midnight, then the range and the default are checked. Three nested label lists are
 * built so that each year's months and each month's days hold only values inside the range. The
 * default becomes indices into those trimmed lists, and on confirm the chosen labels lose their
 * suffix character and are parsed back into numbers for the caller's callback.
 */
package com.cydetec.lease.common.util;

import android.content.Context;

import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.TripleListPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择弹窗封装类.
 */

public class CommonDialogUtils {

    public static void showDateDialog(Context context, long minTimeStamp, long maxTimeStamp, long defaultTimeStamp, String title, final DialogUtils.DatePickerCallback callback) {

        // One Calendar in the default time zone is reused for all three timestamps, so day
        // boundaries are local ones.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(minTimeStamp);
        int startYear = mCalendar.get(Calendar.YEAR);
        int startMonth = mCalendar.get(Calendar.MONTH) + 1;
        int startDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        // Truncating to midnight makes the checks below compare days: a default at 08:00 on the
        // same day as a minimum at 10:00 still passes.
        mCalendar.set(startYear, startMonth - 1, startDay, 0, 0, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long startTime = mCalendar.getTimeInMillis();
        mCalendar.clear();

        mCalendar.setTimeInMillis(maxTimeStamp);
        int endYear = mCalendar.get(Calendar.YEAR);
        int endMonth = mCalendar.get(Calendar.MONTH) + 1;
        int endDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(endYear, endMonth - 1, endDay, 0, 0, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long endTime = mCalendar.getTimeInMillis();
        mCalendar.clear();

        mCalendar.setTimeInMillis(defaultTimeStamp);
        int selectedYear = mCalendar.get(Calendar.YEAR);
        int selectedMonth = mCalendar.get(Calendar.MONTH) + 1;
        int selectedDay = mCalendar.get(Calendar.DAY_OF_MONTH);
        mCalendar.set(selectedYear, selectedMonth - 1, selectedDay, 0, 0, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);
        long selectedTime = mCalendar.getTimeInMillis();

        // This runs after truncation, so a min and a max on the same day pass even when the max is
        // earlier in the day.
        if (startTime > endTime) throw new IllegalArgumentException("minTimeStamp cannot bigger than maxTimeStamp");
        if (selectedTime < startTime || selectedTime > endTime)
            throw new IllegalArgumentException("defaultTimeStamp must between minTimeStamp and maxTimeStamp");

        List<String> mYears = new ArrayList<>();
        List<List<String>> mMonths = new ArrayList<>();
        List<List<List<String>>> mDays = new ArrayList<>();
        for (int m = startYear; m <= endYear; m++) {
            mYears.add(m + "年");
        }

        // Example: start month 11 day 20 and end month 2 day 3 across two years give months 11 to
        // 12 for the first year and 1 to 2 for the second; month 11 lists days 20 to 30 and the
        // last month lists days 1 to 3.
        for (int i = 0; i < mYears.size(); i++) {
            List<String> mMonths_ = new ArrayList<>();
            List<List<String>> mDays_ = new ArrayList<>();
            int minMonth = 1, maxMonth = 12;
            if (i == 0) {
                minMonth = startMonth;
            }
            if (i == (mYears.size() - 1)) {
                maxMonth = endMonth;
            }

            for (int j = minMonth; j <= maxMonth; j++) {
                mMonths_.add(j + "月");

                List<String> days = new ArrayList<>();
                int minDay = 1;
                // Years are consecutive, so i + startYear is the real year, which February's
                // length needs.
                int daysOfMonth = getDays((i + startYear), j);
                if (i == 0 && j == startMonth) {
                    minDay = startDay;
                }
                if (i == (mYears.size() - 1) && j == endMonth) {
                    daysOfMonth = endDay;
                }

                for (int k = minDay; k <= daysOfMonth; k++) {
                    days.add(k + "日");
                }
                mDays_.add(days);
            }
            mMonths.add(mMonths_);
            mDays.add(mDays_);
        }

        // Only the first year's month list starts after month 1, and only its first month's day
        // list starts after day 1; trimming at the end never shifts indices. Example: start month
        // 3 day 15 with a default of month 3 day 20 in the same year gives indices 0 and 5, but in
        // a later year 2 and 19.
        int selectedYearIndex = selectedYear - startYear;
        int selectedMonthIndex = selectedMonth - 1;
        int selectedDayIndex = selectedDay - 1;

        if (selectedYear == startYear) {
            selectedMonthIndex = selectedMonth - startMonth;
            if (selectedMonth == startMonth) {
                selectedDayIndex = selectedDay - startDay;
            }
        }

        new TripleListPickerDialogBuilder(context)
                .setTitle(title)
                .setData(mYears, mMonths, mDays)
                .setInitSelected(selectedYearIndex, selectedMonthIndex, selectedDayIndex)
                .setCallback(new TripleListPickerDialogBuilder.TripleListPickerCallback() {
                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onConfirm(int yearIndex, int monthIndex, int dayIndex, String yearData, String monthData, String dayData) {
                        // Each label is a number plus the one suffix character added when the
                        // lists were built, so dropping the last character leaves the digits.
                        yearData = yearData.substring(0, yearData.length() - 1);
                        monthData = monthData.substring(0, monthData.length() - 1);
                        dayData = dayData.substring(0, dayData.length() - 1);
                        int year = TypeConvertUtils.strConvertInt(yearData);
                        int month = TypeConvertUtils.strConvertInt(monthData);
                        int day = TypeConvertUtils.strConvertInt(dayData);
                        // The two trailing arguments are always 0.
                        callback.onConfirm(year, month, day, 0, 0);
                    }
                }).show();
    }

    /**
     * February gets 29 days when the year is divisible by 4 but not by 100, or by 400. The
     * fallback 0 is never reached from showDateDialog, whose month loop stays within 1 to 12.
     */
    private static int getDays(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                return (((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0) ? 29 : 28;
        }
        return 0;
    }

}
