/*
 * Fetches share details for a house from the server and, when the response grants permission,
 * opens a share dialog for third-party apps, SMS and in-app chat. toShareHouse shows a progress
 * bar, cancels any request still held in the static httpCall and enqueues a new one. On a good
 * response, the callback builds the share text, link and image from the returned house card. Sale
 * listings (delType 1) get an average unit price in their text, while other listings use the rent
 * templates. The chat option converts the card to an IM bean and passes it as JSON to the
 * chat-user picker.
 */
package com.cydetec.lease.common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.base.plugin.PluginDialogContext;
import com.cydetec.lease.common.bus.PluginCommonRouter;
import com.cydetec.lease.common.model.house.HouseCardBean;
import com.cydetec.lease.common.model.house.HouseShareVo;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.lease.common.util.MathUtils;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class HouseShareHelper {
    /**
     * Preference key under which the cached agent info is read. Its id goes into the share link.
     */
    private static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";
    private static final int MESSAGE_SECOND_HAND_HOUSE = 1;
    /**
     * Created once when the class loads and reused for every request.
     */
    private static HouseSourceApi houseSourceApi =  ServiceGenerator.createService(HouseSourceApi.class);
    /**
     * Static, so it is shared by all callers and holds only the most recent request.
     */
    private static HttpCall<Result<HouseShareVo>> httpCall;

    private HouseShareHelper() {
        // Thrown even through reflection, which keeps the class static-only.
        throw new AssertionError("no instance");
    }

    public static void toShareHouse(Context context, String houseId){

        checkAndShare(context,houseId);
    }

    private static void  checkAndShare(final Context context, String houseId) {
        final MyProgressBar progressBar = new MyProgressBar(context);
        progressBar.show();
        // Cancels the previous request before the reference is replaced, so the earlier call is
        // not left running alongside the new one.
        if (httpCall != null) {
            httpCall.cancel();
        }
        httpCall = houseSourceApi.shareHouse(houseId);
        httpCall.enqueue(new LinkCallbackAdapter<Result<HouseShareVo>>(context) {
            @Override
            public void onResponse(Result<HouseShareVo> result, Response<?> response, Throwable throwable) {
                // super.onResponse runs first. dataCorrect, read below, is not declared in this
                // class and comes from the callback adapter.
                super.onResponse(result, response, throwable);
                // If the activity is finishing, returns without dismissing the progress bar or
                // showing any toast.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                progressBar.dismiss();
                // The tip toast appears whether or not sharing happens. Without permission, or
                // without an Activity context, only the tip is shown.
                if (dataCorrect && result.data != null) {
                    if (result.data.permission && context instanceof Activity) {
                        shareHouse((Activity) context,result.data
                        );
                    }
                    ToastUtilWrapper.toast(context, result.data.tip);
                } else {
                    ToastUtilWrapper.toast(R.string.error_load_data_failed);
                }
            }
        });
    }

    private static void shareHouse(Activity context, final HouseShareVo houseShareVo) {
        if (context == null || context.isFinishing() ) {
            return;
        }
        final HouseShareVo.HouseCard houseInfo = houseShareVo.houseInfo;
        // A missing card or an empty mUrl stops here with the tip, because the share link is built
        // from mUrl.
        if (houseInfo == null || TextUtils.isEmpty(houseInfo.mUrl)) {
            ToastUtilWrapper.toast(houseShareVo.tip);
            return;
        }

        // Reads the cached agent record. Its id and the trimmed house URL together produce the
        // share link.
        AgentInfoVo agentInfoVo = SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class);
        final String link = UriUtil.getUriAgentHouseWap(StringUtil.trim(houseInfo.mUrl), agentInfoVo.id);

        String img = null;
        if (!StringUtil.isBlanks(houseInfo.imgUrl)) {
            // Requests a 150x150 image URL for the thumbnail. A blank imgUrl leaves img null.
            img = UriUtil.getImageUrl(houseInfo.imgUrl, 150, 150);
        }
        String miniUserName = null;
        String miniPath = null;
        // Both mini-program values stay null when the card has no mini-program data.
        if(houseInfo.miniProgram != null){
            miniUserName = houseInfo.miniProgram.accessKey;
            miniPath = houseInfo.miniProgram.path;
        }

        ShareDialog.ShareToThirdAppBean share2ThirdAppBean = new ShareDialog.ShareToThirdAppBean(houseInfo.title,
                getShareContent(houseShareVo), link, img, null,miniUserName,miniPath);
        ShareDialog.ShareToSmsBean smsBean = new ShareDialog.ShareToSmsBean(getSmsShareContent(houseShareVo, link));
        // Wraps the activity together with the application context for the dialog to use.
        Context dialogContext = new PluginDialogContext(context, LibConfig.getContext().getApplicationContext());
        new ShareDialog(dialogContext, share2ThirdAppBean, smsBean, true) {
            @Override
            protected void doShareIm() {
                // The chat share is routed with the application context, not the activity.
                shareToIM(houseShareVo,LibConfig.getContext().getApplicationContext());
            }
        }.show();
    }

    private static void shareToIM(HouseShareVo houseShareVo, Context context) {
        PluginCommonRouter.goToChooseChatUserActivity(context, MESSAGE_SECOND_HAND_HOUSE,
                GsonUtils.toJson(transformBean(houseShareVo)));
    }

    /**
     * Builds the third-party share text. For example, bedroomCount 3, parlorCount 2, kitchenCount
     * 0 and toiletCount 1 give the layout "3室2厅1卫". Counts of zero or below are skipped.
     */
    private static String getShareContent(HouseShareVo houseShareVo) {
        HouseShareVo.HouseCard houseCard = houseShareVo.houseInfo;
        String housePrice = MathUtils.getHousePrice(houseCard.delType, houseCard.totalPrice);
        StringBuilder shareStringBuilder = new StringBuilder();
        if (houseCard.bedroomCount > 0) {
            shareStringBuilder.append(houseCard.bedroomCount);
            shareStringBuilder.append("室");
        }
        if (houseCard.parlorCount > 0) {
            shareStringBuilder.append(houseCard.parlorCount);
            shareStringBuilder.append("厅");
        }
        if (houseCard.kitchenCount > 0) {
            shareStringBuilder.append(houseCard.kitchenCount);
            shareStringBuilder.append("厨");
        }
        if (houseCard.toiletCount > 0) {
            shareStringBuilder.append(houseCard.toiletCount);
            shareStringBuilder.append("卫");
        }
        // delType 1: house for sale
        if (houseCard.delType == 1) {
            // The unit price is totalPrice * 10000 / area, computed in float. For example, 300 and
            // 100 give 30000.0. An area of 0 yields Infinity, or NaN if the price is also 0.
            return getHouseShareBuyContent(houseCard.name, housePrice, shareStringBuilder.toString(),
                    MathUtils.getBuyAveragePrice(houseCard.totalPrice * 10000.0F / houseCard.area));
        } else {
            return getHouseShareRentContent(houseCard.name, housePrice, shareStringBuilder.toString());
        }
    }

    /**
     * Builds the same layout string as getShareContent, then adds area, orientation and the link
     * for the SMS body.
     */
    private static String getSmsShareContent(HouseShareVo houseShareVo, String link) {
        HouseShareVo.HouseCard houseCard = houseShareVo.houseInfo;
        String housePrice = MathUtils.getHousePrice(houseCard.delType, houseCard.totalPrice);
        StringBuilder shareStringBuilder = new StringBuilder();
        if (houseCard.bedroomCount > 0) {
            shareStringBuilder.append(houseCard.bedroomCount);
            shareStringBuilder.append("室");
        }
        if (houseCard.parlorCount > 0) {
            shareStringBuilder.append(houseCard.parlorCount);
            shareStringBuilder.append("厅");
        }
        if (houseCard.kitchenCount > 0) {
            shareStringBuilder.append(houseCard.kitchenCount);
            shareStringBuilder.append("厨");
        }
        if (houseCard.toiletCount > 0) {
            shareStringBuilder.append(houseCard.toiletCount);
            shareStringBuilder.append("卫");
        }
        String area = MathUtils.subZeroArea(String.valueOf(houseCard.area));
        if (houseCard.delType == 1) {
            return getHouseShareBuySmsContent(houseCard.name, shareStringBuilder.toString(), area,
                    MathUtils.getBuyAveragePrice(houseCard.totalPrice * 10000.0F / houseCard.area),
                    housePrice, houseCard.orientation, link);
        } else {
            return getHouseShareRentSmsContent(houseCard.name, shareStringBuilder.toString(),
                    area, housePrice, houseCard.orientation, link);
        }
    }

    /**
     * Fills the resource template with these seven values in exactly this order.
     */
    private static String getHouseShareBuySmsContent(String name, String roomLayout, String area, String singlePrice, String totalPrice, String orientation, String link) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_sell_sms_share_content),
                new Object[]{name, roomLayout, area, singlePrice, totalPrice, orientation, link}).toString();
    }

    private static String getHouseShareRentSmsContent(String name, String roomLayout, String area, String totalPrice, String orientation, String link) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_rent_house_share_content),
                new Object[]{name, roomLayout, area, totalPrice, orientation, link}).toString();
    }

    /**
     * Fills the resource template with name, total price, layout and unit price, in that order.
     */
    private static String getHouseShareBuyContent(String name, String totalPrice, String roomLayout, String singlePrice) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_sell_house_share_content),
                new Object[]{name, totalPrice, roomLayout, singlePrice}).toString();
    }

    private static String getHouseShareRentContent(String name, String totalPrice, String roomLayout) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_rent_house_share_content),
                new Object[]{name, totalPrice, roomLayout}).toString();
    }

    /**
     * Copies house card fields into a HouseCardBean and rounds totalPrice to the nearest whole
     * number, so 299.5 becomes 300. It then converts the bean to the IM card type.
     */
    private static SecondHandHouseCardBean transformBean(HouseShareVo houseShareVo) {

        HouseCardBean secondHandHouseCardBean = new HouseCardBean();
        secondHandHouseCardBean.houseCode = houseShareVo.houseInfo.houseID;
        secondHandHouseCardBean.delType = houseShareVo.houseInfo.delType;
        secondHandHouseCardBean.title = houseShareVo.houseInfo.title;
        secondHandHouseCardBean.coverPic = houseShareVo.houseInfo.imgUrl;
        secondHandHouseCardBean.bedroomAmount = houseShareVo.houseInfo.bedroomCount;
        secondHandHouseCardBean.cookroomAmount = houseShareVo.houseInfo.kitchenCount;
        secondHandHouseCardBean.toiletAmount = houseShareVo.houseInfo.toiletCount;
        secondHandHouseCardBean.area = houseShareVo.houseInfo.area;
        secondHandHouseCardBean.price = Math.round(houseShareVo.houseInfo.totalPrice);
        secondHandHouseCardBean.orientation = houseShareVo.houseInfo.orientation;
        secondHandHouseCardBean.mUrl = houseShareVo.houseInfo.mUrl;
        return secondHandHouseCardBean.transformIMHouseCardBean();
    }

    /**
     * Retrofit interface: shareHouse("123") issues GET
     * secondhand/house/share/detail.json?houseId=123, relative to the service's base URL.
     */
    private interface HouseSourceApi{
        @GET("secondhand/house/share/detail.json")
        HttpCall<Result<HouseShareVo>> shareHouse(@Query("houseId") String houseId);
    }
}
