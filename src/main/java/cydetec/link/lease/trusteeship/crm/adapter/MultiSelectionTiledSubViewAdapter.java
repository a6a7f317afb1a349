/*
 * Shows one group's options as coloured tiles and toggles their hasSelected flags on click,
 * directly on the ConfigVo objects it was given. A click runs updateOptionData, which applies
 * multi-select rules when the option's type is "checkbox" and single-choice rules otherwise, then
 * redraws the whole grid. mChanged records that a click or reset happened since the owner last
 * cleared it with setChanged. getSelectOptions collects the currently selected entries in list
 * order.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;

public class MultiSelectionTiledSubViewAdapter extends RecyclerView.Adapter<MultiSelectionTiledSubViewAdapter.ViewHolder> {
    private final Context context;
    private List<ConfigVo> configVos;
    /**
     * Set by clicks and by resetData, read through getChanged, and cleared only from outside
     * through setChanged.
     */
    private boolean mChanged = false;

    public MultiSelectionTiledSubViewAdapter(Context context){
        this.context = context;
    }
    public void setTiledSubOptionData(List<ConfigVo> configVos){
        this.configVos = configVos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.multi_intention_type_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // configVos must be set before any bind; getItemCount reports zero while it is null.
        final ConfigVo configVo = configVos.get(position);
        // Selected tiles get the filter background with main-colour text; unselected tiles get the
        // light grey background with dark text.
        int id = configVo.hasSelected ? R.color.filter_btn_bg_color : R.color.color_f8f8f9;
        int textColor = configVo.hasSelected ? R.color.main_color : R.color.color_222222;
        holder.optionTextView.setText(configVo.name);
        holder.optionTextView.setBackgroundResource(id);
        holder.optionTextView.setTextColor(context.getResources().getColor(textColor));
        // The listener captures this bind's configVo and position, which stay current because
        // every change ends in notifyDataSetChanged and a full rebind.
        holder.optionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click is dropped: nothing is toggled
                // and mChanged is left as it was.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }
                MultiSelectionTiledSubViewAdapter.this.updateOptionData(configVo, position);
                mChanged = true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return configVos == null ? 0 : configVos.size();
    }

    private void updateOptionData(ConfigVo configVo, int position){
        // type must be non-null here, because equals is called on it.
        if(configVo.type.equals("checkbox")){
            configVo.hasSelected = !configVo.hasSelected;
            if(configVo.hasSelected) {
                // Example with options [不限, A, B]: selecting 不限 at index 0 clears A and B, and
                // selecting A afterwards clears index 0. Index 0 is cleared on any other selection
                // whatever its name, but it clears the others only if it is named "不限".
                // Deselecting an option touches no other option.
                if(position == 0 && configVo.name.equals("不限")) {
                    for(int i = 1; i < configVos.size(); ++i) {
                        configVos.get(i).hasSelected = false;
                    }
                } else if(position != 0) {
                    configVos.get(0).hasSelected =false;
                }
            }
        }else{
            if(configVo.hasSelected){
                configVo.hasSelected = false;
            } else {
                // Single choice: clicking the selected option clears it and leaves none selected;
                // clicking another option clears all first, so at most one stays selected.
                for (ConfigVo vo : configVos) {
                    vo.hasSelected = false;
                }
                configVo.hasSelected = true;
            }
        }
        notifyDataSetChanged();
    }
    public void resetData(){
        // On a null or empty list nothing is cleared and mChanged is not set.
        if(CollectionUtil.isNotEmpty(configVos)) {
            for(ConfigVo vo : configVos) {
                vo.hasSelected = false;
            }

            mChanged = true;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list on each call, so callers may keep or modify it without touching the
     * adapter's list; the ConfigVo entries inside are shared.
     */
    public ArrayList<ConfigVo> getSelectOptions(){
        ArrayList<ConfigVo> result = new ArrayList<>();
        if(CollectionUtil.isNotEmpty(configVos)) {
            for(ConfigVo vo : configVos) {
                if(vo.hasSelected) {
                    result.add(vo);
                }
            }
        }
        return result;
    }

    public boolean getChanged() {
        return mChanged;
    }

    public void setChanged(boolean changed) {
        mChanged = changed;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private final RoundTextView optionTextView;
        public ViewHolder(View itemView) {
            super(itemView);
            optionTextView = itemView.findViewById(R.id.option_item_tv);
        }
    }
    public interface OnTiledOptionClickListener{
        void optionClick(ConfigVo configVo);
    }
}
