/*
 * Single-choice list adapter whose rows come from a string array, plus one extra last row for
 * entering a custom date range. Plain rows are bound by position and their clicks go to the
 * adapter's own click handling. The last row has two date fields that open a picker bounded to
 * five years either side of now, and a confirm button. Confirm checks both fields, clears the list
 * selection and passes the two date strings to the completion listener.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.CommonDialogUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.DialogUtils;

import java.util.Calendar;

public class DateRangeSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELF_DESIGN = 1;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnDateRangeCompletedListener mCompletedListener;
    private String optionKey;

    public DateRangeSelectionListAdapter(RecyclerView recyclerView, String[] data, String optionKey, SingleChoiceItemListAdapter.ListClickListener listener, OnDateRangeCompletedListener completedListener) {
        super(recyclerView, data,  listener);
        this.mContext = recyclerView.getContext();
        this.mLayoutInflater = LayoutInflater.from(recyclerView.getContext());
        this.mCompletedListener = completedListener;
        this.optionKey = optionKey;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Plain rows pass this adapter as the click listener, so row clicks reach the adapter's
        // inherited onClick.
        if (viewType == TYPE_NORMAL) {
            final View view = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            view.setOnClickListener(this);
            return new SingleSelectionViewHolder(view);
        } else {
            // The custom row's listeners are wired once at creation and read the text views
            // directly, so the picked dates live only in those views, not in adapter state.
            final View view = mLayoutInflater.inflate(R.layout.date_range_filter_layout, parent, false);
            TextView startTimeTv = view.findViewById(R.id.date_range_min_tv);
            TextView endTimeTv = view.findViewById(R.id.date_range_max_tv);
            startTimeTv.setOnClickListener(v -> {
                showDatePickDialog(startTimeTv, getMinTime(), getMaxTime(), System.currentTimeMillis(), "开始时间");
            });
            endTimeTv.setOnClickListener(v -> {
                showDatePickDialog(endTimeTv, getMinTime(), getMaxTime(), System.currentTimeMillis(), "结束时间");
            });
            view.findViewById(R.id.sure).setOnClickListener(v -> {
                String startTime = startTimeTv.getText().toString();
                String endTime = endTimeTv.getText().toString();
                // An empty field means no date was picked for it, and confirm stops with a toast.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtilWrapper.toast("开始时间不能为空");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtilWrapper.toast("结束时间不能为空");
                    return;
                }
                // A custom range replaces any list choice: the selected row is unselected and the
                // index set to -1 before the listener fires.
                if (mSelectedIndex >= 0) {
                    performItemSelected(mSelectedIndex, false);
                }
                mSelectedIndex = -1;
                mCompletedListener.onDateRangeCompleted(startTime, endTime);
            });
            return new DateRangeViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The custom row has no bound data, so rebinding leaves whatever dates its text views
        // already show.
        if (holder instanceof SingleSelectionViewHolder) {
            TextView textView = ((SingleSelectionViewHolder) holder).mTextView;
            String data = mItems[position];
            SensitiveDataMonitor.monitor(data);
            textView.setText(data);
            holder.setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mItems.length map to mItems; the one extra position is the custom row.
        // For example, 3 items give 4 rows, with the custom row at position 3.
        if (position < mItems.length) { // 普通item
            return TYPE_NORMAL;
        } else {
            return TYPE_SELF_DESIGN; // 末尾item
        }
    }

    @Override
    public int getItemCount() {
        return mItems.length + 1;
    }

    public static class SingleSelectionViewHolder extends ItemViewHolder {

        public TextView mTextView;
        private final View mIndicator;

        public SingleSelectionViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text);
            mIndicator = itemView.findViewById(R.id.indicator);
        }

        @Override
        public void setSelected(boolean isSelected) {
            mTextView.setSelected(isSelected);
            // The indicator is optional in the layout; when present it stays laid out but hidden
            // while unselected.
            if (mIndicator != null){
                mIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    public static class DateRangeViewHolder extends ItemViewHolder {

        public DateRangeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setSelected(boolean isSelected) {

        }
    }

    public interface OnDateRangeCompletedListener {
        void onDateRangeCompleted(String startTime, String endTime);
    }

    private void showDatePickDialog(TextView editText, long minTime, long maxTime, long nowTime, String title) {
        CommonDialogUtils.showDateDialog(mContext, minTime, maxTime, nowTime, title, new DialogUtils.DatePickerCallback() {
            @Override
            public void onConfirm(int year, int month, int day, int hour, int minute) {
                // Month and day are padded to two digits but the year is not: month 3 and day 7
                // give "-03-07" after the year, while month 11 and day 25 are appended unchanged.
                // Hour and minute are ignored.
                String startTimeShow = month >= 10 ? String.valueOf(year) + "-" + String.valueOf(month)
                        : String.valueOf(year) + "-" + "0" + String.valueOf(month);
                startTimeShow = day >= 10 ? startTimeShow + "-" + String.valueOf(day)
                        : startTimeShow + "-" + "0" + String.valueOf(day);
                SensitiveDataMonitor.monitor(startTimeShow);
                editText.setText(startTimeShow);
                editText.setTextColor(mContext.getResources().getColor(R.color.main_color));
                // Picking either date unselects the row at mSelectedIndex; only the confirm button
                // resets the index itself.
                performItemSelected(mSelectedIndex, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Both bounds are recomputed from the current clock on each tap: five years back here, five
     * years ahead in getMaxTime.
     */
    private long getMinTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -5);
        return calendar.getTimeInMillis();
    }

    private long getMaxTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 5);
        return calendar.getTimeInMillis();
    }

}
