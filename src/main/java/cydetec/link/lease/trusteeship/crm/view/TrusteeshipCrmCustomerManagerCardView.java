/*
 * Fills a customer-manager house card from a TrusteeshipCrmHouseListEntry. onFinishInflate binds
 * the child views once. setData then writes the title, image and optional image label, the
 * room/area/floor line, price, viewing time, tag chips from tagListForWaitRentingV3, and the
 * remaining trusteeship time. Each non-empty text set on a TextView is first passed to
 * SensitiveDataMonitor.monitor. Unlike TrusteeshipCheckHouseCardView, the title leaves out the
 * building name and the area always comes from cellArea.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.helper.TagHelper;

public class TrusteeshipCrmCustomerManagerCardView extends RelativeLayout {

    public static final int SHOW_VR_PIC = 1;
    private ImageView mIvDisplay;//房源图片
    private TextView mTvFlag;//图片标签
    private ImageView vrImage;//有无vr图
    private TextView mTvName;//房源信息
    private TextView mTvInfo;//房源信息
    private FlexboxLayout flexboxLayout;//标签
    private TextView mTvPrice;//价格
    private TextView mTvUnit;//单位
    private ViewGroup mDelegationLayout;
    private TextView mDelegationLayoutTv;//托管剩余时间
    private TextView mTvPutAway;//客户可带看时间


    /**
     * Unlike the other card, each constructor calls super directly. The one- and two-argument
     * forms supply null attrs and style 0 themselves.
     */
    public TrusteeshipCrmCustomerManagerCardView(Context context) {
        super(context, null);
    }

    public TrusteeshipCrmCustomerManagerCardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TrusteeshipCrmCustomerManagerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views are looked up only after inflation has added them, and setData relies on this having
     * run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mIvDisplay = (ImageView) findViewById(R.id.crm_customer_manager_item_display_iv);
        vrImage = (ImageView) findViewById(R.id.crm_customer_manager_iv_item_vr_icon);
        mTvFlag = (TextView) findViewById(R.id.crm_customer_manager_item_label_tv);
        mTvName = (TextView) findViewById(R.id.crm_customer_manager_item_name_tv);
        mTvInfo = (TextView) findViewById(R.id.crm_customer_manager_item_info_tv);
        flexboxLayout = (FlexboxLayout) findViewById(R.id.crm_customer_manager_flex_layout);
        mTvPrice = (TextView) findViewById(R.id.crm_customer_manager_item_price_tv);
        mTvUnit = (TextView) findViewById(R.id.crm_customer_manager_item_unit_tv);
        mTvPutAway = (TextView) findViewById(R.id.crm_customer_manager_put_away_time_tv);
        mDelegationLayout = (ViewGroup) findViewById(R.id.trusteeship_crm_customer_manager_card_delegation_layout);
        mDelegationLayoutTv = (TextView) findViewById(R.id.trusteeship_crm_customer_manager_card_house_delegation_value_tv);
    }

    /**
     * entry must not be null. The title is built like the other card's, e.g. the prefix followed
     * by "A 3 101". Here, though, unitName and houseName are skipped when empty and no building
     * name is used.
     */
    public void setData(TrusteeshipCrmHouseListEntry entry, int currentTab, int navRank) {

        StringBuilder sb = new StringBuilder();
        if (entry.rentType == 1) {
            sb.append("整租·");
        } else if (entry.rentType == 2) {
            sb.append("合租·");
        }

        //房源配置
        if (entry.resblockName != null) {
            sb.append(entry.resblockName);
            sb.append(" ");
        }

        if (!TextUtils.isEmpty(entry.unitName)) {
            sb.append(entry.unitName);
            sb.append(" ");
        }

        if (!TextUtils.isEmpty(entry.houseName)) {
            sb.append(entry.houseName);
        }

        // Trimming drops the trailing space left when houseName is empty.
        String trim = StringUtil.trim(sb.toString());
        SensitiveDataMonitor.monitor(trim);
        mTvName.setText(trim);

        String imgUrl = ImageUriUtil.getPrireVioWaterMarker(entry.titleImage);
        if (TextUtils.isEmpty(imgUrl)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(), imgUrl,
                    R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
        }
        // A non-null imageTag always shows the label. Colors are parsed only when desc is
        // non-empty, and Color.parseColor throws IllegalArgumentException for a string it does not
        // recognize. With an empty desc, the label is shown with whatever text and colors it
        // already had.
        if (entry.imageTag != null) {
            mTvFlag.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(entry.imageTag.desc)) {
                SensitiveDataMonitor.monitor(entry.imageTag.desc);
                mTvFlag.setText(entry.imageTag.desc);
                mTvFlag.setBackgroundColor(Color.parseColor(entry.imageTag.backgroundColor));
                mTvFlag.setTextColor(Color.parseColor(entry.imageTag.textColor));
            }
        } else {
            mTvFlag.setVisibility(GONE);
        }

        // cellArea is used for any rentType. E.g. 2, 1, 1 and 1 rooms, area a, and floor 5 of 18
        // give "2-1-1-1 ｜ am² ｜ 5/18层".
        int mRoomCount = entry.bedroomAmount;
        int mChatCount = entry.livingroomAmount;
        int mToilerCount = entry.kitchenAmount;
        int mVentageCount = entry.bathroomAmount;
        String mStrPmaArea = MathUtils.subZeroArea(String.valueOf(entry.cellArea));
        int mNFloor = entry.floorNum;
        int mSFloor = entry.totalFloor;

        String info = mRoomCount + "-" + mChatCount + "-" + mToilerCount + "-" + mVentageCount
                + " ｜ " + mStrPmaArea + "m² ｜ " + mNFloor + "/" + mSFloor + "层";
        SensitiveDataMonitor.monitor(info);
        mTvInfo.setText(info);

        // Without a guide price the price shows "- -" and the unit text is not changed.
        if (!TextUtils.isEmpty(entry.guidePrice)) {
            SensitiveDataMonitor.monitor(entry.guidePrice);
            mTvPrice.setText(entry.guidePrice);
            SensitiveDataMonitor.monitor("元/月");
            mTvUnit.setText("元/月");
        } else {
            SensitiveDataMonitor.monitor("- -");
            mTvPrice.setText("- -");
        }
        // With no viewing time the view stays visible but is set to "", so text from an earlier
        // entry does not remain.
        if (entry.customerCanLookTime4APP != null && !TextUtils.isEmpty(entry.customerCanLookTime4APP)) {
            SensitiveDataMonitor.monitor(entry.customerCanLookTime4APP);
            mTvPutAway.setText(entry.customerCanLookTime4APP);
        } else {
            mTvPutAway.setText("");
        }

        // Cleared before refilling so chips do not accumulate across calls. These chips also copy
        // border, which the other card does not set.
        flexboxLayout.removeAllViews();
        if (entry.tagListForWaitRentingV3 != null && !entry.tagListForWaitRentingV3.isEmpty()) {
            for (TrusteeshipCrmHouseListEntry.TagItem tagListComfortcoItem : entry.tagListForWaitRentingV3) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem tagViewModel = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                tagViewModel.colorType = "0";
                tagViewModel.desc = tagListComfortcoItem.desc;
                tagViewModel.backgroundColor = tagListComfortcoItem.backgroundColor;
                tagViewModel.border = tagListComfortcoItem.border;
                tagViewModel.textColor = tagListComfortcoItem.textColor;
                flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), tagViewModel));
            }
        }
        // The tag row is hidden when tagListForWaitRentingV3 is null or empty.
        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.setVisibility(VISIBLE);
        } else {
            flexboxLayout.setVisibility(GONE);
        }

        // The delegation group is shown only when trusteeshipRemainTime is non-empty. The text is
        // set before the group is made visible.
        if(!TextUtils.isEmpty(entry.trusteeshipRemainTime)){
            SensitiveDataMonitor.monitor(entry.trusteeshipRemainTime);
            mDelegationLayoutTv.setText(entry.trusteeshipRemainTime);
            mDelegationLayout.setVisibility(VISIBLE);
        }else{
            mDelegationLayout.setVisibility(GONE);
        }
    }


}
