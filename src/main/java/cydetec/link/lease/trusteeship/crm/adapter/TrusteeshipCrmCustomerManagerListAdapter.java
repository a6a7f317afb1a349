/*
 * Binds house entries to a customer-manager card view and passes along the outer tab type and the
 * inner card layout type given at construction, so one adapter class serves several tab and layout
 * combinations. The view holder is cached in the row view's tag.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmCustomerManagerCardView;

public class TrusteeshipCrmCustomerManagerListAdapter extends ResourceListAdapter<TrusteeshipCrmHouseListEntry> {

    private int tabType; //最外层tab,用于区分类型

    private int houseLayoutType; //内部卡片分类

    private Activity activity;

    public TrusteeshipCrmCustomerManagerListAdapter(Context context, Activity activity, int tabType, int houseLayoutType) {
        super(context, R.layout.trusteeship_crm_customer_manager_card_view);
        this.tabType = tabType;
        this.houseLayoutType = houseLayoutType;
        this.activity = activity;
    }

    @Override
    public void bindView(View view, int i, TrusteeshipCrmHouseListEntry list) {
        // A freshly inflated view has no tag; its holder is created once and stored for later
        // reuse.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Both types are fixed for each adapter instance, so a different tab or layout needs a new
        // adapter.
        viewHolder.crmCustomerManagerCardView.setData(list, tabType, houseLayoutType);
    }


    static class ViewHolder {
        private final TrusteeshipCrmCustomerManagerCardView crmCustomerManagerCardView;

        public ViewHolder(View rootView) {
            this.crmCustomerManagerCardView = rootView.findViewById(R.id.crm_customer_manager_card_view);
        }
    }
}
