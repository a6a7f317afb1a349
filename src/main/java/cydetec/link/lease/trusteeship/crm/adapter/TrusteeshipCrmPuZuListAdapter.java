/*
 * Binds each clue entry to a TrusteeshipCrmPuZuClueCardView row and turns two taps on that card
 * into server lookups that end in a dialog. A tap on the card sends the entry's delCode and
 * houseClassification to getHouseClassificationResult. showHouseClassificationDialog then uses
 * houseTip to pick an income dialog, a level dialog with a category list, or a short toast. A tap
 * on the safety area calls getHouseSafetyInfo and fills a safety dialog whose colours follow
 * safeInventoryStatus. Each request shows its own progress bar, which is dismissed when the
 * response arrives. A null result or a false dataCorrect flag ends in a network-error toast
 * instead of a dialog.
 */
package cydetec.link.lease.trusteeship.crm.adapter;

import android.app.Activity;
import android.content.Context;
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

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseClassificationResultBean;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipHouseSafetyInfoResultBean;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmHouseCardView;
import cydetec.link.lease.trusteeship.crm.view.TrusteeshipCrmPuZuClueCardView;

import retrofit2.Response;

public class TrusteeshipCrmPuZuListAdapter extends ResourceListAdapter<TrusteeshipCrmPuZuListEntry> {

    /**
     * Host activity handed to MyProgressBar and MyAlertDialog, while the inherited mContext is
     * used for inflating, resources and toasts. showHouseClassificationDialog shows nothing when
     * this is null.
     */
    private Activity activity;

    /**
     * Every row inflates trusteeship_crm_puzu_clue_list_item, which must contain
     * crm_house_puzu_clue_card_view for ViewHolder to find.
     */
    public TrusteeshipCrmPuZuListAdapter(Context context, Activity activity) {
        super(context, R.layout.trusteeship_crm_puzu_clue_list_item);
        this.activity = activity;
    }

    @Override
    public void bindView(View convertView, int position, TrusteeshipCrmPuZuListEntry houseListEntry) {
        // The holder is stored as the row view's tag, so the card lookup happens once per inflated
        // row and recycled rows reuse it.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Both click callbacks are installed again on every bind, so a recycled card always acts
        // on the entry it currently shows, captured here as houseListEntry.
        holder.trusteeshipCrmPuZuClueCardView.setData(houseListEntry);
        holder.trusteeshipCrmPuZuClueCardView.setOnClickCallback(new TrusteeshipCrmHouseCardView.onClickCallBack() {
            @Override
            public void onClickCallBack() {
                // Each tap creates its own progress bar, and the response callback holds this
                // instance and dismisses it on both the success and the error path.
                MyProgressBar progressBar = new MyProgressBar(activity);
                progressBar.show();
                Map<String, String> map = new HashMap<String, String>();
                // Concatenating with an empty string makes each value a string that is never null,
                // so the request map always carries both keys.
                map.put("houseId", houseListEntry.delCode + "");
                map.put("houseClassification", houseListEntry.houseClassification + "");
                LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getHouseClassificationResult(map).enqueue(new LinkCallbackAdapter<Result<TrusteeshipHouseClassificationResultBean>>(mContext) {
                    @Override
                    public void onResponse(Result<TrusteeshipHouseClassificationResultBean> result, Response<?> raw, Throwable throwable) {
                        // super.onResponse runs before dataCorrect is read, and the bar is
                        // dismissed before any dialog or toast appears.
                        super.onResponse(result, raw, throwable);
                        progressBar.dismiss();
                        // A dialog is shown only when the result, its data and the inherited
                        // dataCorrect flag all pass; any other outcome, including a failed call,
                        // shows the network-error toast.
                        if (result != null && result.data != null && dataCorrect) {
                            TrusteeshipHouseClassificationResultBean resultBean = result.data;
                            showHouseClassificationDialog(resultBean);
                        } else {
                            Toast.makeText(mContext, "网络错误，稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        holder.trusteeshipCrmPuZuClueCardView.setOnHouseSafetyClickCallBack(new TrusteeshipCrmHouseCardView.onHouseSafetyClickCallBack() {
            @Override
            public void onHouseSafetyClickCallBack() {
                MyProgressBar progressBar = new MyProgressBar(activity);
                progressBar.show();
                // Only delCode and the fixed argument "1" are sent here; the response is checked
                // and handled in the same order as the classification request above.
                LeaseNetGenerator.createService(TrusteeshipSourceApi.class).getHouseSafetyInfo(houseListEntry.delCode, "1").enqueue(new LinkCallbackAdapter<Result<TrusteeshipHouseSafetyInfoResultBean>>(mContext) {
                    @Override
                    public void onResponse(Result<TrusteeshipHouseSafetyInfoResultBean> result, Response<?> raw, Throwable throwable) {
                        super.onResponse(result, raw, throwable);
                        progressBar.dismiss();
                        if (result != null && result.data != null && dataCorrect) {
                            TrusteeshipHouseSafetyInfoResultBean resultBean = result.data;
                            showSafetyHouseDialog(resultBean);
                        } else {
                            Toast.makeText(mContext, "网络错误，稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示房源等级的弹框
     */
    private void showHouseClassificationDialog(TrusteeshipHouseClassificationResultBean resultBean) {
        // Routing on houseTip: 1 opens the income dialog, 2 opens the level dialog, 3 shows a "no
        // data" toast, and any other value shows nothing. Nothing is shown at all if the activity
        // or the context is null.
        if (activity != null && mContext != null) {
            if (resultBean.houseTip == 1) {
                showInComeHouseDialog(resultBean);
            } else if (resultBean.houseTip == 2) {
                showHouseLevelDialog(resultBean);
            } else if (resultBean.houseTip == 3) {
                ToastUtilWrapper.toast("暂无数据");
            }
        }
    }

    /**
     * Builds the income dialog. It shows the classification description in its server colour, then
     * differenceNote, or the classification reasons one per line when differenceNote is empty. The
     * confirm button closes it.
     */
    private void showInComeHouseDialog(TrusteeshipHouseClassificationResultBean resultBean) {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(activity, mContext);
        View layout_preview = View.inflate(mContext, R.layout.trusteeship_house_income_dialog_bg, null);
        myAlertDialog.setView(layout_preview);
        TextView tvHouseLevelContent = (TextView) layout_preview.findViewById(R.id.tv_house_level_content);
        TextView tvHouseLevelReason = (TextView) layout_preview.findViewById(R.id.tv_house_level_reason);
        {
            // Every server string set on a view in this class is first passed to
            // SensitiveDataMonitor.monitor, and the description here follows that pattern.
            String houseClassificationDesc = resultBean.houseClassificationDesc;
            SensitiveDataMonitor.monitor(houseClassificationDesc);
            tvHouseLevelContent.setText(houseClassificationDesc);
            // The server colour is made readable by parseColor by replacing "0XFF" with "#", so
            // "0XFF123456" becomes "#123456". A null or empty value keeps the layout's colour. Any
            // other form reaches parseColor unchanged and throws IllegalArgumentException if
            // parseColor cannot read it.
            if (resultBean.houseClassificationColor != null && !resultBean.houseClassificationColor.isEmpty()) {
                tvHouseLevelContent.setTextColor(Color.parseColor(resultBean.houseClassificationColor.replace("0XFF", "#")));
            }
        }

        // 没有差异说明时，逐行展示分级原因
        if (TextUtils.isEmpty(resultBean.differenceNote)) {
            // Reasons are joined with a newline between items and none after the last, so ["A",
            // "B", "C"] gives "A\nB\nC" and an empty list gives an empty string.
            StringBuilder sb = new StringBuilder();
            int size = resultBean.classificationReasons.size();
            for (int i = 0; i < size; i++) {
                sb.append(resultBean.classificationReasons.get(i));
                if (i != size - 1) {
                    sb.append("\n");
                }
            }
            String text = sb.toString();
            SensitiveDataMonitor.monitor(text);
            tvHouseLevelReason.setText(text);
        } else {
            String text = resultBean.differenceNote;
            SensitiveDataMonitor.monitor(text);
            tvHouseLevelReason.setText(text);
        }

        // The confirm button does nothing but dismiss the dialog.
        myAlertDialog.setPositiveButton("确定", (dialog, which) -> myAlertDialog.dismiss());
        myAlertDialog.show();
    }

    /**
     * 点击显示房源等级弹框
     */
    private void showHouseLevelDialog(TrusteeshipHouseClassificationResultBean resultBean) {
        // The level dialog uses the same classification bean. It shows the description and colour
        // as in the income dialog, plus the house name and a NestedListView of
        // houseClassifyCategorys.
        final MyAlertDialog myAlertDialog = new MyAlertDialog(activity, mContext);
        View layout_preview = View.inflate(mContext, R.layout.trusteeship_house_level_dialog_layout, null);
        myAlertDialog.setView(layout_preview);
        TextView tvHouseLevel = (TextView) layout_preview.findViewById(R.id.tv_house_level);
        TextView tvHouseAddr = (TextView) layout_preview.findViewById(R.id.tv_house_addr);
        ImageView ivClose = (ImageView) layout_preview.findViewById(R.id.iv_house_level_close);
        NestedListView mLvFocus = (NestedListView) layout_preview.findViewById(R.id.lv_house_level_focus);

        {
            String houseClassificationDesc = resultBean.houseClassificationDesc;
            SensitiveDataMonitor.monitor(houseClassificationDesc);
            tvHouseLevel.setText(houseClassificationDesc);
            if (resultBean.houseClassificationColor != null && !resultBean.houseClassificationColor.isEmpty()) {
                tvHouseLevel.setTextColor(Color.parseColor(resultBean.houseClassificationColor.replace("0XFF", "#")));
            }
        }

        // When houseName is null or empty, tvHouseAddr keeps whatever text the layout defines.
        if (null != resultBean.houseName && !resultBean.houseName.isEmpty()) {
            String text = resultBean.houseName;
            SensitiveDataMonitor.monitor(text);
            tvHouseAddr.setText(text);
        }

        // The list gets an adapter only when houseClassifyCategorys has entries; otherwise it is
        // left without one and shows no rows.
        if (null != resultBean.houseClassifyCategorys && !resultBean.houseClassifyCategorys.isEmpty()) {
            TrusteeshipCrmHouseLevelListAdapter trusteeshipCrmHouseLevelListAdapter = new TrusteeshipCrmHouseLevelListAdapter(mContext, resultBean.houseClassifyCategorys);
            mLvFocus.setAdapter(trusteeshipCrmHouseLevelListAdapter);
        }
        // This dialog has no confirm button, so the close icon is the control here that dismisses
        // it.
        ivClose.setOnClickListener(v -> myAlertDialog.dismiss());
        myAlertDialog.show();
    }

    /**
     * Fills the safety dialog field by field. Each TextView gets its server string only when that
     * string is non-empty, so a missing field leaves the layout's text in place. The status
     * colouring comes last and does not depend on which fields were filled.
     */
    private void showSafetyHouseDialog(TrusteeshipHouseSafetyInfoResultBean safetyInfoBean) {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(activity, mContext);
        View layout_preview = View.inflate(mContext, R.layout.trusteeship_house_safety_info_dialog, null);
        myAlertDialog.setView(layout_preview);
        TextView safetyHouseMainTitle = (TextView) layout_preview.findViewById(R.id.safety_house_main_title);
        TextView waitRentTitleTv = (TextView) layout_preview.findViewById(R.id.wait_rent_title_tv);
        TextView waitRentValueTv = (TextView) layout_preview.findViewById(R.id.wait_rent_value_tv);
        TextView houseSafetyWaitDesc = (TextView) layout_preview.findViewById(R.id.house_safety_wait_desc);
        TextView safetyHouseTitleTv = (TextView) layout_preview.findViewById(R.id.safety_house_title_tv);
        TextView safetyHouseValueTv = (TextView) layout_preview.findViewById(R.id.safety_house_value_tv);
        TextView safetyHouseDesc = (TextView) layout_preview.findViewById(R.id.safety_house_desc);

        if (!TextUtils.isEmpty(safetyInfoBean.title)) {
            String text = safetyInfoBean.title;
            SensitiveDataMonitor.monitor(text);
            safetyHouseMainTitle.setText(text);
        }

        if (!TextUtils.isEmpty(safetyInfoBean.waitingRentInventoryTitle)) {
            // Both inventory titles get a full-width colon appended, so a title "X" shows as "X：".
            // The colon is added after the emptiness check, so an empty title leaves the view
            // unset instead of showing a bare colon.
            String text = safetyInfoBean.waitingRentInventoryTitle + "：";
            SensitiveDataMonitor.monitor(text);
            waitRentTitleTv.setText(text);
        }

        if (!TextUtils.isEmpty(safetyInfoBean.waitingRentInventory)) {
            String text = safetyInfoBean.waitingRentInventory;
            SensitiveDataMonitor.monitor(text);
            waitRentValueTv.setText(text);
        }

        if (!TextUtils.isEmpty(safetyInfoBean.waitingRentInventoryExplain)) {
            String text = safetyInfoBean.waitingRentInventoryExplain;
            SensitiveDataMonitor.monitor(text);
            houseSafetyWaitDesc.setText(text);
        }

        if (!TextUtils.isEmpty(safetyInfoBean.safeInventoryTitle)) {
            String text = safetyInfoBean.safeInventoryTitle + "：";
            SensitiveDataMonitor.monitor(text);
            safetyHouseTitleTv.setText(text);
        }

        if (!TextUtils.isEmpty(safetyInfoBean.safeInventory)) {
            String text = safetyInfoBean.safeInventory;
            SensitiveDataMonitor.monitor(text);
            safetyHouseValueTv.setText(text);
        }

        if (!TextUtils.isEmpty(safetyInfoBean.safeInventoryExplain)) {
            String text = safetyInfoBean.safeInventoryExplain;
            SensitiveDataMonitor.monitor(text);
            safetyHouseDesc.setText(text);
        }

        // Every branch colours the same three views, so none keeps an earlier colour: 1 selects
        // color_59BD7F, 2 selects accent_color, and any other value, including 0, selects
        // color_222222.
        if (safetyInfoBean.safeInventoryStatus == 1) {
            //设置绿色样式
            waitRentValueTv.setTextColor(mContext.getResources().getColor(R.color.color_59BD7F));
            safetyHouseValueTv.setTextColor(mContext.getResources().getColor(R.color.color_59BD7F));
            safetyHouseMainTitle.setTextColor(mContext.getResources().getColor(R.color.color_59BD7F));
        } else if (safetyInfoBean.safeInventoryStatus == 2) {
            waitRentValueTv.setTextColor(mContext.getResources().getColor(R.color.accent_color));
            safetyHouseValueTv.setTextColor(mContext.getResources().getColor(R.color.accent_color));
            safetyHouseMainTitle.setTextColor(mContext.getResources().getColor(R.color.accent_color));
        } else {
            waitRentValueTv.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            safetyHouseValueTv.setTextColor(mContext.getResources().getColor(R.color.color_222222));
            safetyHouseMainTitle.setTextColor(mContext.getResources().getColor(R.color.color_222222));
        }

        myAlertDialog.setPositiveButton("确定", (dialog, which) -> myAlertDialog.dismiss());
        myAlertDialog.show();
    }

    /**
     * Holds the card view found in the row layout so bindView does not search for it on each bind.
     */
    static class ViewHolder {
        private TrusteeshipCrmPuZuClueCardView trusteeshipCrmPuZuClueCardView;

        public ViewHolder(View view) {
            trusteeshipCrmPuZuClueCardView = (TrusteeshipCrmPuZuClueCardView) view.findViewById(R.id.crm_house_puzu_clue_card_view);
        }
    }
}
