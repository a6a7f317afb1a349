/*
 * Binds one house-list entry onto a card layout whose child views are looked up by id once XML
 * inflation finishes. onFinishInflate calls initView to cache the children in fields, and setData
 * then fills them from a TrusteeshipCrmHouseListEntry, choosing what to show by its houseType
 * argument (2, 3, 4 or 5); other values leave every view untouched. Tag chips are collected as
 * TagListForAppItem objects and rendered into the FlexboxLayout through
 * TagHelper.createFlexItemTextView, so list order is display order. Clicks on the house-level row
 * and the safety-info text go to the two callback fields, which are read only when a click
 * happens.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;

/**
 * 房源列表item
 */
public class TrusteeshipCrmHouseCardView extends RelativeLayout {

    /**
     * 房源图片
     */
    private ImageView mIvDisplay;
    /**
     * 房源标签
     */
    private TextView mIvFlag;
    /**
     * 房源名称
     */
    private TextView mTvName;
    /**
     * 租金
     */
    private TextView mTvPrice;
    /**
     * 租金单位
     */
    private TextView mTvUnit;
    /**
     * 房源 户型  面积  楼层
     */
    private TextView mTvInfo;
    /**
     * 房源标签
     */
    private FlexboxLayout flexboxLayout;
    /**
     * 跟进信息
     */
    private TextView mTvPutAway;
    /**
     * 成交周期
     */
    private TextView mTvTalk;
    /**
     * 成交周期父布局
     */
    private LinearLayout mLayoutTalk;
    /**
     * 维护信息重布局
     */
    private LinearLayout maintainLayout;
    /**
     * 维护信息
     */
    private TextView maintainValueTv;
    /**
     * isShowVrPic returns true for the same value, but it compares against the literal 1 rather
     * than this constant, so changing one does not change the other.
     */
    public static final int SHOW_VR_PIC = 1;
    /**
     * 房源类别点击回调
     */
    private onClickCallBack onClickCallBack;
    /**
     * Shown or hidden from isShowVrPic(item.vrStatus) in house types 3, 4 and 5; the type 2 branch
     * does not change its visibility.
     */
    private ImageView vrImage;
    /**
     * Parent of tvHouseLevel. In types 2 and 5 it is visible only when houseClassificationDesc is
     * non-empty, and its click listener is what fires onClickCallBack.
     */
    private LinearLayout houseLevelLayout;
    /**
     * 房源类别名称
     */
    private TextView tvHouseLevel;
    /**
     * 房源类别分析
     */
    private TextView tvHouseLevelAnalyse;
    private LinearLayout depreciateLayout;
    /**
     * 折旧
     */
    private TextView tvDepreciate;
    /**
     * 下次跟进标签
     */
    private TextView tvNextFollowTagTv;
    /**
     * Visible only in types 2 and 5, and only when surplusInventoryDesc is non-empty; it holds
     * tvHouseSafetyDesc and the clickable tvHouseSafetyInfo.
     */
    private LinearLayout houseSafetyLayout;
    /**
     * 房源安全
     */
    private TextView tvHouseSafetyDesc;
    /**
     * 房源安全info
     */
    private TextView tvHouseSafetyInfo;

    /**
     * May stay null; the click listener on tvHouseSafetyInfo checks it at click time, so it can be
     * set before or after setData.
     */
    private onHouseSafetyClickCallBack onSafetyCallBack;
    /**
     * 消防重布局
     */
    private LinearLayout fireLayout;
    /**
     * 消防
     */
    private TextView fireTv;

    /**
     * 预估收益重布局
     */
    private LinearLayout incomeLayout;
    /**
     * 预估收益
     */
    private TextView incomeTv;
    /**
     * 委托时长重布局
     */
    private LinearLayout delegationLayout;
    /**
     * 委托时长
     */
    private TextView delegationTv;
    /**
     * 实时价格变化
     */
    private TextView markedCostChangeTv;
    private Drawable.ConstantState constantState;


    /**
     * Code-created instance with no attributes; it delegates with null attrs, and the two-argument
     * form then passes defStyleAttr 0 to the full constructor.
     */
    public TrusteeshipCrmHouseCardView(Context context) {
        this(context, null);
    }

    public TrusteeshipCrmHouseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are not bound here because the XML children do not exist yet; binding waits for
     * onFinishInflate.
     */
    public TrusteeshipCrmHouseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
    }

    /**
     * Runs after the layout and all its XML children are inflated, which is the earliest point
     * where findViewById can find them. setData depends on this having run; a card built in code
     * without inflated children would leave every view field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must come after super.onFinishInflate so the framework has finished its own inflation
        // work before the children are looked up.
        initView();
    }

    /**
     * Caches each child with findViewById on this layout. findViewById returns null when an id is
     * absent from the inflated layout, and setData would then fail with a NullPointerException on
     * the first branch that touches that field.
     */
    private void initView() {
        mIvDisplay = findViewById(R.id.crm_house_item_display_iv);
        mIvFlag = findViewById(R.id.crm_house_item_label_tv);
        mTvName = findViewById(R.id.crm_house_item_name_tv);
        mTvInfo = findViewById(R.id.crm_house_item_info_tv);
        mTvPrice = findViewById(R.id.crm_house_item_price_tv);
        mTvUnit = findViewById(R.id.crm_house_item_unit_tv);
        mTvTalk = findViewById(R.id.crm_house_talk_over_value_tv);
        mTvPutAway = findViewById(R.id.crm_house_put_away_time_tv);
        mLayoutTalk = findViewById(R.id.crm_crm_house_talk_over_layout);
        maintainLayout = findViewById(R.id.crm_crm_maintain_layout);
        maintainValueTv = findViewById(R.id.crm_house_maintain_value_tv);
        fireLayout = findViewById(R.id.layout_fire_layout);
        fireTv = findViewById(R.id.crm_house_fire_value_tv);
        incomeLayout = findViewById(R.id.crm_house_income_layout);
        // Holds the estimated revenue text in the type 4 branch, even though its id refers to a
        // commission.
        incomeTv = findViewById(R.id.crm_house_passenger_source_commission);
        vrImage = findViewById(R.id.crm_iv_house_item_vr_icon);
        houseLevelLayout = findViewById(R.id.layout_house_level);
        tvHouseLevel = findViewById(R.id.tv_house_level);
        tvHouseLevelAnalyse = findViewById(R.id.tv_house_level_analyse);
        flexboxLayout = findViewById(R.id.flex_layout);
        depreciateLayout = findViewById(R.id.layout_depreciate);
        tvDepreciate = findViewById(R.id.tv_depreciate);
        tvNextFollowTagTv = findViewById(R.id.crm_house_next_follow_tag_tv);
        houseSafetyLayout = findViewById(R.id.layout_house_safety);
        tvHouseSafetyDesc = findViewById(R.id.tv_house_safety_desc);
        tvHouseSafetyInfo = findViewById(R.id.tv_house_safety_info);
        delegationLayout = findViewById(R.id.ll_delegation_layout);
        delegationTv = findViewById(R.id.tv_delegation_value);
        markedCostChangeTv = findViewById(R.id.tv_market_cost_change_desc);
    }

    /**
     * Fills the card from item. houseType picks one branch: 2 and 5 share most of their logic, 3
     * shows delegation tags, and 4 shows viewing information. Each branch loads the image, builds
     * the name, price and info line, rebuilds the tag chips, then sets the flag label and optional
     * rows. Most text is passed to SensitiveDataMonitor.monitor just before setText, and new text
     * should follow that pairing.
     */
    public void setData(TrusteeshipCrmHouseListEntry item, int houseType) {
        // Shared name prefix for all branches. For example, rentType 1 with resblockName "Park",
        // unitName "U2" and houseName "301" gives "整租·Park U2 301" in types 2 and 5.
        StringBuilder builder = new StringBuilder();
        // Any rentType other than 1 or 2 adds no prefix, so the name starts directly with
        // resblockName.
        if (item.rentType == 1) {
            builder.append("整租·");
        } else if (item.rentType == 2) {
            builder.append("合租·");
        }
        // A trailing space follows resblockName so that later parts are separated; a branch that
        // appends nothing more leaves that space at the end.
        if (item.resblockName != null) {
            builder.append(item.resblockName + " ");
        }
        // Type 2 branch; it shares its structure with type 5 but also shows the follow-up period
        // row, the cold-block tag and the follow time.
        if (houseType == 2) {
            // An empty URL from ImageUriUtil falls back to the default drawable directly;
            // otherwise the image is loaded with corner radius 4, using the same default drawable
            // in both fallback slots.
            String imageUrl = ImageUriUtil.getImageUrlForHouseList(item.titleImage);
            if (TextUtils.isEmpty(imageUrl)) {
                mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
            } else {
                ImageUtil.loadCenterCropWithRoundCorner(getContext(), imageUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
            }
            if (item.unitName != null) {
                builder.append(item.unitName + " ");
            }
            if (item.houseName != null && !TextUtils.isEmpty(item.houseName)) {
                builder.append(item.houseName);
            }
            // The builder can end with the space appended after resblockName or unitName, so the
            // text goes through StringUtil.trim before display.
            String houseName = StringUtil.trim(builder.toString());
            SensitiveDataMonitor.monitor(houseName);
            mTvName.setText(houseName);

            // Price and unit come as a pair. When sellerPrice is null only the price shows "- -",
            // and mTvUnit is not written.
            if (item.sellerPrice != null) {
                SensitiveDataMonitor.monitor(item.sellerPrice);
                mTvPrice.setText(item.sellerPrice);
                SensitiveDataMonitor.monitor("元/月");
                mTvUnit.setText("元/月");
            } else {
                SensitiveDataMonitor.monitor("- -");
                mTvPrice.setText("- -");
            }
            int bedroomCount = item.bedroomAmount;
            int livingroomCount = item.livingroomAmount;
            int kitchenCount = item.kitchenAmount;
            int toiletCount = item.bathroomAmount;
            // houseArea is turned into a string and formatted by MathUtils.subZeroArea before "m²"
            // is added.
            String area = MathUtils.subZeroArea(String.valueOf(item.houseArea));
            int cellFloor = item.floorNum;
            int totalFloor = item.totalFloor;

            // Rooms are joined in the order bedroom, living room, kitchen, bathroom. For example,
            // 2, 1, 1, 1 with area "45" on floor 3 of 18 gives "2-1-1-1 ｜ 45m² ｜ 3/18层".
            String houseInfo = bedroomCount + "-" + livingroomCount + "-" + kitchenCount + "-" + toiletCount + " ｜ " + area + "m² ｜ " + cellFloor + "/" + totalFloor + "层";
            SensitiveDataMonitor.monitor(houseInfo);
            mTvInfo.setText(houseInfo);

            // 房源tag标签 tagListForApp
            List<TrusteeshipCrmPuZuListEntry.TagListForAppItem> data = new ArrayList<>();

            /*房源标签 bgcolor 等情况*/
            if (item.tagList != null && item.tagList.size() > 0) {
                // Server tags go first and keep their own backgroundColor and textColor with
                // colorType "0"; the flag-based tags appended after them carry only colorType and
                // desc.
                for (TrusteeshipCrmHouseListEntry.TagItem tag : item.tagList) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem customBean = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    customBean.colorType = "0";
                    customBean.desc = tag.desc;
                    customBean.backgroundColor = tag.backgroundColor;
                    customBean.textColor = tag.textColor;
                    data.add(customBean);
                }
            }

            /*0: 非冷盘  1:冷盘*/
            if (item.coldResblock == 1) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem coldEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                coldEntity.colorType = "20";
                coldEntity.desc = "冷盘";
                data.add(coldEntity);
            }

            // The order of these checks sets the chip order after the server tags: cold block, new
            // intention, house source, then high probability.
            if (item.newIntentionDesc != null && !TextUtils.isEmpty(item.newIntentionDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem invalidReasonEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                invalidReasonEntity.colorType = "20";
                invalidReasonEntity.desc = item.newIntentionDesc;
                data.add(invalidReasonEntity);

            }

            if (item.houseFromDesc != null && !TextUtils.isEmpty(item.houseFromDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem houseFromDescEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                houseFromDescEntity.colorType = "20";
                houseFromDescEntity.desc = item.houseFromDesc;
                data.add(houseFromDescEntity);
            }

            // TextUtils.isEmpty treats null and "" alike, so no separate null check is needed
            // here.
            if (!TextUtils.isEmpty(item.highProbDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem highProbEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                highProbEntity.colorType = "30";
                highProbEntity.desc = item.highProbDesc;
                data.add(highProbEntity);
            }

            // The old chips are removed only when there is something to draw; with an empty list
            // the box is just hidden.
            if (CollectionUtil.isNotEmpty(data)) {
                flexboxLayout.removeAllViews();
                flexboxLayout.setVisibility(VISIBLE);
                for (TrusteeshipCrmPuZuListEntry.TagListForAppItem tagItem : data) {

                    // One TextView per item from TagHelper; FlexboxLayout wraps them onto new rows
                    // in insertion order.
                    flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), tagItem));
                }
            } else {
                flexboxLayout.setVisibility(GONE);
            }


            // Example: lastFollowTimeDesc "D" with ydhStatus 1 shows "D跟进(已电话)"; any other
            // ydhStatus adds nothing after "跟进".
            if (item.lastFollowTimeDesc != null && !TextUtils.isEmpty(item.lastFollowTimeDesc)) {
                String ydhStatusDesc = "";
                if (item.ydhStatus == 1) {
                    ydhStatusDesc = "(已电话)";
                }
                String followDesc = item.lastFollowTimeDesc + "跟进" + ydhStatusDesc;
                SensitiveDataMonitor.monitor(followDesc);
                mTvPutAway.setText(followDesc);
            }
            // Type 2 shows the period row, while type 5 hides it. periodLeft is an int, so 7
            // becomes "7天" and 0 becomes "0天".
            mLayoutTalk.setVisibility(VISIBLE);
            String periodLeftDesc = item.periodLeft + "天";
            SensitiveDataMonitor.monitor(periodLeftDesc);
            mTvTalk.setText(periodLeftDesc);
            // The corner label shows negotiateEventDesc on the overdue background; without that
            // text the label is hidden.
            if (item.negotiateEventDesc != null && !TextUtils.isEmpty(item.negotiateEventDesc)) {
                mIvFlag.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(item.negotiateEventDesc);
                mIvFlag.setText(item.negotiateEventDesc);
                mIvFlag.setBackground(getResources().getDrawable(R.drawable.house_source_label_overdue));
            } else {
                mIvFlag.setVisibility(GONE);
            }

            // The level text is shown whenever the description is present. Its color changes only
            // when houseClassificationColor is non-empty; otherwise tvHouseLevel keeps its current
            // color.
            if (item.houseClassificationDesc != null && item.houseClassificationDesc.isEmpty() == false) {
                houseLevelLayout.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(item.houseClassificationDesc);
                tvHouseLevel.setText(item.houseClassificationDesc);
                if (item.houseClassificationColor != null && item.houseClassificationColor.isEmpty() == false) {
                    String houseClassificationColor = item.houseClassificationColor;
                    // The color is rewritten to the "#" form Color.parseColor accepts:
                    // "0XFF3072F6" becomes "#3072F6". replace is case-sensitive, so a value such
                    // as "0xff3072f6" stays unchanged, and Color.parseColor throws
                    // IllegalArgumentException for it.
                    String replaceRet = houseClassificationColor.replace("0XFF", "#");
                    tvHouseLevel.setTextColor(Color.parseColor(replaceRet));
                }
                // Each setData call installs a new listener that replaces the previous one, so the
                // row never carries more than one listener.
                houseLevelLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the analytics bridge returns 1 the click is consumed there and the
                        // callback is not called.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        // The field is read when the click happens, not when the listener is
                        // created, so a callback set later still receives clicks.
                        if (onClickCallBack != null) {
                            onClickCallBack.onClickCallBack();
                        }
                    }
                });
            } else {
                houseLevelLayout.setVisibility(GONE);
            }

            // The next-follow tag is shown only with non-empty text, and hidden otherwise.
            if (item.nextFollowTag != null && !TextUtils.isEmpty(item.nextFollowTag)) {
                tvNextFollowTagTv.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(item.nextFollowTag);
                tvNextFollowTagTv.setText(item.nextFollowTag);
            } else {
                tvNextFollowTagTv.setVisibility(GONE);
            }
            // Without surplusInventoryDesc the whole safety row is hidden and the status and click
            // wiring below are skipped.
            if (TextUtils.isEmpty(item.surplusInventoryDesc)) {
                houseSafetyLayout.setVisibility(GONE);
            } else {
                houseSafetyLayout.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(item.surplusInventoryDesc);
                tvHouseSafetyDesc.setText(item.surplusInventoryDesc);

                // safeInventoryStatus picks the color: 1 uses color_59BD7F and 2 uses
                // accent_color.
                if (item.safeInventoryStatus == 1) {
                    tvHouseSafetyDesc.setTextColor(getContext().getResources().getColor(R.color.color_59BD7F));
                } else if (item.safeInventoryStatus == 2) {
                    tvHouseSafetyDesc.setTextColor(getContext().getResources().getColor(R.color.accent_color));
                } else {
                    // Any other status replaces the description just set with "-" in color_222222,
                    // so the server text is not shown in that case.
                    SensitiveDataMonitor.monitor("-");
                    tvHouseSafetyDesc.setText("-");
                    tvHouseSafetyDesc.setTextColor(getResources().getColor(R.color.color_222222));
                }

                // Only the info text is clickable, not the whole safety row; it follows the same
                // analytics-then-callback order as the level row.
                tvHouseSafetyInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (onSafetyCallBack != null) {
                            onSafetyCallBack.onHouseSafetyClickCallBack();
                        }
                    }
                });

            }

        } else if (houseType == 3) {
            //委托房源
            String imageUrl = ImageUriUtil.getPrireVioWaterMarker(item.titleImage);
            // Delegated houses (type 3) take the image URL from getPrireVioWaterMarker instead of
            // getImageUrlForHouseList, with the same empty-URL fallback.
            if (TextUtils.isEmpty(imageUrl)) {
                mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
            } else {
                ImageUtil.loadCenterCropWithRoundCorner(getContext(), imageUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
            }

            // Only this branch inserts buildingName, between the resblockName and the unitName.
            // For example, "Park", "B3", "U2", "301" with rentType 2 gives "合租·Park B3 U2 301".
            if (!TextUtils.isEmpty(item.buildingName)) {
                builder.append(item.buildingName);
                builder.append(" ");
            }

            if (item.unitName != null) {
                builder.append(item.unitName + " ");
            }
            if (item.houseName != null && !TextUtils.isEmpty(item.houseName)) {
                builder.append(item.houseName);
            }
            String houseName = StringUtil.trim(builder.toString());
            SensitiveDataMonitor.monitor(houseName);
            mTvName.setText(houseName);

            if (item.sellerPrice != null) {
                SensitiveDataMonitor.monitor(item.sellerPrice);
                mTvPrice.setText(item.sellerPrice);
                SensitiveDataMonitor.monitor("元/月");
                mTvUnit.setText("元/月");
            } else {
                SensitiveDataMonitor.monitor("- -");
                mTvPrice.setText("- -");
            }
            int bedroomCount = item.bedroomAmount;
            int livingroomCount = item.livingroomAmount;
            int kitchenCount = item.kitchenAmount;
            int toiletCount = item.bathroomAmount;
            String area = MathUtils.subZeroArea(String.valueOf(item.houseArea));
            int cellFloor = item.floorNum;
            int totalFloor = item.totalFloor;

            String houseInfo = bedroomCount + "-" + livingroomCount + "-" + kitchenCount + "-" + toiletCount + " ｜ " + area + "m² ｜ " + cellFloor + "/" + totalFloor + "层";
            SensitiveDataMonitor.monitor(houseInfo);
            mTvInfo.setText(houseInfo);

            //委托房源  tagListForDelegation tag标签
            if (CollectionUtil.isNotEmpty(item.tagListForDelegation)) {
                // Chips come only from tagListForDelegation and are added directly without an
                // intermediate list; the existing chips are cleared only when that list is
                // non-empty.
                flexboxLayout.removeAllViews();
                /*房源标签*/
                if (item.tagListForDelegation != null && item.tagListForDelegation.size() > 0) {
                    for (TrusteeshipCrmHouseListEntry.TagItem tag : item.tagListForDelegation) {
                        TrusteeshipCrmPuZuListEntry.TagListForAppItem customBean = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                        customBean.colorType = "0";
                        customBean.desc = tag.desc;
                        customBean.backgroundColor = tag.backgroundColor;
                        customBean.textColor = tag.textColor;

                        flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), customBean));

                    }
                }
                flexboxLayout.setVisibility(VISIBLE);
            } else {
                flexboxLayout.setVisibility(GONE);
            }

            // The put-away text becomes the sign date followed by "签约"; with no date the text is
            // not written.
            if (item.trusteeshipCreateTimeDesc != null && !TextUtils.isEmpty(item.trusteeshipCreateTimeDesc)) {
                String signDesc = item.trusteeshipCreateTimeDesc + "签约";
                SensitiveDataMonitor.monitor(signDesc);
                mTvPutAway.setText(signDesc);
            }

            // vrStatus 1 shows the VR icon, and any other value hides it.
            vrImage.setVisibility(isShowVrPic(item.vrStatus) ? VISIBLE : GONE);

            // assembleFlag is a boolean here; when it is true the corner label reads "装配中" on the
            // overdue background.
            if (item.assembleFlag) {
                mIvFlag.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor("装配中");
                mIvFlag.setText("装配中");
                mIvFlag.setBackground(getResources().getDrawable(R.drawable.house_source_label_overdue));
            } else {
                mIvFlag.setVisibility(GONE);
            }
        } else if (houseType == 4) {
            //带看房源
            String imageUrl = ImageUriUtil.getPrireVioWaterMarker(item.titleImage);
            // Viewing-house branch (type 4); the image logic is the same as in type 3.
            if (TextUtils.isEmpty(imageUrl)) {
                mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
            } else {
                ImageUtil.loadCenterCropWithRoundCorner(getContext(), imageUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
            }

            // unitName and houseName are added only for customer managers; otherwise the name
            // stops at the rentType prefix and resblockName.
            if (item.isCustomerManager) {
                if (!TextUtils.isEmpty(item.unitName)) {
                    builder.append(item.unitName);
                    builder.append(" ");
                }
                if (!TextUtils.isEmpty(item.houseName)) {
                    builder.append(item.houseName);
                }
            }
            String houseName = StringUtil.trim(builder.toString());
            SensitiveDataMonitor.monitor(houseName);
            mTvName.setText(houseName);

            // This branch shows guidePrice rather than sellerPrice, and an empty string counts as
            // missing here, unlike the null-only checks in the other branches.
            if (!TextUtils.isEmpty(item.guidePrice)) {
                SensitiveDataMonitor.monitor(item.guidePrice);
                mTvPrice.setText(item.guidePrice);
                SensitiveDataMonitor.monitor("元/月");
                mTvUnit.setText("元/月");
            } else {
                SensitiveDataMonitor.monitor("- -");
                mTvPrice.setText("- -");
            }

            // The info line is built step by step because the area depends on rentType.
            StringBuilder houseInfo = new StringBuilder();
            houseInfo.append(item.bedroomAmount).append('-').append(item.livingroomAmount).append('-').append(item.kitchenAmount).append('-').append(item.bathroomAmount).append(" ｜ ");
            // rentType 1 uses houseArea and rentType 2 uses cellArea. Any other rentType leaves
            // out both the number and "m²", giving something like "2-1-1-1 ｜  ｜ 3/18层".
            if (item.rentType == 1) {
                houseInfo.append(MathUtils.subZeroArea(String.valueOf(item.houseArea))).append("m²");
            } else if (item.rentType == 2) {
                houseInfo.append(MathUtils.subZeroArea(String.valueOf(item.cellArea))).append("m²");
            }
            houseInfo.append(" ｜ ").append(item.floorNum).append("/").append(item.totalFloor).append("层");

            String houseInfoText = houseInfo.toString();
            SensitiveDataMonitor.monitor(houseInfoText);
            mTvInfo.setText(houseInfoText);

            // Cleared unconditionally, because the visibility below depends on the child count
            // that the two loops produce.
            flexboxLayout.removeAllViews();
            if (item.tagList != null && item.tagList.size() > 0) {
                for (TrusteeshipCrmHouseListEntry.TagItem tag : item.tagList) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem customBean = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    customBean.colorType = "0";
                    customBean.desc = tag.desc;
                    customBean.backgroundColor = tag.backgroundColor;
                    customBean.textColor = tag.textColor;
                    flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), customBean));
                }
            }

            // Labels follow the server tags, with colorType "50" and no colors of their own.
            if (item.labelList != null && item.labelList.size() > 0) {
                for (TrusteeshipCrmHouseListEntry.LabelList labelItem : item.labelList) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem customBean = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    customBean.colorType = "50";
                    customBean.desc = labelItem.desc;
                    flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), customBean));
                }
            }
            // Visible only if at least one tag or label was added.
            if (flexboxLayout.getChildCount() > 0) {
                flexboxLayout.setVisibility(View.VISIBLE);
            } else {
                flexboxLayout.setVisibility(View.GONE);
            }

            // Unlike the other branches, the put-away text is reset to "" when there is nothing to
            // show.
            if (item.customerCanLookTime4APP != null && !TextUtils.isEmpty(item.customerCanLookTime4APP)) {
                SensitiveDataMonitor.monitor(item.customerCanLookTime4APP);
                mTvPutAway.setText(item.customerCanLookTime4APP);
            } else {
                mTvPutAway.setText("");
            }
            // lookFlag 0 shows "不可带看" and 2 shows "提前带看", both on the overdue background; any
            // other value hides the label.
            if(item.lookFlag == 0){
                mIvFlag.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor("不可带看");
                mIvFlag.setText("不可带看");
                mIvFlag.setBackground(getResources().getDrawable(R.drawable.house_source_label_overdue));
            } else if (2 == item.lookFlag) {
                mIvFlag.setVisibility(VISIBLE);
                mIvFlag.setBackground(getResources().getDrawable(R.drawable.house_source_label_overdue));
                SensitiveDataMonitor.monitor("提前带看");
                mIvFlag.setText("提前带看");
            } else {
                mIvFlag.setVisibility(View.GONE);
            }

            /*消防*/
            if (item.fireDayInfo != null && (item.fireDayInfo.status == 1 || item.fireDayInfo.status == 2)) {
                // Only fireDayInfo.status 1 or 2 shows the fire row; a null fireDayInfo or any
                // other status hides it.
                fireLayout.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(item.fireDayInfo.fireDaysDesc);
                fireTv.setText(item.fireDayInfo.fireDaysDesc);
            } else {
                fireLayout.setVisibility(GONE);
            }

            /*委托时长*/
            if (item.isCustomerManager) {
                // The remaining delegation time is shown only for customer managers with a
                // non-empty value.
                if (!TextUtils.isEmpty(item.trusteeshipRemainTime)) {
                    delegationLayout.setVisibility(VISIBLE);
                    SensitiveDataMonitor.monitor(item.trusteeshipRemainTime);
                    delegationTv.setText(item.trusteeshipRemainTime);
                } else {
                    delegationLayout.setVisibility(GONE);
                }
            } else {
                delegationLayout.setVisibility(GONE);
            }

            // estimatedRevenueIsShow controls the row. Inside it, a null estimatedRevenue shows
            // "--", and otherwise distributeType chooses the format.
            if (item.estimatedRevenueIsShow) {
                incomeLayout.setVisibility(VISIBLE);
                if (item.estimatedRevenue == null) {
                    SensitiveDataMonitor.monitor("--");
                    incomeTv.setText("--");
                } else {
                    // distributeType 1, or any value other than 2, shows only the revenue with
                    // "元".
                    if (item.distributeType == 1) {
                        String income = item.estimatedRevenue + "元";
                        SensitiveDataMonitor.monitor(income);
                        incomeTv.setText(income);
                    } else if (item.distributeType == 2) {
                        // With distributeType 2 the text includes the subsidy amount. A subsidy of
                        // 0 is shown as plain text with no highlight.
                        String income = item.estimatedRevenue + "元(含补贴" + item.distributeMoney + "元)";
                        if (item.distributeMoney == 0) {
                            SensitiveDataMonitor.monitor(income);
                            incomeTv.setText(income);
                        } else {
                            // Only the subsidy amount is colored red. For example, revenue "3000"
                            // with subsidy 200 gives "3000元(含补贴200元)", where previousMsg has
                            // length 8 and income has length 13.
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(income);
                            String previousMsg = item.estimatedRevenue + "元(含补贴";
                            // The span runs from index 8 to 12 (end exclusive), covering "200元"
                            // and leaving the closing parenthesis uncolored.
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.RED), previousMsg.length(),
                                    income.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            SensitiveDataMonitor.monitor(spannableStringBuilder);
                            incomeTv.setText(spannableStringBuilder);
                        }
                    } else {
                        String income = item.estimatedRevenue + "元";
                        SensitiveDataMonitor.monitor(income);
                        incomeTv.setText(income);
                    }
                }
            } else {
                incomeLayout.setVisibility(GONE);
            }

            vrImage.setVisibility(isShowVrPic(item.vrStatus) ? VISIBLE : GONE);

            // Shows the market cost change text only when it is non-empty.
            if (!TextUtils.isEmpty(item.marketCostChange)) {
                markedCostChangeTv.setVisibility(VISIBLE);
                SensitiveDataMonitor.monitor(item.marketCostChange);
                markedCostChangeTv.setText(item.marketCostChange);
            } else {
                markedCostChangeTv.setVisibility(GONE);
            }
        } else if (houseType == 5) {
            // Type 5 branch; it uses the same image source as type 2.
            String imageUrl = ImageUriUtil.getImageUrlForHouseList(item.titleImage);
            if (TextUtils.isEmpty(imageUrl)) {
                mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
            } else {
                ImageUtil.loadCenterCropWithRoundCorner(getContext(), imageUrl, R.drawable.img_house_list_default,
                        R.drawable.img_house_list_default, mIvDisplay, 4);
            }

            // This branch adds no buildingName, so the name is the prefix, resblockName, unitName
            // and houseName.
            if (item.unitName != null) {
                builder.append(item.unitName + " ");
            }
            if (item.houseName != null && !TextUtils.isEmpty(item.houseName)) {
                builder.append(item.houseName);
            }

            String houseName = StringUtil.trim(builder.toString());
            SensitiveDataMonitor.monitor(houseName);
            mTvName.setText(houseName);

            if (item.sellerPrice != null) {
                SensitiveDataMonitor.monitor(item.sellerPrice);
                mTvPrice.setText(item.sellerPrice);
                SensitiveDataMonitor.monitor("元/月");
                mTvUnit.setText("元/月");
            } else {
                SensitiveDataMonitor.monitor("- -");
                mTvPrice.setText("- -");
            }
            int bedroomCount = item.bedroomAmount;
            int livingroomCount = item.livingroomAmount;
            int kitchenCount = item.kitchenAmount;
            int toiletCount = item.bathroomAmount;
            String area = MathUtils.subZeroArea(String.valueOf(item.houseArea));
            int cellFloor = item.floorNum;
            int totalFloor = item.totalFloor;

            String houseInfo = bedroomCount + "-" + livingroomCount + "-"
                    + kitchenCount + "-" + toiletCount + " ｜ " + area + "m² ｜ "
                    + cellFloor + "/" + totalFloor + "层";
            SensitiveDataMonitor.monitor(houseInfo);
            mTvInfo.setText(houseInfo);

            // Type 5 hides the period row that type 2 shows.
            mLayoutTalk.setVisibility(View.GONE);

            // Same chip collection as type 2, but the extra tags use colorType "10", and
            // invalidTypeDesc and the standard invalid reasons are added as well.
            List<TrusteeshipCrmPuZuListEntry.TagListForAppItem> data = new ArrayList<>();

            /*房源标签 bgcolor 等情况*/
            if (item.tagList != null && item.tagList.size() > 0) {
                for (TrusteeshipCrmHouseListEntry.TagItem tag : item.tagList) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem customBean = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    customBean.colorType = "0";
                    customBean.desc = tag.desc;
                    customBean.backgroundColor = tag.backgroundColor;
                    customBean.textColor = tag.textColor;
                    data.add(customBean);
                }
            }
            if (item.invalidTypeDesc != null && !TextUtils.isEmpty(item.invalidTypeDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem invalidTypeDescEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                invalidTypeDescEntity.colorType = "10";
                invalidTypeDescEntity.desc = item.invalidTypeDesc;
                data.add(invalidTypeDescEntity);
            }

            if (item.newIntentionDesc != null && !TextUtils.isEmpty(item.newIntentionDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem invalidReasonEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                invalidReasonEntity.colorType = "10";
                invalidReasonEntity.desc = item.newIntentionDesc;
                data.add(invalidReasonEntity);

            }

            if (item.houseFromDesc != null && !TextUtils.isEmpty(item.houseFromDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem houseFromDescEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                houseFromDescEntity.colorType = "10";
                houseFromDescEntity.desc = item.houseFromDesc;
                data.add(houseFromDescEntity);
            }

            /*标准失效原因*/
            if (item.standardInvalidReasonDescs != null && item.standardInvalidReasonDescs.size() > 0) {
                // Each standard reason becomes its own chip, in list order, placed before the
                // high-probability chip.
                for (String str : item.standardInvalidReasonDescs) {
                    TrusteeshipCrmPuZuListEntry.TagListForAppItem invalidReasonEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                    invalidReasonEntity.colorType = "10";
                    invalidReasonEntity.desc = str;
                    data.add(invalidReasonEntity);
                }
            }

            if (!TextUtils.isEmpty(item.highProbDesc)) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem highProbEntity = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                highProbEntity.colorType = "30";
                highProbEntity.desc = item.highProbDesc;
                data.add(highProbEntity);
            }

            // Same clearing rule as type 2: the old chips are removed only when new ones will be
            // drawn.
            if (CollectionUtil.isNotEmpty(data)) {
                flexboxLayout.removeAllViews();
                flexboxLayout.setVisibility(VISIBLE);
                for (TrusteeshipCrmPuZuListEntry.TagListForAppItem tagItem : data) {
                    TextView textView = TagHelper.createFlexItemTextView(getContext(), tagItem);
                    flexboxLayout.addView(textView);
                }

            } else {
                flexboxLayout.setVisibility(GONE);
            }

            // Example: invalidTimeDesc "D" with ydhStatus 1 shows "D失效(已电话)".
            if (item.invalidTimeDesc != null && !TextUtils.isEmpty(item.invalidTimeDesc)) {
                String ydhStatusDesc = "";
                if (item.ydhStatus == 1) {
                    ydhStatusDesc = "(已电话)";
                }
                String invalidDesc = item.invalidTimeDesc + "失效" + ydhStatusDesc;
                SensitiveDataMonitor.monitor(invalidDesc);
                mTvPutAway.setText(invalidDesc);
            }

            vrImage.setVisibility(isShowVrPic(item.vrStatus) ? VISIBLE : GONE);

            // Same level logic as type 2, except that the color is applied before the text; the
            // order does not change the result.
            if (item.houseClassificationDesc != null && item.houseClassificationDesc.isEmpty() == false) {
                houseLevelLayout.setVisibility(VISIBLE);
                if (item.houseClassificationColor != null && item.houseClassificationColor.isEmpty() == false) {
                    String houseClassificationColor = item.houseClassificationColor;
                    String replaceRet = houseClassificationColor.replace("0XFF", "#");
                    tvHouseLevel.setTextColor(Color.parseColor(replaceRet));
                }
                SensitiveDataMonitor.monitor(item.houseClassificationDesc);
                tvHouseLevel.setText(item.houseClassificationDesc);

                houseLevelLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (onClickCallBack != null) {
                            onClickCallBack.onClickCallBack();
                        }
                    }
                });
            } else {
                houseLevelLayout.setVisibility(GONE);
            }
            // Same safety-row rules as type 2, including "-" with color_222222 for any status
            // other than 1 or 2.
            if (TextUtils.isEmpty(item.surplusInventoryDesc)) {
                houseSafetyLayout.setVisibility(GONE);
            } else {
                houseSafetyLayout.setVisibility(View.VISIBLE);
                SensitiveDataMonitor.monitor(item.surplusInventoryDesc);
                tvHouseSafetyDesc.setText(item.surplusInventoryDesc);

                if (item.safeInventoryStatus == 1) {
                    tvHouseSafetyDesc.setTextColor(getContext().getResources().getColor(R.color.color_59BD7F));
                } else if (item.safeInventoryStatus == 2) {
                    tvHouseSafetyDesc.setTextColor(getContext().getResources().getColor(R.color.accent_color));
                } else {
                    SensitiveDataMonitor.monitor("-");
                    tvHouseSafetyDesc.setText("-");
                    tvHouseSafetyDesc.setTextColor(getResources().getColor(R.color.color_222222));
                }

                tvHouseSafetyInfo.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (onSafetyCallBack != null) {
                            onSafetyCallBack.onHouseSafetyClickCallBack();
                        }
                    }
                });

            }
        }
    }

    /**
     * Returns true only for 1 and false for any other vrStatus, including 0 and negative values.
     */
    public boolean isShowVrPic(int item) {
        if (item == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Joins the items with "/" and no trailing separator: ["A","B","C"] gives "A/B/C". An empty
     * list gives "", a null list returns null, and null elements are appended as "null".
     */
    public String stringListToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < stringList.size(); i++) {
            result.append(stringList.get(i));
            if (i != stringList.size() - 1) {
                result.append("/");
            }
        }
        return result.toString();
    }

    /**
     * Can be replaced at any time; the level-row listener reads this field when it is clicked.
     */
    public void setOnClickCallback(onClickCallBack callback) {
        this.onClickCallBack = callback;
    }

    /**
     * Fired when the house-level row is clicked, in types 2 and 5 only, after the analytics bridge
     * lets the click through.
     */
    public interface onClickCallBack {
        void onClickCallBack();
    }

    /**
     * Stores the callback that the safety-info click listener reads when clicked; passing null
     * turns the click into a no-op beyond analytics.
     */
    public void setOnHouseSafetyClickCallBack(onHouseSafetyClickCallBack callback) {
        this.onSafetyCallBack = callback;
    }

    /**
     * Fired when tvHouseSafetyInfo is clicked, which is possible only when the safety row was
     * shown in type 2 or 5.
     */
    public interface onHouseSafetyClickCallBack {
        void onHouseSafetyClickCallBack();
    }


}
