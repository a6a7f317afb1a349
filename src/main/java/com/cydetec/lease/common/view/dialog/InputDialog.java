/*
 * Shows a one-line text entry dialog with confirm and cancel buttons, configured through setters
 * before it is first created. onCreate reads the stored title, hint and length limit, applies them
 * to the inflated views and wires the buttons. On confirm, non-empty text is handed to IDialog
 * together with the dialog itself.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class InputDialog extends SafeDialog {

    private String mTitle;
    /**
     * The default limit is 6 characters; a value of zero or less leaves the field without a length
     * filter.
     */
    private int maxLen = 6;
    private String mHint;

    private IDialog mDialogListener;

    public interface IDialog {
        /**
         * Receives the dialog so the listener can dismiss it, because the confirm handler does not
         * dismiss on its own.
         */
        void inputConfirm(Dialog dialog, String value);
    }

    public InputDialog(Context context, IDialog listener) {
        super(context, R.style.dialog);
        mDialogListener = listener;
    }

    /**
     * Takes effect only if called before onCreate runs, since the length filter is built there.
     */
    public void setMaxLen(int maxLen) {
        this.maxLen = maxLen;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setHint(String hint) {
        mHint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);

        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        }

        TextView btn_sure = (TextView) findViewById(R.id.btn_sure);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        final EditText input = (EditText) findViewById(R.id.ed_input);


        if (!TextUtils.isEmpty(mHint)) {
            input.setHint(mHint);
        }

        if (maxLen > 0) {
            input.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLen)
            });
        }

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                String value = input.getText().toString();
                // Empty input is ignored without feedback, so the dialog stays open and no
                // callback fires.
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                if (mDialogListener != null) {
                    mDialogListener.inputConfirm(InputDialog.this, value);
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                dismiss();
            }
        });

    }

}
