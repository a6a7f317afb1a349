/*
 * Binds weekly report items to list rows. Each row shows the item's title and opens the item's url
 * in a common web view when tapped. While the item is unread, a red dot drawable sits to the right
 * of the title. The row's TextView is cached in a ViewHolder stored as the view tag, so it is
 * looked up only once per inflated view.
 */
package cydetec.link.lease.puzu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.bean.WeeklyReportVo;

/**
 * @desc 周报
 */
public class HouseWeeklyReportAdapter extends ResourceListAdapter<WeeklyReportVo.WeeklyReportItem> {
    public HouseWeeklyReportAdapter(Context context) {
        super(context, R.layout.lease_house_source_sale_weekly_item);
    }

    @Override
    public void bindView(View view, int position, final WeeklyReportVo.WeeklyReportItem item) {

        ViewHolder holder = (ViewHolder) view.getTag();
        // A null tag means the view was freshly inflated and has no cached holder yet; a recycled
        // view reuses the holder stored on it.
        if (view.getTag() == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // When the analytics bridge returns 1, the click is consumed and the web view is
                // not opened.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                PluginCommonRouter.startCommonWebView(mContext, item.url, item.title);
            }
        });
        holder.textView.setText(item.title);

        if (!item.isRead) {
            Drawable redPoint = mContext.getResources().getDrawable(R.drawable.icon_red_point);
            // setCompoundDrawables draws nothing unless bounds are set, so the dot is sized to its
            // intrinsic width and height.
            redPoint.setBounds(0, 0, redPoint.getIntrinsicWidth(), redPoint.getIntrinsicHeight());
            holder.textView.setCompoundDrawables(null, null, redPoint , null);
        }else {
            // Recycled rows may still carry the dot from an earlier unread item, so read items
            // must clear it explicitly.
            holder.textView.setCompoundDrawables(null, null, null, null);
        }
    }

    public static class ViewHolder{
        public TextView textView;
        ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.house_sale_weekly_item_time_tv);
        }
    }
}
