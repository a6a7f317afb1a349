/*
 * Shows filter options as checkboxes and changes their selection in place on the OptionsEntity
 * items, then redraws the list and tells the registered listener. Radio options allow one choice
 * at most, and a second click on the chosen one clears it. Select and checkbox options toggle,
 * with the option at position 0 kept apart from the rest when it is the "no limit" choice.
 * Selection state lives only in the data list returned by getDatas, so anything that reads it sees
 * these changes at once.
 */
package cydetec.link.lease.puzu.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.cydetec.lease.common.base.adapter.BaseListAdapter;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.map.bean.data.OptionsEntity;
import cydetec.link.lease.puzu.map.listener.FilterOptionItemClickListener;

public class SubFilterAdapter extends BaseListAdapter<OptionsEntity> {

    private static final String TYPE_RADIO = "radio";
    private static final String TYPE_CHECKBOX = "checkbox";
    private static final String TYPE_RANGE = "range";
    private static final String TYPE_SELECT = "select";
    /**
     * Notified after each click that changes selection, except a radio deselect.
     */
    private FilterOptionItemClickListener optionItemClickListener;

    public SubFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Hands the list position to the analytics bridge before the row is built.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);

        final ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; reused rows bring their
        // holder in the tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.filter_option_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OptionsEntity option = getItem(position);
        if(option != null){
            holder.mCheckBox.setText(option.name);
            // Background and text colour follow isSelected, so after notifyDataSetChanged every
            // row shows the current state.
            holder.mCheckBox.setBackgroundResource(getFilterBgColor(option.isSelected));
            holder.mCheckBox.setTextColor(getFilterTextColor(option.isSelected));
            holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A result of 1 from the analytics bridge means the click is consumed, so
                    // selection is left as it was.
                    if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                        return;
                    }
                    holder.mCheckBox.requestFocus();
                    if(option.type.equals(TYPE_RADIO)){
                        // This path returns before the listener call, so deselecting a radio
                        // option redraws the list without notifying it.
                        if(option.isSelected){  // clicking a selected radio option deselects it
                            option.isSelected = false;
                            notifyDataSetChanged();
                            return;
                        } else {
                            // Clearing every item before marking this one keeps at most one radio
                            // option selected.
                            for(OptionsEntity optionBean : getDatas()){
                                optionBean.isSelected = false;
                            }
                            option.isSelected = true;
                        }
                    } else if(option.type.equals(TYPE_SELECT) || option.type.equals(TYPE_CHECKBOX)){
                        // Deselecting just flips this item; the position-0 rules below run only
                        // when it becomes selected.
                        option.isSelected = !option.isSelected;
                        if(option.isSelected){
                            // the first "no limit" option clears all others; any other option clears it
                            if(option.name.equals("\u4e0d\u9650") && position == 0){
                                for(OptionsEntity optionBean : getDatas()){
                                    optionBean.isSelected = false;
                                }
                                getDatas().get(0).isSelected = true;
                            } else {
                                // Assumes the list is not empty, as get(0) is called on every
                                // selection of these types.
                                getDatas().get(0).isSelected = false;
                            }

                        }
                    }

                    notifyDataSetChanged();

                    if(optionItemClickListener != null){
                        optionItemClickListener.optionItemClick();
                    }
                }
            });


        }

        return convertView;
    }


    public void setOptionClick(FilterOptionItemClickListener listener){
        optionItemClickListener = listener;
    }

    private int getFilterTextColor(boolean selected) {
        return selected ? UIUtils.getColor(R.color.main_color) : UIUtils.getColor(R.color.color_222222);
    }

    /**
     * Returns a colour resource id for setBackgroundResource, while getFilterTextColor returns a
     * resolved colour value for setTextColor.
     */
    private int getFilterBgColor(boolean selected) {
        return selected ? R.color.filter_btn_bg_color : R.color.color_f8f8f9;
    }

    static class ViewHolder {
        private CheckBox mCheckBox;

        ViewHolder(View itemView) {
            mCheckBox = (CheckBox) itemView.findViewById(R.id.cb_options);
        }
    }
}
