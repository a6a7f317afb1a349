/*
 * Shows a list of room names, each with a check image, and every row starts checked. When
 * configDone is true, tapping a row passes its position to the listener, then flips that row's
 * flag in the selected array and the image's selected state. When configDone is false, rows are
 * drawn unchecked and greyed, and binding sets no click listener. Binding reads selected by
 * position, so an array given to setSelected needs at least as many entries as data.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseconfigDoneBean;

public class TrusteeshipHouseStatusAdapter extends RecyclerView.Adapter<TrusteeshipHouseStatusAdapter.MyHolder> {

    private Context context;
    private List<HouseconfigDoneBean.RoomStatus> data;
    private OnItemClickListener listener;
    private boolean[] selected;
    private boolean configDone;

    public TrusteeshipHouseStatusAdapter(Context context, List<HouseconfigDoneBean.RoomStatus> data, boolean configDone, OnItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.configDone = configDone;
        // One flag per room, indexed like data; all start true, so every room begins checked.
        this.selected = new boolean[data.size()];
        for (int i = 0, len = data.size(); i < len; i++) {
            selected[i] = true;
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.trusteeship_house_config_done_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.tvName.setText(data.get(position).roomName);
        if (configDone) {
            // The image state mirrors the stored flag, so a recycled holder shows the right check
            // for its new position.
            if (selected[position]) {
                holder.ivChoose.setSelected(true);
            } else {
                holder.ivChoose.setSelected(false);
            }
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_4A4E59));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click is dropped before the
                    // listener or the toggle runs.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The listener is told the position before the flag and image are flipped
                    // below.
                    listener.onItemClick(position);
                    if (selected[position]) {
                        holder.ivChoose.setSelected(false);
                        selected[position] = false;
                    } else {
                        holder.ivChoose.setSelected(true);
                        selected[position] = true;
                    }
                }
            });
        } else {
            // In this mode the stored flags are ignored and every row is shown unchecked in the
            // grey colour.
            holder.ivChoose.setSelected(false);
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_9297A6));
        }

    }

    /**
     * The array replaces the adapter's own and is read on the next bind; rows already on screen
     * keep their image state until rebound.
     */
    public void setSelected(boolean[] selected) {
        this.selected = selected;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivChoose;

        public MyHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_tts_house_config_room_name);
            ivChoose = view.findViewById(R.id.iv_tts_house_config_done);
        }
    }
}
