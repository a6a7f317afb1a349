/*
 * Shows a list of ConfigVo filter options, each row colored by its hasSelected flag, and forwards
 * taps to an OnFilterViewItemClickListener with the tapped item and its position. It keeps the
 * caller's list by reference and never changes selection itself, so the caller flips hasSelected
 * and calls a notify method to redraw.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnFilterViewItemClickListener;

public class MapMultiAdapter extends RecyclerView.Adapter<MapMultiAdapter.ViewHolder>{
    private final Context mContext;
    private List<ConfigVo> mHiddenActionList;
    private OnFilterViewItemClickListener<ConfigVo> listener;

    public MapMultiAdapter(Context context) {
        this.mContext = context;
    }

    public void initList(List<ConfigVo> mHiddenActionList) {

        // Stores the given list as is, without copying and without notifying, so callers must call
        // notifyDataSetChanged themselves. Later edits to that list appear on the next bind, and
        // null gives zero rows.
        this.mHiddenActionList = mHiddenActionList;
    }

    public void setOnFilterItemClick(final OnFilterViewItemClickListener<ConfigVo> listener) {

        this.listener = listener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.map_house_new_item_filter_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(mHiddenActionList == null){
            return;
        }
        final ConfigVo data = mHiddenActionList.get(position);
        holder.optionTextView.setText(data.name);

        // The background takes the color resource id directly through setBackgroundResource, while
        // the text color is resolved to a color value first, because setTextColor expects a value,
        // not an id.
        int selectedColor = R.color.color_3072F6_10;
        int defaultColor = R.color.color_f8f8f9;
        int bgColor = data.hasSelected ? selectedColor : defaultColor;
        holder.optionTextView.setBackgroundResource(bgColor);

        selectedColor = R.color.color_3072F6;
        defaultColor = R.color.color_222222;
        int textColor = data.hasSelected ? selectedColor : defaultColor;
        holder.optionTextView.setTextColor(mContext.getResources().getColor(textColor));

        // The listener is read when the click happens, so a listener set after binding still
        // receives taps; the position is the one from this bind.
        holder.itemView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onItemClick(data, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mHiddenActionList == null ? 0 : mHiddenActionList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundTextView optionTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = itemView.findViewById(R.id.map_house_new_tv_option_text);
        }
    }
}
