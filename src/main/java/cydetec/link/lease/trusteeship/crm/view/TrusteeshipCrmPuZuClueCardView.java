/*
 * Binds one rental listing entry onto a card inflated from XML: the cover image, community name,
 * rent, a room/area/floor/orientation line, tag chips, the entry and maintenance names,
 * price-trend and VR icons, and several optional status lines. Child views are looked up once in
 * onFinishInflate, and setData then fills or hides each of them. Every branch sets visibility both
 * ways, so a reused card never keeps state from an earlier entry. The safety-description click
 * forwards to a callback supplied through a setter, and the negotiation click routes to the
 * entry's detail URL.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.text.TextUtils;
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
import com.cydetec.router2.Router;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;

/**
 * @description 房源卡片
 */
public class TrusteeshipCrmPuZuClueCardView extends RelativeLayout {
    public static final int SHOW_VR_PIC = 1;    // 展示vr图标

    private ImageView mIvDisplay;
    private TextView mTvName;
    private TextView mTvInfo;
    private TextView mTvPrice;
    private TextView mIvFlag;
    private ImageView mIvPriceStatus;
    private TextView mTvPutAway;
    private TextView mTvUnit;

    private LinearLayout houseLevelLayout;
    private LinearLayout houseSafetyLayout;
    private LinearLayout maintainLayout;
    private LinearLayout otherLayout;
    private LinearLayout depreciateLayout;
    private TextView tvHouseSafetyInfo;
    private TextView tvHouseLevel;
    private TextView tvDepreciate;
    private TextView inputValueTv;
    private TextView maintainValueTv;

    private TextView recommendTv;
    private TextView tvHouseSafetyDesc;
    private TextView tvNegotiationEntrance;   //进入详情
    private TextView tvSharePoolTime;   // 共享池时间
    private ImageView vrImage;
    private TrusteeshipCrmHouseCardView.onClickCallBack onClickCallBack;
    /**
     * Read only when the safety description is tapped, not when setData runs, so it may be set
     * before or after binding.
     */
    private TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack onSafetyCallBack;

    private FlexboxLayout flexboxLayout;

    public TrusteeshipCrmPuZuClueCardView(Context context) {
        this(context, null);
    }

    public TrusteeshipCrmPuZuClueCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here. Child lookups wait for onFinishInflate, so a card
     * built in code without inflated children has null view fields.
     */
    public TrusteeshipCrmPuZuClueCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation completes, so setData must not run before this
        // point or its view fields are still null.
        initView();
    }

    private void initView() {
        mIvDisplay = findViewById(R.id.crm_house_puzu_clue_item_display_iv);
        mTvName = findViewById(R.id.crm_house_puzu_clue_item_name_tv);
        mTvInfo = findViewById(R.id.crm_house_puzu_clue_item_info_tv);
        mTvPrice = findViewById(R.id.crm_house_puzu_clue_item_price_tv);
        mIvPriceStatus = findViewById(R.id.crm_house_puzu_clue_price_status_iv);
        mTvUnit = findViewById(R.id.crm_house_puzu_clue_item_unit_tv);

        maintainLayout = findViewById(R.id.crm_crm_puzu_clue_maintain_layout);
        inputValueTv = findViewById(R.id.crm_house_puzu_clue_input_tv);

        vrImage = findViewById(R.id.crm_puzu_clue_iv_house_item_vr_icon);
        flexboxLayout = findViewById(R.id.puzu_clue_flex_layout);

        otherLayout = findViewById(R.id.crm_house_puzu_clue_other_layout);
        recommendTv = findViewById(R.id.crm_house_puzu_clue_recommend_time_tv);
        tvHouseSafetyDesc = findViewById(R.id.crm_house_puzu_clue_safety_desc);
        tvNegotiationEntrance = findViewById(R.id.tv_negotiation_entrance);
        tvSharePoolTime = findViewById(R.id.tv_house_puzu_clue_share_pool_time);
    }

    /**
     * Expects a non-null entry, because fields are read without a check. Rebinding the same card
     * to another entry overwrites or hides every view it touches and replaces both click
     * listeners.
     */
    public void setData(TrusteeshipCrmPuZuListEntry entry) {
        // An empty URL shows the default drawable directly. Otherwise the same drawable is the
        // placeholder and the fallback while the rounded, center-cropped image loads.
        String url = ImageUriUtil.getImageUrlForHouseList(entry.titleImage);
        if (TextUtils.isEmpty(url)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(), url, R.drawable.img_house_list_default,
                    R.drawable.img_house_list_default, mIvDisplay, 4);
        }

        String resblockName = StringUtil.trim(entry.resblockName);
        SensitiveDataMonitor.monitor(resblockName);
        mTvName.setText(resblockName);
        // Concatenating with an empty string turns the numeric price into text. Each displayed
        // string goes through SensitiveDataMonitor.monitor before it is set.
        String mRent = entry.price + "";
        SensitiveDataMonitor.monitor(mRent);
        mTvPrice.setText(mRent);
        SensitiveDataMonitor.monitor("元/月");
        mTvUnit.setText("元/月");
        // Builds "bedrooms-living-kitchen-bath | area m² | floor/total层 | orientation". For
        // example 2,1,1,1 on floor 5 of 18 gives "2-1-1-1 ｜ …m² ｜ 5/18层 ｜ …". With a null
        // orientation the text ends after the last separator.
        StringBuilder sb = new StringBuilder();
        sb.append(entry.bedroomAmount).append('-').append(entry.livingroomAmount).append('-')
                .append(entry.kitchenAmount).append('-').append(entry.bathroomAmount);
        sb.append(" ｜ ");
        sb.append(MathUtils.subZeroArea(String.valueOf(entry.houseArea)) + "m\u00b2");
        sb.append(" ｜ ");
        sb.append(entry.floorNum).append("/").append(entry.totalFloor).append("层");
        sb.append(" ｜ ");
        // More than two orientations are cut to the first two, so [S, N, E] gives "S/N". Lists of
        // zero to two items are joined whole, so [S, N] also gives "S/N", and an empty list adds
        // "".
        if (entry.orientation != null && entry.orientation.size() > 2) {
            sb.append(entry.orientation.get(0) + "/" + entry.orientation.get(1));
        } else if (entry.orientation != null) {
            sb.append(stringListToString(entry.orientation));
        }
        String value = sb.toString();
        SensitiveDataMonitor.monitor(value);
        mTvInfo.setText(value);

        // Copies each tag into a new item with colorType forced to "0", keeping its text and
        // colors, so the entry's own tag objects are left unchanged.
        List<TrusteeshipCrmPuZuListEntry.TagListForAppItem> tagList = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(entry.tagList4App)) {
            for (TrusteeshipCrmPuZuListEntry.TagListForAppItem item : entry.tagList4App) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem temp = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                temp.colorType = "0";
                temp.desc = item.desc;
                temp.backgroundColor = item.backgroundColor;
                temp.textColor = item.textColor;
                tagList.add(temp);
            }
        }
        if (CollectionUtil.isNotEmpty(tagList)) {
            flexboxLayout.setVisibility(View.VISIBLE);
            // Clears earlier chips first, otherwise rebinding would append a second set.
            flexboxLayout.removeAllViews();
            for (TrusteeshipCrmPuZuListEntry.TagListForAppItem string : tagList) {
                flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), string));
            }
        } else {
            flexboxLayout.setVisibility(View.GONE);
        }


        // Produces "录入人：X ｜ 维护人：Y". Each name longer than three characters is cut to three plus an
        // ellipsis, so "ABCDE" becomes "ABC...". Empty or null names show "--". The first ellipsis
        // carries a trailing space and the second does not.
        StringBuilder maintainStringBuilder = new StringBuilder();
        maintainStringBuilder.append("录入人：");
        if (!TextUtils.isEmpty(entry.createUcName)) {
            if (entry.createUcName.length() > 3) {
                maintainStringBuilder.append(entry.createUcName.substring(0, 3));
                maintainStringBuilder.append("... ");
            } else {
                maintainStringBuilder.append(entry.createUcName);
            }
        } else {
            maintainStringBuilder.append("--");
        }
        maintainStringBuilder.append(" ｜ ");

        maintainStringBuilder.append("维护人：");
        if (!TextUtils.isEmpty(entry.maintainUcName)) {
            if (entry.maintainUcName.length() > 3) {
                maintainStringBuilder.append(entry.maintainUcName.substring(0, 3));
                maintainStringBuilder.append("...");
            } else {
                maintainStringBuilder.append(entry.maintainUcName);
            }
        } else {
            maintainStringBuilder.append("--");
        }
        maintainLayout.setVisibility(View.VISIBLE);
        SensitiveDataMonitor.monitor(maintainStringBuilder.toString());
        inputValueTv.setText(maintainStringBuilder.toString());

        vrImage.setVisibility(isShowVrPic(entry.vrStatus) ? VISIBLE : GONE);
        // Only the sign matters. Negative shows the down icon, positive shows the up icon, and
        // zero hides the icon.
        if (entry.priceTrend < 0) {
            mIvPriceStatus.setVisibility(VISIBLE);
            mIvPriceStatus.setBackgroundResource(R.drawable.icon_puzu_clue_price_down);
        } else if (entry.priceTrend > 0) {
            mIvPriceStatus.setVisibility(VISIBLE);
            mIvPriceStatus.setBackgroundResource(R.drawable.icon_puzu_clue_price_up);
        } else {
            mIvPriceStatus.setVisibility(GONE);
        }

        // Joins the listing time, push count, negotiation status and invite status with "｜". The
        // creation-time label and push count give "X挂牌｜推荐2次". If the creation time is empty, the
        // first appended part starts with the separator.
        StringBuilder otherIntro = new StringBuilder();
        if (!TextUtils.isEmpty(entry.createTimeDesc)) {
            otherIntro.append(entry.createTimeDesc).append("挂牌");
        }
        // pushTimes is compared with null, so it is a boxed number. Zero still prints "推荐0次".
        if (entry.pushTimes != null) {
            otherIntro.append("｜推荐").append(entry.pushTimes).append("次");
        }
        if (!TextUtils.isEmpty(entry.negotiateStatusDesc)) {
            otherIntro.append("｜").append(entry.negotiateStatusDesc);
        }
        if (!TextUtils.isEmpty(entry.inviteStatusDesc)) {
            otherIntro.append("｜").append(entry.inviteStatusDesc);
        }
        // The line is hidden only when all four parts were absent or empty.
        if (otherIntro.length() > 0) {
            recommendTv.setVisibility(View.VISIBLE);
            String otherDesc = otherIntro.toString();
            SensitiveDataMonitor.monitor(otherDesc);
            recommendTv.setText(otherDesc);
        } else {
            recommendTv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(entry.surplusInventoryDesc)) {
            tvHouseSafetyDesc.setVisibility(GONE);
        } else {
            tvHouseSafetyDesc.setVisibility(VISIBLE);
            // Adds a leading separator and a trailing ">" so the text reads as a tappable suffix,
            // for example " ｜ X >".
            String inventoryDesc = String.format(" ｜ %s >", entry.surplusInventoryDesc);
            SensitiveDataMonitor.monitor(inventoryDesc);
            tvHouseSafetyDesc.setText(inventoryDesc);
            // The listener is replaced on each bind and does nothing while no safety callback is
            // set.
            tvHouseSafetyDesc.setOnClickListener(view -> {
                if (onSafetyCallBack != null) {
                    onSafetyCallBack.onHouseSafetyClickCallBack();
                }
            });
        }

        // The lambda captures this entry, so a tap always uses the URL of the most recent bind. An
        // empty URL makes the tap do nothing.
        if (entry.showNegotiateDetail) {
            tvNegotiationEntrance.setVisibility(View.VISIBLE);
            tvNegotiationEntrance.setOnClickListener(
                    view -> {
                        // 跳转详情
                        if (!TextUtils.isEmpty(entry.appDetailUrl)) {
                            Router.create(entry.appDetailUrl)
                                    .navigate(getContext());
                        }
                    });
        } else {
            tvNegotiationEntrance.setVisibility(View.GONE);
        }

        // The share-pool text is shown exactly as given and is hidden when empty or null.
        if (!TextUtils.isEmpty(entry.sharePoolDayDesc)) {
            tvSharePoolTime.setVisibility(View.VISIBLE);
            String sharePoolDay = entry.sharePoolDayDesc;
            SensitiveDataMonitor.monitor(sharePoolDay);
            tvSharePoolTime.setText(sharePoolDay);
        } else {
            tvSharePoolTime.setVisibility(GONE);
        }
    }

    /**
     * True only when the status equals SHOW_VR_PIC. Every other value, including zero, hides the
     * VR icon.
     */
    public boolean isShowVrPic(int vrStatus) {
        return vrStatus == SHOW_VR_PIC;
    }

    /**
     * Joins items with "/" and no trailing separator, so [A, B, C] gives "A/B/C". A null list
     * returns null, and an empty list returns "". Null items are appended as "null".
     */
    public String stringListToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < stringList.size(); i++) {
            String str = stringList.get(i);
            result.append(str);
            if (i != stringList.size() - 1) {
                result.append("/");
            }
        }
        return result.toString();
    }

    public void setOnClickCallback(TrusteeshipCrmHouseCardView.onClickCallBack onClickCallback) {
        this.onClickCallBack = onClickCallback;
    }

    /**
     * Only stores the callback. The listener installed in setData looks it up on each tap.
     */
    public void setOnHouseSafetyClickCallBack(TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack onSafetyCallBack) {
        this.onSafetyCallBack = onSafetyCallBack;
    }
}
