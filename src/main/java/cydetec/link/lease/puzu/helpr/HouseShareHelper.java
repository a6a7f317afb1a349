/*
 * Builds and shows the house-sharing dialog and the text, links and chat cards it sends. A
 * trusteeship house record or a ready HouseDetailHeadModel goes through the main shareHouse
 * overload. That overload reads the logged-in agent id from SPManager, builds an agent share URL,
 * title, thumbnail and mini-program path, and opens a LeaseShareDialog. The dialog's callbacks
 * pass each chosen channel to an optional listener and post a per-channel statistic. The IM button
 * either routes a universal card as JSON or converts the model into a second-hand-house card for
 * the chat-user chooser. All members are static.
 */
package cydetec.link.lease.puzu.helpr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.common.utils.base.StringUtil;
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
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;

import java.util.List;

import cydetec.link.lease.biz.dig.HouseDigStaticsManager;
import cydetec.link.lease.puzu.bean.ImUniversalCard;
import cydetec.link.lease.puzu.bean.hourseDetailConvert.HouseDetailHeadModel;
import cydetec.link.lease.puzu.dialog.LeaseShareDialog;
import cydetec.link.lease.puzu.view.CommonHouseDetailBottomView;
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo;

public class HouseShareHelper {
    /**
     * Message type passed to the chat-user chooser when shareToIM sends a converted
     * second-hand-house card.
     */
    private static final int MESSAGE_SECOND_HAND_HOUSE = 1;
    /**
     * Message type passed to the chat-user chooser when doShareIm sends an ImUniversalCard, which
     * happens only when is330Card is true.
     */
    private static final int MESSAGE_UNIVERSAL_CARD = 330;
    /**
     * SPManager key under which the logged-in AgentInfoVo is stored; both shareHouse and doShareIm
     * read its id to tie links and cards to the agent.
     */
    private static final String LINK_LOGIN_INFO_KEY = "com.torneza.config.LINK_LOGIN_INFO_KEY_212";

    /**
     * Throwing here rather than leaving the body empty also blocks creating an instance through
     * reflection.
     */
    private HouseShareHelper() {
        throw new AssertionError("no instance");
    }


    public static void toShareHouse(Context activity, String shareUrl) {
        checkAndShare(activity, shareUrl);
    }

    /**
     * Maps a trusteeship detail record onto a HouseDetailHeadModel and shares it with is330Card
     * true and no icon. Because the icon is null, the WeChat branch never calls WeiXinShareUtil
     * directly for these houses. A null record returns without any toast.
     */
    public static void shareTrusteeShipHouse(Activity activity, TrusteeshipHouseDetailVo houseDeatailInfo) {
        if (houseDeatailInfo == null) {
            return;
        }
        HouseDetailHeadModel model = new HouseDetailHeadModel();
        model.mUrl = houseDeatailInfo.mobileUrl;
        // Only the first image is used as the cover; with a null or empty list, titleImage stays
        // unset and no thumbnail URL is built later.
        if (houseDeatailInfo.imageList != null && houseDeatailInfo.imageList.size() > 0) {
            model.titleImage = houseDeatailInfo.imageList.get(0).imageUrl;
        }

        //拆分房源户型
        String[] hallKitchen = houseDeatailInfo.hallKitchen.split("-");
        // Room counts apply only when the split yields exactly four parts, for example "2-1-1-1"
        // gives 2 bedrooms, 1 living room, 1 kitchen and 1 bathroom. "2-1" or "2-1-1-1-0" leaves
        // all four counts at their defaults.
        if (hallKitchen.length == 4) {
            model.bedroomAmount = TypeConvertUtils.strConvertInt(hallKitchen[0]);
            model.livingroomAmount = TypeConvertUtils.strConvertInt(hallKitchen[1]);
            model.kitchenAmount = TypeConvertUtils.strConvertInt(hallKitchen[2]);
            model.bathroomAmount = TypeConvertUtils.strConvertInt(hallKitchen[3]);
        }
        //房源价格
        model.housePrice = TypeConvertUtils.strConvertLong(houseDeatailInfo.guidePrice);
        model.resblockName = houseDeatailInfo.resblockName;
        model.houseArea = houseDeatailInfo.area;
        model.delCode = houseDeatailInfo.delCode;
        model.oriented = houseDeatailInfo.orientation;
        model.miniProgramKey = houseDeatailInfo.miniProgramKey;
        model.miniProgramPath = houseDeatailInfo.miniProgramPath;
        model.cellCode = houseDeatailInfo.cellCode;
        shareHouse(activity, model, houseDeatailInfo.isHideImBtn, true, null, null);
    }

    /**
     * Form with a share picture: when shareBitmap is true the given bitmap is what WeChat shares in
     * place of icon.
     */
    public static LeaseShareDialog shareHouse(Activity activity, HouseDetailHeadModel houseInfo, boolean isHideImBtn, boolean is330Card,
                                              Bitmap icon, boolean shareBitmap, Bitmap bitmap, CommonHouseDetailBottomView.OnHandlerShareToFriend listener) {
        // Picks the picture WeChat will share. With shareBitmap true and a non-null bitmap, the
        // bitmap replaces icon. With shareBitmap false, or with bitmap null, icon is passed on
        // unchanged.
        return shareHouse(activity, houseInfo, isHideImBtn, is330Card, shareBitmap && bitmap != null ? bitmap : icon, listener);
    }

    public static LeaseShareDialog shareHouse(final Activity activity, final HouseDetailHeadModel houseInfo, boolean isHideImBtn, boolean is330Card,
                                              Bitmap icon, final CommonHouseDetailBottomView.OnHandlerShareToFriend listener) {
        // A null or finishing activity returns null silently, so callers must handle a null
        // dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // A missing model or empty URL shows the share-error toast and also returns null.
        if (houseInfo == null || TextUtils.isEmpty(houseInfo.mUrl)) {
            ToastUtilWrapper.toast("分享错误");
            return null;
        }

        String agentId = SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class).id;
        // The trimmed detail URL and the agent id are combined by UriUtil into the link used by
        // every channel, the SMS text and the direct WeChat share.
        final String shareUrl = UriUtil.getUriAgentHouseWap(StringUtil.trim(houseInfo.mUrl), agentId);
        String imgUrl = null;

        if (!StringUtil.isBlanks(houseInfo.titleImage)) {
            // The cover is requested as a 150 by 150 image URL; a blank titleImage leaves imgUrl
            // null.
            imgUrl = UriUtil.getImageUrl(houseInfo.titleImage, 150, 150);
        }
        //小程序分享key
        String miniProgramKey = houseInfo.miniProgramKey;
        //小程序分享路径
        String miniProgramPath = houseInfo.miniProgramPath;
        // The suffix starts with "&", so it is added as one more query parameter to the existing
        // path. An empty path is left as is.
        if (!TextUtils.isEmpty(miniProgramPath)){
            miniProgramPath = houseInfo.miniProgramPath + "&source=qrcode_puzu_share_chat_aplus";
        }
        // The same generated title is used as both the title and the description of the
        // third-party share.
        ShareDialog.ShareToThirdAppBean shareToThirdAppBeanWeXin = new ShareDialog.ShareToThirdAppBean(getShareTitle(houseInfo),
                getShareTitle(houseInfo),
                shareUrl,
                imgUrl,
                null,
                miniProgramKey,
                miniProgramPath);
        ShareDialog.ShareToSmsBean shareToSmsBean = new ShareDialog.ShareToSmsBean(getSmsShareContent(houseInfo, shareUrl));
        PluginDialogContext con = new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext());

        // miniProgramPath is reassigned above, so this unchanged copy is what the anonymous
        // listener can capture.
        String finalMiniProgramPath = miniProgramPath;
        LeaseShareDialog shareDialog = new LeaseShareDialog(activity, shareToThirdAppBeanWeXin, shareToSmsBean, !isHideImBtn, new ShareDialog.IShareStateListener() {
            @Override
            public void onShareSucc(int type, List<String> urls) {

            }

            @Override
            public void onShareExecute(int type, ShareDialog.ShareToThirdAppBean shareToThirdAppBean) {
                if (listener != null) {
                    listener.onHandler(type, shareToThirdAppBean);
                }
                switch (type) {
                    case ShareConstants.ShareChannel.SHARE_WEIXIN:
                        //分享到微信
                        if (icon != null) {
                            WeiXinShareUtil.shareWebpageToWechat(activity, shareUrl, getShareTitle(houseInfo), getShareTitle(houseInfo), icon, houseInfo.miniProgramKey, finalMiniProgramPath,false);
                            shareToThirdAppBean.mWebUrl=null;
                        }
                        HouseDigStaticsManager.postPuZuShareWX();
                        break;
                    case ShareConstants.ShareChannel.SHARE_FRIEND:
                        //分享到朋友圈
                        HouseDigStaticsManager.postPuZuShareFriendCircle();
                        break;
                    case ShareConstants.ShareChannel.SHARE_COPY_LINK:
                        //复制链接
                        HouseDigStaticsManager.postPuZuShareCopyLink();
                        break;
                    case ShareConstants.ShareChannel.SHARE_LINK:
                        //分享到IM
                        HouseDigStaticsManager.postPuZuShareIM();
                        break;
                }
            }
        }) {
            @Override
            protected void doShareIm() {
                // is330Card selects the universal card path, which routes with
                // MESSAGE_UNIVERSAL_CARD. Otherwise the model is converted by transformBean and
                // routed with MESSAGE_SECOND_HAND_HOUSE.
                if (is330Card) {
                    String agentId = SPManager.getInstance().getObject(LINK_LOGIN_INFO_KEY, AgentInfoVo.class).id;
                    String card_url = "lianjiaim://trusteeship/httpreq?cardID=2&house_code=" + houseInfo.cellCode + "&ucid=" + agentId;
                    String bedroomAmount = houseInfo.bedroomAmount + "室";
                    String livingroomAmount = houseInfo.livingroomAmount + "厅";
                    // Unlike getShareTitle, zero counts are kept here. For example, 2 bedrooms, 0
                    // living rooms, orientation 南, area 89 and price 4500 give
                    // "[房源]2室0厅,南,89㎡,4500元/月".
                    String houseDesc = "[房源]" + bedroomAmount + livingroomAmount + ","
                            + houseInfo.oriented + "," + (houseInfo.houseArea) + "㎡," + houseInfo.housePrice + "元/月";
                    // The middle text is the placeholder message for clients that cannot render
                    // the card; houseDesc is the card summary.
                    ImUniversalCard imUniversalCard = new ImUniversalCard(card_url, "[您收到一条消息，请升级APP版本后查看]", houseDesc);
                    String imUniversalCardJson = GsonUtils.toJson(imUniversalCard);
                    PluginCommonRouter.goToChooseChatUserActivity(LibConfig.getContext().getApplicationContext(), MESSAGE_UNIVERSAL_CARD, imUniversalCardJson);
                } else {
                    shareToIM(houseInfo, LibConfig.getContext().getApplicationContext());
                }
            }
        };

        // The plugin context, built from the activity and the application context, is set before
        // show().
        shareDialog.setPluginContext(con);
        shareDialog.show();
        return shareDialog;
    }

    /**
     * Concatenates the community name, two spaces, each non-zero room count with its unit, then
     * three spaces and the monthly price. For example, name A, 2 bedrooms, 1 living room, 0
     * kitchens, 1 bathroom and price 4500 give "A  2室1厅1卫   4500元/月".
     */
    private static String getShareTitle(HouseDetailHeadModel model) {
        StringBuilder houseInfo = new StringBuilder();
        houseInfo.append(model.resblockName + "  ");
        if (model.bedroomAmount > 0) {
            houseInfo.append(model.bedroomAmount);
            houseInfo.append("室");
        }
        if (model.livingroomAmount > 0) {
            houseInfo.append(model.livingroomAmount);
            houseInfo.append("厅");
        }
        if (model.kitchenAmount > 0) {
            houseInfo.append(model.kitchenAmount);
            houseInfo.append("厨");
        }
        if (model.bathroomAmount > 0) {
            houseInfo.append(model.bathroomAmount);
            houseInfo.append("卫");
        }
        houseInfo.append("   " + model.housePrice + "元/月");
        return houseInfo.toString();
    }

    /**
     * Serializes the converted card to JSON and hands it to the chat-user chooser, which is
     * started from the application context passed in.
     */
    private static void shareToIM(HouseDetailHeadModel model, Context context) {
        PluginCommonRouter.goToChooseChatUserActivity(context, MESSAGE_SECOND_HAND_HOUSE, GsonUtils.toJson(transformBean(model)));
    }

    private static void checkAndShare(Context activity, String shareUrl) {
    }

    private static String getShareContent(HouseShareVo houseShareVo) {
        HouseShareVo.HouseCard houseUI = houseShareVo.houseInfo;
        String price = MathUtils.getHousePrice(houseUI.delType, houseUI.totalPrice);
        StringBuilder houseInfo = new StringBuilder();
        if (houseUI.bedroomCount > 0) {
            houseInfo.append(houseUI.bedroomCount);
            houseInfo.append("室");
        }
        if (houseUI.parlorCount > 0) {
            houseInfo.append(houseUI.parlorCount);
            houseInfo.append("厅");
        }
        if (houseUI.kitchenCount > 0) {
            houseInfo.append(houseUI.kitchenCount);
            houseInfo.append("厨");
        }
        if (houseUI.toiletCount > 0) {
            houseInfo.append(houseUI.toiletCount);
            houseInfo.append("卫");
        }
        if (houseUI.delType == 1) {
            float aveprice = (float) (houseUI.totalPrice * 10000 / houseUI.area);
            String avePriceStr = MathUtils.getBuyAveragePrice(aveprice);
            return getHouseShareBuyContent(houseUI.name, price, houseInfo.toString(), avePriceStr);
        } else {
            return getHouseShareRentContent(houseUI.name, price, houseInfo.toString());
        }
    }

    /**
     * Builds the room string the same way as getShareTitle but without the name or price. The six
     * values go by position into the rent SMS template: name, rooms, area, price, orientation and
     * share URL.
     */
    private static String getSmsShareContent(HouseDetailHeadModel houseInfo, String shareUrl) {
        StringBuilder houseRoomInfo = new StringBuilder();
        if (houseInfo.bedroomAmount > 0) {
            houseRoomInfo.append(houseInfo.bedroomAmount);
            houseRoomInfo.append("室");
        }
        if (houseInfo.livingroomAmount > 0) {
            houseRoomInfo.append(houseInfo.livingroomAmount);
            houseRoomInfo.append("厅");
        }
        if (houseInfo.kitchenAmount > 0) {
            houseRoomInfo.append(houseInfo.kitchenAmount);
            houseRoomInfo.append("厨");
        }
        if (houseInfo.bathroomAmount > 0) {
            houseRoomInfo.append(houseInfo.bathroomAmount);
            houseRoomInfo.append("卫");
        }
        return getHouseShareRentSmsContent(houseInfo.resblockName, houseRoomInfo.toString(), houseInfo.houseArea, String.valueOf(houseInfo.housePrice), houseInfo.oriented, shareUrl);
    }

    private static String getHouseShareBuySmsContent(String price, String room, String regionName, String agentName, String contactPhone, String houseTitle, String distince) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_sell_sms_share_content), price, room, regionName, agentName, contactPhone, houseTitle, distince).toString();
    }

    /**
     * Fills the HTML string resource positionally with the six arguments and returns its
     * plain-text form, so any markup in the template is dropped from the result.
     */
    private static String getHouseShareRentSmsContent(String houseName, String room, String buildArea, String price, String agentName, String houseTitle) {
        return StringUtil.getFromHtmlString(UIUtils.getString(cydetec.link.lease.R.string.lease_rent_sms_share_content), houseName, room, buildArea, price, agentName, houseTitle).toString();
    }

    private static String getHouseShareBuyContent(String houseName, String price, String houseInfo, String agentName) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_sell_house_share_content), houseName, price, houseInfo, agentName).toString();
    }

    private static String getHouseShareRentContent(String houseName, String price, String houseInfo) {
        return StringUtil.getFromHtmlString(UIUtils.getString(R.string.house_rent_house_share_content), houseName, price, houseInfo).toString();
    }

    /**
     * Copies the model into a HouseCardBean with delType fixed at 2 and reuses getShareTitle as
     * the card title. The area is parsed from the model's string field. The price is passed
     * through Math.round, and transformIMHouseCardBean produces the bean that is sent to IM.
     */
    private static SecondHandHouseCardBean transformBean(HouseDetailHeadModel model) {
        HouseCardBean houseCardBean = new HouseCardBean();
        houseCardBean.houseCode = model.delCode;
        houseCardBean.delType = 2;
        houseCardBean.title = getShareTitle(model);
        houseCardBean.coverPic = model.titleImage;
        houseCardBean.bedroomAmount = model.bedroomAmount;
        houseCardBean.cookroomAmount = model.kitchenAmount;
        houseCardBean.toiletAmount = model.bathroomAmount;
        houseCardBean.area = TypeConvertUtils.strConvertDouble(model.houseArea);
        houseCardBean.price = Math.round(model.housePrice);
        houseCardBean.orientation = model.oriented;
        houseCardBean.mUrl = model.mUrl;
        return houseCardBean.transformIMHouseCardBean();
    }
}
