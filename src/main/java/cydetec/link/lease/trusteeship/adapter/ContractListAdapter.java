/*
 * Fills a contract list built on ResourceListAdapter, choosing between a rent-in and a rent-out
 * row form from each item's bizType. bindView gets the type, then bindValueToView reuses the
 * holder stored in the view's tag or creates the matching subclass on first use. Binding is
 * polymorphic: the base ViewHolder fills the fields both forms share and colors the status text,
 * then each subclass sets the party label, the party name and the product row. Every value is
 * passed to SensitiveDataMonitor.monitor just before it is displayed.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.ContractListItemBean;

public class ContractListAdapter extends ResourceListAdapter<ContractListItemBean> {

    /**
     * Assigned 1 and 2 in the constructor; getItemViewType returns only these two values.
     */
    private final int TYPE_CONTRACT_RENT_IN;  //租入
    private final int TYPE_CONTRACT_RENT_OUT;  //租出

    public ContractListAdapter(Context context) {
        // The single layout passed here serves both types; the types differ only in which fields
        // get filled in.
        super(context, R.layout.contact_list_item_layout);
        TYPE_CONTRACT_RENT_IN = 1;
        TYPE_CONTRACT_RENT_OUT = 2;
    }


    @Override
    public void bindView(View view, int position, final ContractListItemBean arg) {
        int type = getItemViewType(position);
        bindValueToView(mContext, view, arg, type);
    }

    private void bindValueToView(Context context, View view, ContractListItemBean arg, int itemType) {
        // A holder is created only when the view carries no tag, so each inflated view gets its
        // lookups done once and reuses them on later binds.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            if (itemType == TYPE_CONTRACT_RENT_IN) {
                // The subclass inject is called explicitly because static methods are hidden, not
                // overridden, so ViewHolder.inject would always yield the base class.
                viewHolder = RentInViewHolder.inject(view);
                view.setTag(viewHolder);
            } else if (itemType == TYPE_CONTRACT_RENT_OUT) {
                viewHolder = RentOutViewHolder.inject(view);
                view.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Virtual dispatch runs the subclass override, which calls the shared binding first and
        // then its own fields; here the holder passed in is the same object as the receiver.
        viewHolder.bindValueToViewHolder(context, viewHolder, arg);

    }

    @Override
    public int getItemViewType(int position) {
        ContractListItemBean categoriesItemBean = getItem(position);
        // Any bizType other than 1 falls back to rent-out: bizType 1 gives 1, while bizType 2, 0
        // or 5 all give 2.
        if (categoriesItemBean.bizType == 2) {
            return TYPE_CONTRACT_RENT_OUT;
        } else if (categoriesItemBean.bizType == 1) {
            return TYPE_CONTRACT_RENT_IN;
        } else {
            return TYPE_CONTRACT_RENT_OUT;
        }
    }

    @Override

    public int getViewTypeCount() {
        // Only the values 1 and 2 are produced, so both fit under this count.
        return 3;
    }

    /**
     * Extends RecyclerView.ViewHolder only to keep itemView; this adapter stores it in the view
     * tag rather than using RecyclerView recycling.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvcontactDesc;
        public TextView mTvContactNumber;
        public TextView mTvContactStates;
        public TextView mTvRenter;
        public TextView mTvRenterName;

        public TextView mTvRenterContactSignState;
        public TextView mTvContactManager;
        public TextView mTvManagerContactSignState;
        public TextView mTvContactManagerName;
        public TextView mTvContactCreateTime;
        public TextView mTvContactCreateTimeText;

        public TextView mTvPropertyAddress;
        public TextView mTvPropertyAddressText;
        public LinearLayout layoutProductType;  //产品类型
        public TextView tvProductContent;  //产品类型的内容

        /**
         * Builds a holder with no type-specific behaviour; bindValueToView does not call it, since
         * each item type uses a subclass factory.
         */
        static ViewHolder inject(View view) {
            return new ViewHolder(view);
        }


        public ViewHolder(View itemView) {
            super(itemView);
            mTvcontactDesc = (TextView) itemView.findViewById(R.id.tv_contact);
            mTvContactNumber = (TextView) itemView.findViewById(R.id.tv_contact_number);
            mTvContactStates = (TextView) itemView.findViewById(R.id.tv_contact_states);

            mTvRenter = (TextView) itemView.findViewById(R.id.tv_renter);
            mTvRenterName = (TextView) itemView.findViewById(R.id.tv_renter_name);
            mTvRenterContactSignState = (TextView) itemView.findViewById(R.id.tv_renter_scontact_sign_state);

            mTvContactManager = (TextView) itemView.findViewById(R.id.tv_contact_manager);
            mTvManagerContactSignState = (TextView) itemView.findViewById(R.id.tv_manager_cantact_sign_state);

            mTvContactManagerName = (TextView) itemView.findViewById(R.id.tv_contact_manager_name);

            mTvContactCreateTime = (TextView) itemView.findViewById(R.id.tv_contact_create_time);
            mTvContactCreateTimeText = (TextView) itemView.findViewById(R.id.tv_contact_create_time_text);


            mTvPropertyAddress = (TextView) itemView.findViewById(R.id.tv_property_address);
            mTvPropertyAddressText = (TextView) itemView.findViewById(R.id.tv_property_address_text);
            layoutProductType = (LinearLayout) itemView.findViewById(R.id.layout_product_type);
            tvProductContent = (TextView) itemView.findViewById(R.id.tv_product_content);
        }

        /**
         * Sets the shared text fields; mTvRenter and mTvRenterName are left to the subclasses
         * because their content depends on the contract direction.
         */
        public void bindValueToViewHolder(Context context, ViewHolder viewHolder, ContractListItemBean arg) {
            SensitiveDataMonitor.monitor(arg.contractDesc);
            viewHolder.mTvcontactDesc.setText(arg.contractDesc);
            SensitiveDataMonitor.monitor(arg.contractCode);
            viewHolder.mTvContactNumber.setText(arg.contractCode);
            SensitiveDataMonitor.monitor(arg.statusDesc);
            viewHolder.mTvContactStates.setText(arg.statusDesc);

            SensitiveDataMonitor.monitor(arg.customerStatusDesc);
            viewHolder.mTvRenterContactSignState.setText(arg.customerStatusDesc);
            SensitiveDataMonitor.monitor(arg.fangguanName);
            viewHolder.mTvContactManagerName.setText(arg.fangguanName);
            SensitiveDataMonitor.monitor(arg.fangguanStatusDesc);
            viewHolder.mTvManagerContactSignState.setText(arg.fangguanStatusDesc);

            SensitiveDataMonitor.monitor(arg.createTime);
            viewHolder.mTvContactCreateTimeText.setText(arg.createTime);
            SensitiveDataMonitor.monitor(arg.houseCardAddress);
            viewHolder.mTvPropertyAddressText.setText(arg.houseCardAddress);


            // An empty or null status leaves the text color untouched, so it keeps whatever the
            // view had from an earlier bind.
            if(!TextUtils.isEmpty(arg.statusDesc)){
                // The status text alone picks the color: "已签约" gives color_03BF6D, "起草中" gives
                // color_ffaa07, and any other non-empty text such as "已作废" gives color_9297A6.
                if (arg.statusDesc.equals("已盖章") || arg.statusDesc.equals("已签约") || arg.statusDesc.equals("已完结")) {
                    viewHolder.mTvContactStates.setTextColor(context.getResources().getColor(R.color.color_03BF6D));
                }else if(arg.statusDesc.equals("起草中")){
                    viewHolder.mTvContactStates.setTextColor(context.getResources().getColor(R.color.color_ffaa07));
                }else{
                    viewHolder.mTvContactStates.setTextColor(context.getResources().getColor(R.color.color_9297A6));
                }
            }
        }
    }

    /**
     * Rent-in form, used for bizType 1, shows the landlord as the counterpart and may show a
     * product row.
     */
    public static class RentInViewHolder extends ViewHolder {
        //租入
        static ViewHolder inject(View view) {
            return new RentInViewHolder(view);
        }

        public RentInViewHolder(View itemView) {
            super(itemView);
        }

        public void bindValueToViewHolder(Context context, ViewHolder viewHolder, ContractListItemBean arg) {
            super.bindValueToViewHolder(context, viewHolder, arg);
            SensitiveDataMonitor.monitor("业主:");
            // Writes through this holder's own fields rather than the viewHolder parameter; the
            // two are the same object when called from bindValueToView.
            mTvRenter.setText("业主:");

            SensitiveDataMonitor.monitor(arg.landlordName);
            mTvRenterName.setText(arg.landlordName);

            // Only null hides the product row; an empty productName still shows the row, with
            // empty content.
            if(arg.productName != null){
                layoutProductType.setVisibility(View.VISIBLE);
                SensitiveDataMonitor.monitor(arg.productName);
                tvProductContent.setText(arg.productName);
            }else {
                layoutProductType.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rent-out form, used for bizType 2 and every unknown bizType, shows the customer as the
     * counterpart.
     */
    public static class RentOutViewHolder extends ViewHolder {
        //租出
        static ViewHolder inject(View view) {
            return new RentOutViewHolder(view);
        }

        public RentOutViewHolder(View itemView) {
            super(itemView);
        }

        public void bindValueToViewHolder(Context context, ViewHolder viewHolder, ContractListItemBean arg) {
            super.bindValueToViewHolder(context, viewHolder, arg);
            SensitiveDataMonitor.monitor("租客:");
            mTvRenter.setText("租客:");

            SensitiveDataMonitor.monitor(arg.customerName);
            mTvRenterName.setText(arg.customerName);
            // Hidden on every bind so this form never shows a product row.
            layoutProductType.setVisibility(View.GONE);
        }
    }

}
