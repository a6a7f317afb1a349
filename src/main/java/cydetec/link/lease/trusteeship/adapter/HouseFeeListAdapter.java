/*
 * Shows fee rows in a RecyclerView, where each row is one inner list of fee items laid out side by
 * side in a LinearLayout. The first item of a row acts as its title and shows its desc in bold
 * grey; later items show descV2 and get a minimum height from maxRows. Each item view is inflated
 * fresh on every bind by createView, which also shows or hides the item's label.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.UIUtils;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 费用列表适配器，每行展示一组费用项
 */
public class HouseFeeListAdapter extends RecyclerView.Adapter<HouseFeeListAdapter.ViewHolder> {

    private Context context;

    /**
     * The outer index is the adapter position; each inner list is one row, and its order decides
     * which item is the title.
     */
    private List<List<TrusteeshipHouseDetailVo.FeeItem>> feeList;


    public HouseFeeListAdapter(Context context, List<List<TrusteeshipHouseDetailVo.FeeItem>> feeList) {
        this.context = context;
        this.feeList = feeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trusteeship_detail_fee_list_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Clearing first is required because holders are recycled; without it, a reused row would
        // keep the previous row's item views and add more after them.
        holder.linearLayout.removeAllViews();

        // 每行第一项作为标题展示
        boolean isFirst = true;
        for (TrusteeshipHouseDetailVo.FeeItem feeItem : feeList.get(position)) {
            // Only the first item is created with isFirst true; every later item in the row gets
            // false.
            holder.linearLayout.addView(createView(feeItem, context, isFirst));
            isFirst = false;
        }
    }


    //条目数量
    @Override
    public int getItemCount() {
        return feeList.size();
    }


    public static View createView(TrusteeshipHouseDetailVo.FeeItem fi, Context context, boolean isFirst) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied; addView then uses the LinearLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.trusteeship_detail_fee_item_adapter, null);

        LinearLayout linearLayout = view.findViewById(R.id.ll_fee_item_adapter);
        if (!isFirst) {
            // setMinimumHeight takes pixels, so maxRows 2 gives a minimum height of (2 + 1) * 50 =
            // 150 px. The title item gets no minimum height.
            linearLayout.setMinimumHeight((fi.maxRows + 1) * 50);
        }

        TextView fee_item_name = view.findViewById(R.id.tv_fee_item_name);

        if (isFirst) {
            // When desc is empty the title keeps the layout's default text, but the bottom padding
            // of 14 px is still applied.
            if (!TextUtils.isEmpty(fi.desc)) {
                SensitiveDataMonitor.monitor(fi.desc);
                fee_item_name.setText(fi.desc);
                fee_item_name.setTextColor(UIUtils.getColor(R.color.color_999999));
                fee_item_name.setTypeface(Typeface.DEFAULT_BOLD);
            }

            fee_item_name.setPadding(0, 0, 0, 14);
        } else {
            if (!TextUtils.isEmpty(fi.descV2)) {
                SensitiveDataMonitor.monitor(fi.descV2);
                fee_item_name.setText(fi.descV2);
            }
        }
        TextView fee_item_label = view.findViewById(R.id.tv_fee_item_label);
        // The label is shown only when it has text; otherwise it is removed from the layout.
        if (!TextUtils.isEmpty(fi.label)) {
            fee_item_label.setVisibility(View.VISIBLE);
            SensitiveDataMonitor.monitor(fi.label);
            fee_item_label.setText(fi.label);
        } else {
            fee_item_label.setVisibility(View.GONE);
        }

        return view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.ll_fee_list_adapter);
        }
    }
}
