/*
 * Shows a house's rooms in a RecyclerView as one flat list: all bedrooms first, then all
 * hallkitchen rooms, copied once by generateData in the constructor. Positions below
 * data.bedroom.size() are bedroom rows. That boundary decides the view type, the section headers,
 * the divider, and whether the single balcony and bathroom flags are filled. Each row's edit icon
 * hands its room and view type to the listener given at construction.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseMoreRoomItemBean;

public class TrusteeshipHouseRoomInformationAdapter extends RecyclerView.Adapter<TrusteeshipHouseRoomInformationAdapter.ViewHolder> {

    /**
     * Called from each row's edit icon; when it is null, edit clicks do nothing.
     */
    public onEditClickListener onEditClickListener;
    private Context context;
    private HouseMoreRoomItemBean data;
    private List<HouseMoreRoomItemBean.Room> mRoomList;

    public TrusteeshipHouseRoomInformationAdapter(Context context, HouseMoreRoomItemBean data, onEditClickListener onEditClickListener) {
        this.context = context;
        this.data = data;
        // Built once here, so later changes to data's lists do not reach mRoomList, while bind
        // still reads data.bedroom.size() for its boundaries.
        mRoomList = generateData(data);
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * Looks up each item's views once per inflated item, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvBedRoomMore;
        private View viewDiviler;
        private TextView tvBedRoomName;
        private TextView tagLayout;
        private TextView tvSingleBathroom;
        private TextView tvSingleBalcony;
        private TextView tvArea;
        private TextView tvOrientation;
        private TextView tvFacilityInfo;
        private View viewMainDiviler;
        private ImageView ivEditConfig;
        private LinearLayout llSingleContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBedRoomMore = itemView.findViewById(R.id.tss_item_house_room_information_title);
            viewDiviler = itemView.findViewById(R.id.tss_item_house_room_information_diviler);
            tvBedRoomName = itemView.findViewById(R.id.tss_item_house_room_information_bedroom_name);
            tagLayout = itemView.findViewById(R.id.tss_item_house_room_information_status);
            tvSingleBathroom = itemView.findViewById(R.id.tss_item_house_room_information_singleBathroom);
            tvSingleBalcony = itemView.findViewById(R.id.tss_item_house_room_information_singleBalcony);
            tvArea = itemView.findViewById(R.id.tss_item_house_room_information_roomArea_content);
            tvOrientation = itemView.findViewById(R.id.tss_item_house_room_information_orientation_content);
            tvFacilityInfo = itemView.findViewById(R.id.tss_item_house_room_information_facilityInfo);
            viewMainDiviler = itemView.findViewById(R.id.tss_item_house_room_information_diviler_two);
            ivEditConfig = itemView.findViewById(R.id.tss_item_house_room_information_edit);
            llSingleContent = itemView.findViewById(R.id.tss_item_house_room_information_sigle);
        }
    }

    @Override
    public TrusteeshipHouseRoomInformationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trusteeship_house_room_information_item, parent, false);
        TrusteeshipHouseRoomInformationAdapter.ViewHolder holder = new TrusteeshipHouseRoomInformationAdapter.ViewHolder(view);
        return holder;
    }

    /**
     * Rows before the bedroom count are TYPE_BEDROOM; all others are TYPE_HALLKITCHEN.
     */
    public static final int TYPE_BEDROOM = 0;
    public static final int TYPE_HALLKITCHEN = 1;

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Hidden first because holders are recycled, then shown on position 0 and on the first
        // hallkitchen row. With 2 bedrooms and 3 others, headers appear at 0 and 2. With no
        // bedrooms, both checks hit position 0 and the second text wins.
        holder.tvBedRoomMore.setVisibility(View.GONE);
        if (position == 0 ) {
            holder.tvBedRoomMore.setVisibility(View.VISIBLE);
            holder.tvBedRoomMore.setText("\u5367\u5ba4");
        }

        if (position == data.bedroom.size()) {
            holder.tvBedRoomMore.setVisibility(View.VISIBLE);
            holder.tvBedRoomMore.setText("\u5385\u53a8\u536b");
        }

        // The main divider goes under the last bedroom only when more rows follow it: with 2
        // bedrooms and 3 others it shows at position 1, and with 2 bedrooms and nothing else it
        // stays hidden.
        if (position == data.bedroom.size() - 1 && mRoomList.size() - 1 > position) {
            holder.viewMainDiviler.setVisibility(View.VISIBLE);
        } else {
            holder.viewMainDiviler.setVisibility(View.GONE);
        }
        final HouseMoreRoomItemBean.Room bean = mRoomList.get(position);
        if (position < data.bedroom.size()) {
            holder.llSingleContent.setVisibility(View.VISIBLE);
            // An empty flag shows "--", "0" shows one text, and any other value shows the other.
            holder.tvSingleBalcony.setText(TextUtils.isEmpty(bean.singleBalconyFlag) ? "--" : (TextUtils.equals(bean.singleBalconyFlag, "0") ? "\u65e0" : "\u6709"));
            holder.tvSingleBathroom.setText(TextUtils.isEmpty(bean.singleBathroomFlag) ? "--" : (TextUtils.equals(bean.singleBathroomFlag, "0") ? "\u65e0" : "\u6709"));
        }
        holder.tvBedRoomName.setText(bean.roomName);
        // Hidden first so a recycled holder never keeps an earlier row's tag; a null
        // roomStatusEnum leaves it hidden.
        holder.tagLayout.setVisibility(View.GONE);
        if (bean.roomStatusEnum != null) {
            // Each of "3", "2" and "1" has its own background and text colour. Other values hide
            // the tag.
            if (TextUtils.equals(bean.roomStatusEnum, "3")) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.setText(bean.roomStatus);
                holder.tagLayout.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status));
                holder.tagLayout.setTextColor(context.getResources().getColor(R.color.color_03BF6D));
            } else if (TextUtils.equals(bean.roomStatusEnum, "2")) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.setText(bean.roomStatus);
                holder.tagLayout.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status_no));
                holder.tagLayout.setTextColor(context.getResources().getColor(R.color.color_F5A623));
            } else if (TextUtils.equals(bean.roomStatusEnum, "1")) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.setText(bean.roomStatus);
                holder.tagLayout.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status_wait));
                holder.tagLayout.setTextColor(context.getResources().getColor(R.color.color_FA5734));
            }
        }
        // Null or empty area, orientation and facility text fall back to "--".
        holder.tvArea.setText(TextUtils.isEmpty(bean.roomArea) ? "--" : bean.roomArea);
        holder.tvOrientation.setText(TextUtils.isEmpty(bean.orientation) ? "--" : bean.orientation);
        holder.tvFacilityInfo.setText(TextUtils.isEmpty(bean.facilityInfo) ? "--" : bean.facilityInfo);

        holder.ivEditConfig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(1==AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (onEditClickListener != null) {
                    // Uses the position captured at bind time, so the type passed is computed from
                    // that position.
                    onEditClickListener.onClick(bean, getItemViewType(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mRoomList == null?0 :mRoomList.size();
    }


    @Override
    public int getItemViewType(int position) {
        if (position < data.bedroom.size()) {
            return TYPE_BEDROOM;
        } else {
            return  TYPE_HALLKITCHEN;
        }
    }

    /**
     * Skips null or empty lists, so the result is a new list that may be empty but is never null.
     */
    private List<HouseMoreRoomItemBean.Room> generateData(HouseMoreRoomItemBean data){
        List<HouseMoreRoomItemBean.Room> tempList = new ArrayList<>();
        if (data.bedroom != null && data.bedroom.size() > 0) {
            tempList.addAll(data.bedroom);
        }
        if (data.hallkitchen != null && data.hallkitchen.size() > 0) {
            tempList.addAll(data.hallkitchen);
        }
        return tempList;
    }

    /**
     * Receives the tapped room and its view type, TYPE_BEDROOM or TYPE_HALLKITCHEN.
     */
    public interface onEditClickListener {
        void onClick(HouseMoreRoomItemBean.Room roomEntry, int Type);
    }
}
