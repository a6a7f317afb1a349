/*
 * Binds each house entry of a CRM list to a TrusteeshipCrmHouseCardView and turns two taps on that
 * card into network lookups whose results open dialogs. bindView wires both card callbacks. A tap
 * shows a MyProgressBar and enqueues a TrusteeshipSourceApi request. The response callback closes
 * the bar, then either hands the bean to a dialog builder or shows a network-error toast.
 * Classification results are routed by houseTip to an income dialog, a level dialog with a nested
 * category list, or a no-data toast, while safety results fill one fixed dialog. The Activity and
 * tab type given at construction are shared by every row and dialog.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.base.adapter.ResourceListAdapter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.NestedListView;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseClassificationResultBean;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseSafetyInfoResultBean;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmHouseCardView;

import retrofit2.Response;

public class TrusteeshipCrmHouseListAdapter extends ResourceListAdapter<TrusteeshipCrmHouseListEntry> {

    /**
     * Passed unchanged to every card's setData, so all rows of one adapter render with the same
     * tab type.
     */
    private int tabType;
    /**
     * Host Activity used for progress bars and dialogs; showHouseClassificationDialog builds
     * nothing when it is null.
     */
    private Activity activity;

    public TrusteeshipCrmHouseListAdapter(Context context, Activity activity, int tabType) {
        // Every row is inflated from the single layout trusteeship_crm_list_item, which must
        // contain crm_house_card_view for ViewHolder to find.
        super(context, R.layout.trusteeship_crm_list_item);
        this.tabType = tabType;
        this.activity = activity;
    }


    @Override
    public void bindView(View view, int position, TrusteeshipCrmHouseListEntry item) {
        // Rows are recycled, so the holder stored in the view tag is reused and findViewById runs
        // only the first time a view is bound.
        ViewHolder mViewHolder = (ViewHolder) view.getTag();
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        }
        mViewHolder.trusteeshipCrmHouseCardView.setData(item, tabType);
        // Both callbacks are set again on every bind, so the anonymous classes capture this
        // position's item rather than the one a recycled view showed before.
        mViewHolder.trusteeshipCrmHouseCardView.setOnClickCallback(new TrusteeshipCrmHouseCardView.onClickCallBack() {
            @Override
            public void onClickCallBack() {
                // A new progress bar is made per tap; onResponse dismisses it on both the success
                // and the failure branch.
                MyProgressBar progressBar = new MyProgressBar(activity);
                progressBar.show();
                Map<String, String> map = new HashMap<>();
                // Concatenation with an empty string turns both values into request text; a null
                // reference would be sent as the word null.
                map.put("houseId", "" + item.bizCode);
                map.put("houseClassification", "" + item.houseClassification);
                LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getHouseClassificationResult(map)
                        .enqueue(new LinkCallbackAdapter<Result<TrusteeshipHouseClassificationResultBean>>(mContext) {
                            @Override
                            public void onResponse(Result<TrusteeshipHouseClassificationResultBean> r, Response<?> response, Throwable throwable) {
                                // The base callback runs first and dataCorrect is read only
                                // afterwards, so keep this call ahead of the check.
                                super.onResponse(r, response, throwable);
                                progressBar.dismiss();
                                // A null result, null data or false dataCorrect all end in the
                                // same generic network-error toast, with no retry.
                                if (r != null && r.data != null && dataCorrect) {
                                    TrusteeshipHouseClassificationResultBean bean = r.data;
                                    showHouseClassificationDialog(bean);
                                } else {
                                    Toast.makeText(mContext, "网络错误，稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        });
        mViewHolder.trusteeshipCrmHouseCardView.setOnHouseSafetyClickCallBack(new TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack() {
            @Override
            public void onHouseSafetyClickCallBack() {
                MyProgressBar progressBar = new MyProgressBar(activity);
                progressBar.show();
                // The house id goes as text and the second argument is fixed at "2" for every row.
                LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getHouseSafetyInfo("" + item.bizCode, "2")
                        .enqueue(new LinkCallbackAdapter<Result<TrusteeshipHouseSafetyInfoResultBean>>(mContext) {
                            @Override
                            public void onResponse(Result<TrusteeshipHouseSafetyInfoResultBean> r, Response<?> response, Throwable throwable) {
                                super.onResponse(r, response, throwable);
                                progressBar.dismiss();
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
    }

    /**
     * Routes by houseTip: 1 opens the income dialog, 2 the level dialog, 3 a no-data toast, and
     * any other value shows nothing. The null checks keep dialogs from being built when either the
     * Activity or the adapter context is missing.
     */
    private void showHouseClassificationDialog(TrusteeshipHouseClassificationResultBean bean) {
        if (activity != null && mContext != null) {
            if (bean.houseTip == 1) {
                showInComeHouseDialog(bean);
            } else if (bean.houseTip == 2) {
                showHouseLevelDialog(bean);
            } else if (bean.houseTip == 3) {
                ToastUtilWrapper.toast("暂无数据");
            }
        }
    }

    //收益水平弹框
    private void showInComeHouseDialog(TrusteeshipHouseClassificationResultBean bean) {
        // Shows the classification text, optionally recolored, above the reasons listed one per
        // line, and closes on the positive button.
        MyAlertDialog alertDialog = new MyAlertDialog(activity, mContext);
        View view = View.inflate(mContext, R.layout.trusteeship_house_income_dialog_bg, null);
        alertDialog.setView(view);

        TextView tvHouseLevelContent = view.findViewById(R.id.tv_house_level_content);
        TextView tvHouseLevelReason = view.findViewById(R.id.tv_house_level_reason);

        String content = bean.houseClassificationDesc;
        SensitiveDataMonitor.monitor(content);
        tvHouseLevelContent.setText(content);
        // The server color is put into Color.parseColor's #RRGGBB form by swapping the 0XFF
        // prefix, e.g. 0XFF3A7BD5 becomes #3A7BD5. A value without that exact upper-case prefix
        // reaches parseColor unchanged, and parseColor throws IllegalArgumentException on text it
        // cannot read.
        if (bean.houseClassificationColor != null && !bean.houseClassificationColor.isEmpty()) {
            tvHouseLevelContent.setTextColor(Color.parseColor(bean.houseClassificationColor.replace("0XFF", "#")));
        }
        // Joins reasons with a line break between items but none after the last, so reasons a, b,
        // c give three lines with no trailing break; an empty list leaves the reason text empty.
        StringBuilder sb = new StringBuilder();
        int size = bean.classificationReasons.size();
        for (int i = 0; i < size; i++) {
            sb.append(bean.classificationReasons.get(i));
            if (i != (size - 1)) {
                sb.append("\n");
            }
        }
        String reason = sb.toString();
        SensitiveDataMonitor.monitor(reason);
        tvHouseLevelReason.setText(reason);
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A return of 1 from the analytics bridge ends the handler early and leaves the
                // dialog open; otherwise the dialog is dismissed.
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //房源标签弹框
    private void showHouseLevelDialog(TrusteeshipHouseClassificationResultBean bean) {
        // Unlike the income dialog this one has no positive button; it closes only through the
        // iv_house_level_close image.
        MyAlertDialog alertDialog = new MyAlertDialog(activity, mContext);
        View view = View.inflate(mContext, R.layout.trusteeship_house_level_dialog_layout, null);
        alertDialog.setView(view);
        TextView tvHouseLevel = view.findViewById(R.id.tv_house_level);
        TextView tvHouseAddr = view.findViewById(R.id.tv_house_addr);
        ImageView ivClose = view.findViewById(R.id.iv_house_level_close);
        NestedListView lvHouseLevel = view.findViewById(R.id.lv_house_level_focus);

        String content = bean.houseClassificationDesc;
        SensitiveDataMonitor.monitor(content);
        tvHouseLevel.setText(content);
        if (bean.houseClassificationColor != null && !bean.houseClassificationColor.isEmpty()) {
            tvHouseLevel.setTextColor(Color.parseColor(bean.houseClassificationColor.replace("0XFF", "#")));
        }
        // A null or empty house name leaves whatever text the layout defines in tv_house_addr.
        if (bean.houseName != null && !bean.houseName.isEmpty()) {
            String houseName = bean.houseName;
            SensitiveDataMonitor.monitor(houseName);
            tvHouseAddr.setText(houseName);
        }
        // The nested category list gets an adapter only when categories exist, so an empty or null
        // list shows no rows.
        if (bean.houseClassifyCategorys != null && !bean.houseClassifyCategorys.isEmpty()) {
            TrusteeshipCrmHouseLevelListAdapter listAdapter = new TrusteeshipCrmHouseLevelListAdapter(mContext, bean.houseClassifyCategorys);
            lvHouseLevel.setAdapter(listAdapter);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Fills the safety dialog field by field. Each string is shown only when TextUtils.isEmpty
     * reports it non-null and non-empty; otherwise the layout's own text stays. Both inventory
     * titles get a full-width colon appended before monitoring, so the monitored text matches what
     * is displayed.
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

        // safeInventoryStatus picks one color for the two values and the main title: 1 and 2 each
        // map to their own color resource, and every other status falls back to color_222222.
        // Inventory titles and descriptions are never recolored.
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
                if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                    return;
                }
                myAlertDialog.dismiss();
            }
        });
        myAlertDialog.show();
    }

    /**
     * Caches the card view found in one row so bindView can skip the lookup on later binds.
     */
    static class ViewHolder {
        private TrusteeshipCrmHouseCardView trusteeshipCrmHouseCardView;

        public ViewHolder(View view) {
            trusteeshipCrmHouseCardView = view.findViewById(R.id.crm_house_card_view);
        }
    }
}
