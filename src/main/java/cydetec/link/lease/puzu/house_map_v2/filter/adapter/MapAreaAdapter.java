/*
 * Shows the business-area options of the map filter as a list of rows, colored by each ConfigVo's
 * hasSelected flag, with an optional check icon. The caller fills the rows with initList and must
 * give color resource ids through setBgColor and setItemSelectedColor before any row binds;
 * showSelectIcon reveals the icon column. A tap only reports the item and its bind-time position
 * to the OnFilterViewItemClickListener and does not change the selection. The caller then applies
 * the selection through refreshItem, which rewrites hasSelected across the list and redraws every
 * row.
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
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.house_map_v2.filter.listener.OnFilterViewItemClickListener;

/**
 * 商圈adapter
 */

public class MapAreaAdapter extends RecyclerView.Adapter<MapAreaAdapter.ViewHolder>{
    /**
     * Keeps its own list of the references passed to initList, so later edits to the caller's list
     * don't appear here, while hasSelected changes on the shared ConfigVo objects do.
     */
    private final List<ConfigVo> mList = new ArrayList<>();
    private Context mContext;
    private OnFilterViewItemClickListener<ConfigVo> mOnItemClickListener;
    /**
     * Both colors are color resource ids, not ARGB values, because onBindViewHolder resolves them
     * through getResources().getColor. An id left at 0 cannot be resolved, so set both before rows
     * of that state bind.
     */
    private int mBgColor;
    private int mItemSelectedColor;
    private boolean isShowSelectIcon = false;

    public MapAreaAdapter(Context context) {
        mContext = context;
    }

    public void initList(List<ConfigVo> list) {
        // A null list is ignored and the current rows stay; an empty list clears the rows; any
        // other list replaces the old rows, and every row is redrawn.
        if(list == null) {
            return;
        }

        if(list.isEmpty()) {
            mList.clear();
            notifyDataSetChanged();
            return;
        }

        if(CollectionUtil.isNotEmpty(list)) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnFilterViewItemClickListener<ConfigVo> listener) {
        mOnItemClickListener = listener;
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    public void setItemSelectedColor(int color) {
        mItemSelectedColor = color;
    }

    public void refreshItem(final int pos) {
        // Single-select shortcut: the items whose position field equals pos become selected and
        // all others are cleared.
        refreshItem(pos, false);
    }

    public void showSelectIcon(){
        isShowSelectIcon = true;
    }


    public void refreshItem(final int pos, final boolean multiSelect) {
        // pos is matched against ConfigVo.position, not the list index. In multi-select mode the
        // matching item toggles, and selecting "不限" clears every other item. Selecting any other
        // item clears the first item when that item is "不限". For example, with [不限, A, B] and 不限
        // selected, tapping B (position 2) leaves only B selected.
        if(multiSelect){
            for (ConfigVo config : mList) {
                if (pos == config.position) {
                    if (config.hasSelected) {
                        config.hasSelected = false;
                    } else {
                        config.hasSelected = true;
                        // 处理不限选中情况
                        if(config.name.equals("不限") ) {
                            for(ConfigVo c : mList){
                                if (pos != c.position){
                                    c.hasSelected = false;
                                }
                            }
                        } else if(mList.get(0).name.equals("不限")){
                            mList.get(0).hasSelected = false;
                        }
                    }
                }
            }

        }else{
            // Every item is rewritten here, so only items whose position equals pos stay selected;
            // a pos that matches no item clears the whole list.
            for (ConfigVo config : mList) {
                if (pos == config.position) {
                    config.hasSelected = true;
                } else {
                    config.hasSelected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.map_house_new_item_filter_area_view , parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConfigVo data = mList.get(position);
        SensitiveDataMonitor.monitor(data.name);
        holder.areaTextView.setText(data.name);
        // Selected rows get blue text on mItemSelectedColor, and other rows get dark text on
        // mBgColor. The icon shows a check or an unchecked radio drawable only after
        // showSelectIcon, and is hidden otherwise.
        if (data.hasSelected) {
            holder.areaTextView.setTextColor(mContext.getResources().getColor(R.color.color_3072F6));
            holder.areaTextView.setBackgroundColor(mContext.getResources().getColor(mItemSelectedColor));
            if(isShowSelectIcon) {
                holder.ivSelect.setVisibility(View.VISIBLE);
                holder.ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_map_house_new_filter_select));
            }else {
                holder.ivSelect.setVisibility(View.GONE);
            }
        } else {
            holder.areaTextView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            holder.areaTextView.setBackgroundColor(mContext.getResources().getColor(mBgColor));
            if(isShowSelectIcon) {
                holder.ivSelect.setVisibility(View.VISIBLE);
                holder.ivSelect.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_radiobutton_unchecked));
            }else {
                holder.ivSelect.setVisibility(View.GONE);
            }
        }
        // The click handler is attached only if a listener was set before this row bound, and it
        // reports the position as of this bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(data, v, position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView areaTextView;
        public ImageView ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ivSelect = itemView.findViewById(R.id.map_house_new_iv_selectbox);
            areaTextView = itemView.findViewById(R.id.map_house_new_tv_filter_area_text);
        }
    }
}
