/*
 * Binds approval-configuration items to reusable row views. Each row shows the item's desc, plus a
 * label whose text and color depend on auditorConfigDone. A tap on the row is passed to the
 * listener set through setItemClickListener, which has to be set before any row is tapped. Each
 * row's ViewHolder is built once and stored in the view's tag, so recycled rows skip the view
 * lookups.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.listeners.OnItemClickListener;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.ApprovalConfigurationBean;

/**
 * @decs:   审批配置adapter
 */
public class ApprovalConfigurationAdapter extends ResourceListAdapter<ApprovalConfigurationBean.ListBean> {

    private OnItemClickListener<ApprovalConfigurationBean.ListBean> mOnItemClickListener;
    Context context;

    public void setItemClickListener( OnItemClickListener<ApprovalConfigurationBean.ListBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public ApprovalConfigurationAdapter(Context context, int resourceId) {
        super(context, resourceId);
        this.context=context;
    }

    public ApprovalConfigurationAdapter(Context context, int resId, List<ApprovalConfigurationBean.ListBean> list) {
        super(context,resId,list);
        this.context=context;
    }

    @Override
    public void bindView(View itemView, int position, final ApprovalConfigurationBean.ListBean item){
        // A recycled row already carries its holder in the tag; only a view seen for the first
        // time gets one built and stored.
        ViewHolder holder= (ViewHolder) itemView.getTag();
        if (holder==null){
            holder=ViewHolder.create(itemView);
            itemView.setTag(holder);
        }
        //标题
        holder.tvApprovalTypeName.setText(item.desc);
        //配置是否完成
        holder.tvApprovalDone.setText(item.auditorConfigDone ? "已配置": "请配置");
        // The color follows the same flag as the label text: configured rows use color_4A4E59 and
        // rows still needing setup use color_9297A6.
        holder.tvApprovalDone.setTextColor(item.auditorConfigDone ? context.getResources().getColor(R.color.color_4A4E59): context.getResources().getColor(R.color.color_9297A6));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click ends here and the item listener
                // is never reached.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // position and item are the values captured at the last bind of this row, and each
                // bind replaces the click listener, so a recycled row reports its current item.
                mOnItemClickListener.onItemClick(position,item,itemView );
            }
        });
    }
    /**
     * Holds the row's child views, found once by id in the constructor.
     */
    public static class ViewHolder {
        private TextView tvApprovalTypeName;
        private TextView tvApprovalDone;
        private ImageView ivApprovalGo;

        private static ViewHolder create(View itemView) {
            return new ViewHolder(itemView);
        }

        public ViewHolder(View itemView) {
            tvApprovalTypeName  = (TextView) itemView.findViewById(R.id.tv_approval_type_name);
            tvApprovalDone      = (TextView) itemView.findViewById(R.id.tv_approval_config);
            ivApprovalGo        = (ImageView) itemView.findViewById(R.id.iv_approval_go);
        }


    }

}
