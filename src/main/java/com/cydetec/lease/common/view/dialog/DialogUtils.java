/*
 * Provides static helpers for the app's dialogs: window layout tweaks, alert, confirm and choice
 * prompts built on MyAlertDialog, a bottom list chooser and a date picker. The prompt overloads
 * fill in default icons, string resources and null listeners, then end in a few MyAlertDialog call
 * chains. showListDialog and showDatePicker each build their content view by hand, show a
 * SafeDialog, and then call layoutDialogAtBottom to stretch it across the bottom edge.
 * DatePickerDialogBuilder shares resizeNumberPicker and DatePickerCallback with this class and
 * builds the same date layout step by step.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 弹框相关工具类
 *
 */

public class DialogUtils {
    /**
     * Dialog宽度撑满，悬停在屏幕底部
     *
     * @param mDialog
     */
    public static void layoutDialogAtBottom(Dialog mDialog) {
        // getWindow must return a window. Edits to the attributes reach it only through
        // setAttributes, so the params are written back afterwards.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width plus bottom gravity pins the dialog to the lower edge; the height is left
        // unchanged.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Dialog宽度撑满
     *
     * @param mDialog
     */
    public static void layoutDialogWidthMatchParent(Dialog mDialog) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Only the width changes; height and gravity keep their current values.
        window.setAttributes(params);
    }

    /**
     * Dialog撑满全屏
     *
     * @param mDialog
     */
    public static void layoutDialogMatchParent(Dialog mDialog) {
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Both dimensions fill the screen; gravity is left as it was.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 显示简单提示对话框
     *
     * @param context
     * @param message
     */
    public static void showDialog(Context context, String message) {
        // Uses the happy alert icon and no button listener.
        showDialog(context, message, R.drawable.icon_alert_happy, null);
    }

    /**
     * 显示简单提示对话框
     *
     * @param context
     * @param message
     * @param iconRes
     * @param listener
     */
    public static void showDialog(Context context, String message,
                                  int iconRes,
                                  DialogInterface.OnClickListener listener) {
        // The single positive button has the fixed text 我知道了, and the listener, null or not, is
        // passed straight to MyAlertDialog.
        new MyAlertDialog(context).setIcon(iconRes).setMessage(
                message).setPositiveButton("我知道了", listener).show();
    }

    /**
     * 显示确认对话框
     *
     * @param context
     * @param message
     * @param positiveListener
     */
    public static void showComfirmDialog(Context context, String message,
                                         DialogInterface.OnClickListener positiveListener) {
        // Sets the button text to the sure string resource.
        showComfirmDialog(context, message, R.string.sure,
                positiveListener);
    }

    /**
     * 显示确认对话框
     *
     * @param context
     * @param message
     */
    public static void showComfirmDialog(Context context, String message,
                                         int positiveStringId, DialogInterface.OnClickListener listener) {
        new MyAlertDialog(context).setMessage(message).setPositiveButton(
                positiveStringId, listener).show();
    }

    /**
     * 显示确认对话框
     *
     * @param context
     * @param title,message
     * @param listener
     */
    public static void showComfirmDialog(Context context, String title, String message, String leftButton,
                                         DialogInterface.OnClickListener listener) {
        // The title goes into the sub-title slot, and leftButton is the text of the only
        // (positive) button.
        new MyAlertDialog(context).setSubTitle(title).setMessage(message).setPositiveButton(
                leftButton, listener).show();
    }

    /**
     * 显示选择对话框
     *
     * @param message,title
     * @param positiveListener
     */

    public static void showChoiceDialog(Context context, String title, String message,
                                        String leftButton, String rightButton,
                                        DialogInterface.OnClickListener positiveListener) {
        // leftButton becomes the positive button with positiveListener, and rightButton the
        // negative button with no listener.
        new MyAlertDialog(context).setSubTitle(title).setMessage(message).setPositiveButton(
                leftButton, positiveListener).setNegativeButton(rightButton, null).show();
    }


    /**
     * 显示选择对话框
     *
     * @param context
     * @param message
     * @param positiveListener
     */
    public static void showChoiceDialog(Context context, String message,
                                        DialogInterface.OnClickListener positiveListener) {
        // Fills in the prompt icon, the sure and cancel strings and a null negative listener.
        showChoiceDialog(context, message, R.drawable.icon_alert_prompt,
                R.string.sure, positiveListener, R.string.cancel, null);
    }

    /**
     * 显示选择对话框
     *
     * @param context
     * @param message
     * @param positiveStringId
     * @param positiveListener
     * @param nagtiveStringId
     */
    public static void showChoiceDialog(Context context, String message,
                                        int positiveStringId,
                                        DialogInterface.OnClickListener positiveListener,
                                        int nagtiveStringId) {
        // Passes 0 as the icon resource and a null negative listener.
        showChoiceDialog(context, message, 0, positiveStringId,
                positiveListener, nagtiveStringId, null);
    }

    /**
     * 显示选择对话框
     *
     * @param context
     * @param message
     * @param positiveStringId
     * @param positiveListener
     * @param nagtiveStringId
     * @param negativeListener
     */

    public static void showChoiceDialog(Context context, String message,
                                        int positiveStringId,
                                        DialogInterface.OnClickListener positiveListener,
                                        int nagtiveStringId,
                                        DialogInterface.OnClickListener negativeListener) {
        // Same as the overload above but keeps the caller's negative listener; the icon resource
        // is still 0.
        showChoiceDialog(context, message, 0, positiveStringId,
                positiveListener, nagtiveStringId, negativeListener);
    }

    /**
     * 显示选择对话框
     *
     * @param context
     * @param message
     * @param iconRes
     * @param positiveStringId
     * @param positiveListener
     * @param nagtiveStringId
     * @param negativeListener
     */
    public static void showChoiceDialog(Context context, String message,
                                        int iconRes, int positiveStringId,
                                        DialogInterface.OnClickListener positiveListener,
                                        int nagtiveStringId,
                                        DialogInterface.OnClickListener negativeListener) {
        // All of these overloads end here; the negative button is set before the positive one.
        new MyAlertDialog(context).setMessage(message).setIcon(iconRes)
                .setNegativeButton(nagtiveStringId, negativeListener)
                .setPositiveButton(positiveStringId, positiveListener).show();
    }

    public interface DatePickerCallback {

        /**
         * month is zero-based, as DatePicker.getMonth returns it; hour and minute are 0 when their
         * pickers are hidden.
         */
        void onConfirm(int year, int month, int day, int hour, int minute);

        /**
         * Called by the cancel button before the dialog is dismissed.
         */
        void onCancel();
    }

    /**
     * 显示一个简单的列表Dialog
     *
     * @param context
     * @param listener
     * @param datas
     * @return
     */
    public static Dialog showListDialog(Context context, List<String> datas,
                                        final AdapterView.OnItemClickListener listener) {
        // -1 matches no row position, so no row is highlighted.
        return showListDialog(context, datas, -1, listener);
    }

    /**
     * 显示一个简单的列表Dialog
     *
     * @param context
     * @param selected 指定初始化选中项
     * @param listener
     * @param datas
     */
    public static void showListDialog(Context context, List<String> datas,
                                      String selected, final AdapterView.OnItemClickListener listener) {
        // Searches linearly for the first entry equal to selected, so duplicates resolve to the
        // earliest one. A selected value that is missing or null leaves -1, and a null entry in
        // datas throws NullPointerException on equals.
        int selectIndex = -1;
        for (int i = 0; i < datas.size(); i++) {
            String string = datas.get(i);
            if (string.equals(selected)) {
                selectIndex = i;
                break;
            }
        }
        // Unlike the other list overloads, this one does not return the dialog it creates.
        showListDialog(context, datas, selectIndex, listener);
    }

    /**
     * 显示一个简单的列表Dialog
     *
     * @param context
     * @param selectIndex 指定初始化选中项
     * @param listener
     * @param datas
     * @return
     */
    public static Dialog showListDialog(Context context, List<String> datas, final int selectIndex, final AdapterView.OnItemClickListener listener) {
        // Builds the list view in code rather than from a layout, so its size and background are
        // set here.
        final Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom);
        ListView listView = new ListView(context);
        listView.setBackgroundResource(R.color.background);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ResourceListAdapter<String> listAdapter = new ResourceListAdapter<String>(context, R.layout.dialog_list_textitem) {

            @Override
            public void bindView(View view, int position, String entity) {
                TextView textView = (TextView) view;
                textView.setText(entity);
                // The row at selectIndex gets main_color and every other row main_text; with
                // selectIndex 2, only the third row is colored.
                textView.setTextColor(mContext.getResources().getColor(position == selectIndex ? R.color.main_color : R.color.main_text));
            }
        };
        listAdapter.setDatas(datas);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (AnalyticsEventsBridge.onItemClick(adapterView, view, position, id) == 1)
                    return;
                // listener must not be null. It runs first, and then the dialog closes on every
                // item tap.
                listener.onItemClick(adapterView, view, position, id);
                dialog.dismiss();
            }
        });
        // The divider height comes from the material_1dp dimension, in pixels.
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.main_divider)));
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.material_1dp));
        dialog.setContentView(listView);
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
        // Returned so that callers can dismiss or keep a handle on the dialog.
        return dialog;
    }

    /**
     * 时间选择器
     *
     * @param context
     * @param callback
     */
    public static void showDatePicker(Context context, String title, long minTime, long maxTime, DatePickerCallback callback) {
        // minTime is passed in the currentTime slot, which the full overload applies as the
        // picker's minimum date; the hour and minute pickers stay hidden.
        showDatePicker(context, title, minTime, maxTime, false, callback);
    }

    public static void showDatePicker(Context context, String title, long currentTime, long maxDate, boolean showHour, DatePickerCallback callback) {
        // Passes false for the minute picker, so only the hour can be added.
        showDatePicker(context, title, currentTime, maxDate, showHour, false, callback);
    }

    /**
     * Builds in one call the layout that DatePickerDialogBuilder assembles in steps. currentTime
     * and maxDate serve only as the DatePicker's lower and upper bounds, each skipped when 0 or
     * less, and no starting date is set here.
     */
    @Deprecated
    public static void showDatePicker(Context context, String title, long currentTime, long maxDate, boolean showHour, boolean showMin, DatePickerCallback callback) {
        final Dialog dialog = new SafeDialog(context, R.style.dialog_at_bottom);

        // Inflating through a Holo Light wrapper gives the picker views that theme whatever the
        // host context's theme.
        Context wrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light);
        View view = LayoutInflater.from(wrapper).inflate(R.layout.date_picker, null);
        // 标题
        ((TextView) view.findViewById(R.id.title)).setText(title);
        // date
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        if (currentTime > 0) {
            datePicker.setMinDate(currentTime);
        }
        if (maxDate > 0) {
            datePicker.setMaxDate(maxDate);
        }

        // hour
        final NumberPicker hourPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // When shown, hours run from 0 to 23 with the 时 suffix; when hidden, the picker is removed
        // from the layout.
        if (showHour) {
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "时";
                }
            });
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
        } else {
            hourPicker.setVisibility(View.GONE);
        }

        // min
        final NumberPicker minPicker = (NumberPicker) view.findViewById(R.id.number_picker_2);
        // Unlike the builder, minutes here run from 0 to 59 in steps of one, and the confirmed
        // value is the raw picker value.
        if (showMin) {
            minPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return value + "分";
                }
            });
            minPicker.setMinValue(0);
            minPicker.setMaxValue(59);
        } else {
            minPicker.setVisibility(View.GONE);
        }

        // 重置大小
        List<NumberPicker> numberPickers = findNumberPicker(datePicker);
        if (showHour) {
            numberPickers.add(hourPicker);
        }
        if (showMin) {
            numberPickers.add(minPicker);
        }
        // The count of the DatePicker's inner pickers plus any shown hour and minute pickers
        // selects the margin.
        resizeNumberPicker(numberPickers);

        // A final copy for use inside the anonymous listeners below.
        final DatePickerCallback finalCallback = callback;
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
                    return;
                int hour = 0;
                int min = 0;

                if (showHour) {
                    hour = hourPicker.getValue();
                }
                if (showMin) {
                    min = minPicker.getValue();
                }

                // month is zero-based; a hidden hour or minute is sent as 0.
                finalCallback.onConfirm(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour, min);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1)
                    return;
                finalCallback.onCancel();
                dialog.dismiss();
            }
        });
        // Full width and 300 dp high, converted to pixels.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 300.0f)));
        dialog.show();
        layoutDialogAtBottom(dialog);
    }

    /**
     * Gives every picker the same left and right margin in pixels, narrower as more pickers share
     * the row: 3 pickers get 15, 4 get 10, and any other count gets 5. An empty list changes
     * nothing.
     */
    public static void resizeNumberPicker(List<NumberPicker> numberPickers) {
        int interval;
        int size = numberPickers.size();
        switch (size) {
            case 3:
                interval = 15;
                break;
            case 4:
                interval = 10;
                break;
            default:
                interval = 5;
                break;
        }
        for (NumberPicker np : numberPickers) {
            // Each picker gets new LinearLayout params of wrap_content size, which replace its
            // earlier layout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(interval, 0, interval, 0);
            np.setLayoutParams(params);
        }
    }

    /**
     * Collects NumberPickers recursively and depth-first in child order. A NumberPicker matches
     * before the ViewGroup check, so its own children are not searched.
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup group) {
        List<NumberPicker> result = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof NumberPicker) {
                result.add((NumberPicker) view);
            } else if (view instanceof ViewGroup) {
                result.addAll(findNumberPicker((ViewGroup) view));
            }
        }
        return result;
    }
}
