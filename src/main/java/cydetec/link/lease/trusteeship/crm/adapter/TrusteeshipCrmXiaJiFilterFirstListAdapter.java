/*
 * Shows one selectable name per row of a subordinate filter list and reports taps to a
 * ClickCallBack. bindView sets the display name, styles it by hasSelect, paints a white background
 * and attaches a click listener that hands the row's entry to the callback. The callback arrives
 * through setClickCallBack. The adapter itself never changes hasSelect, so selection styling
 * changes only when entries are updated and rebound.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmXiaJiFilterEntry;
import cydetec.link.lease.trusteeship.crm.callback.ClickCallBack;

public class TrusteeshipCrmXiaJiFilterFirstListAdapter extends ResourceListAdapter<TrusteeshipCrmXiaJiFilterEntry.SubordinatBean> {

    /**
     * Null until setClickCallBack is called, so taps before then reach no one.
     */
    private ClickCallBack firstCallBack;

    public TrusteeshipCrmXiaJiFilterFirstListAdapter(Context context) {
        super(context, R.layout.trusteeship_crm_xiaji_filter_item_layout);
    }

    @Override
    public void bindView(View convertView, int position, TrusteeshipCrmXiaJiFilterEntry.SubordinatBean filterEntry) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        String text = filterEntry.disPlayName;
        SensitiveDataMonitor.monitor(text);
        holder.nameTv.setText(text);

        // Both branches set colour and typeface, so a recycled row never keeps the bold selected
        // style of the entry it showed before.
        if (filterEntry.hasSelect) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_color));
            holder.nameTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            holder.nameTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // A new listener is attached on every bind so it captures the entry this recycled row
        // shows now.
        holder.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When AnalyticsEventsBridge.onViewClick returns 1, the click ends here and the
                // callback is not called.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                if (null != firstCallBack) {
                    firstCallBack.clickCallBack(filterEntry);
                }
            }
        });

    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        firstCallBack = clickCallBack;
    }

    static class ViewHolder {
        private TextView nameTv;
        private View mRootView;

        public ViewHolder(View view) {
            // mRootView is the whole row, so a tap anywhere in it triggers the callback.
            mRootView = view;
            nameTv = (TextView) view.findViewById(R.id.manager_name_tv);
        }
    }
}
