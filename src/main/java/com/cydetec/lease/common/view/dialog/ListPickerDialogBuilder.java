/*
 * Builds and shows a bottom-anchored single-choice picker that presents a list of strings in a
 * WheelView and returns the chosen entry through ListPickerCallback. Callers supply data, title,
 * initial index and callback through chained setters, then call show. show inflates the layout,
 * fills the wheel and wires the cancel and submit buttons. Each button notifies the callback if
 * one is set, then dismisses the dialog.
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

public class ListPickerDialogBuilder {

    private Context mContext;
    private List<String> mItems;
    private ListPickerCallback mPickerCallback;
    private String mTitle;
    /**
     * The wheel index selected when the dialog is shown; it stays 0 unless setInitSelected is
     * called.
     */
    private int mInitPosition;

    public ListPickerDialogBuilder(Context context) {
        this.mContext = context;
    }

    public ListPickerDialogBuilder setListPickerCallback(ListPickerCallback callback) {
        this.mPickerCallback = callback;

        return this;
    }

    /**
     * The list is handed to the wheel only inside show, so it must be set before that call.
     */
    public ListPickerDialogBuilder setData(List<String> items) {
        this.mItems = items;

        return this;
    }

    public ListPickerDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public ListPickerDialogBuilder setInitSelected(int initPosition) {
        this.mInitPosition = initPosition;
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom);
        View layout_content = LayoutInflater.from(mContext).inflate(
                R.layout.list_picker_dialog, null);

        TextView title = ((TextView) layout_content.findViewById(R.id.title));
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }

        final WheelView wheelView = (WheelView) layout_content
                .findViewById(R.id.wheelview);
        // Items are set first and the initial selection afterwards, so the index refers to this
        // list.
        wheelView.setItems(mItems);
        wheelView.setSeletion(mInitPosition);

        // 取消
        layout_content.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    mPickerCallback.onCancel();
                }
                dialog.dismiss();
            }
        });

        // 确定
        layout_content.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Both the selected text and its index are read from the wheel at the moment
                    // of the tap, before the dialog is dismissed.
                    mPickerCallback.onComfirm(wheelView.getSeletedItem(), wheelView.getSeletedIndex());
                }
                dialog.dismiss();
            }
        });

        // No setCanceledOnTouchOutside call is made here, so outside-touch behaviour is whatever
        // the dialog style provides.
        dialog.setContentView(layout_content, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        DialogUtils.layoutDialogAtBottom(dialog);
    }

    public interface ListPickerCallback {

        void onCancel();

        /**
         * Receives the wheel's selected string and its index.
         */
        void onComfirm(String item, int position);
    }
}
