/*
 * Fills rows of lease_audit_spare_item_layout from SpareAuditListBean items for one of two audit
 * list pages, chosen by the auditType passed to the constructor. Each row shows a prefixed
 * contract id, the price, address, organisation, owner, customer, signer and audit time. Any text
 * field whose value is empty is cleared. The status label and a tag container depend on auditType:
 * on the finished-audit page the container is rebuilt with a coloured tag for status key 2
 * (approved) or 3 (rejected). Every displayed string goes through SensitiveDataMonitor.monitor
 * before setText, and the ViewHolder is cached in the row view's tag.
 */
package cydetec.link.lease.puzu.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.bean.SpareAuditListBean;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

/**
 * 备用审核列表adapter
 */
public class SpareAuditListAdapter extends ResourceListAdapter<SpareAuditListBean> {
    /**
     * Fixed for the adapter's lifetime, so every row takes the same branches; it is compared only
     * with PuzuAuditType.WAIT_AUDIT and FINISH_AUDIT.
     */
    int auditType;

    public SpareAuditListAdapter(Context context, int auditType) {
        super(context, R.layout.lease_audit_spare_item_layout);
        this.auditType = auditType;
    }

    @Override
    public void bindView(View view, int position, SpareAuditListBean item) {
        // A new view has a null tag, so the cast yields null and the holder is created below.
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        // Each optional field is set only when it is non-empty. Otherwise the TextView is cleared,
        // so a recycled row does not keep the earlier item's text.
        if (!TextUtils.isEmpty(item.contractNo)) {
            // Builds the text as the string resource followed directly by contractNo, with no
            // separator added here.
            String contractId = UIUtil.getString(mContext, R.string.lease_puzu_change_audit_contract_id) + item.contractNo;
            SensitiveDataMonitor.monitor(contractId);
            holder.tvContractId.setText(contractId);
        } else {
            holder.tvContractId.setText("");
        }
        // Price is always set, with no empty check, unlike the fields around it.
        String rentPrice = MathUtils.getRentPrice(item.realPrice);
        SensitiveDataMonitor.monitor(rentPrice);
        holder.tvPrice.setText(rentPrice);
        if (!TextUtils.isEmpty(item.deedAddress)) {
            SensitiveDataMonitor.monitor(item.deedAddress);
            holder.tvLocation.setText(item.deedAddress);
        } else {
            holder.tvLocation.setText("");
        }

        if (!TextUtils.isEmpty(item.signOrgName)) {
            SensitiveDataMonitor.monitor(item.signOrgName);
            holder.tvOrgName.setText(item.signOrgName);
        } else {
            holder.tvOrgName.setText("");
        }

        if (!TextUtils.isEmpty(item.ownerName)) {
            SensitiveDataMonitor.monitor(item.ownerName);
            holder.tvOwner.setText(item.ownerName);
        } else {
            holder.tvOwner.setText("");
        }

        if (!TextUtils.isEmpty(item.customerName)) {
            SensitiveDataMonitor.monitor(item.customerName);
            holder.tvCustomer.setText(item.customerName);
        } else {
            holder.tvCustomer.setText("");
        }
        // Label prefixes come from string resources and are reset on every bind together with
        // their values.
        String signerPrefix = UIUtil.getString(mContext, R.string.house_contract_person);
        SensitiveDataMonitor.monitor(signerPrefix);
        holder.tvRevokerPrefix.setText(signerPrefix);
        if (!TextUtils.isEmpty(item.signUserName)) {
            SensitiveDataMonitor.monitor(item.signUserName);
            holder.tvRevoker.setText(item.signUserName);
        } else {
            holder.tvRevoker.setText("");
        }
        String timePrefix = UIUtil.getString(mContext, R.string.lease_house_audit_sign_time);
        SensitiveDataMonitor.monitor(timePrefix);
        holder.tvTimePrefix.setText(timePrefix);
        if (!TextUtils.isEmpty(item.auditTimeStr)) {
            SensitiveDataMonitor.monitor(item.auditTimeStr);
            holder.tvTime.setText(item.auditTimeStr);
        } else {
            holder.tvTime.setText("");
        }

        // If auditType is neither value, tvStatus is not set here and keeps what the layout or an
        // earlier bind gave it.
        if (auditType == PuzuAuditType.WAIT_AUDIT) {
            // 待审核 列表页
            String status = UIUtil.getString(mContext, R.string.lease_puzu_change_audit_goto_audit);
            SensitiveDataMonitor.monitor(status);
            holder.tvStatus.setText(status);
        } else if (auditType == PuzuAuditType.FINISH_AUDIT) {
            // 审核记录 列表页
            String status = UIUtil.getString(mContext, R.string.lease_puzu_spare_audit_look_contract);
            SensitiveDataMonitor.monitor(status);
            holder.tvStatus.setText(status);
        }

        if (auditType == PuzuAuditType.FINISH_AUDIT) {
            holder.tlContainer.setVisibility(View.VISIBLE);
            // Clearing the container first stops a recycled row from piling up tags. A status key
            // other than 2 or 3 leaves the container visible but empty.
            holder.tlContainer.removeAllViews();
            if (item.contractAuditStatusKey == 2) {
                //审核通过
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = item.contractAuditStatusValue;
                itemVo.color = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.color;
                itemVo.borderColor = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.borderColor;
                itemVo.backgroundColor = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.backgroundColor;
                TagColorView clickToDoTag = new TagColorView(mContext, itemVo);
                holder.tlContainer.addView(clickToDoTag);
            } else if (item.contractAuditStatusKey == 3) {
                //审核驳回
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = item.contractAuditStatusValue;
                itemVo.color = TagItemVo.TagItemVoColorEnum.AUDIT_REJECTED.color;
                itemVo.borderColor = TagItemVo.TagItemVoColorEnum.AUDIT_REJECTED.borderColor;
                itemVo.backgroundColor = TagItemVo.TagItemVoColorEnum.AUDIT_REJECTED.backgroundColor;
                TagColorView clickToDoTag = new TagColorView(mContext, itemVo);
                holder.tlContainer.addView(clickToDoTag);
            }
        } else {
            // Pages other than finished-audit hide the whole tag container, so its old children
            // are not shown.
            holder.tlContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Static nested class with public fields, looked up once per row view.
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
        public TextView tvTimePrefix;
        public TextView tvTime;
        public TextView tvStatus;
        public TagLayout tlContainer;

        public ViewHolder(View view) {
            tvContractId = (TextView) view.findViewById(R.id.contract);
            tvPrice = (TextView) view.findViewById(R.id.price);
            tvLocation = (TextView) view.findViewById(R.id.location);
            tvOrgName = (TextView) view.findViewById(R.id.org_name);
            tvOwner = (TextView) view.findViewById(R.id.owner);
            tvCustomer = (TextView) view.findViewById(R.id.customer);
            tvRevokerPrefix = (TextView) view.findViewById(R.id.statement_signer);
            tvRevoker = (TextView) view.findViewById(R.id.revoker);
            tvTimePrefix = (TextView) view.findViewById(R.id.statement_time);
            tvTime = (TextView) view.findViewById(R.id.time);
            // tvStatus is the view with id revoke_button, and it shows the page-specific status
            // text set in bindView.
            tvStatus = (TextView) view.findViewById(R.id.revoke_button);
            tlContainer = (TagLayout) view.findViewById(R.id.tag_container);
        }
    }
}
