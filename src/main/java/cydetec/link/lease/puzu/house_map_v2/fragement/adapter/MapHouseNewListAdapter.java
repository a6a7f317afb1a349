/*
 * Binds house listing data to the rows of a map-view house list and builds each row's tag chips.
 * bindView is the per-row entry point. It reuses or creates a ViewHolder cached in the row view's
 * tag and then fills every child view from one MapHouseListVo: image, texts, the joined
 * layout/area/floor/orientation line, price-trend icon, tag chips, VR icon, house flag and top
 * spacer. Rows are reused, so every branch sets both the shown and the hidden or empty state of
 * its view. That way nothing from an earlier item stays on screen.
 */
package cydetec.link.lease.puzu.house_map_v2.fragement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.model.house.CustomerTag;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.MapHouseListVo;

/*
 * 地图看房新版房源列表Adapter
 */
public class MapHouseNewListAdapter extends ResourceListAdapter<MapHouseListVo> {
    public MapHouseNewListAdapter(Context context) {
        super(context, R.layout.map_house_new_house_list_item_layout);
    }

    @Override
    public void bindView(View v, int position, MapHouseListVo vo) {
        // Delegates to the binder using the adapter's own context rather than a context taken from
        // the row.
        bindValueToView(mContext, v, vo, position);
    }

    private void bindValueToView(Context mContext, View com, MapHouseListVo vo, int position) {
        // The holder is stored in the view's tag, so the findViewById lookups in the ViewHolder
        // constructor happen only the first time a row view is bound.
        ViewHolder h = (ViewHolder) com.getTag();

        if (h == null) {
            h = ViewHolder.inject(com);
            com.setTag(h);
        }
        bindValueToViewHolder(mContext, h, vo, position);
    }

    private void bindValueToViewHolder(Context context, ViewHolder h, MapHouseListVo listVo, int position) {
        // A null item returns before any view is touched, so the row keeps whatever a previous
        // bind put into it.
        if (listVo == null) {
            return;
        }
        String url;

        // For delType 200001 or 200002 the imgUrl is used as given. Every other type goes through
        // ImageUriUtil.getImageUrlForHouseList first.
        if (200001 == listVo.delType || 200002 == listVo.delType) {
            url = listVo.imgUrl;
        } else {
            url = ImageUriUtil.getImageUrlForHouseList(listVo.imgUrl);
        }
        // An empty URL sets the default image directly. Otherwise the loader gets the same default
        // as its placeholder and error image, with a corner radius of 4.
        if (TextUtils.isEmpty(url)) {
            h.mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(context,
                    url,
                    R.drawable.img_house_list_default,
                    R.drawable.img_house_list_default,
                    h.mIvDisplay, 4);
        }
        // 标题
        if (!TextUtils.isEmpty(listVo.mapTitle)) {
            SensitiveDataMonitor.monitor(listVo.mapTitle);
            h.mTvName.setText(listVo.mapTitle);
        } else {
            // Empty text is set explicitly so a recycled row never shows the previous house's
            // title. The same applies to price and date below.
            h.mTvName.setText("");
        }
        // 价格
        if (!TextUtils.isEmpty(listVo.mapPrice)) {
            SensitiveDataMonitor.monitor(listVo.mapPrice);
            h.mTvPrice.setText(listVo.mapPrice);
        } else {
            h.mTvPrice.setText("");
        }
        // 委托日期
        if (!TextUtils.isEmpty(listVo.createTime)) {
            SensitiveDataMonitor.monitor(listVo.createTime);
            h.mTvDelegationDate.setText(listVo.createTime);
        } else {
            h.mTvDelegationDate.setText("");
        }
        // 价格单位
        SensitiveDataMonitor.monitor("元/月");
        h.mTvUnit.setText("元/月");
        // Builds the summary line. For example, 2 bedrooms, 1 parlor, 1 kitchen, 1 toilet, area
        // 89, floor 5 of 18 and orientation ["南"] give "2-1-1-1｜89m²｜5/18层｜南".
        StringBuilder sb = new StringBuilder();
        sb.append(listVo.bedroomCount);
        sb.append('-');
        sb.append(listVo.parlorCount);
        sb.append('-');
        sb.append(listVo.kitchenCount);
        sb.append('-');
        sb.append(listVo.toiletCount);
        sb.append("｜");
        sb.append(listVo.mapArea);
        sb.append("m²");
        // When delType is 200001, the line stops after the area, so no floor or orientation
        // segment is added.
        if (200001 != listVo.delType) {
            sb.append("｜");
            sb.append(listVo.floorInfo);
            sb.append("/");
            sb.append(listVo.totalFloor);
            sb.append("层");
            sb.append("｜");
            // More than two orientations show only the first two, so ["南","北","东"] gives "南/北".
            // One or two are joined in full by stringListToString, and a null list adds nothing
            // after the trailing separator.
            if (listVo.orientation != null && listVo.orientation.size() > 2) {
                sb.append(listVo.orientation.get(0));
                sb.append("/");
                sb.append(listVo.orientation.get(1));
            } else if (listVo.orientation != null) {
                sb.append(stringListToString(listVo.orientation));
            }
        }
        String info = sb.toString();
        SensitiveDataMonitor.monitor(info);
        h.mTvInfo.setText(info);

        if (!TextUtils.isEmpty(listVo.checkinTimeDesc)) {
            h.mTvCheckInTime.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(listVo.checkinTimeDesc);
            h.mTvCheckInTime.setText(listVo.checkinTimeDesc);
        } else {
            h.mTvCheckInTime.setVisibility(View.GONE);
        }
        // The viewing count is shown only when it is positive. For example, 3 becomes "近15天带看3次";
        // zero or less hides the view.
        if (listVo.visitTime > 0) {
            h.mTvTakeLookCount.setVisibility(View.VISIBLE);
            String takeLookText = "近15天带看" + listVo.visitTime + "次";
            SensitiveDataMonitor.monitor(takeLookText);
            h.mTvTakeLookCount.setText(takeLookText);
        } else {
            h.mTvTakeLookCount.setVisibility(View.GONE);
        }
        //涨降价
        if (listVo.priceTrend == 0) {
            // Zero clears any arrow left over from a recycled row. Values of 1 or more show the
            // rise icon, and values of -1 or less show the fall icon.
            h.mTvUnit.setCompoundDrawables(null, null, null, null);
        } else if (listVo.priceTrend >= 1) {
            Drawable rise = UIUtils.getDrawable(R.drawable.lease_house_source_price_rise);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // the intrinsic size first or the icon would not appear at the right size.
            rise.setBounds(0, 0, rise.getIntrinsicWidth(), rise.getIntrinsicHeight());
            h.mTvUnit.setCompoundDrawables(null, null, rise, null);
        } else if (listVo.priceTrend <= -1) {
            Drawable fall = UIUtils.getDrawable(R.drawable.lease_house_source_price_fall);
            fall.setBounds(0, 0, fall.getIntrinsicWidth(), fall.getIntrinsicHeight());
            h.mTvUnit.setCompoundDrawables(null, null, fall, null);
        }

        // tag
        h.mTagLayout.removeAllViews();
        List<CustomerTag> tagList = listVo.mapTagList;
        // The chip container is cleared of old chips just above and hidden by default. It is shown
        // only for a non-empty tag list, and tags with an empty desc are skipped.
        h.mTagLayout.setVisibility(View.GONE);
        if (CollectionUtil.isNotEmpty(listVo.mapTagList)) {
            h.mTagLayout.setVisibility(View.VISIBLE);
            int tagSize = tagList.size();
            for (int i = 0; i < tagSize; i++) {
                CustomerTag tag = tagList.get(i);
                if (!TextUtils.isEmpty(tag.desc)) {
                    h.mTagLayout.addView(createTagItemLayout(mContext, tag));
                }
            }
        } else {
            h.mTagLayout.setVisibility(View.GONE);
        }
        // VR图标标记
        h.mIvVrIcon.setVisibility(listVo.isShowVrPic() ? View.VISIBLE : View.GONE);

        //设置地图房源的图片标签
        if (listVo.mapImageTag == 1) {
            // mapImageTag 1 picks one of two flag icons depending on innovatePattern. Tag 2 always
            // uses the icon_map_house_sxz flag, and any other value hides the flag.
            if (listVo.innovatePattern) {//创新模式
                h.mIvHouseFlag.setVisibility(View.VISIBLE);
                h.mIvHouseFlag.setBackground(context.getResources().getDrawable(R.drawable.icon_map_house_sxz));
            } else {
                h.mIvHouseFlag.setVisibility(View.VISIBLE);
                h.mIvHouseFlag.setBackground(context.getResources().getDrawable(R.drawable.icon_map_house_sxzzy));
            }
        } else if (listVo.mapImageTag == 2) {
            h.mIvHouseFlag.setVisibility(View.VISIBLE);
            h.mIvHouseFlag.setBackground(context.getResources().getDrawable(R.drawable.icon_map_house_sxz));
        } else {
            h.mIvHouseFlag.setVisibility(View.GONE);
        }

        // Only the first row shows the top spacer view.
        if (position == 0) {
            h.mTopMargin.setVisibility(View.VISIBLE);
        } else {
            h.mTopMargin.setVisibility(View.GONE);
        }
    }


    /**
     * Joins the strings with "/" and no trailing separator, so ["南","北"] gives "南/北". An empty
     * list gives "" and null gives null.
     */
    public String stringListToString(List<String> stringList) {
        if (stringList == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < stringList.size(); i++) {
            sb.append(stringList.get(i));
            if (!(i == stringList.size() - 1)) {
                sb.append("/");
            }
        }
        return sb.toString();
    }

    /**
     * Builds one wrap-content chip for the FlexboxLayout: 10sp centered text, 2dp horizontal and
     * 1dp vertical padding.
     */
    private TextView createTagItemLayout(Context context, CustomerTag item) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        SensitiveDataMonitor.monitor(item.desc);
        tv.setText(item.desc);
        tv.setTextSize(10);
        // textColor and backgroundColor must be strings that Color.parseColor accepts, or it
        // throws while the row is being bound.
        tv.setTextColor(Color.parseColor(item.textColor));
        if (item.type == 2) {
            // For type 2 the hex alpha 26 (38 of 255, about 15% opacity) is put before the RGB
            // digits, so "#FF5500" becomes "#26FF5500".
            int color = Color.parseColor("#" + "26" + item.backgroundColor.replace("#", ""));
            tv.setBackgroundColor(color);
        } else {
            tv.setBackgroundColor(Color.parseColor(item.backgroundColor));
        }
        int paddingVertical = DensityUtil.dip2px(mContext, 1f);
        int paddingHorizontal = DensityUtil.dip2px(mContext, 2f);

        ViewCompat.setPaddingRelative(tv, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int horizontalMargin = DensityUtil.dip2px(mContext, 2f);
        int vertivalMargin = DensityUtil.dip2px(mContext, 2f);
        // Gives each chip 2dp left, right and top margins and no bottom margin, which keeps
        // wrapped lines apart.
        params.setMargins(horizontalMargin, vertivalMargin, horizontalMargin, 0);
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Holds the row's child views, found once by id from the item layout; inject is the factory
     * bindValueToView uses.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View com) {
            super(com);
            mIvDisplay = com.findViewById(R.id.map_house_new_house_item_display_iv);
            mTvName = com.findViewById(R.id.map_house_new_house_item_name_tv);
            mTvDelegationDate = com.findViewById(R.id.map_house_new_house_item_delegation_time_tv);
            mTvInfo = com.findViewById(R.id.map_house_new_house_item_info_tv);
            mTvPrice = com.findViewById(R.id.map_house_new_house_item_price_tv);
            mTvUnit = com.findViewById(R.id.map_house_new_house_item_unit_tv);
            mTagLayout = com.findViewById(R.id.map_house_new_house_item_tag_layout);
            mIvVrIcon = com.findViewById(R.id.map_house_new_house_item_vr_icon);
            mIvHouseFlag = com.findViewById(R.id.map_house_new_house_sxz_flag);
            mTvCheckInTime = com.findViewById(R.id.map_house_new_house_item_check_in_time);
            mTvTakeLookCount = com.findViewById(R.id.map_house_new_house_item_take_look_tv);
            mTopMargin = com.findViewById(R.id.map_house_new_house_list_item_layout_top_margin);

        }

        public ImageView mIvDisplay;
        public TextView mTvName;
        public TextView mTvDelegationDate;
        public TextView mTvInfo;
        public TextView mTvPrice;
        public TextView mTvUnit;
        public FlexboxLayout mTagLayout;
        public ImageView mIvVrIcon;
        private TextView mTvDistance;
        private View mTopMargin;
        private TextView mTvCheckInTime;
        private TextView mTvTakeLookCount;
        private Drawable.ConstantState constantState;
        private ImageView mIvHouseFlag;
    }
}
