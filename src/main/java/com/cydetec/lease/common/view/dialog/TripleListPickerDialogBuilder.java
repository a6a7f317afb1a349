/*
 * Builds and shows a bottom-styled dialog with three linked wheels. The middle wheel's items
 * depend on the left selection, and the right wheel's on the left and middle selections. Nested
 * lists, an optional title and initial indices are given through chained setters, and each show
 * call creates a new SafeDialog from them. Changing an outer wheel reloads the inner wheels and
 * resets them to index 0. The confirm and cancel buttons call the callback, if set, and then
 * dismiss.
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

/**
 * 自定义3级列表选择Dialog Builder
 * Usage
 * new TripleListPickerDialogBuilder(MainActivity.this).setData(listAll, listFirst, listSecond).setCallback(this).show();
 * implements  TripleListPickerCallback
 * public void onConfirm(int firstIndex, int secondIndex, int thirdIndex, String firstItem, String secondItem, String thirdItem)
 * public void onCancel()
 */
public class TripleListPickerDialogBuilder {

    private Context mContext;
    /**
     * mSecondData.get(i) holds the middle-wheel items for left index i. mThirdData.get(i).get(j)
     * holds the right-wheel items for left index i and middle index j. The sizes must line up at
     * every level.
     */
    private List<String> mFirstData;
    private List<List<String>> mSecondData;
    private List<List<List<String>>> mThirdData;
    private TripleListPickerCallback mPickerCallback;
    private String mTitle;
    /**
     * The initial indices default to 0 and must be valid in the nested lists. For example, first 2
     * and second 1 require mThirdData.get(2).get(1) to exist, or show throws
     * IndexOutOfBoundsException.
     */
    private int mInitPosition;
    private int mInitSecondPosition;
    private int mInitThirdPosition;

    public TripleListPickerDialogBuilder(Context context) {
        mContext = context;
    }

    public TripleListPickerDialogBuilder setCallback(TripleListPickerCallback listener) {
        mPickerCallback = listener;
        return this;
    }

    /**
     * The lists are kept by reference and read again whenever a wheel changes, so the caller
     * should not change their sizes while the dialog is open.
     */
    public TripleListPickerDialogBuilder setData(List<String> first, List<List<String>> second, List<List<List<String>>> third) {
        mFirstData = first;
        mSecondData = second;
        mThirdData = third;
        return this;
    }

    public TripleListPickerDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public TripleListPickerDialogBuilder setInitSelected(int first, int second, int third) {
        mInitPosition = first;
        mInitSecondPosition = second;
        mInitThirdPosition = third;
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.triple_list_picker_dialog, null);
        // A null or empty title keeps the title text from the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) contentView.findViewById(R.id.title)).setText(mTitle);
        }
        final WheelView wheelViewLeft = (WheelView) contentView.findViewById(R.id.wheelview_left);
        final WheelView wheelViewMiddle = (WheelView) contentView.findViewById(R.id.wheelview_middle);
        final WheelView wheelViewRight = (WheelView) contentView.findViewById(R.id.wheelview_right);
        // Wheels are filled from outer to inner, because each inner list is chosen using the outer
        // initial indices.
        wheelViewLeft.setItems(mFirstData);
        wheelViewLeft.setSeletion(mInitPosition);
        wheelViewMiddle.setItems(mSecondData.get(mInitPosition));
        wheelViewMiddle.setSeletion(mInitSecondPosition);
        wheelViewRight.setItems(mThirdData.get(mInitPosition).get(mInitSecondPosition));
        wheelViewRight.setSeletion(mInitThirdPosition);
        wheelViewLeft.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Reads the left wheel's index instead of selectedIndex. The middle wheel is reset
                // to 0 first, and the right wheel's list is then chosen using the middle wheel's
                // index after that reset.
                wheelViewMiddle.setItems(mSecondData.get(wheelViewLeft.getSeletedIndex()));
                wheelViewMiddle.setSeletion(0);
                wheelViewRight.setItems(mThirdData.get(wheelViewLeft.getSeletedIndex()).get(wheelViewMiddle.getSeletedIndex()));
                wheelViewRight.setSeletion(0);
            }
        });
        wheelViewMiddle.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Only the right wheel is reloaded and reset; the left selection stays as it is.
                wheelViewRight.setItems(mThirdData.get(wheelViewLeft.getSeletedIndex()).get(wheelViewMiddle.getSeletedIndex()));
                wheelViewRight.setSeletion(0);
            }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                // The callback is optional. The dialog is dismissed either way, after the callback
                // returns.
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Indices and item strings are read from the wheels at click time, so they
                    // reflect any resets made by the listeners above.
                    mPickerCallback.onConfirm(wheelViewLeft.getSeletedIndex(), wheelViewMiddle.getSeletedIndex(), wheelViewRight.getSeletedIndex(),
                            wheelViewLeft.getSeletedItem(), wheelViewMiddle.getSeletedItem(), wheelViewRight.getSeletedItem());
                }
                dialog.dismiss();
            }
        });
        // The content fills the width and wraps its height.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.show();
        DialogUtils.layoutDialogAtBottom(dialog);
    }

    /**
     * Implemented by callers. onCancel runs only from the cancel button, because no cancel
     * listener is set on the dialog, so back-press does not trigger it.
     */
    public interface TripleListPickerCallback {
        void onConfirm(int firstIndex, int secondIndex, int thirdIndex, String firstItem, String secondItem, String thirdItem);

        void onCancel();
    }

}
