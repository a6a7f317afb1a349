/*
 * Fills a house card, inflated from a layout, with one TrusteeshipCrmHouseListEntry.
 * onFinishInflate looks up the child views once, and setData then writes the data from the entry
 * into those views: the picture, VR icon, title, price, room/area/floor line, tag chips, viewing
 * label, remaining trusteeship time, seven-day counts, viewing time and cost-change text. Each
 * text this class sets on a TextView is first passed to SensitiveDataMonitor.monitor. Most
 * optional parts are shown or hidden again on every setData call.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class TrusteeshipCheckHouseCardView extends RelativeLayout {

    /**
     * vrStatus value for which isShowVrPic returns true; any other value hides the VR icon.
     */
    public static final int SHOW_VR_PIC = 1;
    private ImageView mIvDisplay;//房源图片
    private TextView mIvFlag;//带看状态
    private ImageView vrImage;//有无vr图
    private TextView mTvName;//房源信息
    private TextView mTvInfo;//房源信息
    private FlexboxLayout flexboxLayout;//标签
    private TextView mTvPrice;//价格
    private TextView mTvUnit;//单位
    private LinearLayout delegationLayout;//托管
    private TextView delegationTv;//托管
    private TextView m7DayTv;//7日
    private TextView mTakeLookTv;//客户可带看时间
    private LinearLayout mLayoutTalk;//一键话术挂件
    private TextView markedCostChangeTv;//市场成本收益变化说明

    /**
     * Chains through the two- and three-argument constructors, so all three end in the same super
     * call, here with null attrs and style 0.
     */
    public TrusteeshipCheckHouseCardView(Context context) {
        this(context, null);
    }

    public TrusteeshipCheckHouseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrusteeshipCheckHouseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Child views exist only once inflation finishes, so the lookups run here; setData
     * dereferences these fields and must not run before this.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Each id must exist in the inflated layout with the cast type. findViewById returns null for
     * a missing id, and setData would then fail on that field.
     */
    public void initView() {
        mIvDisplay = (ImageView) findViewById(R.id.check_house_item_display_iv);
        mIvFlag = (TextView) findViewById(R.id.check_house_item_label_tv);
        vrImage = (ImageView) findViewById(R.id.check_house_iv_house_item_vr_icon);
        mTvName = (TextView) findViewById(R.id.check_house_item_name_tv);
        mTvInfo = (TextView) findViewById(R.id.check_house_item_info_tv);
        flexboxLayout = (FlexboxLayout) findViewById(R.id.check_house_item_tag_layout);
        delegationTv = (TextView) findViewById(R.id.crm_house_delegation_value_tv);
        m7DayTv = (TextView) findViewById(R.id.check_house_7_day_tv);
        mTvPrice = (TextView) findViewById(R.id.check_house_item_price_tv);
        mTvUnit = (TextView) findViewById(R.id.check_house_item_unit_tv);
        mTakeLookTv = (TextView) findViewById(R.id.check_house_take_look_time_tv);
        delegationLayout = (LinearLayout) findViewById(R.id.layout_delegation_layout);
        markedCostChangeTv = (TextView) findViewById(R.id.tv_market_cost_change_desc);
    }

    /**
     * Reads entry fields directly, so entry must not be null.
     */
    public void setData(final TrusteeshipCrmHouseListEntry entry) {
        //房源图片
        String imgUrl = ImageUriUtil.getPrireVioWaterMarker(entry.titleImage);
        // An empty URL after the watermark conversion shows the default drawable. Otherwise the
        // image is loaded center-cropped with corner argument 4, and the same default drawable is
        // passed for both drawable arguments.
        if (TextUtils.isEmpty(imgUrl)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(),
                    imgUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, mIvDisplay, 4);
        }
        //vr图
        vrImage.setVisibility(isShowVrPic(entry.vrStatus) ? VISIBLE : GONE);
        StringBuilder nameText = new StringBuilder();
        // rentType 1 and 2 each add their own prefix; any other value adds none. Parts are joined
        // by trailing spaces, e.g. resblock "A", building "2", unit "3", house "101" give the
        // prefix followed by "A 2 3 101".
        if (entry.rentType == 1) {
            nameText.append("整租·");
        } else if (entry.rentType == 2) {
            nameText.append("合租·");
        }
        //房源配置
        if (entry.resblockName != null) {
            nameText.append(entry.resblockName + " ");
        }
        if (!TextUtils.isEmpty(entry.buildingName)) {
            nameText.append(entry.buildingName);
            nameText.append(" ");

        }
        // Only null is skipped here, so an empty unitName still adds a space, leaving a double
        // space inside the title.
        if (entry.unitName != null) {
            nameText.append( entry.unitName + " ");
        }

        if (entry.houseName != null && !TextUtils.isEmpty(entry.houseName)) {
            nameText.append(entry.houseName);
        }

        // Trimming drops the trailing space left behind when houseName is null or empty.
        String trim = StringUtil.trim(nameText.toString());
        SensitiveDataMonitor.monitor(trim);
        mTvName.setText(trim);

        // Without a guide price the price shows "- -" and the unit text is left as it was.
        if (!TextUtils.isEmpty(entry.guidePrice)) {
            SensitiveDataMonitor.monitor(entry.guidePrice);
            mTvPrice.setText(entry.guidePrice);
            SensitiveDataMonitor.monitor("元/月");
            mTvUnit.setText("元/月");
        } else {
            SensitiveDataMonitor.monitor("- -");
            mTvPrice.setText("- -");
        }

        // Builds e.g. "2-1-1-1 ｜ <area>m² ｜ 5/18层" for 2, 1, 1 and 1 rooms on floor 5 of 18. The
        // area comes from houseArea for rentType 1 and from cellArea for rentType 2. Any other
        // rentType leaves the area out, so the two separators end up side by side.
        StringBuilder sb = new StringBuilder();
        sb.append(entry.bedroomAmount);
        sb.append('-');
        sb.append(entry.livingroomAmount);
        sb.append('-');
        sb.append(entry.kitchenAmount);
        sb.append('-');
        sb.append(entry.bathroomAmount);
        sb.append(" ｜ ");
        if (entry.rentType == 1) {
            sb.append(MathUtils.subZeroArea(String.valueOf(entry.houseArea)));
            sb.append("m²");
        } else if (entry.rentType == 2) {
            sb.append(MathUtils.subZeroArea(String.valueOf(entry.cellArea)));
            sb.append("m²");
        }


        sb.append(" ｜ ");
        sb.append(entry.floorNum).append("/").append(entry.totalFloor);
        sb.append("层");
        SensitiveDataMonitor.monitor(sb.toString());
        mTvInfo.setText(sb.toString());

        // Clearing first keeps chips from an earlier setData call from piling up. tagList chips
        // carry their own colors with colorType "0". labelList chips pass only desc with colorType
        // "50", so TagHelper alone decides how they look.
        flexboxLayout.removeAllViews();
        if (entry.tagList != null && entry.tagList.size() > 0) {
            for (TrusteeshipCrmHouseListEntry.TagItem tagListComfortcoItem : entry.tagList) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem tagViewModel = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                tagViewModel.colorType = "0";
                tagViewModel.desc = tagListComfortcoItem.desc;
                tagViewModel.backgroundColor = tagListComfortcoItem.backgroundColor;
                tagViewModel.textColor = tagListComfortcoItem.textColor;
                flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), tagViewModel));
            }
        }
        if (entry.labelList != null && entry.labelList.size() > 0) {
            for (TrusteeshipCrmHouseListEntry.LabelList labelListComfortcoItem : entry.labelList) {
                TrusteeshipCrmPuZuListEntry.TagListForAppItem tagViewModel = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                tagViewModel.colorType = "50";
                tagViewModel.desc = labelListComfortcoItem.desc;
                flexboxLayout.addView(TagHelper.createFlexItemTextView(getContext(), tagViewModel));
            }
        }
        // The tag row is hidden when both lists are null or empty, so it takes up no space.
        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.setVisibility(VISIBLE);
        } else {
            flexboxLayout.setVisibility(GONE);
        }

        // Only two cellStatus/lookFlag pairs show a label, each with its own text and background:
        // (1, 0) and (2, 1). Any other pair, e.g. (1, 1) or (3, 0), hides it.
        if (entry.cellStatus == 1 && entry.lookFlag == 0) {
            mIvFlag.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor("不可带看");
            mIvFlag.setText("不可带看");
            mIvFlag.setBackground(getResources().getDrawable(R.drawable.house_source_label_overdue));
        } else if (entry.cellStatus == 2 && 1 == entry.lookFlag) {
            mIvFlag.setVisibility(VISIBLE);
            mIvFlag.setBackground(getResources().getDrawable(R.drawable.house_source_label_host));
            SensitiveDataMonitor.monitor("提前带看");
            mIvFlag.setText("提前带看");
        } else {
            mIvFlag.setVisibility(GONE);
        }
        // The remaining-time row is hidden as a whole, including its layout, when the text is null
        // or empty.
        if (!TextUtils.isEmpty(entry.trusteeshipRemainTime)) {
            delegationLayout.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(entry.trusteeshipRemainTime);
            delegationTv.setText(entry.trusteeshipRemainTime);
        } else {
            delegationLayout.setVisibility(GONE);
        }

        // %d needs integer counts; e.g. 3 and 1 give "近7日：3商机、1带看". This line is shown for every
        // entry, including zero counts.
        String str = String.format("近7日：%d商机、%d带看", entry.latest7DaySjCount, entry.latest7DayDkCount);
        SensitiveDataMonitor.monitor(str);
        m7DayTv.setText(str);

        // Hidden when null or empty. The other card keeps its view visible and clears the text
        // instead.
        if (entry.customerCanLookTime4APP != null && !TextUtils.isEmpty(entry.customerCanLookTime4APP)) {
            mTakeLookTv.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(entry.customerCanLookTime4APP);
            mTakeLookTv.setText(entry.customerCanLookTime4APP);
        } else {
            mTakeLookTv.setVisibility(GONE);
        }
        // The cost-change note is shown only when marketCostChange is non-empty.
        if (!TextUtils.isEmpty(entry.marketCostChange)) {
            markedCostChangeTv.setVisibility(VISIBLE);
            SensitiveDataMonitor.monitor(entry.marketCostChange);
            markedCostChangeTv.setText(entry.marketCostChange);
        } else {
            markedCostChangeTv.setVisibility(GONE);
        }
    }


    /**
     * True only when vrStatus equals SHOW_VR_PIC (1); values such as 0, 2 or -1 give false.
     */
    public boolean isShowVrPic(int vrStatus) {
        return vrStatus == SHOW_VR_PIC;
    }


}
