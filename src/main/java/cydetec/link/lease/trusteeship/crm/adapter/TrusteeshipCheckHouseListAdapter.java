/*
 * Feeds house entries to the check-house card view in each row of the item layout, and the card
 * does all the rendering from setData. A holder kept in the view's tag avoids a repeated view
 * lookup when rows are reused.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCheckHouseCardView;

public class TrusteeshipCheckHouseListAdapter extends ResourceListAdapter<TrusteeshipCrmHouseListEntry> {

    public TrusteeshipCheckHouseListAdapter(Context context) {
        super(context, R.layout.trusteeship_check_house_item);
    }

    @Override
    public void bindView(View view, int i, TrusteeshipCrmHouseListEntry list) {
        // A null tag marks a view that has not been bound before; the holder is created and stored
        // so the next bind reuses it.
        CheckHouseViewHolder checkHouseViewHolder = (CheckHouseViewHolder) view.getTag();
        if (checkHouseViewHolder == null) {
            checkHouseViewHolder = new CheckHouseViewHolder(view);
            view.setTag(checkHouseViewHolder);
        }
        checkHouseViewHolder.checkHouseCardView.setData(list);
    }


    static class CheckHouseViewHolder {
        private TrusteeshipCheckHouseCardView checkHouseCardView;

        public CheckHouseViewHolder(View rootView) {
            this.checkHouseCardView = rootView.findViewById(R.id.check_house_card_view);
        }
    }
}
