/*
 * List adapter that renders each ApartmentHouseFollowingListVo as one row. Each bind fills a
 * holder cached in the view's tag with these parts: a square rounded cover, an optional discount
 * badge, a title and an info line built from item fields, the item's tags, the rent and the
 * distance. It sets no click listeners.
 */
package cydetec.link.lease.apartment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.model.house.CustomerTag;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.apartment.bean.ApartmentHouseFollowingListVo;

/**
 * 独立公寓我的房源Adapter
 */
public class ApartmentHouseFollowingListAdapter extends ResourceListAdapter<ApartmentHouseFollowingListVo> {

    /**
     * Corner radius passed to ImageUtil for the cover image.
     */
    private static final int radius = 4;

    public ApartmentHouseFollowingListAdapter(Context context) {
        super(context, R.layout.apartment_source_flowing_list_item);
    }

    @Override
    public void bindView(View view, int position, ApartmentHouseFollowingListVo item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (null == holder) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Both sides use the 100dp dimension, so a square image URL is requested.
        final int imageW = mContext.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        final int imageH = mContext.getResources().getDimensionPixelSize(R.dimen.material_100dp);
        String imageUrl = UriUtil.getImageUrl(item.pictures, imageW, imageH);
        ImageUtil.loadCenterCropWithRoundCorner(mContext, imageUrl, R.drawable.apartment_following_img_default, R.drawable.apartment_following_img_default, holder.displayIv, radius);

        // Only 0 hides the badge. Any other value is shown as float text, e.g. 8.5 gives 最低可享8.5折,
        // and the background is not switched.
        float discount = item.lowestDiscount;
        if (discount == 0) {
            holder.discountTv.setVisibility(View.GONE);
        } else {
            holder.discountTv.setVisibility(View.VISIBLE);
            holder.discountTv.setText("最低可享" + discount + "折");
        }

        // Example: rentType 整租, name A, 2 rooms, 1 hall and face 南 give "整租 A 2室 1厅 南". Any other
        // rentType ends with roomType instead of face.
        StringBuilder builder = new StringBuilder();
        builder.append(item.rentType);
        builder.append(' ');
        builder.append(item.apartmentName);
        builder.append(' ');
        builder.append(item.roomNum);
        builder.append("室");
        builder.append(' ');
        builder.append(item.hallNum);
        builder.append("厅");
        builder.append(' ');
        if ("整租".equals(item.rentType)) {
            builder.append(item.face);
        } else {
            builder.append(item.roomType);
        }
        holder.titleTv.setText(builder.toString());

        holder.timeTv.setText(item.upTime);

        String businessName = item.businessName;
        // The area is rounded to a whole number. E.g. business B, area 45.6, floor 3 of 18 and
        // face 南 give "B · 46平 · 3/18 · 南".
        String areaStr = String.valueOf(Math.round(item.area));
        int floor = item.floor;
        int totalFloor = item.totalFloor;
        String face = item.face;
        String infoStr = businessName + " · " + areaStr + "平 · " + floor + "/" + totalFloor + " · " + face;
        holder.infoTv.setText(infoStr);

        // Tags are cleared on every bind for recycled views. An empty list uses INVISIBLE rather
        // than GONE, so the row keeps the tag space.
        holder.tagLayout.removeAllViews();
        List<CustomerTag> tagList = item.tags;
        if (tagList == null || tagList.size() == 0){
            holder.tagLayout.setVisibility(View.INVISIBLE);
        }else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            int size = tagList.size();
            for (int i = 0; i < size; i++){
                CustomerTag tag = tagList.get(i);
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = tag.name;
                itemVo.color = tag.color;
                itemVo.borderColor = tag.borderColor;
                itemVo.backgroundColor = tag.backgroundColor;
                holder.tagLayout.addView(new TagColorView(mContext, itemVo));
            }
        }

        // The rent is shown as the plain string form of rentCash, with no unit or formatting.
        holder.priceTv.setText(String.valueOf(item.rentCash));

        holder.distanceTv.setText(item.distance);
    }

    /**
     * Holds the row's views, looked up once per inflated row view.
     */
    private static class ViewHolder {
            ImageView displayIv;
            TextView discountTv;
            TextView titleTv;
            TextView timeTv;
            TextView infoTv;
            TagLayout tagLayout;
            TextView priceTv;
            TextView distanceTv;

            ViewHolder(View view) {
                displayIv = view.findViewById(R.id.house_following_item_display_iv);
                discountTv = view.findViewById(R.id.house_following_item_discount_tv);
                titleTv = view.findViewById(R.id.house_following_item_title_tv);
                timeTv = view.findViewById(R.id.house_following_item_time_tv);
                infoTv = view.findViewById(R.id.house_following_item_info_tv);
                tagLayout = view.findViewById(R.id.house_following_item_tag_layout);
                priceTv = view.findViewById(R.id.house_following_item_price_tv);
                distanceTv = view.findViewById(R.id.house_following_item_distance_tv);
            }
        }
}
