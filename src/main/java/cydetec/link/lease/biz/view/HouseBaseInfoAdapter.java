/*
 * Shows a list of titled sections, each holding its own vertical list of name and value rows.
 * Every section row hosts a nested RecyclerView driven by an ItemAdapter built from that section's
 * bean. A divider separates the sections but is left out after the last one.
 */
package cydetec.link.lease.biz.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cydetec.link.lease.R;

public class HouseBaseInfoAdapter extends RecyclerView.Adapter<HouseBaseInfoAdapter.VH>{

    private Context mContext;
    private ArrayList<HouseBaseInfoBean> data;

    public HouseBaseInfoAdapter(Context context,ArrayList<HouseBaseInfoBean> list){
        this.mContext = context;
        this.data = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(mContext).inflate(R.layout.trusteeship_house_base_info_fragment_recycle_item,parent,false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A recycled holder may still show another section, so the nested list gets a fresh layout
        // manager and adapter on every bind.
        HouseBaseInfoBean bean = data.get(position);
        holder.mTvTitle.setText(bean.title);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.mRecycle.setLayoutManager(manager);
        ItemAdapter adapter = new ItemAdapter(mContext,bean.infolist);
        holder.mRecycle.setAdapter(adapter);
        // With three sections, positions 0 and 1 show the divider and position 2 hides it; the
        // else branch restores the divider on holders recycled from the last slot.
        if (position == data.size() -1){
            holder.divide.setVisibility(View.GONE);
        }else {
            holder.divide.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VH extends RecyclerView.ViewHolder{
        public TextView mTvTitle;
        public RecyclerView mRecycle;

        public View divide;
        public VH(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.house_base_info_recycleview_item_title);
            mRecycle = view.findViewById(R.id.house_base_info_recycle_item_recycle);
            divide = view.findViewById(R.id.house_base_info_divide);
        }
    }
}
