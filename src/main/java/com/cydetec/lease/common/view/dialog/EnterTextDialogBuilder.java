/*
 * Builds and shows a text-entry dialog with a length limit, a live character counter and cancel
 * and submit buttons. The setters store options and return the builder. show() inflates the
 * layout, applies those options and wires the buttons to the callback. Submit trims the text. If
 * an empty-alert message has been set, blank input is refused with a toast and the dialog stays
 * open. Otherwise the trimmed text goes to onConfirm and the dialog closes.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class EnterTextDialogBuilder {
    /**
     * String resource that setEmptyAlertText uses when it is given null.
     */
    public static final int DEFAULT_EMPTY_ALDERT = R.string.cannot_empty;
    private Context mContext;
    private String mTitle;
    private String mHint;
    private String mDefaultText;
    private EnterTextDialogCallback mCallback;
    /**
     * Defaults to 200. It sets the input filter's limit and is the counter's denominator.
     */
    private int mMaxLength = 200;
    private boolean mCanceledOnTouchOutside = false;
    /**
     * Null until setEmptyAlertText is called. While it is null, blank text passes straight to
     * onConfirm as an empty string.
     */
    private String mEmptyAlert;
    DialogInterface.OnDismissListener mOnDismissListener;

    public EnterTextDialogBuilder(Context context) {
        mContext = context;
    }



    public EnterTextDialogBuilder setmOnDismissListener(DialogInterface.OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
        return this;
    }



    public EnterTextDialogBuilder setEnterTextCallback(EnterTextDialogCallback callback) {
        this.mCallback = callback;
        return this;
    }


    public EnterTextDialogBuilder setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public EnterTextDialogBuilder setHint(String hint) {
        this.mHint = hint;
        return this;
    }

    public EnterTextDialogBuilder setTextMaxLength(int max) {
        this.mMaxLength = max;
        return this;
    }

    public EnterTextDialogBuilder setDefaultText(String defaultText) {
        this.mDefaultText = defaultText;
        return this;
    }

    public EnterTextDialogBuilder setCanceledOnTouchOutside(boolean cancelOurside) {
        this.mCanceledOnTouchOutside = cancelOurside;
        return this;
    }

    /**
     * Passing null selects the default resource text rather than clearing the alert, so blank
     * submissions are still blocked.
     */
    public EnterTextDialogBuilder setEmptyAlertText(String emptyAldert) {
        if (emptyAldert == null) {
            this.mEmptyAlert = mContext.getString(DEFAULT_EMPTY_ALDERT);
        } else {
            this.mEmptyAlert = emptyAldert;
        }
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput);
        View view = LayoutInflater.from(mContext).inflate(R.layout.enter_text_dialog, null);
        if (!TextUtils.isEmpty(mTitle)) {
            ((TextView) view.findViewById(R.id.title)).setText(mTitle);
        }
        final EditText editText = (EditText) view.findViewById(R.id.edittext);
        final TextView leftText = (TextView) view.findViewById(R.id.left_text);
        // LengthFilter rejects characters past mMaxLength, whether they are typed or pasted.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        if (!TextUtils.isEmpty(mDefaultText)) {
            editText.setText(mDefaultText);
            // Places the cursor after the default text so that typing appends to it.
            editText.setSelection(mDefaultText.length());
        }
        // The initial count uses the raw length, but later updates count trimmed text. After an
        // edit, "ab " shows 2/200 with the default limit.
        leftText.setText(editText.length() + "/" + mMaxLength);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts trimmed text, which matches what submit will send.
                int length = s.toString().trim().length();
                leftText.setText(length + "/" + mMaxLength);
            }
        });
        if (!TextUtils.isEmpty(mHint)) {
            editText.setHint(mHint);
        }

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed: onCancel is not
                // called and the dialog stays open.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.onCancel();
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
                // Trimming makes whitespace-only input count as empty. For example, "   " becomes
                // "" and triggers the toast when an alert is set.
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text) && mEmptyAlert != null) {
                    ToastUtilWrapper.toast(mEmptyAlert);
                    return;
                }

                if (mCallback != null) {
                    mCallback.onConfirm(text);
                }
                dialog.dismiss();
            }
        });

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        dialog.show();
        // Applied after show(). The dismiss listener then fires for cancel, submit and any other
        // dismissal; if none was set, null is passed.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        dialog.setOnDismissListener(mOnDismissListener);
        // Lays the shown dialog out through DialogUtils' match-parent helper rather than the
        // bottom helper.
        DialogUtils.layoutDialogMatchParent(dialog);
    }

    public interface EnterTextDialogCallback {
        void onCancel();

        void onConfirm(String text);
    }
}
