/*
 * Fills the header of a trusteeship house detail screen from one TrusteeshipHouseDetailVo. It
 * shows the image banner, the address with a rent-type badge, a price whose label and source field
 * depend on delStatus, the area and layout, an optional commission row with its income dialog, a
 * key-info block, the base-info grid, the contract period and a link to more details. init must
 * run first, because it inflates the layout and caches the child views that setData and its
 * helpers write to. setData stores the data in mData before anything else runs, because shouBanner
 * reads delStatus from that field rather than from its argument.
 */
package cydetec.link.lease.trusteeship.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.view.OtherGridView;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.activity.HouseFramesActivity;
import cydetec.link.lease.puzu.bean.Survey;
import cydetec.link.lease.puzu.view.HouseDetailViewPager;
import cydetec.link.lease.trusteeship.activity.HouseDetailMoreActivity;
import cydetec.link.lease.trusteeship.adapter.TrusteeshipHouseBaseInfoAdapter;
import cydetec.link.lease.trusteeship.bean.HouseDetailImageListBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailHeaderInfoView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {

    private HouseDetailViewPager imageViewpager;

    private TextView priceDescTv;
    private TextView priceValueTv;
    private TextView addressTv;
    private TextView areaTv;
    private TextView roomTv;
    private OtherGridView baseInfoGV;
    private TextView contractTV;
    private RelativeLayout moreDetailRL;

    private ImageView ivPriceIcon;

    /**
     * Set at the start of setData; shouBanner reads delStatus from here, so this field must be
     * assigned before the banner is built.
     */
    private TrusteeshipHouseDetailVo mData;


    public HouseDetailHeaderInfoView(Context context) {
        super(context);
    }

    public HouseDetailHeaderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailHeaderInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Attaches the layout to this view; every findViewById below depends on this inflate
        // having run.
        inflate(getContext(), R.layout.trusteeship_detail_header_layout, this);

        imageViewpager = findViewById(R.id.house_source_detail_layout_viewpager);
        priceDescTv = findViewById(R.id.tv_price_desc);
        priceValueTv = findViewById(R.id.house_source_detail_layout_totalprice_value_tv);
        addressTv = findViewById(R.id.address_tv);
        ivPriceIcon = findViewById(R.id.iv_price_icon);

        areaTv = findViewById(R.id.house_source_detail_layout_area_tv);
        roomTv = findViewById(R.id.house_source_detail_layout_room_tv);
        baseInfoGV = findViewById(R.id.house_source_detail_layout_gridview);
        contractTV = findViewById(R.id.house_source_detail_layout_contract_tv);
        moreDetailRL = findViewById(R.id.house_source_detail_layout_more_item);

        // commissionll is declared further down the class; it is looked up here so setData can
        // show or hide the whole commission row.
        commissionll = findViewById(R.id.house_source_detail_layout_commission);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // Must come before shouBanner, which dereferences mData; on the first call mData would
        // otherwise still be null.
        mData = data;

        shouBanner(data.imageList);

        showAddress(data);
        showPriceInfo(data);
        showKeInfo(data);

        // With a blank area the view shows "-". Otherwise the unit is appended: area "89.5"
        // becomes "89.5㎡", start is 4, the number at indices 0–4 is bold and the single unit
        // character at 4–5 is drawn at 12dp.
        if (!StringUtil.isBlanks(data.area)) {
            final int start =  data.area.length();
            SpannableString spannableString = new SpannableString(data.area + "㎡");
            AbsoluteSizeSpan FONT_SIZE_SMALL = new AbsoluteSizeSpan(12, true);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(FONT_SIZE_SMALL,start,data.area.length()+1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(boldSpan,0,start,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            areaTv.setText(spannableString);
        } else {
            areaTv.setText("-");
        }
        roomTv.setText(data.hallKitchen);

        // The commission row appears only when income exists and distributeType is 2; in every
        // other case the row is hidden.
        if (data.income != null && data.income.distributeType == 2) {
            commissionll.setVisibility(VISIBLE);
            TextView commissionTv = findViewById(R.id.house_source_detail_layout_commission_tv);
            ImageView commissionShowIv = findViewById(R.id.house_source_detail_layout_commission_show_iv);
            if (data.income.hasGuidePrice) {
                commissionShowIv.setVisibility(VISIBLE);
                // With advanceReceiptFee "3000" and feeItemAmount "200", this gives "3000元
                // (含补贴200元)"; the text in brackets states the subsidy that the fee includes.
                String advance = (data.income.advanceReceiptFee) + "元 (含补贴" + data.income.feeItemAmount + "元)";
                // The amount is compared as text, so only the exact string "0" shows the line
                // without a highlight.
                if ("0".equals(data.income.feeItemAmount)) {
                    commissionTv.setText(advance);
                } else {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(advance);
                    String normal = (data.income.advanceReceiptFee) + "元 (含补贴";
                    // normal is the prefix up to "含补贴", so the red span starts at the subsidy
                    // amount and ends one character before the closing bracket. In the example
                    // above it colours "200元".
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_F6504F)), normal.length(), advance.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    commissionTv.setText(spannableStringBuilder);
                }
                commissionShowIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the analytics bridge returns 1 the click is consumed and nothing
                        // else runs; every click listener in these views follows the same pattern.
                        if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                            return;
                        }
                        showIncomeDetailDialog(data);
                    }
                });
            } else {
                commissionShowIv.setVisibility(GONE);
                // Without a guide price, the info icon is hidden and the server's plain income
                // text is shown, so the detail dialog cannot be opened.
                commissionTv.setText(data.income.text);
            }

        } else {
            commissionll.setVisibility(GONE);
        }

        TrusteeshipHouseBaseInfoAdapter baseInfoAdapter = new TrusteeshipHouseBaseInfoAdapter(context, data);
        baseInfoGV.setAdapter(baseInfoAdapter);

        // The contract period is shown as "start - end", built straight from the two time fields.
        contractTV.setText(data.trusteeshipCreateTime + " - " + data.trusteeshipEndTime);

        // 隐藏合同信息
        if (1 == data.delStatus) {
            // delStatus 1 hides the contract row. No branch here makes the row visible again.
            findViewById(R.id.house_source_detail_layout_contract_item).setVisibility(GONE);
        }

        moreDetailRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                    return;
                }
                // A blank bizCode makes the "more" row do nothing, because the detail activity is
                // keyed by it.
                if (StringUtil.isBlanks(data.bizCode)) {
                    return;
                }
                HouseDetailMoreActivity.starWithId(context, data.bizCode, data.lookFlag, data.delStatus);
            }
        });

    }

    /**
     * 钥匙说明
     */
    private View keyInfoView;
    /**
     * tvContent and ivArrowRight are assigned only when the key-info ViewStub is inflated; later
     * calls reuse them.
     */
    private TextView tvContent;
    private ImageView ivArrowRight;

    /**
     * Key states from keyInfo.keyStateEnum; only KEY_STATE_UNUPLOAD is checked in this class.
     */
    public static final int KEY_STATE_UNUPLOAD = 1;
    public static final int KEY_STATE_UPLOAD = 2;
    public static final int KEY_STATE_LEND = 3;

    private LinearLayout commissionll;

    /**
     * Builds the key-info block only when keyInfo is present and delStatus is 3. Any other status
     * leaves the ViewStub uninflated.
     */
    private void showKeInfo(TrusteeshipHouseDetailVo data) {
        if (data == null || data.keyInfo == null) {
            return;
        }
        if (data.delStatus == 3) {
            ViewStub mViewStub = (ViewStub) findViewById(R.id.viewstub_keyinfo);
            // A ViewStub replaces itself when it inflates, so on a later call findViewById returns
            // null and the views cached from the first inflate are used instead.
            if (mViewStub != null) {
                keyInfoView = mViewStub.inflate();

                tvContent = (TextView) keyInfoView.findViewById(R.id.tv_keyinfo_content);
                ivArrowRight = (ImageView) keyInfoView.findViewById(R.id.iv_keyinfo_arrow_right);
            }
            // For a key that has not been uploaded, the arrow is hidden and no tap handler is
            // attached here; any other state makes the block open the key-info bottom sheet and
            // post a statistics event.
            if (data.keyInfo.keyStateEnum == KEY_STATE_UNUPLOAD) {
                ivArrowRight.setVisibility(View.GONE);
            } else {
                ivArrowRight.setVisibility(View.VISIBLE);
                keyInfoView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                                    return;
                                }
                                // 展示钥匙信息
                                showKeyInfoBottomDialog(data.keyInfo);
                                HouseDigStaticsManager.postTrusteeshipLookKeyEvent();

                            }
                        });
            }
            tvContent.setText(data.keyInfo.detailKeyDesc);
        }
    }

    /**
     * Builds "resblock building+unit+house cell", with spaces only before the building and cell
     * parts. When rentType is not blank it is appended after a space and styled as a badge.
     */
    private void showAddress(TrusteeshipHouseDetailVo vo) {
        String address = vo.resblockName + " " + vo.buildingName + vo.unitName + vo.houseName + " " + vo.cellName;

        // The plain address is set first, so a blank rentType still leaves the address visible.
        addressTv.setText(address);

        if (StringUtil.isBlanks(vo.rentType)) {
            return;
        }

        address = address + " " + vo.rentType;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(address);
        // "整租" (whole-flat rental) and "合租" (shared rental) each get a RoundedBackgroundSpan with
        // their own pair of colours, covering the last rentType.length() characters. Any other
        // rentType is appended without styling.
        if ("整租".equals(vo.rentType)) {
            spannableStringBuilder.setSpan(new RoundedBackgroundSpan(
                            getResources().getColor(R.color.color_2600C464),
                            getResources().getColor(R.color.color_00C464)),
                    address.length() - vo.rentType.length(), address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if ("合租".equals(vo.rentType)) {
            spannableStringBuilder.setSpan(new RoundedBackgroundSpan(
                            getResources().getColor(R.color.color_26F5A623),
                            getResources().getColor(R.color.color_F5A623)),
                    address.length() - vo.rentType.length(), address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        addressTv.setText(spannableStringBuilder);
    }

    /**
     * Builds two parallel lists from the image beans: raw URLs for the normal banner and Survey
     * entries (URL plus name) for the full-screen viewer. A null list leaves both lists empty.
     */
    private void shouBanner(List<HouseDetailImageListBean> imageUrls) {
        List<String> urls = new ArrayList<>();
        //图片放大
        final List<Survey> result = new ArrayList<>();
        if (imageUrls != null) {
            for (HouseDetailImageListBean houseDetailImageListBean : imageUrls) {
                urls.add(houseDetailImageListBean.imageUrl);
                result.add(new Survey(houseDetailImageListBean.imageUrl, houseDetailImageListBean.name));
            }
        }

        // delStatus 1 gives the pager the Survey list directly; other statuses get URLs rewritten
        // by getImageUrls and converted to banner models.
        if (1 == mData.delStatus) {
            imageViewpager.setData(result, mData.delStatus);
        } else {
            imageViewpager.setData(HouseDetailViewPager.convertUrl2BannerModel(getImageUrls(urls)));
        }

        imageViewpager.setCallback(new HouseDetailViewPager.Callback() {
            @Override
            public void onClick(int position) {
                // Taps open the frames viewer on the Survey list at the tapped position; with no
                // images the tap is ignored.
                if (CollectionUtil.isEmpty(result)) {
                    return;
                }
                HouseFramesActivity.start(context, position, "", result, true);
                HouseDigStaticsManager.postHouseSurveyImageEvent(position + "");
            }
        });
    }

    /**
     * Maps each URL one-to-one, in order, through ImageUriUtil's house-detail form. A null or
     * empty input returns an immutable empty list.
     */
    private List<String> getImageUrls(List<String> urls) {
        if (urls == null || urls.size() == 0) {
            return Collections.<String>emptyList();
        }
        List<String> imageUrls = new ArrayList<>(urls.size());
        for (String url : urls) {
            String u = ImageUriUtil.getImageUrlForHouseDetail(url);
            imageUrls.add(u);
        }
        return imageUrls;
    }

    /**
     * Picks the label and the price field from delStatus: 2 uses takeHousePrice, 3 uses guidePrice
     * and sets the trend icon, 1 uses price. Any other status returns and leaves both text views
     * untouched.
     */
    private void showPriceInfo(TrusteeshipHouseDetailVo vo) {

        String price = "";
        // Allows at most two fraction digits with half-up rounding. If subZero throws, the raw
        // string is used unformatted.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);

        if (2 == vo.delStatus) {
            priceDescTv.setText("收房价格");
            if (StringUtil.isBlanks(vo.takeHousePrice)) {
                // A blank price shows "未设置" ("not set") with no spans, and the method returns
                // early.
                priceValueTv.setText("未设置");
                return;
            }
            try {
                price = MathUtils.subZero(vo.takeHousePrice, df) + "元/月";
            } catch (Exception e) {
                price = vo.takeHousePrice + "元/月";
            }

        }
        else if (3 == vo.delStatus) {
            setPriceGuideIcon(vo.priceChangeType);
            priceDescTv.setText("指导价格");
            if (StringUtil.isBlanks(vo.guidePrice)) {
                priceValueTv.setText("未设置");
                return;
            }
            try {
                price = MathUtils.subZero(vo.guidePrice, df) + "元/月";
            } catch (Exception e) {
                price = vo.guidePrice + "元/月";
            }
        }
        else if (1 == vo.delStatus) {
            priceDescTv.setText("预期价格");
            if (StringUtil.isBlanks(vo.price)) {
                priceValueTv.setText("未设置");
                return;
            }
            try {
                price = MathUtils.subZero(vo.price, df) + "元/月";
            } catch (Exception e) {
                price = vo.price + "元/月";
            }
        } else {
            return;
        }

        // The suffix "元/月" is three characters. "3500元/月" has length 7 and start 4, so "3500" is
        // bold and the suffix is drawn at 12dp.
        final int start = price.length() - 3;

        SpannableString spannableString = new SpannableString(price);
        AbsoluteSizeSpan FONT_SIZE_SMALL = new AbsoluteSizeSpan(12, true);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(FONT_SIZE_SMALL, start, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(boldSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceValueTv.setText(spannableString);
    }

    /**
     * priceChangeType 1 shows the up arrow and -1 the down arrow; any other value hides the icon.
     */
    private void setPriceGuideIcon(int priceChange) {
        if (priceChange == 1) {
            ivPriceIcon.setVisibility(VISIBLE);
            ivPriceIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.price_up));
        } else if (priceChange == -1) {
            ivPriceIcon.setVisibility(VISIBLE);
            ivPriceIcon.setImageDrawable(UIUtils.getDrawable(R.drawable.price_down));
        } else {
            ivPriceIcon.setVisibility(GONE);
        }
    }

    /**
     * Builds and shows a modal income breakdown: fee item name, receipt fee, subsidy amount,
     * advance receipt total and its detail. The close and OK buttons both dismiss it. It assumes
     * vo.income is non-null, which setData checks before this can be reached.
     */
    private void showIncomeDetailDialog(final TrusteeshipHouseDetailVo vo) {
        final Dialog detailDialog = new SafeDialog(context, com.cydetec.lease.common.R.style.dialog);
        View detailView =  LayoutInflater.from(context).inflate(R.layout.trusteeship_house_detail_base_income_dialog_layout, null);
        ImageView closeIV = detailView.findViewById(R.id.iv_close);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                    return;
                }
                detailDialog.dismiss();
            }
        });

        TextView okTV = detailView.findViewById(R.id.tv_ok);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((1 == AnalyticsEventsBridge.onViewClick(view, this))) {
                    return;
                }
                detailDialog.dismiss();
            }
        });

        TextView dialogContentTV = detailView.findViewById(R.id.trusteeship_house_detail_income_dialog_text_tv);
        dialogContentTV.setText(vo.income.feeItemName);

        TextView receiptCostTV = detailView.findViewById(R.id.trusteeship_house_detail_income_dialog_receiptfee_tv);
        receiptCostTV.setText(vo.income.receiptFee + "元");

        TextView feeTV = detailView.findViewById(R.id.trusteeship_house_detail_income_dialog_feeitemamount_tv);
        feeTV.setText(vo.income.feeItemAmount + "元");
        // A subsidy of exactly "0" is shown in the neutral colour; any other text is shown in red.
        if("0".equals(vo.income.feeItemAmount)) {
            feeTV.setTextColor(context.getResources().getColor(R.color.color_4a4e59));
        } else {
            feeTV.setTextColor(context.getResources().getColor(R.color.color_F6504F));
        }

        TextView costTV = detailView.findViewById(R.id.tv_commssion_sum);
        costTV.setText(vo.income.advanceReceiptFee  + "元 ");

        TextView describeTV = detailView.findViewById(R.id.trusteeship_house_detail_income_dialog_advancereceiptfee_tv);
        String advanceReceiptFeeDetail = "(" + vo.income.advanceReceiptFeeDetail + ")";
        if("0".equals(vo.income.feeItemAmount)) {
            describeTV.setText(advanceReceiptFeeDetail);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(advanceReceiptFeeDetail);
            String normal = "(" + vo.income.feeItemAmount + "元";
            // Colours the last feeItemAmount.length()+1 characters before the closing bracket. For
            // "(2800元+200元)" with amount "200", that runs from index 7 to 11, giving "200元". It
            // lines up with the amount only when the detail text ends with that amount followed by
            // 元.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_F6504F)), advanceReceiptFeeDetail.length() - normal.length(), advanceReceiptFeeDetail.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            describeTV.setText(spannableStringBuilder);
        }
        detailDialog.setContentView(detailView);
        // Touching outside does not close the dialog; only the two buttons do.
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.show();
    }

    private void showKeyInfoBottomDialog(TrusteeshipHouseDetailVo.KeyInfo data) {
        // A new bottom dialog is created for every tap.
        new HouseDetailKeyInfoBottomDialog(context, data).show();
    }
}
