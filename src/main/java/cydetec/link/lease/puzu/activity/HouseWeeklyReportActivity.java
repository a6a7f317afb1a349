/*
 * Lists a house's weekly reports. start passes the house id, initView creates the API service and
 * binds an empty HouseWeeklyReportAdapter to the list, getLinkCall fetches the WeeklyReportVo, and
 * fillView fills the adapter or shows an empty-state message. Tapping a row opens its report page
 * in a web view and marks the item read. This clears the row's indicator and posts an event when
 * the newest report is read.
 */
package cydetec.link.lease.puzu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.view.titlebar.LinkTitleBar;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.adapter.HouseWeeklyReportAdapter;
import cydetec.link.lease.puzu.api.HouseSourceApi;
import cydetec.link.lease.puzu.bean.LatestWeeklyReportReadEvent;
import cydetec.link.lease.puzu.bean.WeeklyReportVo;

/**
 * 周报表
 */
public class HouseWeeklyReportActivity extends PluginBaseLinkActivity<WeeklyReportVo> implements AdapterView.OnItemClickListener {

    private HouseSourceApi sourceApi;
    private String houseId;
    private LinkTitleBar titleBar;
    private BaseDataAdapter<WeeklyReportVo.WeeklyReportItem> adapter;

    /**
     * @param context
     * @param houseId
     */
    public static void start(Context context, String houseId) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        Intent intent = new Intent(context, HouseWeeklyReportActivity.class);
        intent.putExtra("houseId", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lease_house_source_weekly_layout;
    }

    @Override
    protected HttpCall<Result<WeeklyReportVo>> getLinkCall() {
        return sourceApi.getWeeklyReportList(houseId);
    }

    @Override
    protected void initView(View v) {
        sourceApi = LeaseNetGenerator.createService(HouseSourceApi.class);
        titleBar = (LinkTitleBar) findViewById(R.id.house_source_weekly_layout_title_bar);
        ListView listView = (ListView) findViewById(R.id.list);
        houseId = getIntent().getStringExtra("houseId");
        // The adapter is bound before any data arrives; fillView later swaps its contents in
        // place.
        adapter = new HouseWeeklyReportAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    @Override
    protected void fillView(WeeklyReportVo data) {
        // The title bar's right button gets a handler only when a help URL is present; otherwise
        // no listener is set here.
        if (!TextUtils.isEmpty(data.helpUrl)) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // The listener captures data, so it opens the helpUrl of the response that set
                    // it.
                    PluginCommonRouter.startCommonWebView(HouseWeeklyReportActivity.this,data.helpUrl, getString(R.string.house_source_sale_weekly_title));
                }
            });
        }
        if (data.list == null || data.list.size() == 0) {
            adapter.setDatas(null);
            mProgressLayout.showNone(getString(R.string.house_no_weekly_report));
        } else {
            adapter.setDatas(data.list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (1 == AnalyticsEventsBridge.onItemClick(parent, view, position, id)) {
            return;
        }
        // position indexes the adapter directly, so the cast relies on each row's item being a
        // WeeklyReportItem.
        WeeklyReportVo.WeeklyReportItem item = (WeeklyReportVo.WeeklyReportItem) adapter.getItem(position);
        String url = item.url;
        // Rows without a URL open nothing but are still marked read below.
        if (!TextUtils.isEmpty(url)) {
            PluginCommonRouter.startCommonWebView(this, url, getString(R.string.house_source_sale_weekly_title));
        }

        //标注为已读
        HouseWeeklyReportAdapter.ViewHolder holder = (HouseWeeklyReportAdapter.ViewHolder) view.getTag();
        // The row's ViewHolder is read from the view tag, so the adapter must set it when it binds
        // a row.
        TextView tvTime = holder.textView;
        // Only the first tap on an unread item does this. The flag is set on the item itself, and
        // all compound drawables on the time text are cleared.
        if (!item.isRead) {
            item.isRead = true;
            tvTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Row 0 is taken as the latest report, so reading it posts LatestWeeklyReportReadEvent
            // through LeaseEventBusIPCUtil. Reading other rows posts nothing.
            if (position == 0) {
                //通知最新周报表已读
                LeaseEventBusIPCUtil.post(new LatestWeeklyReportReadEvent());
            }
        }
    }
}
