/*
 * Binds each entry of a caller-supplied list to a row showing an organization name, a brand and
 * one contact. ViewHolder looks up the six views once per inflated row, and onBindViewHolder fills
 * them from the entry at that position. An entry with a name shows that contact with call and chat
 * buttons; an entry without one shows only its remark. Each button click goes through
 * AnalyticsEventsBridge first, then starts a call or a chat and posts a statistics code through
 * HouseDigStaticsManager.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.ContactUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.bean.HouseSharePoolGroupBean;

public class HouseSharePoolGroupAdapter extends RecyclerView.Adapter<HouseSharePoolGroupAdapter.ViewHolder> {

    /**
     * Kept as passed in and may be null, which getItemCount treats as an empty list.
     */
    private List<HouseSharePoolGroupBean.ListBean> sharePoolGroupBeans;
    private Context context;

    public HouseSharePoolGroupAdapter(final Context context,
                                      List<HouseSharePoolGroupBean.ListBean> sharePoolGroupBeans) {
        this.context = context;
        this.sharePoolGroupBeans = sharePoolGroupBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.lease_house_share_pool_group_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Declared final so the two click listeners below can capture the entry of this particular
        // bind.
        final HouseSharePoolGroupBean.ListBean sharePoolGroupBean = sharePoolGroupBeans.get(position);
        holder.tvGroupName.setText(sharePoolGroupBean.orgName);
        holder.tvGroupBrand.setText(sharePoolGroupBean.brandName);

        // Both branches set the visibility of the name, phone and chat views. RecyclerView reuses
        // holders, so a row first bound with a name would otherwise keep those views shown after
        // being rebound to an entry without one.
        if (TextUtils.isEmpty(sharePoolGroupBean.name)) {
            holder.tvUserJob.setText(sharePoolGroupBean.remark);
            holder.tvUsername.setVisibility(View.GONE);
            holder.ivTel.setVisibility(View.GONE);
            holder.ivIm.setVisibility(View.GONE);
        } else {
            holder.tvUsername.setVisibility(View.VISIBLE);
            holder.ivTel.setVisibility(View.VISIBLE);
            holder.ivIm.setVisibility(View.VISIBLE);

            holder.tvUsername.setText(sharePoolGroupBean.name);
            // The job text gets a " ·" prefix so it reads as a suffix to the name; for example,
            // positionName "X" shows as " ·X". In the no-name branch the remark is shown with no
            // prefix.
            holder.tvUserJob.setText(" ·" + sharePoolGroupBean.positionName);

            holder.ivTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the bridge returns 1, the click is dropped and neither the call nor the
                    // statistics post happens.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    ContactUtil.goToCall(context, sharePoolGroupBean.phone);
                    HouseDigStaticsManager.postSharePool("27025");
                }
            });

            holder.ivIm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same early return as the phone button, so the chat is opened only when the
                    // bridge does not return 1.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    PluginCommonRouter.goToChat(context, sharePoolGroupBean.ucId);
                    HouseDigStaticsManager.postSharePool("27026");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null list.
        return sharePoolGroupBeans == null ? 0 : sharePoolGroupBeans.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGroupName;
        public TextView tvGroupBrand;
        public TextView tvUsername;
        public TextView tvUserJob;
        public ImageView ivTel;
        public ImageView ivIm;

        public ViewHolder(View view) {
            super(view);
            tvGroupName = (TextView) view.findViewById(R.id.tv_share_pool_group_name);
            tvGroupBrand = (TextView) view.findViewById(R.id.tv_share_pool_group_brand);

            tvUsername = (TextView) view.findViewById(R.id.tv_share_pool_group_user_name);
            tvUserJob = (TextView) view.findViewById(R.id.tv_share_pool_group_user_job);

            ivTel = (ImageView) view.findViewById(R.id.iv_share_pool_tel);
            ivIm = (ImageView) view.findViewById(R.id.iv_share_pool_im);
        }
    }


}
