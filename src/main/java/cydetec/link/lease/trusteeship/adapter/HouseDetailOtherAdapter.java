/*
 * Binds the "other" section of a house detail page as a RecyclerView list of name and description
 * rows, one row per OtherInfoBean. Rows with hasData show the description and an arrow and become
 * clickable. The rest show "暂无" and have no click handler. A click goes through handleItemClick,
 * which matches on the row name and uses the bizCode given at construction to open
 * HouseChangePriceListActivity for the "调价记录" row.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.activity.HouseChangePriceListActivity;
import cydetec.link.lease.trusteeship.bean.OtherInfoBean;

/**
 * 房源详情"其他"
 */
public class HouseDetailOtherAdapter extends RecyclerView.Adapter<HouseDetailOtherAdapter.MyViewHolder> {
    private Context context;
    private List<OtherInfoBean> data;
    /**
     * Business code that is only passed on to the price-change list screen; binding never reads
     * it.
     */
    private String bizCode;

    public HouseDetailOtherAdapter(Context context, List<OtherInfoBean> data, String bizCode) {
        this.context = context;
        this.data = data;
        this.bizCode = bizCode;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.trusteeship_detail_other_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        final OtherInfoBean bean = data.get(i);
        myViewHolder.tvName.setText(bean.name);
        if (bean.hasData) {
            myViewHolder.tvDesc.setText(bean.desc);
            myViewHolder.ivArrow.setVisibility(View.VISIBLE);
            // The listener captures this bind's bean, so a reused holder always dispatches the
            // name of the row it currently shows.
            myViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(bean.name);
                }
            });
        } else {
            myViewHolder.tvDesc.setText("暂无");
            myViewHolder.ivArrow.setVisibility(View.INVISIBLE);
            // The listener is cleared because holders are reused. Without this, a no-data row
            // would keep the click handler of the data row it last showed.
            myViewHolder.rlItem.setOnClickListener(null);
        }
        // Only the last row hides its divider. With 4 items, position 3 gets GONE and positions 0
        // to 2 are set back to VISIBLE, which undoes a hidden divider left on a reused holder.
        if (i == data.size() - 1) {
            myViewHolder.ivDivider.setVisibility(View.GONE);
        } else {
            myViewHolder.ivDivider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the display name, so a name that matches no case does nothing, even though its
     * arrow is shown.
     */
    private void handleItemClick(String name) {
        switch (name) {
            case "调价记录":
                HouseChangePriceListActivity.starWithParameters(context, bizCode);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rlItem;
        final TextView tvName;
        final TextView tvDesc;
        final ImageView ivArrow;
        final ImageView ivDivider;

        MyViewHolder(View view) {
            super(view);
            rlItem = view.findViewById(R.id.rl_item);
            tvName = view.findViewById(R.id.tv_name);
            tvDesc = view.findViewById(R.id.tv_desc);
            ivArrow = view.findViewById(R.id.iv_arrow);
            ivDivider = view.findViewById(R.id.iv_divider);
        }
    }
}
