/*
 * Fills rows of a revoke-audit list, one AuditRevokeListBean per bindView call, reading the bean's
 * public fields directly. A ViewHolder kept in the row view's tag holds the looked-up views, so
 * recycled rows skip the lookups. Each text is written only when its source is present, after
 * being passed to SensitiveDataMonitor.monitor. The item's own auditType picks the button text and
 * whether a PASSED or REJECTED status tag, colored from TagItemVoColorEnum, is shown.
 */
package cydetec.link.lease.puzu.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.bean.AuditRevokeListBean;
import cydetec.link.lease.puzu.contract.bean.InstanceStatusEnum;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

public class AuditRevokeListAdapter extends ResourceListAdapter<AuditRevokeListBean> {

    public AuditRevokeListAdapter(Context context) {
        super(context, R.layout.lease_audit_revoke_item_layout);
    }

    @Override
    public void bindView(View convertView, int position, AuditRevokeListBean revokeData) {
        // Holder reuse mirrors the other list adapters: created once per inflated row view, then
        // found again through getTag on later binds.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A null or empty source leaves the view untouched, so the view keeps whatever text it
        // already held. The same rule applies to each field below.
        if(revokeData.contractNo!=null&&!revokeData.contractNo.isEmpty()) {
            String contractText = "合同编码:" + revokeData.contractNo;
            SensitiveDataMonitor.monitor(contractText);
            holder.tvContractId.setText(contractText);
        }
        if(!String.valueOf(revokeData.realPrice).isEmpty()) {
            // The price text comes from MathUtils.getRentPrice applied to the raw realPrice.
            String rentPrice = MathUtils.getRentPrice(revokeData.realPrice);
            SensitiveDataMonitor.monitor(rentPrice);
            holder.tvPrice.setText(rentPrice);
        }
        if(revokeData.deedAddress!=null&&!revokeData.deedAddress.isEmpty()) {
            SensitiveDataMonitor.monitor(revokeData.deedAddress);
            holder.tvLocation.setText(revokeData.deedAddress);
        }
        if(revokeData.orgName!=null&&!revokeData.orgName.isEmpty()) {
            SensitiveDataMonitor.monitor(revokeData.orgName);
            holder.tvOrgName.setText(revokeData.orgName);
        }
        if(revokeData.ownerName!=null&&!revokeData.ownerName.isEmpty()) {
            SensitiveDataMonitor.monitor(revokeData.ownerName);
            holder.tvOwner.setText(revokeData.ownerName);
        }
        if(revokeData.customerName!=null&&!revokeData.customerName.isEmpty()) {
            SensitiveDataMonitor.monitor(revokeData.customerName);
            holder.tvCustomer.setText(revokeData.customerName);
        }
        if(revokeData.signUserName!=null&&!revokeData.signUserName.isEmpty()) {
            SensitiveDataMonitor.monitor(revokeData.signUserName);
            // The signing user's name goes into the revoker view.
            holder.tvRevoker.setText(revokeData.signUserName);
        }
        if (!TextUtils.isEmpty(revokeData.revokeAuditTypeName)) {
            SensitiveDataMonitor.monitor(revokeData.revokeAuditTypeName);
            holder.tvAuditType.setText(revokeData.revokeAuditTypeName);
        }
        if(revokeData.revokeTimeStr!=null&&!revokeData.revokeTimeStr.isEmpty()) {
            SensitiveDataMonitor.monitor(revokeData.revokeTimeStr);
            holder.tvTime.setText(revokeData.revokeTimeStr);
        }
        // Unlike ChangeAuditListAdapter, the type is read from each item, so rows in one list can
        // differ. A type that is neither WAIT_AUDIT nor FINISH_AUDIT leaves the status text
        // unchanged.
        if (revokeData.auditType == PuzuAuditType.WAIT_AUDIT) {
            SensitiveDataMonitor.monitor("去审核");
            holder.tvStatus.setText("去审核");
        } else if (revokeData.auditType == PuzuAuditType.FINISH_AUDIT) {
            SensitiveDataMonitor.monitor("查看解约协议");
            holder.tvStatus.setText("查看解约协议");
        }

        //已办
        if (revokeData.auditType == PuzuAuditType.FINISH_AUDIT) {
            holder.tlContainer.setVisibility(View.VISIBLE);
            // Emptied first so a recycled row does not stack a second tag. Statuses other than
            // PASSED and REJECTED leave it shown but empty.
            holder.tlContainer.removeAllViews();
            if (revokeData.instanceStatus == InstanceStatusEnum.PASSED) {   //审核通过
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = revokeData.instanceStatusStr;
                // All three colors come from one TagItemVoColorEnum constant, so text, border and
                // fill stay matched.
                itemVo.color = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.color;
                itemVo.borderColor = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.borderColor;
                itemVo.backgroundColor = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.backgroundColor;
                holder.tlContainer.addView(new TagColorView(mContext, itemVo));
            } else if (revokeData.instanceStatus == InstanceStatusEnum.REJECTED) {   //审核驳回
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = revokeData.instanceStatusStr;
                itemVo.color = TagItemVo.TagItemVoColorEnum.AUDIT_REJECTED.color;
                itemVo.borderColor = TagItemVo.TagItemVoColorEnum.AUDIT_REJECTED.borderColor;
                itemVo.backgroundColor = TagItemVo.TagItemVoColorEnum.AUDIT_REJECTED.backgroundColor;
                holder.tlContainer.addView(new TagColorView(mContext, itemVo));
            }
        } else {
            //待办和发起申请
            holder.tlContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holds references to the row's views, looked up once by layout id when the holder is built.
     */
    public static class ViewHolder {
        public TextView tvContractId;
        public TextView tvPrice;
        public TextView tvLocation;
        public TextView tvOrgName;
        public TextView tvOwner;
        public TextView tvCustomer;
        public TextView tvRevokerPrefix;
        public TextView tvRevoker;
        public TextView tvAuditType;
        public TextView tvTime;
        public TextView tvStatus;
        public TagLayout tlContainer;

        public ViewHolder(View convertView) {
            tvContractId = (TextView) convertView.findViewById(R.id.contract);
            tvPrice = (TextView) convertView.findViewById(R.id.price);
            tvLocation = (TextView) convertView.findViewById(R.id.location);
            tvOrgName = (TextView) convertView.findViewById(R.id.org_name);
            tvOwner = (TextView) convertView.findViewById(R.id.owner);
            tvCustomer = (TextView) convertView.findViewById(R.id.customer);
            tvRevokerPrefix = (TextView) convertView.findViewById(R.id.statement_signer);
            tvRevoker = (TextView) convertView.findViewById(R.id.revoker);
            // These ids carry the layout's name as a prefix, unlike the shorter shared ids above.
            tvAuditType = (TextView) convertView.findViewById(R.id.lease_audit_revoke_item_layout_audit_type_desc);
            tvTime = (TextView) convertView.findViewById(R.id.lease_audit_revoke_item_layout_time_desc);
            tvStatus = (TextView) convertView.findViewById(R.id.revoke_button);
            tlContainer = (TagLayout) convertView.findViewById(R.id.tag_container);
        }
    }
}
