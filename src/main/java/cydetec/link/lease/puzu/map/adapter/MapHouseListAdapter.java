/*
 * Binds MapHouseListVo items into house_map_house_list_item rows. bindView fetches or creates a
 * ViewHolder kept in the row's tag. bindValueToViewHolder then fills the image, name, price and
 * unit, a room/area/floor/orientation line, the view count, a price-trend arrow, the distance,
 * colored tags and the VR icon. It also shows either a claim warning or a status label chosen by
 * setupLabel. delType 200001 switches several texts to another form, and delType 200001 or 200002
 * uses the image URL as given; most texts go through SensitiveDataMonitor.monitor before being
 * set.
 */
package cydetec.link.lease.puzu.map.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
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
import cydetec.link.lease.puzu.map.bean.data.MapHouseListVo;

public class MapHouseListAdapter extends ResourceListAdapter<MapHouseListVo> {


    public MapHouseListAdapter(Context context) {
        super(context, R.layout.house_map_house_list_item);
    }

    @Override
    public void bindView(View view, int position, MapHouseListVo item) {
        bindValueToView(mContext, view, item);
    }

    private void bindValueToView(Context context, View view, final MapHouseListVo houseVo) {
        // The holder is cached in the view tag, so the findViewById lookups run once per row view.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.inject(view);
            view.setTag(holder);
        }
        bindValueToViewHolder(context, holder, houseVo);
    }

    private void bindValueToViewHolder(Context context, ViewHolder holder, final MapHouseListVo houseVo) {
        // A null item leaves whatever the row showed from an earlier bind.
        if (houseVo == null) {
            return;
        }
        // For delType 200001 or 200002, imgUrl is used as is. Other items go through
        // ImageUriUtil.getImageUrlForHouseList. An empty result shows the default drawable and
        // starts no load.
        String displayImgUrl = 200001 == houseVo.delType || 200002 == houseVo.delType ? houseVo.imgUrl : ImageUriUtil.getImageUrlForHouseList(houseVo.imgUrl);

        if (TextUtils.isEmpty(displayImgUrl)) {
            holder.mIvDisplay.setImageDrawable(UIUtils.getDrawable(R.drawable.img_house_list_default));
        } else {
            ImageUtil.loadCenterCropWithRoundCorner(context, displayImgUrl, R.drawable.img_house_list_default, R.drawable.img_house_list_default, holder.mIvDisplay, 4);
        }
        // delType 200001 joins the brand, store and layout names with spaces; other types use the
        // trimmed name.
        String houseName = 200001 == houseVo.delType ? houseVo.apartmentBrandName + " " + houseVo.apartmentStoreName + " " + houseVo.apartmentLayoutName : StringUtil.trim(houseVo.name);
        String price = houseVo.totalPrice;
        String unit = 200001 == houseVo.delType ? "元/月起" : "元/月";

        SensitiveDataMonitor.monitor(houseName);
        holder.mTvName.setText(houseName);
        SensitiveDataMonitor.monitor(price);
        holder.mTvPrice.setText(price);
        SensitiveDataMonitor.monitor(houseVo.createTime);
        holder.mTvDate.setText(houseVo.createTime);
        SensitiveDataMonitor.monitor(unit);
        holder.mTvUnit.setText(unit);
        StringBuilder houseInfo = new StringBuilder();
        // Counts of 2, 1, 1 and 1 start the line as "2-1-1-1 ｜ ". The area is passed through
        // MathUtils.subZeroArea before "m²" is appended.
        houseInfo.append(houseVo.bedroomCount).append('-')
                .append(houseVo.parlorCount).append('-')
                .append(houseVo.kitchenCount).append('-')
                .append(houseVo.toiletCount).append(" ｜ ");
        // delType 200001 adds a "起" suffix to the area and shows only the total floor count. Other
        // types show floorInfo/totalFloor.
        if (200001 == houseVo.delType) {
            houseInfo.append(MathUtils.subZeroArea(String.valueOf(houseVo.area))).append('m').append('²')
                    .append('起').append(" ｜ ").append("共").append(houseVo.totalFloor).append("层");
        } else {
            houseInfo.append(MathUtils.subZeroArea(String.valueOf(houseVo.area))).append('m').append('²').append(" ｜ ")
                    .append(houseVo.floorInfo).append('/')
                    .append(houseVo.totalFloor).append("层");
        }
        // This separator is added even when orientation is null, so the line then ends with " ｜ ".
        houseInfo.append(" ｜ ");

        // With more than two orientations only the first two are shown. A null list adds nothing.
        if (houseVo.orientation != null && houseVo.orientation.size() > 2) {
            houseInfo.append(houseVo.orientation.get(0) + "/" + houseVo.orientation.get(1));
        } else if (houseVo.orientation != null) {
            houseInfo.append(stringListToString(houseVo.orientation));
        }

        String info = houseInfo.toString();
        SensitiveDataMonitor.monitor(info);
        holder.mTvInfo.setText(info);

        // Shown only for a positive visitTime. For example, 3 gives "近15天带看3次".
        if (houseVo.visitTime > 0) {
            holder.mTvPublishInfo.setVisibility(View.VISIBLE);
            String publishInfo = "近15天带看" + houseVo.visitTime + "次";
            SensitiveDataMonitor.monitor(publishInfo);
            holder.mTvPublishInfo.setText(publishInfo);
        } else {
            holder.mTvPublishInfo.setVisibility(View.GONE);
        }

        // Any positive trend shows the rise arrow, any negative trend the fall arrow, and zero
        // none. Bounds are set from the intrinsic size because setCompoundDrawables draws nothing
        // for a drawable without bounds.
        if (0 == houseVo.priceTrend) {
            holder.mTvUnit.setCompoundDrawables(null, null, null, null);
        } else if (houseVo.priceTrend >= 1) {
            Drawable dRise = UIUtils.getDrawable(R.drawable.lease_house_source_price_rise);
            dRise.setBounds(0, 0, dRise.getIntrinsicWidth(), dRise.getIntrinsicHeight());
            holder.mTvUnit.setCompoundDrawables(null, null, dRise, null);
        } else if (houseVo.priceTrend <= -1) {
            Drawable dFall = UIUtils.getDrawable(R.drawable.lease_house_source_price_fall);
            dFall.setBounds(0, 0, dFall.getIntrinsicWidth(), dFall.getIntrinsicHeight());
            holder.mTvUnit.setCompoundDrawables(null, null, dFall, null);
        }

        // The distance row is hidden when StringUtil.isBlanks reports the distance blank.
        // Otherwise it reads "距离我的门店<distance>km".
        if (!StringUtil.isBlanks(houseVo.distance)) {
            holder.mTvDistance.setVisibility(View.VISIBLE);
            String distance = "距离我的门店" + houseVo.distance + "km";
            SensitiveDataMonitor.monitor(distance);
            holder.mTvDistance.setText(distance);
        } else {
            holder.mTvDistance.setVisibility(View.GONE);
        }

        // Old tags are removed first because the row may have been bound before. Tags with an
        // empty desc are skipped, so the layout can be visible yet hold no tags.
        holder.mTagLayout.removeAllViews();
        holder.mTagLayout.setVisibility(View.GONE);
        if (CollectionUtil.isNotEmpty(houseVo.tagList)) {
            List<CustomerTag> tagVoList = houseVo.tagList;
            holder.mTagLayout.setVisibility(View.VISIBLE);
            for (int index = 0, length = tagVoList.size(); index < length; index++) {
                CustomerTag item = tagVoList.get(index);
                if (!TextUtils.isEmpty(item.desc)) {
                    TagItemVo itemVo = new TagItemVo();
                    itemVo.name = item.desc;
                    itemVo.color = item.textColor;
                    itemVo.borderColor = item.backgroundColor;
                    itemVo.backgroundColor = item.backgroundColor;
                    holder.mTagLayout.addView(new TagColorView(context, itemVo));
                }
            }
        }

        holder.mIvVrIcon.setVisibility(houseVo.isShowVrPic() ? View.VISIBLE : View.GONE);
        holder.mIvHouseClaimWarning.setVisibility(houseVo.claimWarning ? View.VISIBLE : View.GONE);
        // When a claim warning is shown, mTvLabel is hidden.
        if (!houseVo.claimWarning) {
            setupLabel(context, houseVo.delStatus, holder.mTvLabel);
        } else {
            holder.mTvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Null or 1 hides the label. 110, 12, 13 and 14 use the host background, and 5 and 6 use the
     * overdue background. Any other value leaves the label visible with the text and background it
     * had before.
     */
    public static void setupLabel(Context context, Integer delStatus, TextView tvLabel) {
        if (delStatus == null || delStatus == 1) {
            tvLabel.setVisibility(View.GONE);
        } else {
            tvLabel.setVisibility(View.VISIBLE);
            // delStatus is non-null here, so unboxing for the switch cannot throw.
            switch (delStatus) {
                case 110:
                    SensitiveDataMonitor.monitor("定金起草");
                    tvLabel.setText("定金起草");
                    tvLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                    break;
                case 12:
                    SensitiveDataMonitor.monitor("定金盖章");
                    tvLabel.setText("定金盖章");
                    tvLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
                    break;
                case 5:
                    SensitiveDataMonitor.monitor("已盖章");
                    tvLabel.setText("已盖章");
                    tvLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                    break;
                case 6:
                    SensitiveDataMonitor.monitor("已签约");
                    tvLabel.setText("已签约");
                    tvLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_overdue));
                    break;
                case 13:
                case 14:
                    SensitiveDataMonitor.monitor("定金签订");
                    tvLabel.setText("定金签订");
                    tvLabel.setBackground(context.getResources().getDrawable(R.drawable.house_source_label_host));
            }
        }
    }


    /**
     * Joins items with "/" and adds none after the last. For example, ["east","south"] gives
     * "east/south", an empty list gives "" and null returns null.
     */
    public String stringListToString(List<String> list) {
        if (list == null) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String item_s = list.get(i);
            result.append(item_s);
            if (i != list.size() - 1) {
                result.append("/");
            }
        }
        return result.toString();
    }

    /**
     * Created through inject and stored in the row's tag by bindValueToView rather than handed out
     * by a RecyclerView.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private Drawable.ConstantState constantState;
        public ImageView mIvDisplay;
        public TextView mTvLabel;
        public TextView mTvName;
        public TextView mTvDate;
        private TextView mTvDistance;
        public TextView mTvInfo;
        public TextView mTvPublishInfo;
        public TextView mTvPrice;
        public TextView mTvUnit;
        public TagLayout mTagLayout;
        public ImageView mIvVrIcon;
        private ImageView mIvHouseClaimWarning;

        static ViewHolder inject(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View view) {
            super(view);
            mIvDisplay = view.findViewById(R.id.map_search_house_item_display_iv);
            mTvLabel = view.findViewById(R.id.map_search_house_item_label_tv);
            mTvName = view.findViewById(R.id.map_search_house_item_name_tv);
            mTvDate = view.findViewById(R.id.map_search_house_item_time_tv);
            mTvDistance = view.findViewById(R.id.map_search_house_item_distance_tv);
            mTvInfo = view.findViewById(R.id.map_search_house_item_info_tv);
            mTvPublishInfo = view.findViewById(R.id.map_search_house_item_publishinfo_tv);
            mTvPrice = view.findViewById(R.id.map_search_house_item_price_tv);
            mTvUnit = view.findViewById(R.id.map_search_house_item_unit_tv);
            mTagLayout = view.findViewById(R.id.map_search_house_item_tag_layout);
            mIvVrIcon = view.findViewById(R.id.map_search_iv_house_item_vr_icon);
            mIvHouseClaimWarning = view.findViewById(R.id.map_search_house_claim_warning);
        }
    }

}
