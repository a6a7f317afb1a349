/*
 * Shows a task block of a house detail: a title, plus a ListView whose adapter holds the task list
 * items.
 */
package cydetec.link.lease.trusteeship.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.adapter.HouseDetailTaskAdapter;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseDetailTaskView extends HouseDetailBaseView<TrusteeshipHouseDetailVo> {
    private TextView tvTaskTitle;
    private ListView lvTask;

    public HouseDetailTaskView(Context context) {
        super(context);
    }

    public HouseDetailTaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HouseDetailTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflate(getContext(), R.layout.trusteeship_detail_task_layout, this);
        tvTaskTitle = (TextView) findViewById(R.id.tv_task_title);
        lvTask = (ListView) findViewById(R.id.lv_task);
    }

    @Override
    public void setData(TrusteeshipHouseDetailVo data) {
        // getTaskList is read as a field, and both data and getTaskList must be non-null.
        TrusteeshipHouseDetailVo.TaskDetail task = data.getTaskList;
        // A null title keeps the previous text.
        if (task.title != null) {
            SensitiveDataMonitor.monitor(task.title);
            tvTaskTitle.setText(task.title);
        }
        // Each bind builds a new adapter and replaces the ListView's adapter, so rows from an
        // earlier bind are not reused. The list is handed to setDatas as it is.
        HouseDetailTaskAdapter adapter = new HouseDetailTaskAdapter(context);
        adapter.setDatas(data.getTaskList.list);
        lvTask.setAdapter(adapter);
    }

}
