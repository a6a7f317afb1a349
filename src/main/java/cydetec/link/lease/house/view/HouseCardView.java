/*
 * Binds one house list entry onto a card whose child views come from an inflated layout. The
 * children are looked up in onFinishInflate, so setData works only on a card inflated from XML
 * that contains those ids. setData loads the picture and writes name, price and unit. It builds a
 * one-line summary of rooms, area, floor and orientation. It then shows or hides the viewing
 * count, price-trend arrow, distance, tags and VR icon. Last, it picks between the claim warning
 * and the status label.
 */
package cydetec.link.lease.house.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.model.house.CustomerTag;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.house.bean.HouseListVo;

//房源卡片view
public class HouseCardView extends RelativeLayout {

    public TextView mTvName;
    public TextView mTvInfo;
    public TextView mTvUnit;
    public TextView mTvDate;
    public TextView mTvPublishInfo;
    public TextView mTvPrice;
    public TextView mTvLabel;
    public ImageView mIvDisplay;
    public ImageView mIvVrIcon;
    public TagLayout mTagLayout;
    private TextView mTvDistance;
    /**
     * Shared state of the default picture, cached on the first setData so that each load gets two
     * fresh drawables from newDrawable.
     */
    private Drawable.ConstantState constantState;

    private ImageView mIvHouseClaimWarning;

    public HouseCardView(Context context) {
        this(context, null);
    }

    public HouseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);
    }

    /**
     * Reads no custom attributes.
     */
    private void initAttrs(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only once inflation finishes, so they are looked up here rather than in
        // the constructor.
        initView();
    }

    private void initView() {
        mIvDisplay = findViewById(R.id.house_item_display_iv);
        mTvLabel = findViewById(R.id.house_item_label_tv);
        mTvName = findViewById(R.id.house_item_name_tv);
        mTvDate = findViewById(R.id.house_item_time_tv);
        mTvDistance = findViewById(R.id.house_item_distance_tv);
        mTvInfo = findViewById(R.id.house_item_info_tv);
        mTvPublishInfo = findViewById(R.id.house_item_publishinfo_tv);
        mTvPrice = findViewById(R.id.house_item_price_tv);
        mTvUnit = findViewById(R.id.house_item_unit_tv);
        mTagLayout = findViewById(R.id.house_item_tag_layout);
        mIvVrIcon = findViewById(R.id.iv_house_item_vr_icon);

        mIvHouseClaimWarning = findViewById(R.id.house_claim_warning);
    }

    public void setData(HouseListVo houseListVo) {
        if (constantState == null) {
            Drawable img_default = getContext().getDrawable(R.drawable.img_default);
            if (img_default != null) {
                constantState = img_default.getConstantState();
            }
        }
        // delType 200001 and 200002 use imgUrl as is, and every other type passes it through
        // ImageUriUtil.getImageUrlForHouseList.
        String img = 200001 == houseListVo.delType || 200002 == houseListVo.delType ? houseListVo.imgUrl : ImageUriUtil.getImageUrlForHouseList(houseListVo.imgUrl);
        ImageUtil.loadCenterCrop(getContext(), img, constantState.newDrawable(), constantState.newDrawable(), mIvDisplay);

        String name, unit, subUnit;
        // For 200001 the name joins brand, store and layout with spaces, and the unit reads as a
        // starting price per month.
        if (200001 == houseListVo.delType) {
            name = houseListVo.apartmentBrandName + " " + houseListVo.apartmentStoreName + " " + houseListVo.apartmentLayoutName;
            unit = houseListVo.totalPrice;
            subUnit = "元/月起";
        } else {
            name = StringUtil.trim(houseListVo.name);
            unit = houseListVo.totalPrice;
            subUnit = "元/月";
        }

        mTvName.setText(name);
        mTvPrice.setText(unit);
        mTvDate.setText(houseListVo.createTime);
        mTvUnit.setText(subUnit);
        StringBuilder builder = new StringBuilder();

        // Rooms come first as bedroom-parlor-kitchen-toilet. For example 2, 1, 1, 1 with floor
        // info 6 of 18 gives "2-1-1-1 · <area>m² · 6/18层 · " followed by the orientation. The area
        // text comes from MathUtils.subZeroArea.
        builder.append(houseListVo.bedroomCount);
        builder.append('-');
        builder.append(houseListVo.parlorCount);
        builder.append('-');
        builder.append(houseListVo.kitchenCount);
        builder.append('-');
        builder.append(houseListVo.toiletCount);
        builder.append(" · ");
        // For 200001 the area is a starting value marked 起, and only the total floor count is
        // shown, as 共N层.
        if (200001 == houseListVo.delType) {
            builder.append(MathUtils.subZeroArea(String.valueOf(houseListVo.area)));
            builder.append("m²");
            builder.append("起");
            builder.append(" · ");
            builder.append("共");
            builder.append(houseListVo.totalFloor);
            builder.append("层");
        } else {
            builder.append(MathUtils.subZeroArea(String.valueOf(houseListVo.area)));
            builder.append("m²");
            builder.append(" · ");
            builder.append(houseListVo.floorInfo);
            builder.append("/");
            builder.append(houseListVo.totalFloor);
            builder.append("层");
        }

        builder.append(" · ");
        // With three or more orientations, only the first two are joined with no separator, so
        // ["东","南","西"] gives "东南". Two or fewer go through StringUtil.stringListToString.
        if (houseListVo.orientation != null && houseListVo.orientation.size() > 2) {
            builder.append(houseListVo.orientation.get(0) + houseListVo.orientation.get(1));
        } else {
            builder.append(StringUtil.stringListToString(houseListVo.orientation));
        }
        mTvInfo.setText(builder.toString());
        // A visitTime of 0 or below hides the line.
        if (houseListVo.visitTime > 0) {
            mTvPublishInfo.setVisibility(VISIBLE);
            mTvPublishInfo.setText("近15天带看" + houseListVo.visitTime + "次");
        } else {
            mTvPublishInfo.setVisibility(GONE);
        }

        // Trend 0 clears any arrow, a positive trend shows the rise icon and a negative one shows
        // the fall icon. Bounds must be set first, because setCompoundDrawables, unlike its
        // WithIntrinsicBounds variant, uses the bounds already on the drawable.
        if (houseListVo.priceTrend == 0) {
            mTvUnit.setCompoundDrawables(null, null, null, null);
        } else if (houseListVo.priceTrend >= 1) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.lease_house_source_price_rise);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvUnit.setCompoundDrawables(null, null, drawable, null);
        } else if (houseListVo.priceTrend <= -1) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.lease_house_source_price_fall);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mTvUnit.setCompoundDrawables(null, null, drawable, null);
        }

        // The distance in km is shown only when it is not blank.
        if (!StringUtil.isBlanks(houseListVo.distance)) {
            mTvDistance.setVisibility(VISIBLE);
            mTvDistance.setText("距离我的门店" + houseListVo.distance + "km");
        } else {
            mTvDistance.setVisibility(GONE);
        }


        // Tags are rebuilt from scratch on each bind. Entries with an empty name are skipped, so
        // if every name is empty the layout stays visible but empty.
        mTagLayout.removeAllViews();
        List<CustomerTag> tagList = houseListVo.tags;
        if (tagList != null && tagList.size() != 0) {
            mTagLayout.setVisibility(VISIBLE);

            int count = tagList.size();
            for (int i = 0; i < count; i++) {
                CustomerTag tagItem = tagList.get(i);
                if (!TextUtils.isEmpty(tagItem.name)) {
                    TagItemVo tagVo = new TagItemVo();
                    tagVo.name = tagItem.name;
                    tagVo.color = tagItem.color;
                    // Type 2 tags prefix the color with alpha 26 hex, about 15% opacity, for both
                    // border and background: #FF6600 becomes #26FF6600. This needs a non-null
                    // backgroundColor.
                    if (2 == tagItem.type) {
                        tagVo.borderColor = "#26" + tagItem.backgroundColor.replace("#", "");
                        tagVo.backgroundColor = "#26" + tagItem.backgroundColor.replace("#", "");
                    } else {
                        tagVo.borderColor = tagItem.backgroundColor;
                        tagVo.backgroundColor = tagItem.backgroundColor;
                    }
                    TagColorView tagView = new TagColorView(getContext(), tagVo);
                    mTagLayout.addView(tagView);
                }
            }
        } else {
            mTagLayout.setVisibility(GONE);
        }
        mIvVrIcon.setVisibility(houseListVo.isShowVrPic() ? VISIBLE : GONE);

        mIvHouseClaimWarning.setVisibility(houseListVo.claimWarning ? VISIBLE : GONE);

        // With a claim warning, mTvLabel is hidden.
        if (!houseListVo.claimWarning) {
            setupLabel(getContext(), houseListVo.delStatus, mTvLabel);
        } else {
            mTvLabel.setVisibility(GONE);
        }
    }

    /**
     * Shows a status badge: null or 1 hides it, 5 and 6 use the overdue background, and 12, 110,
     * 13 and 14 use the host background. Any other value makes the view visible and leaves its
     * text and background as they were. It is static and can style any TextView.
     */
    public static void setupLabel(Context context, Integer status, TextView view) {
        if (null != status && 1 != status) {
            view.setVisibility(VISIBLE);
            switch (status) {
                case 5:
                    view.setText("已盖章");
                    view.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                    break;
                // 已签约
                case 6:
                    view.setText("已签约");
                    view.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                    break;
                case 12:
                    view.setText("定金盖章");
                    view.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                    break;
                // 定金起草
                case 110:
                    view.setText("定金起草");
                    view.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                    break;
                case 13:
                case 14:
                    view.setText("定金签订");
                    view.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                    break;
            }
        } else {
            view.setVisibility(GONE);
        }
    }
}
