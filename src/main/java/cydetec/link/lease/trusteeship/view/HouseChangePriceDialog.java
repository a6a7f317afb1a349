/*
 * Builds and shows a bottom sheet for changing a house's price, filled from a price-info bean, a
 * product type, an optional hint text and optional city price data. Each call to show inflates a
 * fresh layout and switches its sections on or off depending on which data is present. While the
 * user types a price, calculateVacancyDay looks the price up in the bean's rent ranges and shows
 * the matching figure. Cancel and confirm taps go to the callback set through setOnClickCallBack,
 * and links to rules, plans and details go to the listener set through setOnClickPriceDetail. Both
 * setters return this, so they can be chained before show.
 */
package cydetec.link.lease.trusteeship.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseChangePriceInfoBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;
import cydetec.link.lease.trusteeship.bean.TrusteeshipPriceManagerPlanBean;

public class HouseChangePriceDialog {

    private Context mContext;
    private HouseChangePriceInfoBean mData;
    /**
     * Gets the cancel and confirm events; when it is null, confirm never closes the dialog.
     */
    private HouseChangePriceDialog.onClickCallback mCallback;
    /**
     * Gets the rule, plan and price-rule link taps; these are read at tap time, so a null value
     * makes those taps do nothing.
     */
    private HouseChangePriceDialog.onClickPriceDetail mJump;
    /**
     * Compared with "70" in calculateVacancyDay to choose between manageRate and rentPeriod.
     */
    private String mProductType;

    /**
     * When empty, the hint section is hidden.
     */
    private String mHintText;

    /**
     * When null, the city suggested price row is hidden.
     */
    private TrusteeshipHouseDetailVo.PriceManageInfo mPriceManageInfo;

    /**
     * Only stores the references; no view work happens until show is called.
     */
    public HouseChangePriceDialog(Context context, HouseChangePriceInfoBean data, String productType,
                                  String hintText, TrusteeshipHouseDetailVo.PriceManageInfo priceManageInfo) {
        mContext = context;
        mData = data;
        mProductType = productType;
        mHintText = hintText;
        mPriceManageInfo = priceManageInfo;
    }

    /**
     * 展示调价弹窗
     */
    public void show() {
        // A new dialog and view are created on every call, so calling show twice gives two
        // separate dialogs.
        Dialog dialog = new SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput);
        View view = LayoutInflater.from(mContext).inflate(R.layout.house_change_price_dialog, null);

        // 房源定价规则
        LinearLayout llPriceRule = view.findViewById(R.id.ll_price_rule);
        // showTable equal to 1 also controls the current-days line, the change-days line and the
        // recalculation done while the user types.
        if (mData.showTable == 1) {
            llPriceRule.setVisibility(View.VISIBLE);
            llPriceRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                        return;
                    }
                    if (mJump != null) {
                        mJump.click();
                    }
                }
            });
        } else {
            llPriceRule.setVisibility(View.GONE);
        }

        // 调价提示文案
        LinearLayout llHint = view.findViewById(R.id.ll_hint);
        if (TextUtils.isEmpty(mHintText)) {
            llHint.setVisibility(View.GONE);
        } else {
            llHint.setVisibility(View.VISIBLE);
            TextView tvMarketing = view.findViewById(R.id.tv_marketing);
            SensitiveDataMonitor.monitor(mHintText);
            tvMarketing.setText(mHintText);
        }

        // 租金调整规则
        LinearLayout layoutChangePrice = view.findViewById(R.id.layout_change_price_rule);
        // Shown only when a plan exists and its priceManageRule text is non-empty.
        if (mData.priceManagePlan == null || TextUtils.isEmpty(mData.priceManagePlan.priceManageRule)) {
            layoutChangePrice.setVisibility(View.GONE);
        } else {
            layoutChangePrice.setVisibility(View.VISIBLE);
            layoutChangePrice.setOnClickListener((v) -> {
                if (mJump != null) {
                    mJump.jumpPriceRuleClick();
                }
            });
        }
        // 城市建议租金
        LinearLayout llCityPrice = view.findViewById(R.id.ll_city_suggest_price);
        if (mPriceManageInfo == null) {
            llCityPrice.setVisibility(View.GONE);
        } else {
            llCityPrice.setVisibility(View.VISIBLE);
            TextView tvCityPrice = view.findViewById(R.id.tv_city_suggest_price);
            // The suggested price is shown with "元" appended.
            String cityPrice = mPriceManageInfo.recGuidePrice + "元";
            SensitiveDataMonitor.monitor(cityPrice);
            tvCityPrice.setText(cityPrice);
            ImageView ivSuggestReason = view.findViewById(R.id.iv_city_suggest_reason);
            ivSuggestReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
                        return;
                    }
                    // When there is no reason object the tap does nothing; otherwise the reason is
                    // serialized to JSON and passed to the Flutter page under "reason".
                    if (null != mPriceManageInfo.recGuidePriceReason) {
                        Router.create("lianjiaalliance://flutter/prirevio/container")
                                .with("flutter_url", "lease/tts_city_suggest_price_page")
                                .with("reason", GsonUtils.toJson(mPriceManageInfo.recGuidePriceReason))
                                .navigate(mContext);
                    }
                }
            });
        }
        TextView tvCurrentBasePrice = view.findViewById(R.id.tv_current_base_price);
        String currentBasePrice = String.valueOf(mData.baseProfits);
        SensitiveDataMonitor.monitor(currentBasePrice);
        tvCurrentBasePrice.setText(currentBasePrice);

        TextView tvCurrentHousePrice = view.findViewById(R.id.tv_current_house_price);
        String currentHousePrice = Integer.toString(mData.guidePrice);
        SensitiveDataMonitor.monitor(currentHousePrice);
        tvCurrentHousePrice.setText(currentHousePrice);

        TextView tvCurrentPriceDays = view.findViewById(R.id.tv_current_price_days);
        // Uses the current guidePrice as the price, so this line shows the range figure for the
        // price already in effect. The description and unit are each treated as "" when null.
        if (mData.showTable == 1) {
            String currentHousePriceOld = Integer.toString(mData.guidePrice);
            String vacancyDay = calculateVacancyDay(currentHousePriceOld);
            tvCurrentPriceDays.setVisibility(View.VISIBLE);
            Spanned currentPriceDays = Html.fromHtml(
                    (mData.dynamicPreDesc != null ? mData.dynamicPreDesc : "") +
                            "<font color=" + mContext.getResources().getString(R.string.bg_text_main_color) + ">" +
                            vacancyDay + "</font>" +
                            (mData.unit != null ? mData.unit : ""));
            SensitiveDataMonitor.monitor(currentPriceDays);
            tvCurrentPriceDays.setText(currentPriceDays);
        } else {
            tvCurrentPriceDays.setVisibility(View.GONE);
        }

        TextView tvVacancyDayChange = view.findViewById(R.id.tv_change_price_days);
        // Starts out as the min–max hint text; the text watcher below later swaps it for a range
        // figure.
        if (mData.showTable == 1 && mData.firstRentPrice != null) {
            tvVacancyDayChange.setVisibility(View.VISIBLE);
            String minExpectedProfits = LibConfig.getResources().getString(R.string.house_change_price_hint,
                    mData.firstRentPrice.minExpectedProfits, mData.firstRentPrice.maxExpectedProfits);
            SensitiveDataMonitor.monitor(minExpectedProfits);
            tvVacancyDayChange.setText(minExpectedProfits);
        } else {
            tvVacancyDayChange.setVisibility(View.GONE);
        }

        EditText editText = view.findViewById(R.id.et_change_price);
        // Without firstRentPrice the field keeps whatever hint the layout gives it.
        if (mData.firstRentPrice != null) {
            editText.setHint(LibConfig.getResources().getString(R.string.house_change_price_hint,
                    mData.firstRentPrice.minExpectedProfits, mData.firstRentPrice.maxExpectedProfits));
        }

        // 监听文本变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only recalculates when showTable is 1. The change-days line is
                // hidden without firstRentPrice, and setText does not change that, so any text set
                // then stays hidden.
                if (mData.showTable == 1) {
                    String data = editText.getText().toString().trim();
                    String vacancyDayRange = calculateVacancyDay(data);
                    // When no range matches, or the field is empty, the line goes back to the
                    // min–max hint; if firstRentPrice is null as well, the previous text is left
                    // in place.
                    if (!vacancyDayRange.isEmpty()) {
                        Spanned spanned = Html.fromHtml(
                                (mData.dynamicPreDesc != null ? mData.dynamicPreDesc : "") +
                                        "<font color=" + mContext.getResources().getString(R.string.bg_text_main_color) + ">" +
                                        vacancyDayRange + "</font>" +
                                        (mData.unit != null ? mData.unit : ""));
                        SensitiveDataMonitor.monitor(spanned);
                        tvVacancyDayChange.setText(spanned);
                    } else if (mData.firstRentPrice != null) {
                        String string = LibConfig.getResources().getString(R.string.house_change_price_hint,
                                mData.firstRentPrice.minExpectedProfits, mData.firstRentPrice.maxExpectedProfits);
                        SensitiveDataMonitor.monitor(string);
                        tvVacancyDayChange.setText(string);
                    }
                }
            }
        });

        // 取消
        TextView tvCancel = view.findViewById(R.id.tv_change_price_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                // Cancel always closes the dialog, calling onCancel first when a callback is set.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dialog.dismiss();
            }
        });
        // 确认
        TextView tvConfirm = view.findViewById(R.id.tv_change_price_submit);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)){
                    return;
                }
                // The dialog closes only when onConfirm returns true, so the callback can keep it
                // open, for example to reject a price; the price is passed trimmed.
                if (mCallback != null && mCallback.onConfirm(editText.getText().toString().trim())) {
                    dialog.dismiss();
                }
            }
        });

        LinearLayout llPricePlanLayout = view.findViewById(R.id.layout_tts_price_plan);
        // The plan list is shown only when a plan exists, its show flag is 1 and planItems is
        // non-empty.
        if (mData.priceManagePlan == null || mData.priceManagePlan.show != 1 ||
                !CollectionUtil.isNotEmpty(mData.priceManagePlan.planItems)) {
            llPricePlanLayout.setVisibility(View.GONE);
        } else {
            llPricePlanLayout.setVisibility(View.VISIBLE);
            inflaterLayout(llPricePlanLayout);
        }

        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // Taps outside the dialog do not close it; only cancel, or confirm returning true, does.
        dialog.setCanceledOnTouchOutside(false);
        DialogUtils.layoutDialogMatchParent(dialog);
    }

    /**
     * 价格管理计划布局
     *
     * @param llPricePlanLayout 计划列表容器
     */
    private void inflaterLayout(LinearLayout llPricePlanLayout) {
        // Must only be called once the checks in show have made sure priceManagePlan and planItems
        // are non-null.
        List<TrusteeshipPriceManagerPlanBean.PlanItems> priceManagerPlans = mData.priceManagePlan.planItems;
        // Clearing first makes the container hold exactly one row per current plan item.
        llPricePlanLayout.removeAllViews();

        for (TrusteeshipPriceManagerPlanBean.PlanItems plans : priceManagerPlans) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).
                    inflate(R.layout.trusteeship_price_plan_layout, null);
            TextView tvTitle = relativeLayout.findViewById(R.id.tv_price_plan_title);
            TextView tvDesc = relativeLayout.findViewById(R.id.tv_price_plan_desc);
            // Type 1 rows lead to the plan confirmation and type 2 rows to the report; for any
            // other type the row is still added, with the text the layout gives it and no click
            // handler.
            if (plans.planType == 1) {
                String tvTitleText = "存在有效的价格托管计划";
                SensitiveDataMonitor.monitor(tvTitleText);
                tvTitle.setText(tvTitleText);
                String tvDescText = "去确认 >";
                SensitiveDataMonitor.monitor(tvDescText);
                tvDesc.setText(tvDescText);
                tvDesc.setOnClickListener((v) -> {
                    if (mJump != null) {
                        mJump.jumpChangePricePlanClick(1);
                    }
                });
            } else if (plans.planType == 2) {
                String tvTitleText = "存在有效的价格托管报告";
                SensitiveDataMonitor.monitor(tvTitleText);
                tvTitle.setText(tvTitleText);
                String tvDescText = "去查看 >";
                SensitiveDataMonitor.monitor(tvDescText);
                tvDesc.setText(tvDescText);
                tvDesc.setOnClickListener((v) -> {
                    if (mJump != null) {
                        mJump.jumpChangePricePlanClick(2);
                    }
                });
            }
            llPricePlanLayout.addView(relativeLayout);
        }

    }

    /**
     * Returns the figure for the first range whose inclusive minExpectedProfits to
     * maxExpectedProfits bounds contain the price, checking the ranges in list order. It returns
     * "" for null or empty text, a null range list or no match. The price must be a plain integer,
     * because parseInt throws NumberFormatException for other text and that is not caught here.
     * For example, with ranges 3000–3499 and 3500–3999 and input "3200", the first range matches;
     * for any product type other than "70" its rentPeriod is returned through
     * TypeConvertUtils.numberToString.
     */
    private String calculateVacancyDay(String price) {
        if (price == null || price.isEmpty() || mData.rentRangeList == null) {
            return "";
        }
        int newPrice = Integer.parseInt(price);

        for (int i = 0; i < mData.rentRangeList.size(); i++) {
            if ((newPrice >= mData.rentRangeList.get(i).minExpectedProfits) &&
                    (newPrice <= mData.rentRangeList.get(i).maxExpectedProfits)) {
                // mProductType must be non-null once a range matches, since equals is called on
                // it.
                if (mProductType.equals("70")) {
                    return TypeConvertUtils.numberToString(mData.rentRangeList.get(i).manageRate);
                } else {
                    return TypeConvertUtils.numberToString(mData.rentRangeList.get(i).rentPeriod);
                }
            }
        }

        return "";
    }


    /**
     * Returns this so it can be chained with setOnClickPriceDetail before show.
     */
    public HouseChangePriceDialog setOnClickCallBack(onClickCallback callback) {
        this.mCallback = callback;
        return this;
    }

    public HouseChangePriceDialog setOnClickPriceDetail(onClickPriceDetail jump) {
        this.mJump = jump;
        return this;
    }

    /**
     * onConfirm's return value decides whether the dialog closes after a confirm tap.
     */
    public interface onClickCallback {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 确认
         *
         * @param price 输入的价格
         */
        boolean onConfirm(String price);
    }

    /**
     * The int passed to jumpChangePricePlanClick is the tapped row's planType, which is 1 or 2.
     */
    public interface onClickPriceDetail {
        void click();

        // 跳转价格计划
        void jumpChangePricePlanClick(int type);

        // 点击价格规则
        void jumpPriceRuleClick();
    }
}
