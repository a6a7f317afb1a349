/*
 * Shows the rent-price options of the map filter. It copies incoming ConfigVo references into its
 * own list and colors each row by hasSelected. Taps are forwarded to an
 * OnFilterViewItemClickListener with the item and its bind-time position. Selection is never
 * changed here, so the caller updates hasSelected on the shared objects and redraws.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnFilterViewItemClickListener;

/**
 * 租金adapter
 */
public class MapPriceAdapter extends RecyclerView.Adapter<MapPriceAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Holds copies of the caller's references, so replacing or adding to the caller's list has no
     * effect until initList runs again.
     */
    private List<ConfigVo> mList = new ArrayList<>();
    private OnFilterViewItemClickListener<ConfigVo> listener;

    public MapPriceAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 设置数据源
     * @param list
     */
    public void initList(List<ConfigVo> list) {
        // A null list leaves the current rows untouched, and an empty one goes through clearList.
        // Any other list replaces the old rows and redraws all of them.
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            clearList();
            return;
        }
        if (mList.size() != 0) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private void clearList() {
        mList.clear();
        notifyDataSetChanged();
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
        if(mList == null){
            return;
        }
        final ConfigVo data = mList.get(position);
        holder.optionTextView.setText(data.name);

        // The background uses the color resource id directly, while the text color is resolved to
        // a value first, since setTextColor needs a color rather than an id.
        int selectedColor = R.color.color_3072F6_10;
        int defaultColor = R.color.color_f8f8f9;
        int bgColor = data.hasSelected ? selectedColor : defaultColor;
        holder.optionTextView.setBackgroundResource(bgColor);

        selectedColor = R.color.color_3072F6;
        defaultColor = R.color.color_222222;
        int textColor = data.hasSelected ? selectedColor : defaultColor;
        holder.optionTextView.setTextColor(mContext.getResources().getColor(textColor));

        // The listener field is checked at click time, so the listener can be set or changed after
        // rows bind.
        holder.itemView.setOnClickListener(v -> {
            if(listener != null) {
                listener.onItemClick(data, v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList starts as an empty list and is only cleared or refilled afterwards, so an empty
        // list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundTextView optionTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = itemView.findViewById(R.id.map_house_new_tv_option_text);
        }
    }
}
