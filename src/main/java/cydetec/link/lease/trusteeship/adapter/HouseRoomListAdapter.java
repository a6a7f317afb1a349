/*
 * Lists the rooms of a multi-room house in one RecyclerView, with every bedroom placed ahead of
 * every hall, kitchen or bathroom room. The constructor flattens HouseMoreRoomItemBean into a
 * single list via generateData and keeps the original bean. The bean's bedroom count sets the
 * boundary: items below it are bedrooms with view type TYPE_BEDROOM and show balcony and bathroom
 * flags, and the rest are TYPE_HALLKITCHEN. onBindViewHolder puts a section title on the first
 * item of each group and a divider between the groups. It then fills the shared name, status tag,
 * area, orientation and facility fields, using "--" for empty values.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseMoreRoomItemBean;

/**
 * 盘多间房源，房间列表
 */
public class HouseRoomListAdapter extends
    RecyclerView.Adapter<HouseRoomListAdapter.ItemHolder> {
    private Context context;
    public static final int TYPE_BEDROOM = 0;
    public static final int TYPE_HALLKITCHEN = 1;

    private List<HouseMoreRoomItemBean.Room> data;
    /**
     * Original bean, kept only for its bedroom list, whose size is the group boundary used by both
     * binding and getItemViewType.
     */
    private HouseMoreRoomItemBean curData;

    public HouseRoomListAdapter(Context context, HouseMoreRoomItemBean data) {
        //注意，卧室数组需要放在厅厨卫前面，所以需要转换一下位置
        this.data = generateData(data);
        // The bean and its bedroom list must be non-null, because every bind and view-type lookup
        // reads curData.bedroom.size().
        curData = data;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.lease_item_moredetail_room, parent, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(HouseRoomListAdapter.ItemHolder holder,
        int position) {
        //卧室逻辑
        holder.tvBedRoomMore.setVisibility(View.GONE);
        // The title is set to GONE first because holders are reused; only the first item and the
        // first hall-kitchen item turn it back on. With 3 bedrooms and 2 other rooms, position 0
        // shows "卧室" and position 3 shows "厅厨卫". With no bedrooms, both checks match position 0
        // and the later text wins.
        if (position == 0) {
            holder.tvBedRoomMore.setVisibility(View.VISIBLE);
            holder.tvBedRoomMore.setText("卧室");
        }
        //厅厨卫标题
        if (position == curData.bedroom.size()) {
            holder.tvBedRoomMore.setVisibility(View.VISIBLE);
            holder.tvBedRoomMore.setText("厅厨卫");
        }
        // The main divider goes under the last bedroom only when more items follow. With 3
        // bedrooms and 2 others, position 2 shows it; with 3 bedrooms alone, data.size() - 1 is 2,
        // which is not greater than 2, so it stays hidden.
        if (position == curData.bedroom.size() - 1
            && data.size() - 1 > position) {
            holder.viewMainDiviler.setVisibility(View.VISIBLE);
        } else {
            holder.viewMainDiviler.setVisibility(View.GONE);
        }

        //卧室逻辑
        if (position < curData.bedroom.size()) {
            holder.llSingleContent.setVisibility(View.VISIBLE);
            // An empty flag shows "--", the string "0" shows "无" and any other value shows "有";
            // the bathroom flag below follows the same rule.
            holder.tvSingleBalcony.setText(TextUtils
                .isEmpty(data.get(position).singleBalconyFlag)
                ? "--"
                : TextUtils.equals(data.get(position).singleBalconyFlag, "0")
                ? "无" : "有");
            holder.tvSingleBathroom.setText(TextUtils
                .isEmpty(data.get(position).singleBathroomFlag)
                ? "--"
                : TextUtils
                    .equals(data.get(position).singleBathroomFlag, "0")
                    ? "无" : "有");
        }
        //公共逻辑
        holder.tvBedRoomName.setText(data.get(position).roomName);
        // Status codes "3", "2" and "1" each set the tag's text, drawable and color, while a null
        // or other code leaves the tag untouched by this bind.
        if (data.get(position).roomStatusEnum != null) {
            if (TextUtils.equals(data.get(position).roomStatusEnum, "3")) {
                holder.tagLayout.setText(data.get(position).roomStatus);
                holder.tagLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.trusteeship_room_status));
                holder.tagLayout.setTextColor(context.getResources()
                    .getColor(R.color.color_03BF6D));
            } else if (TextUtils.equals(data.get(position).roomStatusEnum,
                "2")) {
                holder.tagLayout.setText(data.get(position).roomStatus);
                holder.tagLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.trusteeship_room_status_no));
                holder.tagLayout.setTextColor(context.getResources()
                    .getColor(R.color.color_F5A623));
            } else if (TextUtils.equals(data.get(position).roomStatusEnum,
                "1")) {
                holder.tagLayout.setText(data.get(position).roomStatus);
                holder.tagLayout.setBackground(context.getResources()
                    .getDrawable(R.drawable.trusteeship_room_status_wait));
                holder.tagLayout.setTextColor(context.getResources()
                    .getColor(R.color.color_FA5734));
            }
        }
        // Empty area, orientation and facility strings all fall back to "--".
        holder.tvArea.setText(TextUtils.isEmpty(data.get(position).roomArea)
            ? "--" : data.get(position).roomArea);
        holder.tvOrientation.setText(TextUtils.isEmpty(data.get(position).orientation)
            ? "--" : data.get(position).orientation);
        holder.tvFacilityInfo
            .setText(TextUtils.isEmpty(data.get(position).facilityInfo)
                ? "--" : data.get(position).facilityInfo);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Separate view types for the two groups put bedroom holders and hall-kitchen holders in
     * separate recycle pools, so a holder of one group is never rebound for the other.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < curData.bedroom.size()) {
            return TYPE_BEDROOM;
        } else {
            return TYPE_HALLKITCHEN;
        }

    }

    //将传入的数据转成新的集合
    private List<HouseMoreRoomItemBean.Room> generateData(
        HouseMoreRoomItemBean data) {
        // Builds a new list with bedrooms first and skips any group that is null or empty. For
        // example, 2 bedrooms and 1 hall-kitchen room give [b0, b1, h0].
        List<HouseMoreRoomItemBean.Room> list = new ArrayList<>();
        if (data.bedroom != null && data.bedroom.size() > 0) {
            list.addAll(data.bedroom);
        }
        if (data.hallkitchen != null && data.hallkitchen.size() > 0) {
            list.addAll(data.hallkitchen);
        }
        return list;
    }

    /**
     * Looks up every row view once; which ones a bind fills depends on the item's group.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvBedRoomMore, tvBedRoomName, tagLayout,
            tvSingleBathroom, tvSingleBalcony, tvArea, tvOrientation,
            tvFacilityInfo;
        private View viewDiviler, viewMainDiviler;
        private LinearLayout llSingleContent;

        public ItemHolder(View view) {
            super(view);
            tvBedRoomMore = view.findViewById(R.id.item_house_detail_more_bedroom);
            viewDiviler = view.findViewById(R.id.item_house_detail_more_bedroom_diviler);
            llSingleContent = view.findViewById(R.id.item_house_detail_more_sigle);
            tvBedRoomName = view.findViewById(R.id.item_house_detail_more_bedroom_name);
            tagLayout = view.findViewById(R.id.item_house_detail_more_status);
            tvSingleBathroom = view.findViewById(R.id.item_house_detail_more_singleBathroom);
            tvSingleBalcony = view.findViewById(R.id.item_house_detail_more_singleBalcony);
            tvArea = view.findViewById(R.id.item_house_detail_more_roomArea_content);
            tvOrientation = view.findViewById(R.id.item_house_detail_more_orientation_content);
            tvFacilityInfo = view.findViewById(R.id.item_house_detail_more_facilityInfo);
            viewMainDiviler = view.findViewById(R.id.item_house_detail_more_bedroom_diviler_two);
        }
    }
}
