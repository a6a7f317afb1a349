/*
 * Builds and shows a bottom dialog for editing a listing price, along with the split price, a city
 * suggested price and an optional link to the price rules. The setters only store values and
 * return the builder for chaining. show() reads them all at once to build a new dialog, so setters
 * called after show() do not change that dialog. Confirm passes the trimmed input to the callback
 * and closes the dialog only when the callback returns true. Cancel notifies the callback and
 * always closes it. Some taps leave the dialog for routed pages instead of returning input.
 */
package cydetec.link.lease.trusteeship.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class UpdateSplitPriceDialogBuilder {
    private String mTitle;
    private String expectPrice;
    private String guidePrice;
    private String takePrice;
    private String mEmptyAlert;
    private String mDefaultText;
    private int mMaxLength = 200;
    private Context mContext;
    private boolean mCanceledOnTouchOutside = false;
    private EnterTextDialogCallback mCallback;
    private ClickUpdatePriceRuleCallBack ruleCallBack;
    /**
     * show() reads this without a null check, so setSplitInfo must be called before show().
     */
    private TrusteeshipHouseDetailVo.SplitInfo mSplitInfo;
    /**
     * When the split price is empty, true shows a link to set it instead of the value view.
     */
    private boolean mCanSettingPrice = false;
    private String mDelCode;
    /**
     * Public and also set through setShowUpdatePriceRule; show() uses it to decide whether the
     * price-rule row appears.
     */
    public boolean hasShow = false;
    private TrusteeshipHouseDetailVo.PriceManageInfo mPriceManageInfo;

    public UpdateSplitPriceDialogBuilder(Context context) {
        this.mContext = context;
    }

    public UpdateSplitPriceDialogBuilder setEnterTextCallback(EnterTextDialogCallback callback) {
        mCallback = callback;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setExpectPrice(String title) {
        this.expectPrice = title;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setGuidePrice(String price) {
        this.guidePrice = price;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setTakePrice(String price) {
        this.takePrice = price;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setCanceledOnTouchOutside(boolean onTouchOutside) {
        mCanceledOnTouchOutside = onTouchOutside;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setClickUpdatePriceRulePage(ClickUpdatePriceRuleCallBack ruleCallBack) {
        this.ruleCallBack = ruleCallBack;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setShowUpdatePriceRule(boolean hasShow) {
        this.hasShow = hasShow;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setSplitInfo(TrusteeshipHouseDetailVo.SplitInfo splitInfo) {
        this.mSplitInfo = splitInfo;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setCanSettingPrice(Boolean canSettingPrice) {
        this.mCanSettingPrice = canSettingPrice;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setDelCode(String delCode) {
        this.mDelCode = delCode;
        return this;
    }

    public UpdateSplitPriceDialogBuilder setCitySuggest(TrusteeshipHouseDetailVo.PriceManageInfo suggest) {
        this.mPriceManageInfo = suggest;
        return this;
    }


    /**
     * Every call builds a fresh dialog and inflates fresh views, so each call shows a separate
     * dialog.
     */
    public void show() {
        final Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.update_split_price_dialog, null);
        // An empty or null title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            SensitiveDataMonitor.monitor(mTitle);
            ((TextView) v.findViewById(R.id.title)).setText(mTitle);
        }
        LinearLayout layoutSuggestPrice = v.findViewById(R.id.ll_city_suggest_price);
        //设置城配建议定价
        if(mPriceManageInfo!=null){
            // The suggested-price row is shown only when price-manage info was set.
            layoutSuggestPrice.setVisibility(View.VISIBLE);
            TextView tvSuggestPrice = v.findViewById(R.id.tv_city_suggest_price);
            // For example, recGuidePrice 3200 is shown as "3200" followed by a currency suffix.
            String suggestPrice = mPriceManageInfo.recGuidePrice + "元";
            SensitiveDataMonitor.monitor(suggestPrice);
            tvSuggestPrice.setText(suggestPrice);

            ImageView ivSuggestReason = v.findViewById(R.id.iv_city_suggest_reason);
            ivSuggestReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Without a reason object the info icon does nothing. Otherwise the reason is
                    // serialized to JSON and passed to the suggested-price page.
                    if(mPriceManageInfo.recGuidePriceReason!=null){
                        Router
                                .create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_city_suggest_price_page")
                                .with("reason", GsonUtils.toJson(mPriceManageInfo.recGuidePriceReason))
                                .navigate(mContext);
                    }
                }
            });

        }else{
            layoutSuggestPrice.setVisibility(View.GONE);
        }

        TextView guidePriceTV = (TextView) v.findViewById(R.id.guide_price_text);
        TextView enterHintTV = (TextView) v.findViewById(R.id.edittext_title);
        EditText editText = (EditText) v.findViewById(R.id.edittext);

        // A blank guide price hides the current-price row and gives the input the plain
        // listing-price label. Otherwise the current guide price is shown and the label asks for
        // the changed price.
        if (StringUtil.isBlanks(guidePrice)) {
            v.findViewById(R.id.ll_guide_price).setVisibility(View.GONE);
            SensitiveDataMonitor.monitor("挂牌价");
            enterHintTV.setText("挂牌价");
        } else {
            SensitiveDataMonitor.monitor("修改后挂牌价格");
            enterHintTV.setText("修改后挂牌价格");
            SensitiveDataMonitor.monitor(guidePrice);
            guidePriceTV.setText(guidePrice);
        }
        TextView leftTextSplit = (TextView) v.findViewById(R.id.left_text_split);
        TextView leftTextValueSplit = (TextView) v.findViewById(R.id.left_text_value_split);
        TextView leftTextSettingSplit = (TextView) v.findViewById(R.id.left_text_setting_split);
        // There are three cases. A set split price shows its text. An empty one with permission
        // shows the setting link. An empty one without permission shows the value view with
        // whatever text the layout gives it.
        if (TextUtils.isEmpty(mSplitInfo.splitInPrice)) {
            if(mCanSettingPrice){
                leftTextValueSplit.setVisibility(View.GONE);
                leftTextSettingSplit.setVisibility(View.VISIBLE);
                leftTextSettingSplit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                            // Opens the split-price page for this delCode with request code 17,
                            // then closes this dialog so the user continues on that page.
                            Router.create("lianjiaalliance://flutter/prirevio/container")
                                    .with("flutter_url", "lease/tts_house_split_price_page")
                                    .with("delCode", mDelCode)
                                    .with("pageType", 1)
                                    .requestCode(17).navigate(mContext);
                            dialog.dismiss();
                    }
                });
            } else {
                leftTextValueSplit.setVisibility(View.VISIBLE);
                leftTextSettingSplit.setVisibility(View.GONE);
            }
        } else {
            leftTextValueSplit.setVisibility(View.VISIBLE);
            leftTextSettingSplit.setVisibility(View.GONE);
            SensitiveDataMonitor.monitor(mSplitInfo.splitInPrice);
            leftTextSplit.setText(mSplitInfo.splitInPrice);
        }

        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Cancel always dismisses, whether or not a callback is set.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // The input is trimmed first, so whitespace-only input counts as empty.
                String text = editText.getText().toString().trim();
                // Empty input with an alert set only shows a toast. Otherwise the callback
                // decides, and with no callback the dialog stays open.
                if (TextUtils.isEmpty(text) && mEmptyAlert != null) {
                    ToastUtilWrapper.toast(mEmptyAlert);
                } else if (mCallback != null) {
                    // A false return keeps the dialog open, for example so the user can correct
                    // the entered price.
                    if (mCallback.onConfirm(text)) {
                        dialog.dismiss();
                    }
                }
            }
        });

        final LinearLayout layout_update_price_rule = (LinearLayout) v.findViewById(R.id.layout_update_price_rule);

        // The rule row is wired only when it is shown, and its click goes to ruleCallBack if one
        // is set.
        if (hasShow) {
            layout_update_price_rule.setVisibility(View.VISIBLE);
            layout_update_price_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (ruleCallBack != null) {
                        ruleCallBack.click();
                    }
                }
            });
        } else {
            layout_update_price_rule.setVisibility(View.GONE);
        }

        // The content spans the full width and wraps its height.
        dialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        // Applied after show(). It defaults to false, so taps outside do not close the dialog
        // unless the setter enabled that.
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        DialogUtils.layoutDialogMatchParent(dialog);
    }

    /**
     * 点击去修改更新规则的回调
     */
    public interface ClickUpdatePriceRuleCallBack {
        void click();
    }


    /**
     * onConfirm returns whether to close the dialog. onCancel runs just before the cancel button
     * dismisses it.
     */
    public interface EnterTextDialogCallback {

        boolean onConfirm(String text);

        void onCancel();
    }
}
