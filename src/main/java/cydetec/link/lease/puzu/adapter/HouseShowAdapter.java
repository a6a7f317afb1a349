/*
 * Renders showing records in a list driven by ResourceListAdapter, which supplies the row layout
 * and calls bindView with a view, a position and a record. bindView caches a ViewHolder in the
 * view's tag so the view lookups happen once per view. It then fills in the showing time, the
 * feedback text, and the person who led the showing along with their organization. Accompanying
 * agents appear in a nested RecyclerView backed by AgentInfoAdapter, or an empty-state text
 * replaces that list when there are none. Clicking any name goes through AnalyticsEventsBridge and
 * then opens that user's page through PluginCommonRouter.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.TimeUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.manager.rolesource.RoleSourceUIManager;
import cydetec.link.lease.puzu.bean.HouseShowVo;

public class HouseShowAdapter extends ResourceListAdapter<HouseShowVo> {

    /**
     * Produces 16-character strings, with yyyy/MM/dd in characters 0 to 9, a space at index 10 and
     * HH:mm from index 11. The time line in bindView slices at exactly those offsets.
     */
    private static final String DEFAULT_DATE_FORMAT = "yyyy/MM/dd HH:mm";

    public HouseShowAdapter(Context context) {
        super(context, R.layout.lease_house_source_show_item);
    }

    @Override
    public void bindView(View view, int position, final HouseShowVo item) {
        // The tag is null the first time a view is bound; on every later bind the holder stored
        // below is reused.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = ViewHolder.create(view);
            view.setTag(holder);
        }
        // 带看时间
        if (item.showingStartTime != null && item.showingEndTime != null) {
            String startDate = TimeUtil.stampToDate(item.showingStartTime, DEFAULT_DATE_FORMAT);
            String endTime = TimeUtil.stampToDate(item.showingEndTime, DEFAULT_DATE_FORMAT);
            // Only the start's date is kept, and the end contributes just its HH:mm. For example,
            // a start at 09:00 and an end at 10:30 show as the start date, two spaces, then
            // "09:00-10:30".
            holder.timeTv.setText(startDate.substring(0, 10) + "  " + startDate.substring(11) + "-" + endTime.substring(11));
        } else {
            holder.timeTv.setText("");
        }
        // 反馈详情
        holder.feedbackTv.setText(item.feedBackContent);
        // 带看人
        holder.nameTv.setText(RoleSourceUIManager.showSourceWithName(item.showingName, item.brandName));
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // mContext comes from ResourceListAdapter; the uid comes from the final item
                // captured for this bind.
                PluginCommonRouter.goToUserActivity(mContext, item.showingBrokerUid);
            }
        });
        holder.organizationTv.setText(item.showingOrgName);
        // 陪看人
        List<HouseShowVo.AgentInfo> accompanyUsers = item.accompanyUsers;
        // A null list and an empty list are handled the same way and show the empty-state text.
        if (accompanyUsers == null || accompanyUsers.size() == 0) {
            holder.agentEmptyTv.setVisibility(View.VISIBLE);
            holder.agentRecyclerView.setVisibility(View.GONE);

        } else {
            holder.agentEmptyTv.setVisibility(View.GONE);
            holder.agentRecyclerView.setVisibility(View.VISIBLE);
            // Nested scrolling is turned off so the inner list does not scroll separately inside
            // the row, and auto-measure lets it size itself to its content.
            holder.agentRecyclerView.setNestedScrollingEnabled(false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setAutoMeasureEnabled(true);
            holder.agentRecyclerView.setLayoutManager(linearLayoutManager);
            // A new layout manager and adapter are created on every bind, so the inner list always
            // shows the agents of the record currently bound.
            AgentInfoAdapter agentInfoAdapter = new AgentInfoAdapter(mContext, accompanyUsers);
            holder.agentRecyclerView.setAdapter(agentInfoAdapter);
        }
    }

    private static class ViewHolder {

        private TextView timeTv, feedbackTv;
        private TextView nameTv, organizationTv;
        private TextView agentEmptyTv;
        private RecyclerView agentRecyclerView;

        static ViewHolder create(View view) {
            return new ViewHolder(view);
        }

        public ViewHolder(View rootView) {
            timeTv = (TextView) rootView.findViewById(R.id.house_show_item_time_tv);
            feedbackTv = (TextView) rootView.findViewById(R.id.house_show_item_feedback_tv);
            nameTv = (TextView) rootView.findViewById(R.id.house_show_item_name_tv);
            organizationTv = (TextView) rootView.findViewById(R.id.house_show_item_organization_tv);
            agentEmptyTv = (TextView) rootView.findViewById(R.id.house_show_item_agent_empty_tv);
            agentRecyclerView = (RecyclerView) rootView.findViewById(R.id.house_show_item_agent_recyclerview);
        }
    }

    /**
     * Static, so it holds no reference to the outer adapter and needs its own context for
     * inflating and resources.
     */
    private static class AgentInfoAdapter extends RecyclerView.Adapter<AgentInfoAdapter.ViewHolder> {

        private Context context;
        private List<HouseShowVo.AgentInfo> items;

        AgentInfoAdapter(Context context, List<HouseShowVo.AgentInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.lease_house_source_showing_agent_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final HouseShowVo.AgentInfo item = items.get(position);
            holder.nameTv.setText(RoleSourceUIManager.showSourceWithName(item.accompanyName, item.brandName));
            holder.nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Each agent row opens the page of its own accompanyUid, captured from the
                    // final item of this bind.
                    PluginCommonRouter.goToUserActivity(context, item.accompanyUid);
                }
            });
            holder.organizationTv.setText(item.accompanyOrgName);
            // Every row except the last gets a bottom margin from margin_1 in pixels.
            // The last row's params are not changed here.
            if (position != getItemCount() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.margin_1);
            }
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return items != null ? items.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private TextView nameTv, organizationTv;

            public ViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.house_showing_agent_item_name_tv);
                organizationTv = (TextView) itemView.findViewById(R.id.house_showing_item_agent_organization_tv);
            }
        }
    }

}
