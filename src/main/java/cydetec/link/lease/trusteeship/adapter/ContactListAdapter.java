/*
 * Binds contract list items to rows of contact_list_item_layout. bindView gets or creates the
 * row's ViewHolder through the view tag. bindValueToViewHolder then fills in the contract
 * template, number, status, tenant and entrusting-party names with their signing states, creation
 * time and property address. The status text also picks its color from a fixed set of status
 * strings.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.ContactListItemBean;

public class ContactListAdapter extends ResourceListAdapter<ContactListItemBean> {

    /**
     * The row layout is fixed here, so callers supply only the context.
     */
    public ContactListAdapter(Context context) {
        super(context, R.layout.contact_list_item_layout);
    }

    @Override
    public void bindView(View convertView, int position, ContactListItemBean data) {
        bindValueToView( mContext, convertView, data);
    }

    private void bindValueToView( Context context, View view, ContactListItemBean bean) {

        // The holder is created through inject the first time a view is seen and reused from the
        // tag for every later bind.
        ContactListAdapter.ViewHolder holder = (ContactListAdapter.ViewHolder) view.getTag();
        if (holder == null) {
            holder = ContactListAdapter.ViewHolder.inject(view);
            view.setTag(holder);
        }

        bindValueToViewHolder( context, holder, bean);
    }


    /**
     * 绑定 值 到 viewholder
     * @param viewHolder viewholder
     * @param data 数据
     */
    public void bindValueToViewHolder(Context context, ContactListAdapter.ViewHolder viewHolder, ContactListItemBean data) {
        // Bean strings are written unchanged. The label views mTvRenter, mTvContactManager,
        // mTvContactCreateTime and mTvPropertyAddress are not set here, so they keep the text from
        // the layout.
        viewHolder.mTvcontactDesc.setText  ( data.contractDesc );
        viewHolder.mTvContactNumber.setText( data.contractCode  );

        viewHolder.mTvContactStates.setText( data.statusDesc );
        viewHolder.mTvRenterName.setText( data.customerName );
        viewHolder.mTvRenterContactSignState.setText(data.customerStatusDesc);

        viewHolder.mTvContactManagerName.setText( data.fangguanName );
        viewHolder.mTvManagerContactSignState.setText( data.fangguanStatusDesc );
        viewHolder.mTvContactCreateTimeText.setText( data.createTime );
        viewHolder.mTvPropertyAddressText.setText( data.houseCardAddress );

        // Matching is exact on the status text, with the literal first so a null statusDesc is
        // allowed. The three finished states use color_03BF6D, "起草中" uses color_ffaa07, and any
        // other text, null included, falls back to color_9297A6.
        if ("已盖章".equals(data.statusDesc) || "已签约".equals(data.statusDesc) || "已完结".equals(data.statusDesc)){
            viewHolder.mTvContactStates.setTextColor(context.getResources().getColor(R.color.color_03BF6D));
        }else if("起草中".equals(data.statusDesc)){
            viewHolder.mTvContactStates.setTextColor(context.getResources().getColor(R.color.color_ffaa07));
        }else {
            viewHolder.mTvContactStates.setTextColor(context.getResources().getColor(R.color.color_9297A6));
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 合同模版
         */
        public TextView mTvcontactDesc;
        /**
         * 合同编号
         */
        public TextView mTvContactNumber;

        /**
         * 合同状态
         */
        public TextView mTvContactStates;
        /**
         * 租客
         */
        public TextView mTvRenter;
        /**
         * 租客名字
         */
        public TextView mTvRenterName;
        /**
         * 租客签约状态
         */
        public TextView mTvRenterContactSignState;
        /**
         * 委托⽅
         */
        public TextView mTvContactManager;
        /**
         * 委托⽅签约状态
         */
        public TextView mTvManagerContactSignState;
        /**
         * 委托⽅名称
         */
        public TextView mTvContactManagerName;
        /**
         * 发起时间
         */
        public TextView mTvContactCreateTime;
        /**
         * 发起时间内容
         */
        public TextView mTvContactCreateTimeText;
        /**
         * 房源地址
         */
        public TextView mTvPropertyAddress;
        /**
         * 房源地址内容
         */
        public TextView mTvPropertyAddressText;

        /**
         * Factory used by bindValueToView when a view has no cached holder yet.
         */
        static ContactListAdapter.ViewHolder inject(View root) {
            return new ContactListAdapter.ViewHolder(root);
        }

        /**
         * Each reference is looked up once by id; an id missing from the inflated layout would
         * leave that field null, and the bind would fail on it.
         */
        public ViewHolder(View root) {
            super(root);
            mTvcontactDesc = (TextView) root.findViewById(R.id.tv_contact);
            mTvContactNumber = (TextView) root.findViewById(R.id.tv_contact_number);
            mTvContactStates = (TextView) root.findViewById(R.id.tv_contact_states);
            mTvRenter = (TextView) root.findViewById(R.id.tv_renter);
            mTvRenterName = (TextView) root.findViewById(R.id.tv_renter_name);
            mTvRenterContactSignState = (TextView) root.findViewById(R.id.tv_renter_scontact_sign_state);
            mTvContactManager = (TextView) root.findViewById(R.id.tv_contact_manager);
            mTvManagerContactSignState = (TextView) root.findViewById(R.id.tv_manager_cantact_sign_state);
            mTvContactManagerName = (TextView) root.findViewById(R.id.tv_contact_manager_name);
            mTvContactCreateTime = (TextView) root.findViewById(R.id.tv_contact_create_time);
            mTvContactCreateTimeText = (TextView) root.findViewById(R.id.tv_contact_create_time_text);
            mTvPropertyAddress = (TextView) root.findViewById(R.id.tv_property_address);
            mTvPropertyAddressText = (TextView) root.findViewById(R.id.tv_property_address_text);
        }
    }
}
