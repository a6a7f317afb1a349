/*
 * Renders a row of single-choice quick-filter tags whose selected state is held in each ConfigVo's
 * hasSelected flag. Tapping a tag clears every other tag and selects the tapped one, or deselects
 * it if it was already on. The row is then redrawn and the listener is told itemKey, the tag's
 * value and name, and the new state. itemKey is fixed per adapter, so one listener can tell
 * several tag rows apart.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.base.util.UIUtils;
import com.cydetec.lease.common.model.login.ConfigVo;

import java.util.Iterator;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipCrmFastTagsClickListener;

public class TrusteeshipCrmFastTagsAdapter extends RecyclerView.Adapter<TrusteeshipCrmFastTagsAdapter.TTSCrmFastTagsViewHolder> {

    /**
     * Held by reference; clicks change these objects, so the caller's list sees the new selection.
     */
    private List<ConfigVo> mDates;
    private Context mContext;
    private TrusteeshipCrmFastTagsClickListener tagsClickListener;
    /**
     * Passed back unchanged on every tag click to identify this tag group.
     */
    private String itemKey;

    public TrusteeshipCrmFastTagsAdapter(Context context, List<ConfigVo> dates, String itemKey) {
        mDates = dates;
        mContext = context;
        this.itemKey = itemKey;
    }

    public void setFastTagClickListener(TrusteeshipCrmFastTagsClickListener tagsClickListener) {
        this.tagsClickListener = tagsClickListener;
    }


    @NonNull
    @Override
    public TTSCrmFastTagsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.trusteeship_crm_fast_tags_item,
                parent, false);
        return new TTSCrmFastTagsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TTSCrmFastTagsViewHolder holder, int position) {
        ConfigVo configVo = mDates.get(position);
        // A null entry is left unbound.
        if (configVo == null) {
            return;
        }
        if (!TextUtils.isEmpty(configVo.name)) {
            SensitiveDataMonitor.monitor(configVo.name);
            holder.fastTagTv.setText(configVo.name);
        } else {
            holder.fastTagTv.setText("");
        }
        // Set in both directions because holders are recycled and could carry the previous tag's
        // state.
        if (configVo.hasSelected) {
            holder.fastTagTv.setSelected(true);
        } else {
            holder.fastTagTv.setSelected(false);
        }
        holder.fastTagTv.setOnClickListener(v -> {
            // Tapping the selected tag clears it, leaving no tag selected, and reports false.
            if (configVo.hasSelected) {
                configVo.hasSelected = false;
                notifyDataSetChanged();
                if (tagsClickListener != null) {
                    tagsClickListener.onTagClick(itemKey, configVo.value, configVo.name, false);
                }
            } else {
                // Null entries are skipped while clearing, and afterwards only the tapped tag is
                // selected. Example: with tags A (on), B and C, tapping C leaves only C on and
                // reports C with true.
                Iterator<ConfigVo> iterator = mDates.iterator();

                while (iterator.hasNext()) {
                    ConfigVo vo = iterator.next();
                    if (vo != null) {
                        vo.hasSelected = false;
                    }
                }

                configVo.hasSelected = true;
                // The redraw is requested before the listener runs, so the listener already sees
                // the updated flags in mDates.
                notifyDataSetChanged();
                if (tagsClickListener != null) {
                    tagsClickListener.onTagClick(itemKey, configVo.value, configVo.name, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDates == null ? 0 : mDates.size();
    }

    public static class TTSCrmFastTagsViewHolder extends RecyclerView.ViewHolder {

        private final TextView fastTagTv;

        public TTSCrmFastTagsViewHolder(@NonNull View itemView) {
            super(itemView);
            fastTagTv = itemView.findViewById(R.id.tv_fast_tag);
            // Corners are rounded to 4dp with clipping, and the outline reads the view's current
            // width and height each time it is computed.
            fastTagTv.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            UIUtils.dip2px(fastTagTv.getContext(), 4));
                }
            });
            fastTagTv.setClipToOutline(true);
        }
    }
}
