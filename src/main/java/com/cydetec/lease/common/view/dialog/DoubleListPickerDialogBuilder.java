/*
 * Builds and shows a bottom-anchored dialog with two linked wheels. The left wheel lists
 * mFirstData. The right wheel lists the mSecondData entry at the left wheel's current index. The
 * setters only store values and return the builder for chaining, and show() reads them once, so
 * setData must be called before show(). Changing the left selection swaps the right wheel's list
 * and resets it to its first item. Cancel and submit report through the callback and then dismiss
 * the dialog.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.view.WheelView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class DoubleListPickerDialogBuilder {
    private Context mContext;
    private DoubleListPickerCallback mPickerCallback;
    private List<String> mFirstData;
    /**
     * Parallel to mFirstData: entry i holds the right-hand list for left item i, so left index 2
     * shows mSecondData[2].
     */
    private List<String>[] mSecondData;
    private int mInitPosition;
    private int mInitSecondPosition;
    private String mTitle;


    public DoubleListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public DoubleListPickerDialogBuilder setCallback(DoubleListPickerCallback callback) {
        mPickerCallback = callback;
        return this;
    }


    public DoubleListPickerDialogBuilder setData(List<String> firstData, List<String>[] secondData) {
        mFirstData = firstData;
        mSecondData = secondData;
        return this;
    }

    public DoubleListPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Both default to 0. secondPosition indexes into mSecondData[position], not into the first
     * list.
     */
    public DoubleListPickerDialogBuilder setInitSelected(int position, int secondPosition) {
        mInitPosition = position;
        mInitSecondPosition = secondPosition;
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View view = LayoutInflater.from(mContext).inflate(R.layout.double_list_picker_dialog, null);
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) view.findViewById(R.id.title)).setText(mTitle);
        }
        WheelView wheelViewLeft = (WheelView) view.findViewById(R.id.wheelview_left);
        WheelView wheelViewRight = (WheelView) view.findViewById(R.id.wheelview_right);
        wheelViewLeft.setItems(mFirstData);
        wheelViewLeft.setSeletion(mInitPosition);
        // The right wheel starts from the list that matches the initial left position, so position
        // must be a valid index into mSecondData.
        wheelViewRight.setItems(mSecondData[mInitPosition]);
        wheelViewRight.setSeletion(mInitSecondPosition);
        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // An out-of-range left index leaves the right wheel unchanged instead of indexing
                // past the array. With three second lists, index 3 returns here.
                if (wheelViewLeft.getSeletedIndex() < 0 || wheelViewLeft.getSeletedIndex() >= mSecondData.length) {
                    return;
                }
                wheelViewRight.setItems(mSecondData[wheelViewLeft.getSeletedIndex()]);
                // Resets to the first item because the old right index may not exist in the new
                // list.
                wheelViewRight.setSeletion(0);
            }
        });


        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed: no callback fires and
                // the dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Reports both indexes and both texts as read from the wheels at tap time, so
                    // they reflect any scrolling after show().
                    mPickerCallback.onComfirm(
                            wheelViewLeft.getSeletedIndex(),
                            wheelViewRight.getSeletedIndex(),
                            wheelViewLeft.getSeletedItem(),
                            wheelViewRight.getSeletedItem());
                }
                dialog.dismiss();
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    public interface DoubleListPickerCallback {
        void onCancel();

        /**
         * Receives the left index, then the right index, then the left item text, then the right
         * item text.
         */
        void onComfirm(int firstSelectIndex, int secondSeletedIndex, String firstSelectText, String secondSelectText);
    }
}
