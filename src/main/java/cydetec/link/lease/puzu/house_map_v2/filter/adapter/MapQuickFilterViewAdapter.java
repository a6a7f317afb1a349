/*
 * Shows the quick-filter chips over the house map and toggles them on tap. The caller loads
 * ConfigVo items with initList. Each tap flips that item's hasSelected, redraws all chips, then
 * reports the position and item through OnMapInnerQuickFilterClickListener, so the listener sees
 * the new state. Items toggle independently, and selecting one never clears another.
 */
package cydetec.link.lease.puzu.house_map_v2.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnMapInnerQuickFilterClickListener;

/**
 * 地图房源快速筛选adapter
 */
public class MapQuickFilterViewAdapter extends RecyclerView.Adapter<MapQuickFilterViewAdapter.ViewHolder>{
    private Context mContext;
    /**
     * Holds the caller's ConfigVo references, so a tap changes hasSelected on the very objects the
     * caller passed in.
     */
    private List<ConfigVo> mList = new ArrayList<>();

    /**
     * 筛选项选中状态变化回调接口
     */
    private OnMapInnerQuickFilterClickListener onMapInnerQuickFilterClickListener;

    public MapQuickFilterViewAdapter(Context context) {
        this.mContext = context;
    }


    public void setOnMapInnerQuickFilterClickListener(OnMapInnerQuickFilterClickListener onMapInnerQuickFilterClickListener) {
        this.onMapInnerQuickFilterClickListener = onMapInnerQuickFilterClickListener;
    }



    /**
     * 设置数据源
     * @param list
     */
    public void initList(List<ConfigVo> list) {

        // A null list is ignored and the current chips stay; an empty list clears them; any other
        // list replaces the old chips and redraws all of them.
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



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.map_house_new_quick_filter_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(mList == null){
            return;
        }
        final ConfigVo data = mList.get(position);
        SensitiveDataMonitor.monitor(data.name);
        holder.mTitleTv.setText(data.name);
        // Selected chips get the selected drawable and blue text, and the others get the default
        // drawable and dark text. Both are chosen fresh on every bind, so recycled views show the
        // right state.
        int bgColor = data.hasSelected ? R.drawable.bg_map_quick_filter_item_title_selcet_bg : R.drawable.bg_map_quick_filter_item_title_bg;
        holder.mTitleTv.setBackgroundResource(bgColor);
        int textColor = data.hasSelected ? R.color.color_3072F6 : R.color.color_222222;
        holder.mTitleTv.setTextColor(mContext.getResources().getColor(textColor));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches follow the same order: flip the flag, redraw, then notify. For
                // example, tapping an unselected chip at position 3 sets hasSelected to true, and
                // the listener receives (3, data) with the flag already true. Without a listener,
                // the toggle still happens.
                if(data.hasSelected){
                    data.hasSelected = false;
                    notifyDataSetChanged();
                    if(onMapInnerQuickFilterClickListener != null){
                        onMapInnerQuickFilterClickListener.onQuickFilterDataChange(position, data);
                    }
                }else{
                    data.hasSelected = true;
                    notifyDataSetChanged();
                    if(onMapInnerQuickFilterClickListener != null){
                        onMapInnerQuickFilterClickListener.onQuickFilterDataChange(position, data);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from mList, which initList clears or refills but never replaces
        // with null.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTitleTv;
        public ImageView mIconIv;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.map_house_new_quick_filter_item_title);
            mIconIv = itemView.findViewById(R.id.map_house_new_quick_filter_item_icon);
        }
    }
}
