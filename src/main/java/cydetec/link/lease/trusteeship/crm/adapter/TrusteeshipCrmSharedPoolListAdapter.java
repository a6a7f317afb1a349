/*
 * Binds each house entry to a TrusteeshipCrmSharedPoolCardView row, passing along the tab type,
 * house layout type and progress flag fixed at construction. The adapter keeps no per-row state,
 * and the card's setData receives the same three settings for every row.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmSharedPoolCardView;

/**
 * CRM 共享房源列表 Item
 */
public class TrusteeshipCrmSharedPoolListAdapter extends ResourceListAdapter<TrusteeshipCrmHouseListEntry> {

    private int tabType;
    private int houseLayoutType;
    private boolean showSharePoolProgress;
    private Activity activity;

    public TrusteeshipCrmSharedPoolListAdapter(Context context, Activity activity, int tabType, int houseLayoutType
            , boolean showSharePoolProgress) {
        super(context, R.layout.trusteeship_crm_shared_pool_list_item);
        this.tabType = tabType;
        this.houseLayoutType = houseLayoutType;
        this.showSharePoolProgress = showSharePoolProgress;
        this.activity = activity;
    }

    @Override
    public void bindView(View convertView, int position, TrusteeshipCrmHouseListEntry houseListEntry) {
        // The ViewHolder is kept in the row view's tag, so the card lookup in
        // crm_shared_pool_house_card_view runs once per inflated view.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder.sharedPoolCardView.setData(houseListEntry, tabType, houseLayoutType, showSharePoolProgress);
    }

    static class ViewHolder {
        private final TrusteeshipCrmSharedPoolCardView sharedPoolCardView;
        public ViewHolder(View view) {
            sharedPoolCardView = (TrusteeshipCrmSharedPoolCardView) view.findViewById(R.id.crm_shared_pool_house_card_view);
        }
    }
}
