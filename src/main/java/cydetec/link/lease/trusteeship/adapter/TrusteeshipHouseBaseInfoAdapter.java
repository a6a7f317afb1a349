/*
 * Turns one house detail object into a fixed list of label-and-value rows for a list view. The
 * constructor calls initData once. initData appends rows in a set order, and only when their
 * source fields are present, so the row count and the positions never change afterwards. getView
 * binds each row and shows an info icon for some rows. Depending on the row's dialogStatus, a
 * click on that icon opens either the income breakdown dialog or the not-look reasons dialog. Only
 * the code row can be copied by long press. Row contents are plain strings or coloured spans built
 * here.
 */
package cydetec.link.lease.trusteeship.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.base.adapter.BaseDataAdapter;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.helpr.ExtranetDisplayDialogHelper;
import cydetec.link.lease.trusteeship.bean.HouseBaseInfoBean;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class TrusteeshipHouseBaseInfoAdapter extends BaseDataAdapter<HouseBaseInfoBean> {

    /**
     * Rows built once by initData in display order; getCount and getView both read this list by
     * position.
     */
    private List<HouseBaseInfoBean> data;
    private Context context;
    /**
     * Source of every row and of both dialogs; when it is null, initData adds nothing and the list
     * stays empty.
     */
    private TrusteeshipHouseDetailVo detailVo;

    public TrusteeshipHouseBaseInfoAdapter(Context context, TrusteeshipHouseDetailVo detailVo) {
        this.context = context;
        this.detailVo = detailVo;
        this.data = new ArrayList<>();
        // Must run after detailVo is assigned, since it reads detailVo to fill data.
        initData();
    }

    public final class ViewHolder {
        public TextView tvName, tvContent;
        public ImageView imDialog;
        ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.house_source_detail_layout_item_name_tv);
            tvContent = (TextView) convertView.findViewById(R.id.house_source_detail_layout_item_content_tv);
            imDialog = (ImageView) convertView.findViewById(R.id.house_source_detail_layout_item_show_iv);
        }
    }

    /**
     * Each guard skips a row whose value is missing, and the first four rows also require
     * delStatus 1. Returning early on a null detailVo leaves data empty, so getCount returns 0.
     */
    private void initData() {
        if (detailVo == null) {
            return;
        }
        // 录入时间
        if (!TextUtils.isEmpty(detailVo.createTime) && detailVo.delStatus == 1) {
            data.add(new HouseBaseInfoBean("\u5f55\u5165\u65f6\u95f4\uff1a", false, detailVo.createTime, NOTSHOWDIALOG));
        }
        // 剩余洽谈期
        if (!TextUtils.isEmpty(detailVo.periodLeft) && detailVo.delStatus == 1) {
            String content = "\u5269\u4f59" + detailVo.periodLeft + "\u5929";
            SpannableString spanText = new SpannableString(content);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff614c"));
            // The prefix is two characters and the suffix is one, so the span from 2 to length-1
            // colours only periodLeft; for "15" the content has 5 characters and the span covers
            // indexes 2 and 3.
            spanText.setSpan(span, 2, content.length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            data.add(new HouseBaseInfoBean("\u6d3d\u8c08\u671f\uff1a", false, spanText, NOTSHOWDIALOG));
        }
        // 可托管期
        if (!TextUtils.isEmpty(detailVo.sellerPeriod) && detailVo.delStatus == 1) {
            data.add(new HouseBaseInfoBean("\u53ef\u6258\u7ba1\u671f\uff1a", false, detailVo.sellerPeriod, NOTSHOWDIALOG));
        }
        // 托管意愿
        if (!TextUtils.isEmpty(detailVo.sellerAspiration) && detailVo.delStatus == 1) {
            data.add(new HouseBaseInfoBean("\u6258\u7ba1\u610f\u613f\uff1a", false, detailVo.sellerAspiration, NOTSHOWDIALOG));
        }
        // 客源佣金，数据不为空时展示
        if (detailVo.displayIncome&& (detailVo.income.receiptFee!=null||detailVo.income.text != null) && detailVo.income.distributeType != 2) {
            if (detailVo.income.hasGuidePrice) {
                data.add(new HouseBaseInfoBean("\u5ba2\u6e90\u4f63\u91d1\uff1a", false, detailVo.income.advanceReceiptFee + "\u5143", SHOWDIALOG));
            } else {
                data.add(new HouseBaseInfoBean("\u5ba2\u6e90\u4f63\u91d1\uff1a", false, detailVo.income.text, NOTSHOWDIALOG));
            }

        }
        // 着火状态
        if (detailVo.fireDayInfo != null && 4 != detailVo.fireDayInfo.status) {
            HouseBaseInfoBean fireStateBean = getFireStateBean();
            if (fireStateBean != null) {
                data.add(fireStateBean);
            }
        }
        // 带看状态
        if (detailVo.delStatus != 2 && detailVo.delStatus == 3) {
            // lookFlag 1 gives the first value with no icon; any other value gives the second
            // value and the icon that opens the reasons dialog.
            if (detailVo.lookFlag == 1) {
                data.add(new HouseBaseInfoBean("\u5e26\u770b\u72b6\u6001\uff1a", false, "\u53ef\u5e26\u770b", NOTSHOWDIALOG));
            } else {
                data.add(new HouseBaseInfoBean("\u5e26\u770b\u72b6\u6001\uff1a", false, "\u4e0d\u53ef\u5e26\u770b", SHOWNOTLOOKDIALOG));
            }
        }
        // 朝向
        if (!TextUtils.isEmpty(detailVo.orientation)) {
            data.add(new HouseBaseInfoBean("\u671d\u5411\uff1a", false, detailVo.orientation, NOTSHOWDIALOG));
        }
        // 楼层
        if (!TextUtils.isEmpty(detailVo.floor)) {
            data.add(new HouseBaseInfoBean("\u697c\u5c42\uff1a", false, detailVo.floor, NOTSHOWDIALOG));
        }
        // 编号
        if (!TextUtils.isEmpty(detailVo.bizCode)) {
            data.add(new HouseBaseInfoBean("\u7f16\u53f7\uff1a", false, detailVo.bizCode, NOTSHOWDIALOG));
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Reports each bind to the analytics bridge before any view work.
        AnalyticsEventsBridge.onListAdapterGetView(this, viewGroup, position);
        ViewHolder holder = null;
        // A recycled row reuses its cached holder from the tag; only a null convertView is
        // inflated and tagged.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trusteeship_house_detail_baseinfo_include_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final HouseBaseInfoBean bean = data.get(position);

        holder.tvName.setText(bean.name);
        holder.tvContent.setText(bean.content);

        // The icon listener is set again on each bind, so a recycled row never opens the dialog of
        // the row it showed before; NOTSHOWDIALOG rows hide the icon.
        if (bean.dialogStatus == SHOWNOTLOOKDIALOG) {
            holder.imDialog.setVisibility(View.VISIBLE);
            holder.imDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A return of 1 from the analytics bridge swallows the click.
                    if(1==AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    showNotLookReasonDialog();

                }
            });
        } else if (bean.dialogStatus == SHOWDIALOG) {
            holder.imDialog.setVisibility(View.VISIBLE);
            holder.imDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(1==AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    showIncomeDetailDialog();
                }
            });
        } else {
            holder.imDialog.setVisibility(View.GONE);
        }
        // Matches the label of the bizCode row, so only that row copies its content to the
        // clipboard on long press.
        if ("\u7f16\u53f7\uff1a".equals(bean.name)) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("ID", bean.content);
                    mClipboardManager.setPrimaryClip(mClipData);
                    ToastUtil.toast(context, "\u590d\u5236\u6210\u529f");
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } else {
            // Cleared for every other row because a recycled view may still carry the copy
            // listener.
            convertView.setOnLongClickListener(null);
        }
        return convertView;
    }

    /**
     * FIRED and FIRING colour the whole fireDaysDesc and set the bean flag to true. UN_FIRE
     * colours only the fireDays text found inside fireDaysDesc. Any other status yields null.
     */
    private HouseBaseInfoBean getFireStateBean() {
        SpannableString spannableString;
        if (detailVo.fireDayInfo.status == TrusteeshipListForRentAdapter.FireStatus.FIRED.key
                || detailVo.fireDayInfo.status == TrusteeshipListForRentAdapter.FireStatus.FIRING.key) {
            spannableString = new SpannableString(detailVo.fireDayInfo.fireDaysDesc);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff614c"));
            spannableString.setSpan(span, 0, detailVo.fireDayInfo.fireDaysDesc.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return new HouseBaseInfoBean("\u7740\u706b\uff1a", true, spannableString, NOTSHOWDIALOG);
        } else if (detailVo.fireDayInfo.status == TrusteeshipListForRentAdapter.FireStatus.UN_FIRE.key) {
            if (detailVo.fireDayInfo.fireDays != null) {
                try {
                    // Writes the absolute value of the converted fireDays back into detailVo, so
                    // the lookup below searches fireDaysDesc for the unsigned number.
                    detailVo.fireDayInfo.fireDays = String.valueOf(Math.abs(TypeConvertUtils.strConvertInt(detailVo.fireDayInfo.fireDays)));
                } catch (Exception e) {
                    spannableString = new SpannableString(detailVo.fireDayInfo.fireDaysDesc);
                }
                spannableString = new SpannableString(detailVo.fireDayInfo.fireDaysDesc);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff614c"));
                int startIndex = detailVo.fireDayInfo.fireDaysDesc.indexOf(detailVo.fireDayInfo.fireDays);
                // If the number does not occur in the description, the content becomes an empty
                // string instead of uncoloured text.
                if (-1 != startIndex) {
                    spannableString.setSpan(span, startIndex, startIndex + detailVo.fireDayInfo.fireDays.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableString("");
                }
            } else {
                spannableString = new SpannableString(detailVo.fireDayInfo.fireDaysDesc);
            }
            return new HouseBaseInfoBean("\u7740\u706b\uff1a", false, spannableString, NOTSHOWDIALOG);
        }
        return null;
    }

    /**
     * dialogStatus values: no icon, income dialog icon, and not-look reasons icon.
     */
    final static int NOTSHOWDIALOG = 0x000;
    final static int SHOWDIALOG = 0x001;
    final static int SHOWNOTLOOKDIALOG = 0x002;
    @Override
    public void setDatas(List<HouseBaseInfoBean> datas) {
    }

    /**
     * Both the close icon and the confirm button dismiss the dialog, and touching outside does
     * not; every field shown comes from detailVo.income.
     */
    private void showIncomeDetailDialog() {
        final Dialog detailDialog = new SafeDialog(context, com.cydetec.lease.common.R.style.dialog);
        final View inflate = LayoutInflater.from(context).inflate(R.layout.trusteeship_house_detail_base_income_dialog_layout, null);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1==AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                detailDialog.dismiss();
            }
        });
        // 确认按钮
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(1==AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                detailDialog.dismiss();
            }
        });
        TextView feeItemNameTv = (TextView) inflate.findViewById(R.id.trusteeship_house_detail_income_dialog_text_tv);// 费用
        feeItemNameTv.setText(detailVo.income.feeItemName);
        TextView receiptFeeTv = (TextView) inflate.findViewById(R.id.trusteeship_house_detail_income_dialog_receiptfee_tv);
        receiptFeeTv.setText(detailVo.income.receiptFee + "\u5143");
        TextView feeItemAmount = (TextView) inflate.findViewById(R.id.trusteeship_house_detail_income_dialog_feeitemamount_tv);
        feeItemAmount.setText(detailVo.income.feeItemAmount + "\u5143");
        // A feeItemAmount of exactly "0" gets the neutral colour here and plain text below; any
        // other value, including null or empty, is shown in red.
        if ("0".equals(detailVo.income.feeItemAmount)) {
            feeItemAmount.setTextColor(context.getResources().getColor(R.color.color_4a4e59));
        } else {
            feeItemAmount.setTextColor(context.getResources().getColor(R.color.color_F6504F));
        }
        ((TextView) inflate.findViewById(R.id.tv_commssion_sum)).setText(detailVo.income.advanceReceiptFee + "\u5143 ");
        String amountStr = "(" + detailVo.income.advanceReceiptFeeDetail + ")";

        if ("0".equals(detailVo.income.feeItemAmount)) {
            ((TextView) inflate.findViewById(R.id.trusteeship_house_detail_income_dialog_advancereceiptfee_tv)).setText(amountStr);
        } else {
            SpannableStringBuilder builder=new SpannableStringBuilder(amountStr);
            String amount = "(" + detailVo.income.feeItemAmount + "\u5143";
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_F6504F));
            // amount is "(" plus the fee plus one unit character, so the span covers the fee and
            // unit just before the closing parenthesis. For fee "50" and a 20-character amountStr,
            // it runs from 16 to 19. This assumes the detail text ends with that fee and unit.
            builder.setSpan(redSpan,  amountStr.length()-amount.length(), amountStr.length()-1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ((TextView) inflate.findViewById(R.id.trusteeship_house_detail_income_dialog_advancereceiptfee_tv)).setText(builder);
        }

        detailDialog.setContentView(inflate);
        detailDialog.setCanceledOnTouchOutside(false);
        detailDialog.show();
    }

    private void showNotLookReasonDialog() {
        // No reasons means no dialog and no statistics event.
        if (detailVo.notLookReason == null) {
            return;
        }
        List<String> list = new ArrayList<>();
        for (TrusteeshipHouseDetailVo.NotLookReasonBean reasonBean : detailVo.notLookReason) {
            list.add(reasonBean.reason);
        }
        // Shows each reason's text in the helper's display dialog, then posts an event keyed by
        // the house's cellCode.
        ExtranetDisplayDialogHelper.getInstance().showDisplayDialog(context,
                R.string.lease_house_detail_daikan_desc, list, false);
        HouseDigStaticsManager.postNotLookReasonEvent(detailVo.cellCode);
    }
}
