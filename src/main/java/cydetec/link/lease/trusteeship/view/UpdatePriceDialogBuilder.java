/*
 * Builds and shows a bottom dialog in which the user enters a new price next to reference prices.
 * The setters only store values and return the builder for chaining. show reads them all when it
 * is called, inflates the layout into a new SafeDialog and wires cancel and submit to the
 * EnterTextDialogCallback. On submit, the callback decides whether the dialog closes, so it can
 * keep the dialog open for input it rejects.
 */
package cydetec.link.lease.trusteeship.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;

public class UpdatePriceDialogBuilder {
    public static final int DEFAULT_EMPTY_ALDERT = R.string.cannot_empty;

    private Context mContext;

    private int mMaxLength = 200;
    private String mTitle;
    private String mDefaultText;
    private boolean mCanceledOnTouchOutside = false;
    private String mEmptyAlert;
    /**
     * Optional. Without it, cancel still dismisses the dialog, but submit never closes it.
     */
    private EnterTextDialogCallback mCallback;
    private String expectPrice;
    private String takePrice;
    private String guidePrice;

    public UpdatePriceDialogBuilder(Context context) {
        mContext = context;
    }

    public UpdatePriceDialogBuilder setEnterTextCallback(
            EnterTextDialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public UpdatePriceDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public UpdatePriceDialogBuilder setExpectPrice(String price) {
        expectPrice = price;
        return this;
    }

    public UpdatePriceDialogBuilder setGuidePrice(String price) {
        guidePrice = price;
        return this;
    }

    public UpdatePriceDialogBuilder setTakePrice(String price) {
        takePrice = price;
        return this;
    }

    public UpdatePriceDialogBuilder setCanceledOnTouchOutside(
            boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput);
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_price_dialog, null);
        // A blank title keeps whatever text the layout gives.
        if (!TextUtils.isEmpty(mTitle)) {
            TextView title = view.findViewById(R.id.title);
            title.setText(mTitle);
        }
        TextView leftTextTitle = view.findViewById(R.id.left_text_title);
        TextView leftText = view.findViewById(R.id.left_text);
        TextView guidePriceText = view.findViewById(R.id.guide_price_text);
        TextView editTextTitle = view.findViewById(R.id.edittext_title);
        final EditText editText = view.findViewById(R.id.edittext);
        // The guide price decides the input label. If it is blank, the guide row is hidden and the
        // field is labeled as the guide price. Otherwise the field is labeled as the changed price
        // and the guide price is shown.
        if(StringUtil.isBlanks(guidePrice)){
            view.findViewById(R.id.ll_guide_price).setVisibility(View.GONE);
            editTextTitle.setText("指导价格");
        }else{
            editTextTitle.setText("修改后价格");
            guidePriceText.setText(guidePrice);
        }
        // An expected owner price wins over the take price for the left column, and it also hides
        // the guide row even when a guide price was set. If both are blank, the left column keeps
        // the layout's text.
        if(!StringUtil.isBlanks(expectPrice)){
            view.findViewById(R.id.ll_guide_price).setVisibility(View.GONE);
            leftText.setText(expectPrice);
            leftTextTitle.setText("业主预期价格");
        }else if(!StringUtil.isBlanks(takePrice)){
            leftTextTitle.setText("收房价");
            leftText.setText(takePrice);
        }



        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // onCancel runs before dismiss, so the callback sees the dialog still open.
                if (mCallback != null)
                    mCallback.onCancel();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;

                // Input is trimmed, so a string of only whitespace counts as empty.
                String str = editText.getText().toString().trim();
                // The empty check runs only when an alert text is set. Otherwise an empty string
                // goes on to the callback.
                if (TextUtils.isEmpty(str) && mEmptyAlert != null) {
                    ToastUtilWrapper.toast(mEmptyAlert);
                    return;
                }
                if (mCallback != null) {
                    // If onConfirm returns false, the dialog stays open.
                    if (mCallback.onConfirm(str))
                        dialog.dismiss();
                }
            }
        });
        // The root is set to full width and wrap height, and DialogUtils then lays out the shown
        // dialog to match the parent.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        DialogUtils.layoutDialogMatchParent(dialog);
    }

    public interface EnterTextDialogCallback {
        /**
         * Receives the trimmed input and returns whether the dialog should be dismissed.
         */
        boolean onConfirm(String str);

        void onCancel();
    }
}
