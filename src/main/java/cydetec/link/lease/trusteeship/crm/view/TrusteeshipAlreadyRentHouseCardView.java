/*
 * Fills a rented-house card from one entry. The child views are looked up in onFinishInflate, so
 * the card must be inflated from a layout holding those ids before setData is called. setData sets
 * the cover image, the VR icon, the title and the price line. It also sets the room and floor
 * line, the tag chips, a viewing-status label and the lease expiry text. Each text goes through
 * SensitiveDataMonitor.monitor before being shown.
 */
package cydetec.link.lease.trusteeship.crm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class TrusteeshipAlreadyRentHouseCardView extends RelativeLayout {
    //封面图
    private ImageView mIvDisplay;
    // vr 标识
    private ImageView vrImage;
    //带看状态标签
    private TextView mRentStatusTv;
    //小区名称
    private TextView mTvName;
    //描述信息
    private TextView mTvInfo;
    //成交价格
    private TextView mTvOutPrice;
    //租约过期时间
    private TextView mExpireTimeTv;
    //房源标签自动换行布局
    private FlexboxLayout flexboxLayout;

    /**
     * vrStatus 为此值时显示vr图标
     */
    public static final int SHOW_VR_PIC = 1;


    /**
     * The constructors chain to the three-argument one, which looks up no children; a card created
     * in code without inflation keeps null view fields.
     */
    public TrusteeshipAlreadyRentHouseCardView(Context context) {
        this(context, null);
    }

    public TrusteeshipAlreadyRentHouseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrusteeshipAlreadyRentHouseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * Public, so it can be called again after a manual inflate; every id must exist in the layout,
     * or the fields stay null.
     */
    public void initView() {
        mIvDisplay = findViewById(R.id.already_rent_house_item_display_iv);
        mRentStatusTv = findViewById(R.id.already_rent_house_item_label_tv);
        vrImage = findViewById(R.id.already_rent_house_iv_house_item_vr_icon);
        mTvName = findViewById(R.id.already_rent_house_item_name_tv);
        mTvInfo = findViewById(R.id.already_rent_house_item_info_tv);
        flexboxLayout = findViewById(R.id.already_rent_house_item_tag_layout);
        mTvOutPrice = findViewById(R.id.already_rent_out_price_value_tv);
        mExpireTimeTv = findViewById(R.id.already_rent_house_expire_time_tv);
    }

    public void setData(TrusteeshipCrmHouseListEntry entry) {
        //设置封面图
        String coverImg = ImageUriUtil.getPrireVioWaterMarker(entry.titleImage);
        // An empty cover URL shows the default drawable directly; otherwise the default serves as
        // both placeholder and error image, with a corner radius of 4.
        if (TextUtils.isEmpty(coverImg)) {
            mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(getContext(), coverImg, R.drawable.img_house_list_default
                    , R.drawable.img_house_list_default, mIvDisplay, 4);
        }

        //设置是否显示 vr 图标标识
        vrImage.setVisibility(isShowVrPic(entry.vrStatus) ? VISIBLE : GONE);

        //拼接房源名称：租赁方式前缀
        StringBuilder rentStatusTvString = new StringBuilder();
        // Example: rentType 1, resblockName "A", building "3栋", unit "1单元", house "101" gives
        // "整租·A 3栋 1单元 101"; the resblock and unit names are checked only for null, and the
        // trailing space is trimmed.
        if (entry.rentType == 1) {
            rentStatusTvString.append("整租·");
        } else if (entry.rentType == 2) {
            rentStatusTvString.append("合租·");
        }

        //设置小区名称
        if (entry.resblockName != null) {
            rentStatusTvString.append(entry.resblockName + " ");
        }
        //设置所在楼栋信息
        if (!TextUtils.isEmpty(entry.buildingName)) {
            rentStatusTvString.append(entry.buildingName);
            rentStatusTvString.append(" ");
        }
        //设置单元名称
        if (entry.unitName != null) {
            rentStatusTvString.append(entry.unitName + " ");
        }
        //设置房名
        if (entry.houseName != null && !TextUtils.isEmpty(entry.houseName)) {
            rentStatusTvString.append(entry.houseName);
        }
        String titleNameTvBuffer = StringUtil.trim(rentStatusTvString.toString());
        SensitiveDataMonitor.monitor(titleNameTvBuffer);
        mTvName.setText(titleNameTvBuffer);


        //设置成交价格
        if (!TextUtils.isEmpty(entry.latestOutSignPriceDesc)) {
            // The price description is inserted into a string resource template; with none, the
            // placeholder "- -" is shown.
            String outPriceTvString = String.format(getResources().getString(R.string.already_rent_out_price_hint), entry.latestOutSignPriceDesc);
            SensitiveDataMonitor.monitor(outPriceTvString);
            mTvOutPrice.setText(outPriceTvString);
        } else {
            String outPriceTvString = "- -";
            SensitiveDataMonitor.monitor(outPriceTvString);
            mTvOutPrice.setText(outPriceTvString);
        }

        //设置房型信息 和 楼层信息
        StringBuilder bufferInfoTv = new StringBuilder();
        // Example: 2-1-1-1 ｜ 89m² ｜ 5/18层. The area comes from houseArea for rentType 1 and
        // cellArea for rentType 2, each through MathUtils.subZeroArea, and is omitted for any
        // other type, leaving the two separators side by side.
        bufferInfoTv.append(entry.bedroomAmount).append('-').append(entry.livingroomAmount).append('-')
                .append(entry.kitchenAmount).append('-').append(entry.bathroomAmount);
        bufferInfoTv.append(" ｜ ");
        if (entry.rentType == 1) {
            bufferInfoTv.append(MathUtils.subZeroArea(String.valueOf(entry.houseArea))).append("m²");
        } else if (entry.rentType == 2) {
            bufferInfoTv.append(MathUtils.subZeroArea(String.valueOf(entry.cellArea))).append("m²");
        }
        bufferInfoTv.append(" ｜ ").append(entry.floorNum).append("/").append(entry.totalFloor).append("层");
        String tvInfo = bufferInfoTv.toString();
        SensitiveDataMonitor.monitor(tvInfo);
        mTvInfo.setText(tvInfo);

        //设置房源标签
        flexboxLayout.removeAllViews();
        if (entry.tagListForRented != null && entry.tagListForRented.size() > 0) {
            for (TrusteeshipCrmHouseListEntry.TagItem tag : entry.tagListForRented) {
                // Each tag is copied into a TagListForAppItem with colorType "0" and its desc and
                // colours, the type TagHelper.createFlexItemTextView takes.
                TrusteeshipCrmPuZuListEntry.TagListForAppItem tagListForAppItem = new TrusteeshipCrmPuZuListEntry.TagListForAppItem();
                tagListForAppItem.colorType = "0";
                tagListForAppItem.desc = tag.desc;
                tagListForAppItem.backgroundColor = tag.backgroundColor;
                tagListForAppItem.textColor = tag.textColor;
                TextView flexItem = TagHelper.createFlexItemTextView(getContext(), tagListForAppItem);
                flexboxLayout.addView(flexItem);
            }
        }
        // Hidden when no chips were added, including when tagListForRented is null or empty.
        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.setVisibility(VISIBLE);
        } else {
            flexboxLayout.setVisibility(GONE);
        }

        //设置带看状态
        if (entry.cellStatus == 1 && entry.lookFlag == 0) {
            mRentStatusTv.setVisibility(VISIBLE);
            String status = "不可带看";
            SensitiveDataMonitor.monitor(status);
            mRentStatusTv.setText(status);
            mRentStatusTv.setBackground(getResources().getDrawable(R.drawable.house_source_label_overdue));
        } else if (entry.cellStatus == 2 && 1 == entry.lookFlag) {
            mRentStatusTv.setVisibility(VISIBLE);
            mRentStatusTv.setBackground(getResources().getDrawable(R.drawable.house_source_label_host));
            String status = "提前带看";
            SensitiveDataMonitor.monitor(status);
            mRentStatusTv.setText(status);
        } else {
            mRentStatusTv.setVisibility(GONE);
        }

        //设置租约到期时间
        if (!TextUtils.isEmpty(entry.latestOutEndTimeDesc)) {
            // The expiry uses its own template; with no description it shows "--", without the
            // space used by the price placeholder.
            String expireTimeTvString = String.format(getResources().getString(R.string.already_rent_expire_hint), entry.latestOutEndTimeDesc);
            SensitiveDataMonitor.monitor(expireTimeTvString);
            mExpireTimeTv.setText(expireTimeTvString);
        } else {
            String expireTimeTvString = "--";
            SensitiveDataMonitor.monitor(expireTimeTvString);
            mExpireTimeTv.setText(expireTimeTvString);
        }
    }

    /**
     * vr标识是否显示
     *
     * @param vrStatus vr状态
     * @return true 是，false 否
     */
    public boolean isShowVrPic(int vrStatus) {
        // Only vrStatus equal to SHOW_VR_PIC (1) shows the icon; any other value hides it.
        return vrStatus == SHOW_VR_PIC;
    }
}
