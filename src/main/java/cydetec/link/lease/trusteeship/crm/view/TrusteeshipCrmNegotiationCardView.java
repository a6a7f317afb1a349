/*
 * Binds one house entry from the lease CRM list into a card that is expected to be inflated from
 * XML, because the child views are looked up in onFinishInflate. A caller then uses setData for an
 * active negotiation or setInvalidData for an invalid one; both fill the name, info line, manager
 * row and VR badge. setData also fills the price, tags, status chips, inventory link and
 * shared-pool warning, and setInvalidData hides all of those. Each text is passed to
 * SensitiveDataMonitor.monitor before it is set. A tabCode of 2 swaps the manager row for the
 * inventory link.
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

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;

/**
 * Card state lives only in the child views, so the last bind call decides what is visible; no
 * entry reference is kept.
 */
public class TrusteeshipCrmNegotiationCardView extends RelativeLayout {

    /**
     * The only vrStatus value that shows the VR badge; isShowVrPic compares against it.
     */
    public static final int SHOW_VR_PIC = 1;

    private ImageView mIvDisplay;

    private TextView mTvName;

    private TextView mTvInfo;

    private TextView mTvTalk;

    private LinearLayout mLayoutTalk;

    private TextView mTvPrice;

    private TextView mSafetyTv;
    /**
     * Read each time the inventory text is clicked rather than when setData runs, so setting or
     * replacing it after binding still takes effect; it may stay null.
     */
    private TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack mOnSafetyCallBack;

    private TextView mTvPriceName;

    /**
     * Holds one tag view per entry in tagListForNegotiation; it is cleared before each refill so
     * repeated binds do not stack tags.
     */
    private FlexboxLayout flexboxFlagLayout;

    /**
     * Holds the progress chips built in setData, with three or four children depending on whether
     * the interview step is open.
     */
    private FlexboxLayout flexboxStatusLayout;

    private TextView mEnterSharePoolWarnTip;

    private LinearLayout maintainLayout;

    private TextView maintainValueTv;

    private ImageView vrImage;

    /**
     * Passes null attributes; the child lookups still need a layout whose ids match initView.
     */
    public TrusteeshipCrmNegotiationCardView(Context context) {
        super(context, null);
    }

    public TrusteeshipCrmNegotiationCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TrusteeshipCrmNegotiationCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Caches every child the bind methods touch. A missing id in the layout leaves that field null
     * and fails later at bind time.
     */
    private void initView() {
        mIvDisplay = findViewById(R.id.crm_negotiation_item_display_iv);
        vrImage = findViewById(R.id.crm_iv_negotiation_item_vr_icon);
        mTvName = findViewById(R.id.crm_negotiation_item_name_tv);
        mTvInfo = findViewById(R.id.crm_negotiation_item_info_tv);
        flexboxFlagLayout = findViewById(R.id.flex_negotiation_layout);
        mLayoutTalk = findViewById(R.id.crm_negotiation_talk_over_layout);
        mTvTalk = findViewById(R.id.crm_negotiation_talk_over_tv);
        mSafetyTv = findViewById(R.id.tv_negotiation_safety_desc);
        maintainLayout = findViewById(R.id.crm_negotiation_maintain_layout);
        maintainValueTv = findViewById(R.id.crm_negotiation_maintain_tv);
        flexboxStatusLayout = findViewById(R.id.flex_negotiation_status_layout);
        mTvPrice = findViewById(R.id.crm_negotiation_item_price_tv);
        mTvPriceName = findViewById(R.id.crm_negotiation_price_name_tv);
        mEnterSharePoolWarnTip = findViewById(R.id.crm_negotiation_enter_share_warning);
    }

    /**
     * position is accepted but not read. Each optional row is explicitly shown or hidden, so a
     * view previously bound with setInvalidData is fully restored.
     */
    public void setData(TrusteeshipCrmHouseListEntry info, int position, int tabCode) {

        // An empty resolved URL falls back to the default drawable directly. Otherwise the same
        // default serves as placeholder and error image, with a corner radius of 4.
        String imgUrl = ImageUriUtil.getImageUrlForHouseList(info.titleImage);
        if (TextUtils.isEmpty(imgUrl)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(), imgUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
        }

        StringBuilder houseName = new StringBuilder();
        // Other rentType values add no prefix. resblockName and unitName are checked only for
        // null, so an empty value still appends a lone space; buildingName is skipped when empty.
        if (info.rentType == 1) {
            houseName.append("整租·");
        } else if (info.rentType == 2) {
            houseName.append("合租·");
        }
        if (info.resblockName != null) {
            houseName.append(info.resblockName);
            houseName.append(" ");
        }
        if (!TextUtils.isEmpty(info.buildingName)) {
            houseName.append(info.buildingName);
            houseName.append(" ");
        }
        if (info.unitName != null) {
            houseName.append(info.unitName);
            houseName.append(" ");
        }
        if (info.houseName != null && !TextUtils.isEmpty(info.houseName)) {
            houseName.append(info.houseName);
        }
        // Trimming drops the trailing space left when later parts are missing: rentType 2 with
        // only resblockName "A" builds "合租·A " and shows "合租·A".
        String alterHouseName = StringUtil.trim(houseName.toString());
        SensitiveDataMonitor.monitor(alterHouseName);
        mTvName.setText(alterHouseName);

        // Price and label are forced visible because setInvalidData hides both. A missing price
        // shows a grey placeholder instead of accent-coloured text.
        mTvPrice.setVisibility(View.VISIBLE);
        mTvPriceName.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(info.puzuPrice)) {
            String alterPuzuPrice = info.puzuPrice + "元/月";
            SensitiveDataMonitor.monitor(alterPuzuPrice);
            mTvPrice.setText(alterPuzuPrice);
            mTvPrice.setTextColor(getResources().getColor(R.color.accent_color));
        } else {
            SensitiveDataMonitor.monitor("- -");
            mTvPrice.setText("- -");
            mTvPrice.setTextColor(getResources().getColor(R.color.color_999999));
        }
        //卧室-客厅-厨房-卫生间｜70.00m²｜5/20层
        String infoStr = (info.bedroomAmount + "-" + info.livingroomAmount + "-" + info.kitchenAmount + "-" + info.bathroomAmount) + " ｜ " +
                MathUtils.subZeroArea(String.valueOf(info.houseArea)) + "m² ｜ " + info.floorNum + "/" + info.totalFloor + "层";

        // Counts are joined with dashes in bedroom, living room, kitchen, bathroom order. The area
        // goes through MathUtils.subZeroArea, then the floor is shown as floorNum/totalFloor, e.g.
        // counts 2,1,1,1 on floor 5 of 20.
        SensitiveDataMonitor.monitor(infoStr);
        mTvInfo.setText(infoStr);

        // Negotiation tags are copied into the list-entry tag type so
        // TagHelper.createFlexItemTextView can render them. colorType is fixed to "0" and the
        // colours come from each source tag.
        List<TrusteeshipCrmPuZuListEntry.TagListForAppItem> tagLists = new ArrayList<>();
        if (info.tagListForNegotiation != null && info.tagListForNegotiation.size() > 0) {
            for (TrusteeshipCrmHouseListEntry.TagItem tagItem : info.tagListForNegotiation) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem item = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                item.colorType = "0";
                item.desc = tagItem.desc;
                item.backgroundColor = tagItem.backgroundColor;
                item.textColor = tagItem.textColor;
                tagLists.add(item);
            }
        }

        if (CollectionUtil.isNotEmpty(tagLists)) {
            // Cleared only in the non-empty branch. An empty list just hides the layout, leaving
            // old children that the next non-empty bind removes.
            flexboxFlagLayout.removeAllViews();
            flexboxFlagLayout.setVisibility(View.VISIBLE);
            for (TrusteeshipCrmPuZuListEntry.TagListForAppItem item : tagLists) {
                flexboxFlagLayout.addView(TagHelper.createFlexItemTextView(getContext(), item));
            }
        } else {
            flexboxFlagLayout.setVisibility(View.GONE);
        }

        // The separator is added only before newIntentionDesc. With periodLeftDesc "A" and
        // newIntentionDesc "B" the text is "A｜B"; when both are empty the line stays visible with
        // empty text.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(info.periodLeftDesc)) {
            sb.append(info.periodLeftDesc);
        }
        if (!TextUtils.isEmpty(info.newIntentionDesc)) {
            sb.append("｜");
            sb.append(info.newIntentionDesc);
        }
        mTvTalk.setVisibility(View.VISIBLE);
        String alterTalk = sb.toString();
        SensitiveDataMonitor.monitor(alterTalk);
        mTvTalk.setText(alterTalk);

        // Only tab 2 shows the inventory text, wrapped as "｜" + desc + ">". The click listener is
        // attached only there and forwards to mOnSafetyCallBack when one is set.
        if (tabCode == 2) {
            if (TextUtils.isEmpty(info.surplusInventoryDesc)) {
                mSafetyTv.setVisibility(GONE);
            } else {
                mSafetyTv.setVisibility(VISIBLE);
                String alterSurplusInventoryDesc = "｜" + info.surplusInventoryDesc + ">";
                SensitiveDataMonitor.monitor(alterSurplusInventoryDesc);
                mSafetyTv.setText(alterSurplusInventoryDesc);
                mSafetyTv.setOnClickListener(v -> {
                    if (mOnSafetyCallBack != null) {
                        mOnSafetyCallBack.onHouseSafetyClickCallBack();
                    }
                });
            }
        } else {
            mSafetyTv.setVisibility(GONE);
        }

        // Chips are built in a fixed order: follow-up, phone, inspection, then interview when that
        // step is open. Each add index equals the current size, so it appends. A null status
        // becomes 0.
        List<TrusteeshipCrmHouseListEntry.NegotiationStatusBean> statusArray = new ArrayList<>();
        if (info.zgygjStatus != null) {
            statusArray.add(0, new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("跟进", info.zgygjStatus));
        } else {
            statusArray.add(0, new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("跟进", 0));
        }
        TrusteeshipCrmHouseListEntry.NegotiationStatusBean phoneStatusBean;
        if (info.zgydhStatus != null) {
            phoneStatusBean = new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("电话", info.zgydhStatus);
        } else {
            phoneStatusBean = new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("电话", 0);
        }

        // Maps the voice result to a name suffix and a suffix status, and the mapping is not in
        // order: type 1 gives 1, type 2 gives 3, type 3 gives 2. Type 2 renames the chip to
        // "电话(不合格)". Any other type leaves the chip unchanged.
        switch (info.voiceDialogueResultsType) {
            case 1:
                phoneStatusBean.statusName += "(暂未合格)";
                phoneStatusBean.negotiationSuffixStatus = 1;
                break;
            case 2:
                phoneStatusBean.statusName += "(不合格)";
                phoneStatusBean.negotiationSuffixStatus = 3;
                break;
            case 3:
                phoneStatusBean.statusName += "(合格)";
                phoneStatusBean.negotiationSuffixStatus = 2;
                break;
            default:
                break;
        }
        statusArray.add(1, phoneStatusBean);

        if (info.ysdpgStatus != null) {
            statusArray.add(2, new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("验房", info.ysdpgStatus));
        } else {
            statusArray.add(2, new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("验房", 0));
        }
        // With the interview step open, only a status of exactly 1 is passed through; null or any
        // other value is shown as 0. With it closed, no fourth chip is added.
        if (info.managerInterviewOpenStatus) {
            if (info.managerInterviewStatus != null && info.managerInterviewStatus == 1) {
                statusArray.add(3, new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("面访", info.managerInterviewStatus));
            } else {
                statusArray.add(3, new TrusteeshipCrmHouseListEntry.NegotiationStatusBean("面访", 0));
            }
        }

        // Rebuilt from scratch on every bind, and made visible again because setInvalidData hides
        // it.
        flexboxStatusLayout.removeAllViews();
        flexboxStatusLayout.setVisibility(View.VISIBLE);
        for (TrusteeshipCrmHouseListEntry.NegotiationStatusBean item : statusArray) {
            flexboxStatusLayout.addView(TagHelper.createNegotiationStatusTextView(getContext(), item));
        }


        // Tab 2 never shows the manager row. Other tabs show it as "房管人：" plus managerUcName only
        // when the name is non-empty.
        if (tabCode == 2) {
            maintainLayout.setVisibility(View.GONE);
        } else {
            if (info.managerUcName != null && !TextUtils.isEmpty(info.managerUcName)) {
                maintainLayout.setVisibility(View.VISIBLE);
                String alterManagerUcName = "房管人：" + info.managerUcName;
                SensitiveDataMonitor.monitor(alterManagerUcName);
                maintainValueTv.setText(alterManagerUcName);
            } else {
                maintainLayout.setVisibility(View.GONE);
            }
        }

        vrImage.setVisibility(isShowVrPic(info.vrStatus) ? View.VISIBLE : View.GONE);

        // The warning text is shown as it arrives and is hidden when empty, so a reused card does
        // not keep an earlier warning.
        if (!TextUtils.isEmpty(info.inSharedPoolWarningContent)) {
            String alterInSharedPoolWarningContent = info.inSharedPoolWarningContent;
            SensitiveDataMonitor.monitor(alterInSharedPoolWarningContent);
            mEnterSharePoolWarnTip.setText(alterInSharedPoolWarningContent);
            mEnterSharePoolWarnTip.setVisibility(View.VISIBLE);
        } else {
            mEnterSharePoolWarnTip.setVisibility(View.GONE);
        }
    }

    /**
     * Shares the image, name, info, manager and VR logic with setData but leaves the price text
     * and tags untouched, then hides them. position is not read.
     */
    public void setInvalidData(TrusteeshipCrmHouseListEntry info, int position, int tabCode) {
        String imgUrl = ImageUriUtil.getImageUrlForHouseList(info.titleImage);
        if (TextUtils.isEmpty(imgUrl)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(), imgUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
        }

        StringBuilder houseName = new StringBuilder();
        if (info.rentType == 1) {
            houseName.append("整租·");
        } else if (info.rentType == 2) {
            houseName.append("合租·");
        }
        if (info.resblockName != null) {
            houseName.append(info.resblockName);
            houseName.append(" ");
        }
        if (!TextUtils.isEmpty(info.buildingName)) {
            houseName.append(info.buildingName);
            houseName.append(" ");
        }
        if (info.unitName != null) {
            houseName.append(info.unitName);
            houseName.append(" ");
        }
        if (info.houseName != null && !TextUtils.isEmpty(info.houseName)) {
            houseName.append(info.houseName);
        }

        String alterName = StringUtil.trim(houseName.toString());
        SensitiveDataMonitor.monitor(alterName);
        mTvName.setText(alterName);

        //卧室-客厅-厨房-卫生间｜70.00m²｜5/20层
        String alterInfoHouseArea = String.valueOf(info.houseArea);
        // The area is formatted the same way as in setData; only the temporary variable differs.
        alterInfoHouseArea = MathUtils.subZeroArea(alterInfoHouseArea);
        String infoStr = (info.bedroomAmount + "-" + info.livingroomAmount + "-" + info.kitchenAmount + "-" + info.bathroomAmount) + " ｜ " +
                alterInfoHouseArea + "m² ｜ " + info.floorNum + "/" + info.totalFloor + "层";

        SensitiveDataMonitor.monitor(infoStr);
        mTvInfo.setText(infoStr);

        // The separator follows invalidTimeDesc, so "T" and "R" give "T｜R", while only a time
        // gives "T｜". The line is hidden when both are empty.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(info.invalidTimeDesc)) {
            sb.append(info.invalidTimeDesc);
            sb.append("｜");
        }
        if (!TextUtils.isEmpty(info.invalidTypeDesc)) {
            sb.append(info.invalidTypeDesc);
        }

        if (sb.length() > 0) {
            mTvTalk.setVisibility(View.VISIBLE);
            String alterTalk = sb.toString();
            SensitiveDataMonitor.monitor(alterTalk);
            mTvTalk.setText(alterTalk);
        } else {
            mTvTalk.setVisibility(View.GONE);
        }

        // Same tab-2 rule as in setData: the manager row is never shown there.
        if (tabCode == 2) {
            maintainLayout.setVisibility(View.GONE);
        } else {
            if (info.managerUcName != null && !TextUtils.isEmpty(info.managerUcName)) {
                maintainLayout.setVisibility(View.VISIBLE);
                String alterManagerUcName = "房管人：" + info.managerUcName;
                SensitiveDataMonitor.monitor(alterManagerUcName);
                maintainValueTv.setText(alterManagerUcName);
            } else {
                maintainLayout.setVisibility(View.GONE);
            }
        }

        vrImage.setVisibility(isShowVrPic(info.vrStatus) ? View.VISIBLE : View.GONE);

        // setData makes the tag layout, the status row, the inventory text, the price and the
        // price label visible again when it binds.
        mTvPrice.setVisibility(GONE);
        // These views are hidden after the shared fields are filled. Their text and listeners from
        // an earlier setData remain but stay out of sight until setData shows them again.
        flexboxFlagLayout.setVisibility(GONE);
        mSafetyTv.setVisibility(GONE);
        flexboxStatusLayout.setVisibility(GONE);
        mTvPriceName.setVisibility(GONE);
        mEnterSharePoolWarnTip.setVisibility(GONE);
    }

    /**
     * Stores the listener used by the inventory click in setData; passing null makes later clicks
     * do nothing.
     */
    public void setOnHouseSafetyClickCallBack(TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack onSafetyCallBack) {
        mOnSafetyCallBack = onSafetyCallBack;
    }


    /**
     * Public so callers can apply the same badge rule: only a vrStatus of 1 counts, and 0, 2 or
     * negative values hide the badge.
     */
    public boolean isShowVrPic(int vrStatus) {
        return vrStatus == SHOW_VR_PIC;
    }
}
