/*
 * Shows the rooms of a house detail in a RecyclerView, one item per RoomBean, with the room name
 * and a status label. The label text comes straight from roomStatus, while the numeric
 * roomStatusEnum picks the label's background drawable and text color. A null list counts as zero
 * items, and a null entry is skipped without touching its views.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 房源详情，房间列表
 */
public class HouseRoomGridAdapter extends RecyclerView.Adapter<HouseRoomGridAdapter.MyViewHolder> {
    private Context context;
    private List<TrusteeshipHouseDetailVo.RoomBean> data;

    public HouseRoomGridAdapter(Context context, List<TrusteeshipHouseDetailVo.RoomBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.trusteeship_house_detail_room_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        if (data == null) {
            return;
        }
        // Items map one-to-one onto list indices, so position i always shows data.get(i).
        final TrusteeshipHouseDetailVo.RoomBean roomBean = data.get(i);
        if (roomBean == null) {
            return;
        }
        myViewHolder.tvRoomName.setText(roomBean.roomName);
        myViewHolder.tvRoomStatus.setText(roomBean.roomStatus);
        // Codes 3, 2 and 1 map to the trusteeship_room_status, trusteeship_room_status_no and
        // trusteeship_room_status_wait drawables, each with its own color; any other code sets no
        // style in this bind.
        if (roomBean.roomStatusEnum == 3) {
            myViewHolder.tvRoomStatus.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status));
            myViewHolder.tvRoomStatus.setTextColor(context.getResources().getColor(R.color.color_03BF6D));
        } else if (roomBean.roomStatusEnum == 2) {
            myViewHolder.tvRoomStatus.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status_no));
            myViewHolder.tvRoomStatus.setTextColor(context.getResources().getColor(R.color.color_F5A623));
        } else if (roomBean.roomStatusEnum == 1) {
            myViewHolder.tvRoomStatus.setBackground(context.getResources().getDrawable(R.drawable.trusteeship_room_status_wait));
            myViewHolder.tvRoomStatus.setTextColor(context.getResources().getColor(R.color.color_FA5734));
        }
    }

    @Override
    public int getItemCount() {
        // Reporting zero for a null list means onBindViewHolder is never asked for a position in
        // that case.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the two text views, looked up once when the item view is created.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvRoomName;
        public TextView tvRoomStatus;

        MyViewHolder(View view) {
            super(view);
            tvRoomName = view.findViewById(R.id.tv_room_name);
            tvRoomStatus = view.findViewById(R.id.tv_room_status);
        }
    }
}
