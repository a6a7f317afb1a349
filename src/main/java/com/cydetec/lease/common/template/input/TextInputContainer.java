/*
 * Shows one template input item as a labelled text field with a unit and a required marker, then
 * checks and reads back what the user typed. createRootView binds the four views, and fillView,
 * setEditable, validate and the getters all use them, so they rely on it having run first.
 * fillView picks the input type and length or number filter from the item type. validate applies
 * the required rule first and then type-specific bounds, showing a toast and returning false on
 * the first failure. getValue and getDisplayValue both read the raw field text.
 */
package com.cydetec.lease.common.template.input;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.lease.common.R;
import com.cydetec.lease.common.template.TemplateInputItemVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.EditInputFilter;

public class TextInputContainer extends BaseInputContainer {
    private TextView mTvName;
    private TextView mEtInput;
    private TextView mTvRequire;
    private TextView mTvUnit;
    /**
     * Key listener removed by setEditable(false), kept so that setEditable(true) can put it back.
     */
    private KeyListener mKeyListener;

    public TextInputContainer(Context context, TemplateInputItemVo paperItem, @Nullable ViewGroup parent) {
        super(context, paperItem, parent);
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup parent) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_input_text_item, parent, false);
        mTvName = (TextView) rootView.findViewById(R.id.tv_name);
        mTvRequire = (TextView) rootView.findViewById(R.id.tv_require);
        mEtInput = (EditText) rootView.findViewById(R.id.et_input);
        mTvUnit = (TextView) rootView.findViewById(R.id.tv_unit);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo paperItem) {
        mTvName.setText(paperItem.name);
        mTvUnit.setText(paperItem.unit);
        mEtInput.setText(mPaperItem.value);
        if (mPaperItem.limit.required) {
            mTvRequire.setVisibility(View.GONE);
        } else {
            mTvRequire.setVisibility(View.VISIBLE);
        }
        // Item types other than integer, string and float keep the layout's default input type and
        // filters.
        switch (mPaperItem.type) {
            case "integer":
                mEtInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Integer input is capped at 9 characters, so 999999999 is the longest value that
                // can be typed.
                mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
                break;
            case "string":
                mEtInput.setInputType(InputType.TYPE_CLASS_TEXT);
                // The item's max is truncated to int and used as a length cap only when positive;
                // a max of 0 leaves string length unlimited here.
                int max = (int) mPaperItem.limit.max;
                if (max > 0) {
                    mEtInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
                }
                break;
            case "float":
                mEtInput.setInputType(InputType.TYPE_CLASS_PHONE);
                if (paperItem.limit.digit > 0) {
                    mEtInput.setFilters(new InputFilter[]{new EditInputFilter(1000000000d, paperItem.limit.digit)});
                } else {
                    mEtInput.setFilters(new InputFilter[]{new EditInputFilter(999999999d, 0)});
                }
                break;
        }
    }

    @Override
    public void setEditable(boolean editable) {
        // Disabling swaps out the key listener so no text can be typed, while the field still
        // shows its current value.
        if (!editable) {
            mKeyListener = mEtInput.getKeyListener();
            mEtInput.setKeyListener(null);
        } else {
            // Restores only when no listener is set, so enabling a field that is already editable
            // keeps its current listener.
            if (mEtInput.getKeyListener() == null) {
                mEtInput.setKeyListener(mKeyListener);
            }
        }
    }

    @Override
    public boolean validate() {
        // A required item with empty text fails before any type check; an optional empty item goes
        // on to the type checks, which let empty text pass.
        if (mPaperItem.limit.required && mEtInput.getText().length() == 0) {
            ToastUtilWrapper.toast(mContext.getString(R.string.please_fill_in) + mPaperItem.name);
            return false;
        }
        // Types without a check here are always valid.
        switch (mPaperItem.type) {
            case "integer":
            case "float":
                return validateNumber();
            case "string":
                return validateString();
        }
        return true;
    }

    private boolean validateNumber() {
        double max = mPaperItem.limit.max;
        double min = mPaperItem.limit.min;
        final String str = mEtInput.getText().toString();

        // Empty text is valid here because the required rule was already applied in validate.
        if (TextUtils.isEmpty(str)) {
            return true;
        }

        double value = 0;
        try {
            value = TypeConvertUtils.strConvertDouble(str);
        } catch (NumberFormatException e) {
            ToastUtilWrapper.toast(mPaperItem.name + "输入不规范，请重新输入");
            return false;
        }

        // Bounds of 0 or less count as unset, so min 0 with max 100 rejects 150 but accepts -5.
        if (min > 0 && value < min) {
            ToastUtilWrapper.toast(mPaperItem.name + "不可小于" + min);
            return false;
        }

        if (max > 0 && value > max) {
            ToastUtilWrapper.toast(mPaperItem.name + "不可大于" + max);
            return false;
        }
        return true;
    }

    private boolean validateString() {
        // Limits are truncated to int and compared with the character count, so a max of 10.9
        // allows at most 10 characters.
        int max = (int) mPaperItem.limit.max;
        int min = (int) mPaperItem.limit.min;
        int length = mEtInput.getText().length();
        if (min > 0 && length < min) {
            ToastUtilWrapper.toast(mPaperItem.name + "字数不可小于" + min);
            return false;
        }
        if (max > 0 && length > max) {
            ToastUtilWrapper.toast(mPaperItem.name + "字数不可大于" + max);
            return false;
        }
        return true;
    }

    @Override
    public Pair<String, String> getValue() {
        // Pairs the item's key with the raw field text, which is an empty string rather than null
        // when nothing was typed.
        return new Pair<>(mPaperItem.key, mEtInput.getText().toString());
    }

    @Override
    public String getDisplayValue() {
        return mEtInput.getText().toString();
    }
}
