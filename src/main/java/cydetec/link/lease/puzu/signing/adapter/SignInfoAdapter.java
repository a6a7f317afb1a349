/*
 * Shows a list of name/value pairs as RecyclerView rows. Each row inflates one item layout, its
 * holder looks up the two text views once, and binding copies the pair at that position into them.
 * The list is kept by reference, so later changes to it show only after the adapter is notified.
 */
package cydetec.link.lease.puzu.signing.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.signing.bean.SignInDetailItemBean;

public class SignInfoAdapter extends RecyclerView.Adapter<SignInfoAdapter.VH> {

    private Context context;
    private ArrayList<SignInDetailItemBean> data;

    public SignInfoAdapter(Context context, ArrayList<SignInDetailItemBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).
                inflate(R.layout.community_sign_detail_item, parent, false);
        return new VH(rootView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Binding only happens for positions below getItemCount.
        SignInDetailItemBean item = data.get(position);
        holder.tvName.setText(item.name);
        holder.tvValue.setText(item.value);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return data == null ? 0 : data.size();
    }

    public static class VH extends RecyclerView.ViewHolder{

        public TextView tvName,tvValue;

        public VH(View itemView) {
            super(itemView);
            // Views are found once per holder, so each bind only sets text.
            tvName = (TextView) itemView.findViewById(R.id.tv_sign_in_name);
            tvValue = (TextView) itemView.findViewById(R.id.tv_sign_in_value);
        }
    }
}
