/*
 * Binds entries of the negotiation list to TrusteeshipCrmNegotiationCardView rows, choosing
 * between a full and an invalid rendering by the tab type fixed at construction. Only when tabType
 * is 10 does a row get full data and a safety callback. That callback shows a progress bar and
 * enqueues getHouseSafetyInfo for the row's bizCode. On a usable result it opens the dialog built
 * by showSafetyHouseDialog. Any other tab type uses setInvalidData and wires no callback. The
 * Activity, tab type and layout type are shared by every row.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseSafetyInfoResultBean;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmHouseCardView;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmNegotiationCardView;

import retrofit2.Response;

/**
 * 谈议中的房源列表adapter
 */

public class TrusteeshipCrmNegotiationListAdapter extends ResourceListAdapter<TrusteeshipCrmHouseListEntry> {

    /**
     * Set once in the constructor, so every row of one adapter takes the same branch in bindView.
     */
    private int tabType;
    private Activity activity;
    /**
     * Forwarded untouched to both setData and setInvalidData; this adapter never reads it itself.
     */
    private int houseLayoutType;

    public TrusteeshipCrmNegotiationListAdapter(Context context, Activity activity, int tabType, int houseLayoutType) {
        // Rows come from trusteeship_crm_negotiation_list_item, which must hold
        // crm_negotiation_house_card_view for ViewHolder to find.
        super(context, R.layout.trusteeship_crm_negotiation_list_item);
        this.tabType = tabType;
        this.houseLayoutType = houseLayoutType;
        this.activity = activity;
    }

    @Override
    public void bindView(View view, int position, TrusteeshipCrmHouseListEntry item) {
        // The holder cached in the view tag lets recycled rows skip findViewById.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (null == viewHolder) {
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        // Only tab type 10 gets live data and the safety tap; the callback is set on each bind so
        // it captures this row's item rather than an earlier one.
        if (tabType == 10) {
            viewHolder.negotiationCardView.setData(item, tabType, houseLayoutType);
            viewHolder.negotiationCardView.setOnHouseSafetyClickCallBack(new TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack() {
                @Override
                public void onHouseSafetyClickCallBack() {
                    // The bar is dismissed on both branches of onResponse, so every answered
                    // request closes it.
                    MyProgressBar progressBar = new MyProgressBar(activity);
                    progressBar.show();
                    LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getHouseSafetyInfo("" + item.bizCode, "2")
                            .enqueue(new LinkCallbackAdapter<Result<TrusteeshipHouseSafetyInfoResultBean>>(mContext) {
                                @Override
                                public void onResponse(Result<TrusteeshipHouseSafetyInfoResultBean> r, Response<?> response, Throwable throwable) {
                                    // dataCorrect is read only after the base callback has handled
                                    // the response, so this call must stay first.
                                    super.onResponse(r, response, throwable);
                                    progressBar.dismiss();
                                    // A null result, null data or false dataCorrect all end in the
                                    // same network-error toast.
                                    if (r != null && r.data != null && dataCorrect) {
                                        TrusteeshipHouseSafetyInfoResultBean bean = r.data;
                                        showSafetyHouseDialog(bean);
                                    } else {
                                        Toast.makeText(mContext, "网络错误，稍后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        } else {
            // Invalid rows get no safety callback here; setInvalidData receives the same item, tab
            // type and layout type that setData would.
            viewHolder.negotiationCardView.setInvalidData(item, tabType, houseLayoutType);
        }
    }

    /**
     * Builds the same safety dialog as the house list adapter. Each text is set only when
     * non-empty, and both inventory titles get a full-width colon. safeInventoryStatus chooses one
     * color for the two values and the main title, with any status other than 1 or 2 falling back
     * to color_222222.
     */
    private void showSafetyHouseDialog(TrusteeshipHouseSafetyInfoResultBean bean) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity, mContext);
        View inflate = View.inflate(mContext, R.layout.trusteeship_house_safety_info_dialog, null);
        myAlertDialog.setView(inflate);
        TextView mainTitle = inflate.findViewById(R.id.safety_house_main_title);
        TextView waitRentTitle = inflate.findViewById(R.id.wait_rent_title_tv);
        TextView waitRentValue = inflate.findViewById(R.id.wait_rent_value_tv);
        TextView waitDesc = inflate.findViewById(R.id.house_safety_wait_desc);
        TextView safetyTitle = inflate.findViewById(R.id.safety_house_title_tv);
        TextView safetyValue = inflate.findViewById(R.id.safety_house_value_tv);
        TextView safetyDesc = inflate.findViewById(R.id.safety_house_desc);

        if (!TextUtils.isEmpty(bean.title)) {
            String title = bean.title;
            SensitiveDataMonitor.monitor(title);
            mainTitle.setText(title);
        }
        if (!TextUtils.isEmpty(bean.waitingRentInventoryTitle)) {
            // The colon is appended before monitoring, so the monitored string is exactly the
            // displayed one.
            String waitRentInventoryTitle = bean.waitingRentInventoryTitle + "：";
            SensitiveDataMonitor.monitor(waitRentInventoryTitle);
            waitRentTitle.setText(waitRentInventoryTitle);
        }
        if (!TextUtils.isEmpty(bean.waitingRentInventory)) {
            String waitingRentInventory = bean.waitingRentInventory;
            SensitiveDataMonitor.monitor(waitingRentInventory);
            waitRentValue.setText(waitingRentInventory);
        }
        if (!TextUtils.isEmpty(bean.waitingRentInventoryExplain)) {
            String waitingRentInventoryExplain = bean.waitingRentInventoryExplain;
            SensitiveDataMonitor.monitor(waitingRentInventoryExplain);
            waitDesc.setText(waitingRentInventoryExplain);
        }
        if (!TextUtils.isEmpty(bean.safeInventoryTitle)) {
            String title = bean.safeInventoryTitle + "：";
            SensitiveDataMonitor.monitor(title);
            safetyTitle.setText(title);
        }
        if (!TextUtils.isEmpty(bean.safeInventory)) {
            String safeInventory = bean.safeInventory;
            SensitiveDataMonitor.monitor(safeInventory);
            safetyValue.setText(safeInventory);
        }
        if (!TextUtils.isEmpty(bean.safeInventoryExplain)) {
            String safeInventoryExplain = bean.safeInventoryExplain;
            SensitiveDataMonitor.monitor(safeInventoryExplain);
            safetyDesc.setText(safeInventoryExplain);
        }

        if (bean.safeInventoryStatus == 1) {
            waitRentValue.setTextColor(mContext.getResources().getColor(R.color.color_59BD7F));
            safetyValue.setTextColor(mContext.getResources().getColor(R.color.color_59BD7F));
            mainTitle.setTextColor(mContext.getResources().getColor(R.color.color_59BD7F));
        } else if (bean.safeInventoryStatus == 2) {
            waitRentValue.setTextColor(mContext.getResources().getColor(R.color.accent_color));
            safetyValue.setTextColor(mContext.getResources().getColor(R.color.accent_color));
            mainTitle.setTextColor(mContext.getResources().getColor(R.color.accent_color));
        } else {
            waitRentValue.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            safetyValue.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            mainTitle.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        }

        myAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A return of 1 from the analytics bridge stops the handler and keeps the dialog
                // open.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Holds the single card view of a row, looked up once when the row is first bound.
     */
    static class ViewHolder {
        private TrusteeshipCrmNegotiationCardView negotiationCardView;

        public ViewHolder(View view) {
            negotiationCardView = view.findViewById(R.id.crm_negotiation_house_card_view);
        }
    }


}
