/*
 * Lists the name and value rows of one section, one inflated row per entry, and serves as the
 * nested list inside each section of the section adapter.
 */
package cydetec.link.lease.biz.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cydetec.link.lease.R;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder>{

    private Context mContext;
    private List<HouseBaseInfoFragment.Item> list;

    public ItemAdapter(Context context,List<HouseBaseInfoFragment.Item> data){
        this.mContext = context;
        this.list = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.trusteeship_house_detail_info_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTvName.setText(list.get(position).name);
        holder.mTvValue.setText(list.get(position).value);
    }

    @Override
    public int getItemCount() {
        // The row count follows the list reference passed in, which is read at bind time.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mTvName;
        public TextView mTvValue;
        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.house_detail_more_item_name);
            mTvValue = itemView.findViewById(R.id.house_detail_more_item_value);
        }
    }
}
