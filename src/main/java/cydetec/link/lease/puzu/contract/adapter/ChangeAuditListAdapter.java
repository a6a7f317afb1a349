/*
 * Fills rows of a change-audit list from ChangeAuditListBean items. One auditType is fixed for the
 * whole adapter rather than read from each item. bindView reuses or creates a ViewHolder in the
 * row view's tag, then writes the contract number behind a string-resource label, address,
 * organisation, operator name, operation time and change type, each only when non-empty. The
 * adapter-wide auditType then picks the button text from string resources and, for FINISH_AUDIT, a
 * PASSED or REJECTED tag colored from TagItemVoColorEnum. Every text passes through
 * SensitiveDataMonitor.monitor before it is set.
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
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.bean.ChangeAuditListBean;
import cydetec.link.lease.puzu.contract.bean.InstanceStatusEnum;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

public class ChangeAuditListAdapter extends ResourceListAdapter<ChangeAuditListBean> {

    /**
     * Public and read on every bind, so a new value takes effect only for rows bound after the
     * change. It is compared with the PuzuAuditType constants.
     */
    public int auditType;

    /**
     * 1 shows the go-to-audit button text. 2 shows the view-contract
     * text plus status tags. Other values set neither.
     */
    public ChangeAuditListAdapter(Context context, int auditType) {
        super(context, R.layout.lease_audit_change_item_layout);
        this.auditType = auditType;
    }

    @Override
    public void bindView(View convertView, int position, ChangeAuditListBean changeData) {

        // The holder sits in the row view's tag, so lookups happen once per inflated view and
        // recycled rows only rewrite text.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (!TextUtils.isEmpty(changeData.contractNo)) {
            // The label text is loaded from a string resource and the contract number is appended
            // directly, with no separator added here.
            String contractText = UIUtil.getString(mContext, R.string.lease_puzu_change_audit_contract_id) + changeData.contractNo;
            SensitiveDataMonitor.monitor(contractText);
            holder.tvContractId.setText(contractText);
        }
        if (!TextUtils.isEmpty(changeData.contractAddress)) {
            SensitiveDataMonitor.monitor(changeData.contractAddress);
            holder.tvLocation.setText(changeData.contractAddress);
        }
        if (!TextUtils.isEmpty(changeData.orgName)) {
            SensitiveDataMonitor.monitor(changeData.orgName);
            holder.tvOrgName.setText(changeData.orgName);
        }
        if (!TextUtils.isEmpty(changeData.operateName)) {
            SensitiveDataMonitor.monitor(changeData.operateName);
            holder.tvName.setText(changeData.operateName);
        }
        // The operation time is shown exactly as the bean holds it, with no formatting step here.
        if (!TextUtils.isEmpty(changeData.operateTime)) {
            SensitiveDataMonitor.monitor(changeData.operateTime);
            holder.tvTime.setText(changeData.operateTime);
        }

        if (!TextUtils.isEmpty(changeData.changeAuditTypeName)) {
            SensitiveDataMonitor.monitor(changeData.changeAuditTypeName);
            holder.tvAuditType.setText(changeData.changeAuditTypeName);
        }
        // Since auditType belongs to the adapter, every row of one list gets the same button text.
        // Values other than the two tested leave the button text unchanged.
        if (auditType == PuzuAuditType.WAIT_AUDIT) {
            String buttonText = UIUtil.getString(mContext, R.string.lease_puzu_change_audit_goto_audit);
            SensitiveDataMonitor.monitor(buttonText);
            holder.tvButton.setText(buttonText);
        } else if (auditType == PuzuAuditType.FINISH_AUDIT) {
            String buttonText = UIUtil.getString(mContext, R.string.lease_puzu_change_audit_look_contract);
            SensitiveDataMonitor.monitor(buttonText);
            holder.tvButton.setText(buttonText);
        }

        //已办
        if (auditType == PuzuAuditType.FINISH_AUDIT) {
            // Shown and emptied on each bind so a recycled row never carries an earlier tag. Any
            // other instanceStatus leaves the container visible but empty.
            holder.tlContainer.setVisibility(View.VISIBLE);
            holder.tlContainer.removeAllViews();
            if (changeData.instanceStatus == InstanceStatusEnum.PASSED) {   //审核通过
                TagItemVo itemVo = new TagItemVo();
                // The tag's label is the bean's status description.
                itemVo.name = changeData.instanceStatusDesc;
                itemVo.color = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.color;
                itemVo.borderColor = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.borderColor;
                itemVo.backgroundColor = TagItemVo.TagItemVoColorEnum.AUDIT_PASS.backgroundColor;
                holder.tlContainer.addView(new TagColorView(mContext, itemVo));
            } else if (changeData.instanceStatus == InstanceStatusEnum.REJECTED) {   //审核驳回
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = changeData.instanceStatusDesc;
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
     * Private to this adapter; it caches the row's child views so bindView skips repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        public TextView tvContractId;
        public TextView tvLocation;
        public TextView tvOrgName;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvAuditType;
        public TextView tvButton;
        public TagLayout tlContainer;

        public ViewHolder(View convertView) {
            tvContractId = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_contract_id);
            // All ids here are prefixed with lease_change_audit_item_layout, and the order of the
            // lookups does not matter.
            tlContainer = (TagLayout) convertView.findViewById(R.id.lease_change_audit_item_layout_tag_container);
            tvLocation = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_location);
            tvOrgName = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_org_name);
            tvName = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_operate_name);
            tvTime = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_operate_time);
            tvAuditType = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_audit_type);
            tvButton = (TextView) convertView.findViewById(R.id.lease_change_audit_item_layout_button);
        }
    }

}
