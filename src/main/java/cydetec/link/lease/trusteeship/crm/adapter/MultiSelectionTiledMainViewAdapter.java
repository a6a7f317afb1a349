/*
 * Renders a vertical list of option groups, each row showing a group title above a four-column
 * grid of that group's children. onBindViewHolder builds a fresh MultiSelectionTiledSubViewAdapter
 * for each row from configVo.children, so selection state lives on the shared ConfigVo objects
 * rather than in either adapter. setData does not refresh the list itself, so the caller has to
 * notify after it. resetData clears every child's hasSelected flag and then redraws, which rebinds
 * the rows and rebuilds their sub adapters from the cleared objects.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.view.recyclerview.SpaceItemDecoration;

import java.util.Iterator;
import java.util.List;

import cydetec.link.lease.R;

public class MultiSelectionTiledMainViewAdapter extends RecyclerView.Adapter<MultiSelectionTiledMainViewAdapter.SelectTiledItemViewHolder> {

    /**
     * Group list supplied by setData and held by reference, so changes to it or its children show
     * on the next bind; null means zero rows.
     */
    private List<ConfigVo> mConfigVos;

    private Context mContext;

    public MultiSelectionTiledMainViewAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public SelectTiledItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.multi_selection_tiled_sub_view, parent, false);
        return new SelectTiledItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTiledItemViewHolder holder, int position) {
        // Position comes from getItemCount, so on a non-empty list it is always in range.
        if(CollectionUtil.isNotEmpty(mConfigVos)) {
            ConfigVo configVo = mConfigVos.get(position);

            if(configVo != null) {
                if(!TextUtils.isEmpty(configVo.name)) {
                    SensitiveDataMonitor.monitor(configVo.name);
                    holder.titleTv.setText(configVo.name);
                } else {
                    // Cleared explicitly because holders are recycled; otherwise a reused row
                    // could keep the previous group's title.
                    holder.titleTv.setText("");
                }

                if(CollectionUtil.isNotEmpty(configVo.children)) {
                    MultiSelectionTiledSubViewAdapter subAdapter = new MultiSelectionTiledSubViewAdapter(mContext);
                    subAdapter.setTiledSubOptionData(configVo.children);
                    holder.recyclerView.setAdapter(subAdapter);
                } else {
                    // Removing the adapter keeps a recycled row from showing the previous group's
                    // grid when this group has no children.
                    holder.recyclerView.setAdapter(null);
                }
            }
        }
    }

    public void setData(List<ConfigVo> configVos) {
        mConfigVos = configVos;
    }

    @Override
    public int getItemCount() {
        return mConfigVos == null ? 0 : mConfigVos.size();
    }

    public void resetData() {
        if(mConfigVos != null) {
            for (ConfigVo configVo : mConfigVos) {
                if(configVo != null && CollectionUtil.isNotEmpty(configVo.children)) {
                    // Only the children are reset; the group entries' own hasSelected flags are
                    // left as they are.
                    Iterator<ConfigVo> iterator = configVo.children.iterator();

                    while(iterator.hasNext()) {
                        ConfigVo vo = iterator.next();
                        vo.hasSelected = false;
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    class SelectTiledItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;

        private RecyclerView recyclerView;

        public SelectTiledItemViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.tiled_sub_type_title_tv);
            recyclerView = itemView.findViewById(R.id.tiled_sub_type_rv);
            // The layout manager and the 8dp spacing decoration are set once per holder, because
            // addItemDecoration in onBindViewHolder would add another decoration on each rebind.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 8), 4));
        }
    }
}
