/*
 * Binds one classification dimension item into a list row inflated from the
 * trusteeship_house_level_item_bg layout, writing its name, score value and description into three
 * TextViews. ViewHolder looks up the TextViews once per row view and is cached as the view's tag,
 * so later bindings of the same recycled view reuse them.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseClassificationResultBean;

public class TrusteeshipHouseLevelItemAdapter extends ResourceListAdapter<TrusteeshipHouseClassificationResultBean.ItemBean> {


    public TrusteeshipHouseLevelItemAdapter(Context context) {
        super(context, R.layout.trusteeship_house_level_item_bg);
    }

    @Override
    public void bindView(View view, int i, TrusteeshipHouseClassificationResultBean.ItemBean item) {
        // A view that was bound before already carries its ViewHolder as its tag. Only a fresh
        // view pays for the three findViewById lookups, and the new holder is then attached for
        // reuse.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // Each string goes to SensitiveDataMonitor before it is set on its TextView. A null field
        // is not monitored and its TextView is cleared.
        if (item.itemName != null) {
            SensitiveDataMonitor.monitor(item.itemName);
            viewHolder.tvTitle.setText(item.itemName);
        } else {
            // Clearing matters because rows are recycled: without it, a null field would keep
            // showing the text of whichever item the view displayed last.
            viewHolder.tvTitle.setText(null);
        }

        if (item.value != null) {
            SensitiveDataMonitor.monitor(item.value);
            viewHolder.tvValue.setText(item.value);
        } else {
            viewHolder.tvValue.setText(null);
        }

        if (item.itemDesc != null) {
            SensitiveDataMonitor.monitor(item.itemDesc);
            viewHolder.tvDesc.setText(item.itemDesc);
        } else {
            viewHolder.tvDesc.setText(null);
        }

    }


    static class ViewHolder {
        private final TextView tvTitle;
        private final TextView tvValue;
        private final TextView tvDesc;

        public ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.tv_house_level_item_title);
            tvValue = view.findViewById(R.id.tv_house_level_item_value);
            tvDesc = view.findViewById(R.id.tv_house_level_item_desc);

        }
    }
}
