/*
 * Lists the house's to-do tasks, showing each task's description. A tap on a row opens the task's
 * scheme in the common web view when the task type is 1. bindView caches a holder in the view tag,
 * captures the type and scheme at bind time, and routes the click through the analytics bridge
 * before taskClick runs.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

/**
 * 待办列表适配器
 */
public class HouseDetailTaskAdapter extends ResourceListAdapter<TrusteeshipHouseDetailVo.TaskList> {

    public HouseDetailTaskAdapter(Context context) {
        super(context, R.layout.trusteeship_detail_task_adapter);
    }

    @Override
    public void bindView(View view, int position, TrusteeshipHouseDetailVo.TaskList item) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // The item must not be null here; a null description clears the label.
        if (item.taskTypeDesc != null) {
            String taskDesc = item.taskTypeDesc;
            SensitiveDataMonitor.monitor(taskDesc);
            holder.tvTaskDesc.setText(taskDesc);
        } else {
            holder.tvTaskDesc.setText("");
        }
        // A null scheme becomes an empty string, so taskClick can test it with isEmpty.
        String url = item.scheme != null ? item.scheme : "";
        int taskType = item.taskType;
        holder.llTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this))
                    return;
                taskClick(taskType, url);
            }
        });
    }

    /**
     * Only type 1 does anything: an empty url shows a retry toast, otherwise the url opens in the
     * common web view; every other type is ignored.
     */
    void taskClick(int taskType, String url) {
        if (taskType == 1) {
            if (url.isEmpty()) {
                ToastUtilWrapper.toast("暂时无法跳转 请稍后再试");
                return;
            }
            PluginCommonRouter.startCommonWebView(mContext, url, null);
        }
    }

    /**
     * Plain tag holder for the row's container and description views.
     */
    private static class ViewHolder {
        // 待办任务
        LinearLayout llTask;
        // 任务描述
        private TextView tvTaskDesc;

        private ViewHolder(View view) {
            llTask = view.findViewById(R.id.ll_task_layout);
            tvTaskDesc = view.findViewById(R.id.tv_task_desc);
        }
    }
}
