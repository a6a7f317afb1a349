/*
 * Builds and shows share dialogs, either for a house listing or for a single picture. shareHouse
 * combines the house id with the agent id from the stored login to build a share link. It adds an
 * optional resized cover image and an SMS text, then returns the shown LeaseShareDialog, or null
 * when nothing was shown. shareBitmap wraps a bitmap in a picture-type share and posts it to the
 * activity's UI thread. Both dialogs get a PluginDialogContext built from the activity and the
 * application context.
 */
package cydetec.link.lease.apartment.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.alliance.share.util.StringUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.base.plugin.PluginDialogContext;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.UriUtil;
import com.cydetec.lease.common.util.storage.SPManager;

import cydetec.link.lease.puzu.dialog.LeaseShareDialog;

public class ApartmentShareHelper {

    public static LeaseShareDialog shareHouse(Activity activity,
                                          final String houseId,
                                          final String title,
                                          final String imageUrl,
                                          final String address,
                                             final String area,
                                          final String content,
                                          final ShareDialog.IShareStateListener listener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        // An empty house id is handled as an error: it shows a toast, closes the calling activity
        // and returns null.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtilWrapper.toast("分享错误");
            activity.finish();

            return null;
        }

        // The agent id comes from the login info saved under this key. It goes into the share link
        // together with the trimmed house id.
        AgentInfoVo vo = SPManager.getInstance().getObject("com.torneza.config.LINK_LOGIN_INFO_KEY_212", AgentInfoVo.class);
        String agentId = vo.id;
        String url = UriUtil.getUriAgentHouseWap(StringUtil.trim(houseId), agentId);

        String trimUrl = null;
        // Only a non-blank image URL is used, and it is turned into a 150 by 150 image URL.
        // Otherwise the thumbnail stays null.
        if (!StringUtil.isBlanks(imageUrl)) {
            trimUrl = UriUtil.getImageUrl(imageUrl, 150, 150);
        }

        // The third-party bean carries the title, link, thumbnail, address and area. The SMS bean
        // carries only the content text.
        ShareDialog.ShareToThirdAppBean thirdAppBean = new ShareDialog.ShareToThirdAppBean(title, "", url, trimUrl, null, address,area);
        ShareDialog.ShareToSmsBean smsBean = new ShareDialog.ShareToSmsBean(content);
        PluginDialogContext pluginDialogContext = new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext());

        // The fourth argument is true here and false in shareBitmap, which also passes no SMS
        // bean.
        LeaseShareDialog mShareDialog = new LeaseShareDialog(activity, thirdAppBean, smsBean, true, listener);
        mShareDialog.setPluginContext(pluginDialogContext);
        mShareDialog.show();

        return mShareDialog;
    }

    /**
     * Shares a picture, such as the store puzzle. It may be called off the main thread: the dialog
     * is shown on the activity's UI thread. A finishing activity or a null bitmap shows nothing.
     */
    public static void shareBitmap(final Activity activity, final Bitmap bitmap,
                                   final ShareDialog.IShareStateListener listener) {
        if (activity == null || activity.isFinishing() || bitmap == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareDialog.ShareToThirdAppBean thirdAppBean = new ShareDialog.ShareToThirdAppBean();
                thirdAppBean.mTitle = "分享图片";
                thirdAppBean.mBitmap = bitmap;
                LeaseShareDialog shareDialog = new LeaseShareDialog(activity, thirdAppBean, null, false, listener);
                shareDialog.setShareType(ShareConstants.ShareType.SHARE_TYPE_PICTURE);
                shareDialog.setPluginContext(new PluginDialogContext(activity, LibConfig.getContext().getApplicationContext()));
                shareDialog.show();
            }
        });
    }
}
