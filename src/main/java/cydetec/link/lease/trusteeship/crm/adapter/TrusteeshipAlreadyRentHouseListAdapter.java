/*
 * Binds each house entry to the already-rented card view inflated from the item layout, passing
 * the entry straight to the card's setData. The holder is cached in the view's tag, so the card is
 * looked up only once per inflated view.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.view.View;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipAlreadyRentHouseCardView;

public class TrusteeshipAlreadyRentHouseListAdapter extends ResourceListAdapter<TrusteeshipCrmHouseListEntry> {

    public TrusteeshipAlreadyRentHouseListAdapter(Context context) {
        super(context, R.layout.trusteeship_already_rent_house_item);
    }

    @Override
    public void bindView(View view, int i, TrusteeshipCrmHouseListEntry list) {
        // A view without a tag is freshly inflated; later binds of the same view take the cached
        // holder.
        AlreadyRentViewHolder alreadyRentViewHolder = (AlreadyRentViewHolder) view.getTag();
        if (alreadyRentViewHolder == null) {
            alreadyRentViewHolder = new AlreadyRentViewHolder(view);
            view.setTag(alreadyRentViewHolder);
        }
        alreadyRentViewHolder.alreadyRentCardView.setData(list);
    }


    public static class AlreadyRentViewHolder {
        private TrusteeshipAlreadyRentHouseCardView alreadyRentCardView;

        public AlreadyRentViewHolder(View rootView) {
            this.alreadyRentCardView = rootView.findViewById(R.id.already_rent_house_card_view);
        }
    }

}
