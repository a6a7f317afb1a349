/*
 * Bottom dialog that shows a reserve-survey notice built from a HouseReserveSurveyVo and sends the
 * user on to follow-up pages. setData and setHouseId must be called before the dialog is first
 * shown, because onCreate reads the data object right away and the right button sends houseId.
 * onCreate wires three buttons: the right one routes to reasonUrl with the house, user and
 * rushiUrl values and a request code, the survey-condition text routes to conditionUrl, and the
 * left one only closes. When inform is not empty, the message shows inform followed by
 * punishDetail, and interceptHyperLink then turns punishDetail into a tappable link to
 * punishDetailUrl.
 */
package cydetec.link.lease.puzu.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.dialog.SafeDialog;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import cydetec.link.lease.R;
import cydetec.link.lease.puzu.activity.HouseDetailActivity;
import cydetec.link.lease.puzu.bean.HouseReserveSurveyVo;

public class HouseReverseSurveyDialog extends SafeDialog {

    private TextView tvMessage;
    private TextView tvSurveyCondition;
    private TextView tvRightButton;
    private HouseReserveSurveyVo mHouseReserveSurveyVo;
    /**
     * Kept for launching the web view from the link span's click handler.
     */
    private Context mContext;
    private String houseId;

    public HouseReverseSurveyDialog(Context context) {
        super(context, R.style.dialog_at_bottom);
        this.mContext = context;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public HouseReverseSurveyDialog setData(HouseReserveSurveyVo  houseReserveSurveyVo) {
        this.mHouseReserveSurveyVo = houseReserveSurveyVo;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lease_house_reverse_survey_dialog_layout);
        tvMessage = findViewById(R.id.tv_message);
        tvSurveyCondition = findViewById(R.id.tv_see_survey_condition);
        tvRightButton = findViewById(R.id.tv_right_button);

        tvRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click first goes through the analytics bridge; a return of 1 ends the
                // handler before any navigation or dismiss.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                // The request code is the constant from HouseDetailActivity, so a result from the
                // routed page comes back tagged with it.
                Router.create(mHouseReserveSurveyVo.reasonUrl)
                        .with("house_id", houseId)
                        .with("del_type", "2")
                        .with("userId", ConfigRouter.getUserId())
                        .with("rushi_url", mHouseReserveSurveyVo.rushiUrl)
                        .requestCode(HouseDetailActivity.REQUEST_CODE_RESERVE_PROSPECT_KEY)
                        .navigate(getContext());
                // Each button that navigates also closes the dialog, so it is not left open behind
                // the new page.
                dismiss();
            }
        });

        findViewById(R.id.tv_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                 dismiss();
            }
        });

        tvSurveyCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                Router.create(mHouseReserveSurveyVo.conditionUrl)
                      .navigate(getContext());
                dismiss();
            }
        });

        // punishDetail is shown only together with inform; when inform is empty, the message view
        // keeps its layout text and no link is made.
        if (!TextUtils.isEmpty(mHouseReserveSurveyVo.inform)) {
            tvMessage.setText(Html.fromHtml(mHouseReserveSurveyVo.inform + "<font color=''>" + mHouseReserveSurveyVo.punishDetail + "</font>"));
            // Must run after setText, because interceptHyperLink finds punishDetail in the text
            // the view already holds.
            interceptHyperLink(tvMessage, mHouseReserveSurveyVo.punishDetailUrl, mHouseReserveSurveyVo.punishDetail);
        }

    }

    /**
     * Makes the first occurrence of linkText in the current text a link that opens url in a
     * web view and closes the dialog. It returns early when both are empty, and when linkText is
     * missing from the text.
     */
    private void interceptHyperLink(TextView tv, final String url, final String linkText) {
        if (TextUtils.isEmpty(linkText) && TextUtils.isEmpty(url))
            return;
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // Only styled text is rewritten; plain text is left without a link.
        if (text instanceof Spannable) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link is drawn in the main color with no underline, at the textsize_12
                    // dimension.
                    ds.setColor(UIUtils.getColor(R.color.main_color));
                    ds.setUnderlineText(false);
                    ds.setTextSize(UIUtils.getDimens(R.dimen.textsize_12));
                }

                @Override
                public void onClick(View widget) {
                    // Opens the web page with the url given for the link, then closes the dialog.
                    PluginCommonRouter.startCommonWebView(mContext, url, null);
                    dismiss();
                }
            };
            // Example: for text "abcDEF" and linkText "DEF", start is 3 and the span covers 3 to 6.
            int start = linkText == null ? -1 : text.toString().indexOf(linkText);
            if (start < 0)
                return;
            // The builder holds a copy of the text, so the span takes effect only once the builder
            // is set back on the view.
            ssb.setSpan(click, start, start + linkText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(ssb);
        }

    }


}
