/*
 * Hosts apartment web pages and shows a text share button in the right button area only while the
 * loaded URL looks like a room or store detail page. A finished detail page attaches a click
 * handler that turns its URL into an IM card link carrying the page id, the logged-in user's id
 * and a card type, wraps it as message JSON and routes to the chat detail screen.
 */
package cydetec.link.lease.apartment.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.ljplugin.LjPlugin;
import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.browser.AuthorityWebViewFragment;
import com.cydetec.common.browser.BaseJsBridgeCallBack;
import com.cydetec.common.browser.model.BaseRightButtonBean;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.bus.RouterUtil;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.ApartmentBaseUrl;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.image.ImageUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.web.LeaseJsBridgeCallBack;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.util.regex.Pattern;

import cydetec.link.lease.puzu.bean.ImUniversalCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公寓页面的webview，详情页可分享到IM会话
 */
public class ApartmentShareIMWebFragment extends AuthorityWebViewFragment {
    public static final String TAG = "ApartmentShareIMWebFragment";
    public static final  String H5_URL_KEY = "h5_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate so the base fragment already has them while its own
        // creation code runs.
        setResourceContext(LjPlugin.getHostContext());
        setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, ImageView imageView, String url) {
                ImageUtil.loadCenterInside(context, url, getResources().getDrawable(R.drawable.ic_rs_me_def), getResources().getDrawable(R.drawable.ic_rs_me_def), imageView);
            }
        });

        super.onCreate(savedInstanceState);
    }


    //webview能后退时点击返回键回到上一页面
    @Override
    public boolean onBackPress() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
            return true;
        }
        return false;
    }


    @Override
    protected String initUrl() {
        String envType = ApartmentBaseUrl.getBaseEnvType("apartment");
        String url;
        // Only QA selects the test host; ONLINE and any other env type, including null, fall back
        // to the same live apartment URL.
        if ("ONLINE".equals(envType)) {
            url = "https://m.ke.com/chuzu/bj/apartment/";
        } else if ("QA".equals(envType)) {
            url = "http://test-m.zu.ke.com/chuzu/bj/apartment/";
        } else {
            url = "https://m.ke.com/chuzu/bj/apartment/";
        }

        return url;
    }

    /**
     * Share label used by both page callbacks; whichever runs first creates it, and the same
     * instance is then removed and re-added.
     */
    TextView textView;
    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (textView == null) {
            textView = new TextView(mActivity);
            SensitiveDataMonitor.monitor("分享");
            textView.setText("分享");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(Color.BLACK);
        }
        // Page start hides the label so it does not remain while a new page loads.
        mRightButtonContainer.removeView(textView);
    }
    @Override
    protected void onPageFinished(WebView view, String url, boolean isSuccess) {
        super.onPageFinished(view, url, isSuccess);

        if (textView == null) {
            textView = new TextView(mActivity);
            SensitiveDataMonitor.monitor("分享");
            textView.setText("分享");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(Color.BLACK);
        }
        // Removing before adding keeps the label from being added twice when several pages finish
        // in a row, since adding a view that already has a parent throws.
        mRightButtonContainer.removeView(textView);
        if (isRoomDetailUrl(url)) {
            mRightButtonContainer.addView(textView);

            // The listener sits on the whole container and captures this page's url, so a click
            // shares the detail page that finished most recently.
            mRightButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    //自定义分享实现逻辑
                    sendDeatilInfoToIm(url);

                }
            });
        }

    }

    @Override
    protected void onClickRightButton(BaseRightButtonBean rightButtonBean) {
    }

    @Override
    protected BaseJsBridgeCallBack initCommonJsCallback() {
        return new LeaseJsBridgeCallBack(getContext(), mWebView);
    }

    //是否是详情url
    private boolean isRoomDetailUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String apartmentUrlRegex = "^http(s)?://m.ke.com/chuzu/[a-z]{2,3}/(zufang)?(apartment)?(/layout)?/[a-zA-Z0-9]+$*.*";
        String zufangUrlRegex = "^http(s)?://test-m.zu.ke.com/chuzu/[a-z]{2,3}/(zufang)?(apartment)?(/layout)?/[a-zA-Z0-9]+$*.*";
        String envType = ApartmentBaseUrl.getBaseEnvType("apartment");
        // Every env type other than ONLINE uses the test-host pattern, and Pattern.matches needs
        // the whole URL to fit, e.g. a path chuzu/bj/apartment/layout/AB12 after the host matches.
        String regex ="ONLINE"
                .equals(envType) ? apartmentUrlRegex : zufangUrlRegex;


        return Pattern.matches(regex,url);
    }

    private void sendDeatilInfoToIm(String href){
        // Takes the text after the last separator and drops everything from its first dot, so a
        // URL ending in layout/L123.html gives the id L123; File.separator is a slash on Android.
        String id =
                href.split(File.separator)[href.split(File.separator).length - 1].split("\\.")[0];
        String ucid=SPManager.getInstance().getObject("com.torneza.config.LINK_LOGIN_INFO_KEY_212",AgentInfoVo.class).id;

        String hrefUrl = "lianjiaim://rentplat/httpreq?cardID=2&id=" + id + "&idType=rent_plat_c&ucid=" + ucid;

        // Layout is tested before apartment because layout URLs also contain apartment; a URL
        // matching none of the three gets no cardType parameter.
        if (href.contains("apartment/layout")) {

            hrefUrl += "&cardType=layout";
        } else if (href.contains("apartment")) {

            hrefUrl += "&cardType=shop";
        } else if (href.contains("zufang")) {

            hrefUrl += "&cardType=house";
        }

        ImUniversalCard universalCard = new ImUniversalCard(hrefUrl, "[您收到一条消息，请升级APP版本后查看]", "推荐房源");

        String index = GsonUtils.toJson(universalCard);

        JSONObject jsonObject = new JSONObject();
        try {
            // The card goes in as a JSON string under key 330, not as a nested object; if put
            // throws, an empty object is still sent below.
            jsonObject.put(String.valueOf(330), index);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Bundle bundle = new Bundle();
        bundle.putString("com.cydetec.sdk.chatui.conv.msgs", jsonObject.toString());
        bundle.putBoolean("com.cydetec.sdk.chatui.conv.to_current_conv", true);

        RouterUtil.start(mActivity,
                "lianjiaalliance://im/chat_detail", bundle);
    }

}
