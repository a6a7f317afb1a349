/*
 * A single-choice list adapter showing the fixed text rows from mItems plus one extra last row for
 * picking a custom date. Tapping that row opens a date dialog bounded by the min and max
 * timestamps parsed in the constructor and drops the fixed-row selection. Confirming writes the
 * date as yyyy/MM/dd into the row and reports the string and its epoch milliseconds at 00:00 local
 * time to the listener. setInitSelectedState preloads an index and a date string that the next
 * bind of the custom row shows once. selfDateTextView links the two row kinds: selecting a fixed
 * row resets the custom label.
 */
package com.cydetec.lease.common.view.selection;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.CommonDialogUtils;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelfDateSelectionListAdapter extends SingleChoiceItemListAdapter<ItemViewHolder> {

    /**
     * Pattern used only by getTimeStamp, which appends " 00:00" to a date-only string before
     * parsing.
     */
    private static final String DEFAULT_DATE_FORMAT_FOR_SERVER = "yyyy/MM/dd HH:mm";

    /**
     * Positions below mItems.length use TYPE_NORMAL, and the single position mItems.length uses
     * TYPE_SELF_DESIGN.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_SELF_DESIGN = 1;

    private LayoutInflater mLayoutInflater;

    /**
     * Belongs to this adapter instance. It holds the TextView of the custom row created most
     * recently by this adapter.
     */
    private TextView selfDateTextView;
    private OnSelfDesignCompletedListener mSelfDesignListener;
    private Context mContext;
    // 初始的 自定义时间数据
    private String mDateStr;
    /**
     * Bounds passed to the date dialog, converted from the constructor strings by
     * TypeConvertUtils.
     */
    private long mMinTimeStamp;
    private long mMaxTimeStamp;

    public SelfDateSelectionListAdapter(RecyclerView rv, String[] items, String minTime,
                                        String maxTime, ListClickListener listener,
                                        OnSelfDesignCompletedListener selfDesignListener) {
        super(rv, items, listener);
        mContext = rv.getContext();
        mLayoutInflater = LayoutInflater.from(rv.getContext());
        mSelfDesignListener = selfDesignListener;
        mMinTimeStamp = TypeConvertUtils.strConvertLong(minTime);
        mMaxTimeStamp = TypeConvertUtils.strConvertLong(maxTime);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View itemView = mLayoutInflater.inflate(R.layout.popwindow_list_item, parent, false);
            // Fixed rows use the adapter itself as click listener, so selection handling for them
            // comes from the base class.
            itemView.setOnClickListener(this);
            return new SingleSelectionViewHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.self_design_date_layout, parent, false);
            final TextView dateView = (TextView) itemView.findViewById(R.id.tv_self_design_date);
            selfDateTextView = dateView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The dialog opens at the current time with the placeholder string as title.
                    showDatePickDialog(dateView, mMinTimeStamp, mMaxTimeStamp, System.currentTimeMillis(),
                            mContext.getString(R.string.house_self_design_date));

                    // The previous fixed-row selection is handed back to the base class with
                    // false, and the index becomes -1 so no fixed row counts as chosen.
                    if (mSelectedIndex >= 0) {
                        SelfDateSelectionListAdapter.this.performItemSelected(mSelectedIndex, false);
                    }
                    mSelectedIndex = -1;
                }
            });
            return new SelfDesignViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        if (holder instanceof SingleSelectionViewHolder) {
            SingleSelectionViewHolder singleHolder = (SingleSelectionViewHolder) holder;
            singleHolder.mTextView.setText(mItems[position]);
            singleHolder.setSelected(mSelectedIndex == position);
        }

        if (holder instanceof SelfDesignViewHolder) {
            // The preloaded date is applied once and then cleared, so later rebinds do not
            // overwrite a date picked in the dialog.
            if (selfDateTextView != null && mDateStr != null) {
                selfDateTextView.setText(mDateStr);
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                mDateStr = null;
            }
            ((SelfDesignViewHolder) holder).setSelected(mSelectedIndex == position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are fixed rows and position 3 is the custom row,
        // matching getItemCount of 4.
        if (position < mItems.length) {
            return TYPE_NORMAL;
        } else {
            return TYPE_SELF_DESIGN;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.length + 1;
    }

    public class SelfDesignViewHolder extends ItemViewHolder {
        public TextView mDateTextView;

        public SelfDesignViewHolder(View itemView) {
            super(itemView);
            mDateTextView = (TextView) itemView.findViewById(R.id.tv_self_design_date);
        }

        @Override
        public void setSelected(boolean isSelected) {
            mDateTextView.setSelected(isSelected);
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
        public void setSelected(boolean isSelected) {
            mTextView.setSelected(isSelected);

            // Selecting a fixed row resets the custom-date label to its placeholder text and
            // grey colour.
            if (isSelected && selfDateTextView != null) {
                selfDateTextView.setText(mContext.getString(R.string.house_self_design_date));
                selfDateTextView.setTextColor(mContext.getResources().getColor(R.color.color_4a4e59));
            }

            if (mIndicator != null) {
                mIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * A date-only string such as yyyy/MM/dd gets " 00:00" appended to match
     * DEFAULT_DATE_FORMAT_FOR_SERVER, so the result is midnight in the default time zone.
     */
    private String getTimeStamp(String date) {
        date = date.concat(" ".concat("00:").concat("00"));
        return convertDateStringToTimeStamp(date, DEFAULT_DATE_FORMAT_FOR_SERVER);
    }

    /**
     * Returns epoch milliseconds as a decimal string, or null if parsing throws for any reason.
     */
    public static String convertDateStringToTimeStamp(String defaultDateStr, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            Date date = sdf.parse(defaultDateStr);
            long time = date.getTime();
            return String.valueOf(time);
        } catch (Exception e) {
            return null;
        }
    }

    public interface OnSelfDesignCompletedListener {
        void onSelfDesignCompleted(String dateStr, String timeStamp);
    }

    /**
     * 显示自定义日期
     */
    private void showDatePickDialog(final TextView dateTextView, long minTimeStamp, long maxTimeStamp,
                                    long currentTimeStamp, String title) {
        CommonDialogUtils.showDateDialog(mContext, minTimeStamp, maxTimeStamp, currentTimeStamp, title, new DialogUtils.DatePickerCallback() {
                    @Override
                    public void onConfirm(int year, int month, int day, int hour, int min) {
                        // Month and day are zero-padded to two digits, so month 3 and day 7 give
                        // "/03/07".
                        String dateStr = year + "/" + (month < 10 ? ("0" + month) : (month + ""))
                                + "/" + (day < 10 ? "0" + day : day + "");
                        dateTextView.setText(dateStr);
                        dateTextView.setTextColor(mContext.getResources().getColor(R.color.main_color));
                        // mSelectedIndex is normally -1 at this point, since the row's click
                        // handler cleared it after opening the dialog.
                        SelfDateSelectionListAdapter.this.performItemSelected(mSelectedIndex, false);
                        // The timestamp is null if the built string cannot be parsed back.
                        mSelfDesignListener.onSelfDesignCompleted(dateStr, getTimeStamp(dateStr));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Must be called before the rows are bound to take effect; the date appears on the next bind
     * of the custom row.
     */
    public void setInitSelectedState(String dateStr, int selectIndex) {
        mSelectedIndex = selectIndex;
        mDateStr = dateStr;
    }

}
