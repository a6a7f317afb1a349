/*
 * Bottom dialog that asks why a house price goes past a limit, with its title, tip and toast
 * wording chosen by mValidateVo.priceType. Preset reasons from a string array appear as toggle
 * tags in a flex container, and a text box caps free input at mMaxLength characters. Submit needs
 * at least one tag or some non-blank text, then passes the trimmed text and the comma-joined tags
 * to the Callback, while cancel reports onCancel. Both buttons close the dialog, except a submit
 * that fails the check, which shows a toast and leaves the dialog open. A null callback is
 * skipped, so setCallback should be called before the dialog is shown.
 */
package cydetec.link.lease.puzu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.HousePriceValidateVo;

public class HouseSourceBeyondPriceDialog extends SafeDialog implements View.OnClickListener {
    private Context mContext;
    private EditText mReasonEditTextView;
    private HousePriceValidateVo mValidateVo;
    private FlexboxLayout mContainer;
    /**
     * Holds tags in the order they were selected; deselecting removes the first equal string.
     */
    private ArrayList<String> mTags = new ArrayList<>();
    private int mMaxLength = 200;
    private Callback mCallback;

    public HouseSourceBeyondPriceDialog(Context mContext, HousePriceValidateVo data) {
        super(mContext, R.style.dialog_at_bottom);
        this.mContext = mContext;
        this.mValidateVo = data;
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_source_beyond_price_dialog_layout);
        initView();
    }

    private void initView() {
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        TextView mTitle = findViewById(R.id.title);
        TextView mTip = findViewById(R.id.tv_tip_info);
        mTitle.setText(getTitleInfo(mValidateVo.priceType));
        mTip.setText(getTipInfo(mValidateVo.priceType));

        mReasonEditTextView = findViewById(R.id.tv_beyond_reason);
        mReasonEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});

        mContainer = findViewById(R.id.tag_container);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中状态置反
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // The view's selected state and its membership in mTags flip together, which keeps
                // the two in step.
                v.setSelected(!v.isSelected());
                String tag = (String) v.getTag();
                if (v.isSelected()) {
                    mTags.add(tag);
                } else {
                    mTags.remove(tag);
                }
            }
        };
        String[] stringArray = mContext.getResources().getStringArray(R.array.beyond_common_reason);
        for (String str : stringArray) {
            TextView textView = (TextView) inflater.inflate(R.layout.item_tag, mContainer, false);
            textView.setText(str);
            // The tag text is also stored as the view's tag, and the listener reads it back to add
            // it to or remove it from mTags.
            textView.setTag(str);
            textView.setOnClickListener(listener);
            mContainer.addView(textView);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show(), so the window already exists when the helper places it at the
        // bottom.
        DialogUtils.layoutDialogAtBottom(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        int id = v.getId();
        // Cancel has no return, so it falls through to the dismiss at the end.
        if (id == R.id.cancel) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
        }
        if (id == R.id.submit) {
            String reason = mReasonEditTextView.getText().toString().trim();
            // Because of the trim, text made only of spaces counts as empty.
            if (mTags.size() <= 0 && TextUtils.isEmpty(reason)) {
                ToastUtilWrapper.toast(getToastInfo(mValidateVo.priceType));
                return;
            }


            if (mCallback != null) {
                mCallback.onConfirm(reason, getTag());
            }
        }
        dismiss();
    }

    /**
     * Example: mTags ["A","B"] builds "A,B,", and the substring drops the trailing comma to give
     * "A,B". An empty list returns "" before the cut, which would otherwise use index -1.
     */
    private String getTag() {
        int size = mTags.size();
        if (size <= 0) {
            return "";
        }
        String tag = "";
        for (String bean : mTags) {
            tag = tag.concat(bean).concat(",");
        }

        return tag.substring(0, tag.length() - 1);
    }

    private SpannableString getTipInfo(int price_type) {

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        String value = null;
        SpannableString spannableString = null;
        // start and end mark where the price sits in the full message, so only the number gets the
        // orange span. Example: a head tip of 5 characters and a formatted price "3500" give start
        // 5 and end 9, and the end tip after it stays uncolored.
        int start = 0;
        int end = 0;
        switch (price_type) {
            case HousePriceValidateVo.BEYOND_MAX_PRICE:
                value = mContext.getString(R.string.house_source_beyond_head_tip);


                start = value.length();

                value = value.concat(MathUtils.subZero(String.valueOf(mValidateVo.limitedPrice), decimalFormat));


                end = value.length();


                value = value.concat(mContext.getString(R.string.house_source_beyond_end_tip));
                break;
            case HousePriceValidateVo.BEYOND_EVALUATE_PRICE:
                value = mContext.getString(R.string.house_source_evaluate_head_tip);


                start = value.length();

                value = value.concat(MathUtils.subZero(String.valueOf(mValidateVo.estimatedPrice), decimalFormat));


                end = value.length();


                value = value.concat(mContext.getString(R.string.house_source_evaluate_end_tip));
                break;
        }
        spannableString = new SpannableString(value);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff862d)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;

    }

    private String getTitleInfo(int price_type) {
        String value = "";
        switch (price_type) {
            case HousePriceValidateVo.BEYOND_MAX_PRICE:
                value = mContext.getString(R.string.house_source_beyond_title);
                break;
            // Any price type other than BEYOND_MAX_PRICE gets the evaluate title.
            default:
                value = mContext.getString(R.string.house_source_beyond_evaluate_title);
                break;
        }
        return value;
    }

    private String getToastInfo(int price_type) {
        String value = "";
        switch (price_type) {
            case HousePriceValidateVo.BEYOND_MAX_PRICE:
                value = mContext.getString(R.string.house_source_max_tip_null);
                break;
            // As in getTitleInfo, every type except BEYOND_MAX_PRICE falls to the evaluate
            // wording.
            default:
                value = mContext.getString(R.string.house_source_evaluate_tip_null);
                break;
        }
        return value;
    }

    public interface Callback {
        void onConfirm(String reason, String tag);

        void onCancel();
    }
}
