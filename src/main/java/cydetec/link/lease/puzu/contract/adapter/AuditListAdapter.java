/*
 * Binds lease audit records to the rows of a list inflated from lease_audit_list_item. The work is
 * done through a ResourceListAdapter subclass whose bindView fills one row per call. Each call
 * reuses or creates a ViewHolder kept in the row view's tag, then writes the contract number,
 * time, price, address, organisation, owner, customer, signer and process type. The item's audit
 * type decides both the status tag and which time field is shown. Every text is handed to
 * SensitiveDataMonitor.monitor before it is set. Rows with a jump URL get a button that routes
 * there, and the divider's top margin switches between its inflated value and 50 to match.
 */
package cydetec.link.lease.puzu.contract.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.model.TagItemVo;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.view.tag.TagColorView;
import com.cydetec.lease.common.view.tag.TagLayout;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.contract.bean.AuditListBean;
import cydetec.link.lease.puzu.contract.bean.InstanceStatusEnum;
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType;

public class AuditListAdapter extends ResourceListAdapter<AuditListBean> {

    public AuditListAdapter(Context context) {
        super(context, R.layout.lease_audit_list_item);
    }

    @Override
    public void bindView(View convertView, int position, final AuditListBean item) {
        // Row views are recycled, so the holder is stored in the view's tag. The findViewById
        // lookups then run once per inflated view, and later binds only rewrite the views. Because
        // of this reuse, each optional part below sets its visibility in both branches.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        String contractText = "租赁：" + item.getContractNo();
        SensitiveDataMonitor.monitor(contractText);
        holder.mContractId.setText(contractText);

        if(item.getAuditType()==PuzuAuditType.FINISH_AUDIT) {
            holder.mTagContainer.setVisibility(View.VISIBLE);
            // Cleared before adding so a recycled row that already showed a tag does not end up
            // with two. A finished item whose status is neither PASSED nor REJECTED leaves the
            // container visible but empty.
            holder.mTagContainer.removeAllViews();
            if (item.getInstanceStatus() == InstanceStatusEnum.PASSED) {
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = item.getInstanceStatusStr();
                itemVo.color = "#00AE66";
                // The "#26" prefix plus the hex with its "#" stripped gives "#2600AE66". In the
                // eight-digit #AARRGGBB form Android colors use, that puts 0x26 (38 of 255) in the
                // alpha place, so the border and fill are a faint shade of the text color.
                itemVo.borderColor = "#26" + "#00AE66".replace("#", "");
                itemVo.backgroundColor = "#26" + "#00AE66".replace("#", "");
                holder.mTagContainer.addView(new TagColorView(mContext, itemVo));
            } else if (item.getInstanceStatus() == InstanceStatusEnum.REJECTED) {
                TagItemVo itemVo = new TagItemVo();
                itemVo.name = item.getInstanceStatusStr();
                itemVo.color = "#FA3F3F";
                itemVo.borderColor = "#26" + "#FA3F3F".replace("#", "");
                itemVo.backgroundColor = "#26" + "#FA3F3F".replace("#", "");
                holder.mTagContainer.addView(new TagColorView(mContext, itemVo));
            }
        }else{
            holder.mTagContainer.setVisibility(View.GONE);
        }


        // Label and value follow the same test. FINISH_AUDIT shows the audit time; every other
        // audit type shows the time the audit was applied for.
        if (item.getAuditType() == PuzuAuditType.FINISH_AUDIT) {
            SensitiveDataMonitor.monitor("审核时间：");
            holder.mTimeStatement.setText("审核时间：");
            String auditTimeStr = item.getAuditTimeStr();
            SensitiveDataMonitor.monitor(auditTimeStr);
            holder.mTime.setText(auditTimeStr);
        }else{
            SensitiveDataMonitor.monitor("提审时间：");
            holder.mTimeStatement.setText("提审时间：");
            String auditApplyTimeStr = item.getAuditApplyTimeStr();
            SensitiveDataMonitor.monitor(auditApplyTimeStr);
            holder.mTime.setText(auditApplyTimeStr);
        }

        // The raw real price is formatted by MathUtils.getPrice with 2 as its first argument
        // before display.
        String price = MathUtils.getPrice(2, item.getRealPrice());
        SensitiveDataMonitor.monitor(price);
        holder.mPrice.setText(price);
        if (item.getDeedAddress() != null && !item.getDeedAddress().equals("")) {
            holder.mLocation.setVisibility(View.VISIBLE);
            String deedAddress = item.getDeedAddress();
            SensitiveDataMonitor.monitor(deedAddress);
            holder.mLocation.setText(deedAddress);
        } else {
            holder.mLocation.setVisibility(View.GONE);
        }

        // Both names present gives "orgName/orgDqName", e.g. "A" and "B" become "A/B". Only
        // orgName present gives orgName alone.
        if (item.getOrgName() != null && !item.getOrgName().equals("") && item.getOrgDqName() != null && !item.getOrgDqName().equals("")) {
            String orgText = item.getOrgName() + "/" + item.getOrgDqName();
            SensitiveDataMonitor.monitor(orgText);
            holder.mOrgName.setText(orgText);
        } else if (item.getOrgName() != null && !item.getOrgName().equals("")) {
            if (item.getOrgDqName() == null || item.getOrgDqName().equals("")) {
                String orgName = item.getOrgName();
                SensitiveDataMonitor.monitor(orgName);
                holder.mOrgName.setText(orgName);
            }
        } else {
            // Reached whenever orgName is null or empty; orgDqName is set whatever it holds.
            String orgDqName = item.getOrgDqName();
            SensitiveDataMonitor.monitor(orgDqName);
            holder.mOrgName.setText(orgDqName);
        }
        String ownerName = item.getOwnerName();
        SensitiveDataMonitor.monitor(ownerName);
        holder.mOwner.setText(ownerName);
        String customerName = item.getCustomerName();
        SensitiveDataMonitor.monitor(customerName);
        holder.mCustomer.setText(customerName);
        String signUserName = item.getSignUserName();
        SensitiveDataMonitor.monitor(signUserName);
        holder.mSigner.setText(signUserName);

        // TextUtils.isEmpty treats null and "" alike, so the process-type row hides in both cases.
        if (!TextUtils.isEmpty(item.getProcessTypeName())) {
            holder.mLLProcessType.setVisibility(View.VISIBLE);
            String processTypeName = item.getProcessTypeName();
            SensitiveDataMonitor.monitor(processTypeName);
            holder.mProcessTypeDesc.setText(processTypeName);
        } else {
            holder.mLLProcessType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getAppJumpUrl())) {
            holder.mLLAuditButton.setVisibility(View.VISIBLE);
            // Restores the top margin read when the holder was built. A recycled row whose button
            // was hidden earlier had it set to 50, and without this step it would keep that gap.
            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) holder.mIVDivider.getLayoutParams();
            dividerParams.topMargin = holder.mDividerTopMargin;
            holder.mIVDivider.setLayoutParams(dividerParams);
            // A new listener is attached on every bind and replaces the old one. It captures this
            // call's item, so a recycled row always routes to the URL of the item it now shows.
            holder.mLLAuditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click stops here and no navigation
                    // happens.
                    if(AnalyticsEventsBridge.onViewClick(v, this)==1){
                        return;
                    }
                    Router.create(item.getAppJumpUrl()).navigate(mContext);
                }
            });
        } else {
            holder.mLLAuditButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mIVDivider.getLayoutParams();
            // setMargins takes pixels and also zeroes the left, right and bottom margins, while
            // the restore branch touches only topMargin.
            params.setMargins(0, 50, 0, 0);
            holder.mIVDivider.setLayoutParams(params);
        }
    }

    /**
     * Caches the row's child views plus the divider's inflated top margin, so each row view does
     * one set of lookups.
     */
    static class ViewHolder {
        public TextView mContractId;
        public TextView mPrice;
        public TextView mLocation;
        public TextView mOrgName;
        public TextView mOwner;
        public TextView mCustomer;
        public TextView mSigner;
        public TextView mTime;
        public TextView mTimeStatement;
        public TagLayout mTagContainer;
        public LinearLayout mLLProcessType;
        public TextView mProcessTypeDesc;
        public LinearLayout mLLAuditButton;
        public ImageView mIVDivider;
        public int mDividerTopMargin;

        public ViewHolder(View convertView) {
            mContractId = (TextView) convertView
                    .findViewById(R.id.contract_id);
            mPrice = (TextView) convertView.findViewById(R.id.price);
            mLocation = (TextView) convertView.findViewById(R.id.location);
            mOrgName = (TextView) convertView.findViewById(R.id.org_name);
            mOwner = (TextView) convertView.findViewById(R.id.owner);
            mCustomer = (TextView) convertView.findViewById(R.id.customer);
            mSigner = (TextView) convertView.findViewById(R.id.signer);
            mTime = (TextView) convertView.findViewById(R.id.time);
            mTagContainer = (TagLayout) convertView.findViewById(R.id.tag_container);
            mTimeStatement = (TextView) convertView.findViewById(R.id.statement_time);
            mLLProcessType = (LinearLayout) convertView.findViewById(R.id.ll_processType);
            mProcessTypeDesc = (TextView) convertView.findViewById(R.id.processType_desc);
            mLLAuditButton = (LinearLayout) convertView.findViewById(R.id.ll_wait_audit_button);
            mIVDivider = (ImageView) convertView.findViewById(R.id.iv_audit_divider);
            // Read at holder creation, before any bind has changed it, so it keeps the layout's
            // own value for bindView to restore.
            mDividerTopMargin = ((LinearLayout.LayoutParams) mIVDivider.getLayoutParams()).topMargin;
        }
    }

}
