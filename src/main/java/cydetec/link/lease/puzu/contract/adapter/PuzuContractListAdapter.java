/*
 * Fills each row of a contract list from a ContractVo, using the lease_contract_item_layout
 * layout. The row shows the contract number, address, owner, tenant, creation time, formatted
 * price, status text and trade type, plus a house image or the default drawable. The row
 * background depends on the row's place in the list, and a mask covers contracts in the invalid or
 * break states. Every string is passed to SensitiveDataMonitor.monitor just before it is set. One
 * ViewHolder is created per row view and kept in its tag, so a recycled view skips the id lookups.
 */
package cydetec.link.lease.puzu.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.image.ImageUriUtil;
import com.cydetec.lease.common.util.image.ImageUtil;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.bean.ContractVo;

// 合同列表adapter
public class PuzuContractListAdapter extends ResourceListAdapter<ContractVo> {
    /**
     * Pixel size read once from the pl_contract_image_size dimension when the adapter is built.
     */
    private final int mImageSize;

    public PuzuContractListAdapter(Context context) {
        super(context, R.layout.lease_contract_item_layout);
        mImageSize = context.getResources().getDimensionPixelSize(R.dimen.pl_contract_image_size);
    }

    @Override
    public void bindView(View view, int position, ContractVo item) {
        ViewHolder holder;
        // A fresh row view has no tag, so its holder is built and stored; later binds of the same
        // view reuse it.
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SensitiveDataMonitor.monitor("租赁编号：");
        holder.mStatementNumber.setText("租赁编号：");
        // Concatenating with an empty string turns contractNo into a String whatever its declared
        // type, and a null value would show as the text null.
        String contractNo = "" + item.contractNo;
        SensitiveDataMonitor.monitor(contractNo);
        holder.mContractNumber.setText(contractNo);
        SensitiveDataMonitor.monitor(item.deedAddress);
        holder.mLocation.setText(item.deedAddress);//合同地址
        SensitiveDataMonitor.monitor(item.ownerPartyName);
        holder.mOwner.setText(item.ownerPartyName);//产权人
        SensitiveDataMonitor.monitor(item.customerPartyName);
        holder.mCustomer.setText(item.customerPartyName);//租客
        SensitiveDataMonitor.monitor(item.createdTime);
        holder.mTime.setText(item.createdTime);//创建时间
        // Uses the two-argument MathUtils.getRentPrice with true, while the audit list adapter
        // calls the one-argument form.
        String rentPrice = MathUtils.getRentPrice(item.realPrice, true);
        SensitiveDataMonitor.monitor(rentPrice);
        holder.mPrice.setText(rentPrice);//价格
        SensitiveDataMonitor.monitor(item.contractStatusValue);
        holder.mState.setText(item.contractStatusValue);//合同状态
        // TextUtils.isEmpty is true for both null and "", so either case shows "-" instead of a
        // blank field.
        if (TextUtils.isEmpty(item.tradeTypeValue)) {
            SensitiveDataMonitor.monitor("-");
            holder.mDealTypeValue.setText("-");
        } else {
            SensitiveDataMonitor.monitor(item.tradeTypeValue);
            holder.mDealTypeValue.setText(item.tradeTypeValue);
        }

        // Both branches set the image, so a recycled row never keeps the previous item's picture;
        // the default drawable also serves as placeholder and error image for the load.
        if (!TextUtils.isEmpty(item.houseImageUrl)) {
            String url = ImageUriUtil.getImageUrlForHouseList(item.houseImageUrl);
            ImageUtil.loadCenterCrop(mContext, url, R.drawable.img_default, R.drawable.img_default, holder.mImageView);
        } else {
            holder.mImageView.setImageResource(R.drawable.img_default);
        }
        // With three items, positions 0, 1 and 2 get the top, middle and bottom backgrounds; a
        // single item gets bg_content alone.
        if (position == 0) {
            if (getCount() == 1) {
                view.setBackgroundResource(R.drawable.bg_content);
            } else {
                view.setBackgroundResource(R.drawable.bg_content_top_1px);
            }
        } else if (position == getCount() - 1) {
            view.setBackgroundResource(R.drawable.bg_content_bottom_1px);
        } else {
            view.setBackgroundResource(R.drawable.bg_content_middle_1px);

        }
        // The else branch hides the mask again, which a recycled row needs if it last showed a
        // masked contract.
        if (item.contractStatusKey == ContractVo.STATES_INVALID || item.contractStatusKey == ContractVo.STATES_BREAK) {
            //状态为 4、5 时显示蒙层
            holder.mMask.setVisibility(View.VISIBLE);
        } else {
            holder.mMask.setVisibility(View.GONE);
        }
    }

    /**
     * Not static, so each holder also keeps a reference to its enclosing adapter.
     */
    public class ViewHolder {
        ImageView mImageView;
        TextView mStatementNumber;
        TextView mContractNumber;
        TextView mLocation;
        TextView mOwner;
        TextView mCustomer;
        TextView mTime;
        TextView mPrice;
        TextView mState;
        TextView mDealTypeValue;
        View mMask;

        ViewHolder(View itemView) {
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            mContractNumber = (TextView) itemView.findViewById(R.id.number);
            mLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mOwner = (TextView) itemView.findViewById(R.id.owner);
            mCustomer = (TextView) itemView.findViewById(R.id.customer);
            mPrice = (TextView) itemView.findViewById(R.id.price);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mState = (TextView) itemView.findViewById(R.id.state);
            mStatementNumber = (TextView) itemView.findViewById(R.id.statement_number);
            mDealTypeValue = (TextView) itemView.findViewById(R.id.lease_contract_item_layout_deal_type_value);
            mMask = itemView.findViewById(R.id.mask);
        }
    }
}
