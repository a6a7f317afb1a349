/*
 * Binds approver-configuration rows. Each row shows a task name and either the configured auditor
 * or a "请选择" prompt. When the item carries a suggested user with a user code, the row also shows a
 * panel with that user's name, system number and avatar. Tapping the auditor text passes the row
 * to the listener from setItemClickListener, and tapping the avatar opens that user's page through
 * PluginCommonRouter. The avatar loads asynchronously: the portrait URL is first stored in the
 * ImageView's tag, and MyIListenter only applies a result whose portrait still matches that tag.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.lease.common.model.BaseDialogBean;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseAuditorConfigBean;

/**
 * @decs:  审批人配置
 */
public class AuditorConfigAdapter extends ResourceListAdapter<HouseAuditorConfigBean.ConfigBean> {
    Context context;
    private OnItemClickListener<HouseAuditorConfigBean.ConfigBean> mOnItemClickListener;
    List<BaseDialogBean> selectAuditList = new ArrayList<>();

    public AuditorConfigAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.context=context;
    }

    public AuditorConfigAdapter(Context context, int resId, List<HouseAuditorConfigBean.ConfigBean> list) {
        super(context,resId,list);
        this.context=context;
    }

    @Override
    public void bindView(View itemView, int position, final HouseAuditorConfigBean.ConfigBean item){
        // The holder is cached in the view tag so that rebinding a recycled row reuses its view
        // references.
        ViewHolder holder= (ViewHolder) itemView.getTag();
        if (holder==null){
            holder=ViewHolder.create(itemView);
            itemView.setTag(holder);
        }
        holder.tvConfigAuditorTitle.setText(item.taskName);

        //已配置审批人
        if (!StringUtil.isBlanks(item.auditor)){
            holder.tvConfigAuditorType.setText(item.auditor);
            holder.tvConfigAuditorDesc.setText(item.auditor + "已配置为审批⼈");
            holder.tvConfigAuditorDesc.setVisibility(View.VISIBLE);
        }else {
            holder.tvConfigAuditorType.setText("请选择");
            holder.tvConfigAuditorDesc.setVisibility(View.GONE);
        }
        holder.tvConfigAuditorType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                mOnItemClickListener.onItemClick(position,item,itemView );
            }
        });
        // Both userSugResp and its userCode must be non-null; a response without a user code is
        // treated the same as no suggested user.
        boolean isHave = (item.userSugResp != null) && (item.userSugResp.userCode != null);

        if (isHave){
            holder.rvAuditConfigAuditorInfo.setVisibility(View.VISIBLE);
            // The suggested-user panel wins over the auditor description: the description is
            // hidden again even if the branch above made it visible.
            holder.tvConfigAuditorDesc.setVisibility(View.GONE);
            holder.ivAuditorName.setText(item.userSugResp.userName);
            holder.ivAuditorNumber.setText("系统号: "+item.userSugResp.userCode);
            // The tag is written before the load starts, so the callback can compare its portrait
            // with the most recent bind; if a recycled row is rebound to another user first, the
            // tag changes and the late result is dropped.
            holder.ivAuditorHeader.setTag(R.id.imageid, item.userSugResp.portrait);
            // The loader reports back through MyIListenter instead of writing to the view, and the
            // same placeholder serves as both loading and error image.
            ImageUtil.loadPicListener(mContext, item.userSugResp.portrait, R.drawable.house_icon_avator_placeholder, R.drawable.house_icon_avator_placeholder, new MyIListenter(holder, item));
            holder.ivAuditorHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    PluginCommonRouter.goToUserActivity(mContext, item.userSugResp.ucId);
                }
            });
        }else {
            holder.rvAuditConfigAuditorInfo.setVisibility(View.GONE);
        }
    }

    public void setItemClickListener( OnItemClickListener<HouseAuditorConfigBean.ConfigBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder{
        private LinearLayout llConfigContent;
        private TextView tvConfigAuditorTitle;
        private TextView tvConfigAuditorType;
        private TextView tvConfigAuditorDesc;
        private RelativeLayout rvAuditConfigAuditorInfo;
        private View ivDivider;
        private ImageView ivAuditorHeader;
        private TextView ivAuditorName;
        private TextView ivAuditorNumber;
        private static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            llConfigContent = (LinearLayout) itemView.findViewById(R.id.ll_config_content);
            tvConfigAuditorTitle= (TextView) itemView.findViewById(R.id.tv_config_auditor_title);
            tvConfigAuditorType = (TextView) itemView.findViewById(R.id.tv_config_auditor_type);
            tvConfigAuditorDesc = (TextView) itemView.findViewById(R.id.tv_config_auditor_desc);
            rvAuditConfigAuditorInfo = (RelativeLayout) itemView.findViewById(R.id.rv_audit_config_auditor_info);
            ivDivider = itemView.findViewById(R.id.iv_divider);
            ivAuditorHeader = (ImageView) itemView.findViewById(R.id.iv_auditor_header);
            ivAuditorName = (TextView) itemView.findViewById(R.id.iv_auditor_name);
            ivAuditorNumber = (TextView) itemView.findViewById(R.id.iv_auditor_number);
        }
    }
    /**
     * Guards against late image results on recycled rows by comparing this bean's portrait with
     * the portrait currently tagged on the avatar view.
     */
    class MyIListenter implements SingleConfig.BitmapListener {

        private ViewHolder viewHolder;

        private HouseAuditorConfigBean.ConfigBean bean;

        public MyIListenter(ViewHolder viewHolder, HouseAuditorConfigBean.ConfigBean holder) {
            this.viewHolder = viewHolder;
            bean = holder;
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            Object tag = viewHolder.ivAuditorHeader.getTag(R.id.imageid);
            // A null tag means the portrait was null when bound, so the check stops before
            // portrait.equals can be called on null.
            if (tag != null && bean.userSugResp.portrait.equals(tag)) {
                viewHolder.ivAuditorHeader.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onFail() {
            Object tag = viewHolder.ivAuditorHeader.getTag(R.id.imageid);
            Object portrait = bean.userSugResp.portrait;
            // This comparison handles null: a null portrait matches a null tag, so a row without a
            // portrait URL still gets the placeholder on failure.
            if (tag == null ? portrait == null : tag.equals(portrait)) {
                viewHolder.ivAuditorHeader.setImageResource(R.drawable.house_icon_avator_placeholder);
            }
        }
    }

}
