/*
 * Fills a list of house showing records with time period, feedback, broker name and organization,
 * reusing lookups through a holder stored on each row view. Each row also shows the people who
 * came along, in a nested RecyclerView with its own adapter, or an empty-state text when there are
 * none. Tapping the broker's or a companion's name opens that user's page through
 * PluginCommonRouter with the matching uid.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.trusteeship.bean.HouseTakeLookVo;

public class HouseTakeLookAdapter extends ResourceListAdapter<HouseTakeLookVo> {
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    /**
     * Hands the row layout to ResourceListAdapter; mContext used below is the base class's field.
     */
    public HouseTakeLookAdapter(Context context) {
        super(context, R.layout.trusteeship_house_takelook_list_item);
    }

    @Override
    public void bindView(View convertView, int position, final HouseTakeLookVo item) {
        // The first bind of a fresh convertView builds the holder and stores it as the view's tag,
        // and later binds of the same view reuse it.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = ViewHolder.create(convertView);
            convertView.setTag(holder);
        }
        holder.timeTv.setText(item.timePeriod);
        holder.feedbackTv.setText(item.feedBack);
        holder.nameTv.setText(item.brokerName);
        // The listener is replaced on each bind so it captures the current item's brokerUid, not
        // that of an earlier item shown in this reused view.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                PluginCommonRouter.goToUserActivity(mContext,item.brokerUid);
            }
        });
        holder.organizationTv.setText(item.brokerOrgName);

        List<HouseTakeLookVo.AgentInfo> infos = item.accompanyUserNames;
        // A null list and an empty list both show the empty text; visibility is set in both
        // branches because convertView is reused across items.
        if (infos == null || infos.size() == 0) {
            holder.agentEmptyTv.setVisibility(View.VISIBLE);
            holder.agentRecyclerView.setVisibility(View.GONE);
        } else {
            holder.agentEmptyTv.setVisibility(View.GONE);
            holder.agentRecyclerView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off and the layout manager auto-measures, so the inner
            // list is sized to its rows inside the outer row rather than scrolling itself.
            holder.agentRecyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            holder.agentRecyclerView.setLayoutManager(layoutManager);
            // A new layout manager and adapter are created on every bind, so the inner list always
            // reflects this item's accompanyUserNames.
            holder.agentRecyclerView.setAdapter(new AgentInfoAdapter(mContext, infos));
        }
    }


    /**
     * Lists the companions of one showing record, holding the given list by reference.
     */
    private static class AgentInfoAdapter extends RecyclerView.Adapter<AgentInfoAdapter.ViewHolder> {
        private Context context;
        private List<HouseTakeLookVo.AgentInfo> items;


        AgentInfoAdapter(Context context, List<HouseTakeLookVo.AgentInfo> items) {
            this.context = context;
            this.items = items;
        }


        @Override
        public AgentInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AgentInfoAdapter.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.trusteeship_house_takelook_agent_list_item, parent, false));
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final HouseTakeLookVo.AgentInfo item = items.get(position);
            holder.nameTv.setText(RoleSourceUIManager.showSourceWithName(item.accompanyName, ""));
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;

                    PluginCommonRouter.goToUserActivity(context,item.accompanyUid);
                }
            });
            holder.organizationTv.setText(item.accompanyOrgName);
            //设置列表的距离
            if (position != getItemCount() - 1) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
                marginLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_1);
            }
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView nameTv;
            private TextView organizationTv;


            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.trusteeship_house_showing_agent_item_name_tv);
                organizationTv = (TextView) itemView.findViewById(R.id.trusteeship_house_showing_item_agent_organization_tv);
            }
        }
    }


    /**
     * A plain holder for the outer list's row views, created once per row view and kept as its
     * tag.
     */
    private static class ViewHolder {
        private TextView timeTv;
        private TextView feedbackTv;
        private TextView nameTv;
        private TextView organizationTv;
        private TextView agentEmptyTv;
        private RecyclerView agentRecyclerView;


        static ViewHolder create(View convertView) {
            return new ViewHolder(convertView);
        }


        public ViewHolder(View itemView) {
            timeTv = (TextView) itemView.findViewById(R.id.trusteeship_house_show_item_time_tv);
            feedbackTv = (TextView) itemView.findViewById(R.id.trusteeship_house_show_item_feedback_tv);
            nameTv = (TextView) itemView.findViewById(R.id.trusteeship_house_show_item_name_tv);
            organizationTv = (TextView) itemView.findViewById(R.id.trusteeship_house_show_item_organization_tv);
            agentEmptyTv = (TextView) itemView.findViewById(R.id.trusteeship_house_show_item_agent_empty_tv);
            agentRecyclerView = (RecyclerView) itemView.findViewById(R.id.trusteeship_house_show_item_agent_recyclerview);
        }
    }
}
