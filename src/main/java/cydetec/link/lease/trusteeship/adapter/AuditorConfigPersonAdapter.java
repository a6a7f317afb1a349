/*
 * Shows a list of auditor entries, one row each, with the name, a "系统号: " line built from the user
 * code and a portrait loaded asynchronously. The portrait URL is stored as a tag on the ImageView
 * during binding, and MyIListenter compares it when the load finishes so a recycled row does not
 * take another entry's image. Tapping a portrait opens the user page for that entry's ucId through
 * PluginCommonRouter. Tapping delete passes the row position to an OnDeleteAuditorListener, and
 * the delete button is hidden while the list holds exactly one entry.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.HouseAuditorConfigBean;

public class AuditorConfigPersonAdapter extends RecyclerView.Adapter<AuditorConfigPersonAdapter.AuditorPersonInfoVH> {

    private Context                                        context;
    /**
     * Kept as the caller's list reference, so changes the caller makes to it show here once the
     * adapter is notified.
     */
    private List<HouseAuditorConfigBean.ConfigBean.UserSugRespBean> data;
    private AuditorConfigPersonAdapter.OnDeleteAuditorListener onDeleteAuditorListener;

    /**
     * The position passed is the one captured when that row was last bound, not looked up at click
     * time.
     */
    public interface OnDeleteAuditorListener {
        void onDeleteAuditor(int position);
    }

    public AuditorConfigPersonAdapter(Context context, List<HouseAuditorConfigBean.ConfigBean.UserSugRespBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnDeleteAuditorListener(AuditorConfigPersonAdapter.OnDeleteAuditorListener onDeleteAuditorListener) {
        this.onDeleteAuditorListener = onDeleteAuditorListener;
    }

    @Override
    public AuditorPersonInfoVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.trusteepship_auditor_config_person_list_item_layout, parent, false);
        return new AuditorPersonInfoVH(itemView);
    }

    @Override
    public void onBindViewHolder(AuditorPersonInfoVH holder, final int position) {
        final HouseAuditorConfigBean.ConfigBean.UserSugRespBean bean = data.get(position);
        // Each displayed value goes through SensitiveDataMonitor.monitor before it is put on
        // screen, including the prefixed code string.
        SensitiveDataMonitor.monitor(bean.userName);
        holder.ivAuditorName.setText(bean.userName);
        String userCodeText = "系统号: "+bean.userCode;
        SensitiveDataMonitor.monitor(userCodeText);
        holder.ivAuditorNumber.setText(userCodeText);
        // The tag must be set before the load starts, because the listener reads it back to decide
        // whether its result still belongs to this row.
        holder.ivAuditorHeader.setTag(R.id.imageid, bean.portrait);
        // The same placeholder is used while loading and on error; the bitmap itself arrives
        // through MyIListenter, not by binding directly to the view.
        ImageUtil.loadPicListener(context, bean.portrait, R.drawable.house_icon_avator_placeholder, R.drawable.house_icon_avator_placeholder, new MyIListenter(holder, bean));
        holder.ivAuditorHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1 the click is consumed there and no
                // navigation happens.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                PluginCommonRouter.goToUserActivity(context, bean.ucId);
            }
        });

        // Both branches are needed because holders are recycled: a row hidden while one entry was
        // left must be shown again once more entries exist.
        if (data.size() == 1) {
            holder.tvAuditorDelete.setVisibility(View.GONE);
        } else {
            holder.tvAuditorDelete.setVisibility(View.VISIBLE);
        }

        holder.tvAuditorDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (onDeleteAuditorListener != null) {
                    onDeleteAuditorListener.onDeleteAuditor(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated layout; ivAuditorName and ivAuditorNumber are
     * TextViews despite their prefix.
     */
    public static class AuditorPersonInfoVH extends RecyclerView.ViewHolder {

        private ImageView ivAuditorHeader;
        private TextView  ivAuditorName, ivAuditorNumber, tvAuditorDelete;

        public AuditorPersonInfoVH(View itemView) {
            super(itemView);
            ivAuditorHeader = itemView.findViewById(R.id.iv_auditor_header);
            ivAuditorName = itemView.findViewById(R.id.iv_auditor_name);
            ivAuditorNumber = itemView.findViewById(R.id.iv_auditor_number);
            tvAuditorDelete = itemView.findViewById(R.id.tv_delete_auditor);
        }
    }


    /**
     * Bound to one holder and one bean at bind time, so by the time a callback arrives the holder
     * may be showing another entry.
     */
    class MyIListenter implements SingleConfig.BitmapListener {
        private AuditorConfigPersonAdapter.AuditorPersonInfoVH    viewHolder;
        private HouseAuditorConfigBean.ConfigBean.UserSugRespBean bean;

        public MyIListenter(AuditorConfigPersonAdapter.AuditorPersonInfoVH vh, HouseAuditorConfigBean.ConfigBean.UserSugRespBean b) {
            viewHolder = vh;
            bean = b;
        }

        @Override
        public void onSuccess(Bitmap bitmap) {
            // Only apply the bitmap if the view still shows the same portrait
            Object tag = viewHolder.ivAuditorHeader.getTag(R.id.imageid);
            if (null != tag && bean.portrait.equals(tag)) {
                viewHolder.ivAuditorHeader.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onFail() {
            // A failure resets to the placeholder only if the view still shows the same portrait.
            Object tag = viewHolder.ivAuditorHeader.getTag(R.id.imageid);
            // Unlike onSuccess, a null tag matches a null portrait, so an entry with no portrait
            // URL still ends up on the placeholder.
            if (null == tag ? null == bean.portrait : tag.equals(bean.portrait)) {
                viewHolder.ivAuditorHeader.setImageResource(R.drawable.house_icon_avator_placeholder);
            }
        }
    }

}
