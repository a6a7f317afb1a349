/*
 * Builds small tag views for list rows: colored text labels, a question-mark icon that opens an
 * explanation dialog, and a negotiation-status label with an icon. Each factory inflates a layout
 * resource, fills it from a list entry bean, styles it, and gives it FlexboxLayout.LayoutParams so
 * callers can add it to a FlexboxLayout. When the bean is null or inflation yields null, a bare
 * TextView, ImageView or LinearLayout is returned instead. The status label hands parenthesized
 * suffix coloring to processBracketText, and no state is kept between calls.
 */
package cydetec.link.lease.trusteeship.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.DensityUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmHouseListEntry;
import cydetec.link.lease.trusteeship.crm.bean.TrusteeshipCrmPuZuListEntry;

/**
 * Holds only static factories and one private helper and keeps no fields, so calls are independent
 * of each other.
 */
public class TagHelper {
    /**
     * 创建指定字号的标签TextView
     *
     * @param context context
     * @param item    标签数据
     * @param size    字号
     * @return 填充好数据的TextView
     */
    public static TextView createFlexItemTextViewWithSize(Context context, TrusteeshipCrmPuZuListEntry.TagListForAppItem item, int size) {
        // A null item yields an empty, unstyled TextView with no layout params, so the caller
        // still has a view to add.
        if (item == null) {
            return new TextView(context);
        }

        // Inflated with a null root, so the layout's own root params are dropped; the
        // FlexboxLayout params set at the end replace them.
        View view = View.inflate(context, R.layout.trusteeship_crm_check_house_list_tag_tv, null);
        if (view == null) {
            return new TextView(context);
        }
        TextView tv = view.findViewById(R.id.tag_tv);
        tv.setGravity(Gravity.START);
        // A null or empty desc leaves the text as inflated; otherwise the text passes through
        // SensitiveDataMonitor.monitor before it is shown.
        if (!TextUtils.isEmpty(item.desc)) {
            SensitiveDataMonitor.monitor(item.desc);
            tv.setText(item.desc);
        }
        // The int goes to TextView.setTextSize(float), whose unit is scaled pixels (sp);
        // createFlexItemTextView passes 10.
        tv.setTextSize(size);

        // The tag background is mutated before it is tinted, so other tags keep their colors. When
        // it is not a GradientDrawable shape, or is absent, only the text color changes.
        GradientDrawable gradientDrawable = tv.getBackground() == null ? null : (GradientDrawable) tv.getBackground().mutate();


        // 颜色模式：0 使用自定义的 textColor/backgroundColor，其余值对应预设配色
        if (TextUtils.isEmpty(item.colorType)) {
            // The default is written back into the caller's item, so passing the same item again
            // sees "-1". It keeps the string switch from receiving null, and "-1" matches no case
            // below, so it falls to the gray default.
            item.colorType = "-1";
        }

        // Stroke width is 2 raw pixels, not dp. Color.parseColor accepts forms such as #RRGGBB or
        // #AARRGGBB and throws IllegalArgumentException on other strings, which this method does
        // not catch.
        if (!TextUtils.isEmpty(item.border)){
            if (gradientDrawable != null) {
                gradientDrawable.setStroke(2, Color.parseColor(item.border));
            }
        } else {
            if (gradientDrawable != null) {
                // Width 0 clears any stroke the layout drawable carries.
                gradientDrawable.setStroke(0, 0);
            }
        }

        // Each preset code sets a resource text color and a matching fill; for example "50" gives
        // color_E62222 text on a color_FFF5F5 fill.
        switch (item.colorType) {
            case "80":
                tv.setTextColor(UIUtils.getColor(R.color.color_D35900));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_FEB073));
                }
                break;
            case "70":
                tv.setTextColor(UIUtils.getColor(R.color.color_F5A623));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_26F5A623));
                }
                break;
            case "60":
                tv.setTextColor(UIUtils.getColor(R.color.color_00C464));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_2600C464));
                }
                break;
            case "50":
                tv.setTextColor(UIUtils.getColor(R.color.color_E62222));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_FFF5F5));
                }
                break;
            case "40":
                tv.setTextColor(UIUtils.getColor(R.color.color_f8f8f8));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_64C8DC));
                }
                break;
            case "30":
                tv.setTextColor(UIUtils.getColor(R.color.color_F4B600));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_FDF7E9));
                }
                break;
            case "20":
                tv.setTextColor(UIUtils.getColor(R.color.main_color));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.main_color_15));
                }
                break;
            // Custom mode applies each color only when its string is non-empty, so a missing
            // textColor keeps the inflated text color and a missing backgroundColor keeps the
            // drawable's fill.
            case "0":
                if (!TextUtils.isEmpty(item.textColor)) {
                    tv.setTextColor(Color.parseColor(item.textColor));
                }
                if (gradientDrawable != null && !TextUtils.isEmpty(item.backgroundColor)) {
                    gradientDrawable.setColor(Color.parseColor(item.backgroundColor));
                }
                break;

            // Reached by "-1" and by any unlisted code such as "10".
            default:
                tv.setTextColor(UIUtils.getColor(R.color.color_999999));
                if (gradientDrawable != null) {
                    gradientDrawable.setColor(UIUtils.getColor(R.color.color_f8f8f8));
                }
                break;
        }

        // Padding is 1dp vertical and 3dp horizontal, set relative so start and end swap in
        // right-to-left layouts.
        int paddingVertical = DensityUtil.dip2px(context, 1);
        int paddingHorizontal = DensityUtil.dip2px(context, 3);
        ViewCompat.setPaddingRelative(tv, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins are 2dp left, top and right with no bottom margin, spacing each tag from its
        // neighbours in the flex row.
        int marginHorizontal = DensityUtil.dip2px(context, 2);

        layoutParams.setMargins(marginHorizontal, DensityUtil.dip2px(context, 2), marginHorizontal, 0);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * Same tag at the default 10sp size.
     */
    public static TextView createFlexItemTextView(Context context, TrusteeshipCrmPuZuListEntry.TagListForAppItem
            item) {
        return createFlexItemTextViewWithSize(context,item,10);
    }

    /**
     * 创建问号图标View，点击后弹窗展示说明文字
     */
    public static ImageView createQuestionMarkView(Context context, String desc) {
        // Falls back to a plain ImageView with no click handling when inflation yields null.
        View view = View.inflate(context, R.layout.trusteeship_question_mark_image_item, null);
        if (view == null) {
            return new ImageView(context);
        }
        ImageView itemView = (ImageView) view.findViewById(R.id.iv_question_mark);
        // The listener captures context and desc, so the dialog shows the text given when the icon
        // was built.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click stops here and no dialog opens.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // A new dialog is built for each click; its subtitle is fixed and only the message
                // varies.
                final MyAlertDialog myAlertDialog = new MyAlertDialog(context);
                myAlertDialog.setSubTitle("租售房源");
                myAlertDialog.setMessage(desc);
                myAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Same early return as the icon click; otherwise the button only dismisses
                        // the dialog.
                        if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialogInterface, i)) {
                            return;
                        }
                        myAlertDialog.dismiss();
                    }
                });
                myAlertDialog.show();
             }
       });
        return itemView;
    }

    public static View createNegotiationStatusTextView(Context context, TrusteeshipCrmHouseListEntry.NegotiationStatusBean
            item){
        // A null item yields an empty LinearLayout with no layout params.
        if (item == null) {
            return new LinearLayout(context);
        }

        View view = View.inflate(context, R.layout.trusteeship_crm_negotiation_status_tag_view, null);
        if (view != null){
            TextView tvName = view.findViewById(R.id.tv_negotiation_status_name);
            ImageView ivImg = view.findViewById(R.id.iv_negotiation_status_icon);

            // The status name passes through SensitiveDataMonitor.monitor before it is set.
            SensitiveDataMonitor.monitor(item.statusName);
            tvName.setText(item.statusName);
            int negotiationIconId = R.drawable.tts_negotiation_icon;
            // Status 1 uses main_color text and 10001 uses black, both keeping
            // tts_negotiation_icon at its inflated size; any other code gets gray text and
            // icon_negotiation_normal forced to a 13dp square.
            if (item.status == 1){
                tvName.setTextColor(context.getResources().getColor(R.color.main_color));
                ivImg.setBackgroundResource(negotiationIconId);
            } else if (item.status == 10001){
                tvName.setTextColor(context.getResources().getColor(R.color.black));
                ivImg.setBackgroundResource(negotiationIconId);
            } else {
                negotiationIconId = R.drawable.icon_negotiation_normal;
                tvName.setTextColor(context.getResources().getColor(R.color.color_999999));
                ivImg.setBackgroundResource(negotiationIconId);
                int dimenIconSize = DensityUtil.dip2px(context, 13);
                // New LinearLayout params replace the icon's inflated ones, so any margins the
                // layout gave the icon are dropped.
                ivImg.setLayoutParams(new LinearLayout.LayoutParams(dimenIconSize, dimenIconSize));
            }

            // Runs after the base color is chosen, so its spans override that color only inside
            // the brackets; 0 leaves the plain text.
            if (item.negotiationSuffixStatus != 0){
                processBracketText(context, tvName, item.statusName, item.negotiationSuffixStatus);
            }

            // Start padding is 0 and end padding 12dp, which separates consecutive status labels
            // in the flex row.
            int paddingVertical = DensityUtil.dip2px(context, 1);
            int paddingEnd = DensityUtil.dip2px(context, 12);
            int paddingStart = 0;
            ViewCompat.setPaddingRelative(view, paddingStart, paddingVertical, paddingEnd, paddingVertical);

            // Wrap-content params with no margins.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            DensityUtil.dip2px(context, 2);
            DensityUtil.dip2px(context, 2);

            view.setLayoutParams(layoutParams);

            return view;

        }

        // Reached only when inflation returned null.
        return new LinearLayout(context);
    }

    /**
     * Recolors the first "(" and first ")" found by indexOf; only ASCII parentheses count, so
     * full-width brackets or text lacking either one leave the label as it was.
     */
    private static void processBracketText(Context context, TextView tvName, String originalText, int bracketStatus) {
        int startIndex = originalText.indexOf('(');
        int endIndex = originalText.indexOf(')');

        // For "Signed(12)", startIndex is 6 and endIndex is 9.
        if (startIndex != -1 && endIndex != -1) {
            SpannableString spannableString = new SpannableString(originalText);
            switch (bracketStatus) {
                // Grays the whole bracket group, brackets included: with the example, span 6 to 10
                // covers "(12)".
                case 1:
                    spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)), startIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                // Grays only the two brackets and tints the inside main_color: with the example, 6
                // to 7 and 9 to 10 are gray and 7 to 9, "12", is main_color.
                case 2:
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999));
                    spannableString.setSpan(foregroundColorSpan, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpanEnd = new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999));
                    spannableString.setSpan(foregroundColorSpanEnd, endIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpanMiddle = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.main_color));
                    spannableString.setSpan(foregroundColorSpanMiddle, startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                // Same split as case 2, but the inside is red.
                case 3:
                    ForegroundColorSpan foregroundColorSpanStart2 = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_999999));
                    spannableString.setSpan(foregroundColorSpanStart2, startIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpanEnd2 = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_999999));
                    spannableString.setSpan(foregroundColorSpanEnd2, endIndex, endIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpanMiddle2 = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(foregroundColorSpanMiddle2, startIndex + 1, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                // Other codes add no span, but the plain text is still set again below.
                default:
                    break;
            }

            // The spanned text replaces what the caller set; the characters are the same, only the
            // colors change.
            SensitiveDataMonitor.monitor(spannableString);
            tvName.setText(spannableString);
        }
    }


}
