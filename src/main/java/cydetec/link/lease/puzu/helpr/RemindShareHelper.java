/*
 * Turns a JSON string into ShareInfo and shares it to one of two chat apps. share sends a webpage
 * card to WeChat. shareWeWork builds a mini-program share for WeChat Work and hands it to the
 * WeWork utility. Both methods are static and stateless, and both do nothing when the JSON cannot
 * be parsed into an object.
 */
package cydetec.link.lease.puzu.helpr;

import android.content.Context;

import com.cydetec.alliance.share.ShareDialog;
import com.cydetec.alliance.share.SingleShareUtil;
import com.cydetec.alliance.share.util.ShareConstants;
import com.cydetec.alliance.share.util.WeWorkShareUtil;
import com.cydetec.alliance.share.util.WeiXinShareUtil;
import com.cydetec.lease.common.util.GsonUtils;
import com.cydetec.router2.annotation.Param;

public class RemindShareHelper {

    public static void share(@Param(value = "context", desc = "上下文") Context context,
                             @Param(value = "param", desc = "param") String data) {
        // A null result ends the call without sharing anything.
        ShareInfo shareInfo = GsonUtils.getData(data, ShareInfo.class);
        if (shareInfo == null) {
            return;
        }
        // The title is passed twice, once in the title slot and once in the description slot; the
        // mini-program key and path travel alongside the webpage url.
        WeiXinShareUtil.shareWebpageToWechat(context,
                shareInfo.url,
                shareInfo.title,
                shareInfo.title,
                shareInfo.thumbImageUrl,
                shareInfo.miniKey,
                shareInfo.miniPath,
                false);
    }

    /**
     * 以小程序形式分享到企业微信
     */
    public static void shareWeWork(@Param(value = "context", desc = "上下文") Context context,
                                   @Param(value = "param", desc = "param") String data) {
        ShareInfo shareInfo = GsonUtils.getData(data, ShareInfo.class);
        if (shareInfo != null) {
            // Only the mini path, key, title and thumbnail are copied; url is not used on this
            // path.
            SingleShareUtil.Builder builder = new SingleShareUtil.Builder();
            ShareDialog.ShareToThirdAppBean shareToThirdAppBean
                    = new ShareDialog.ShareToThirdAppBean();
            shareToThirdAppBean.weWorkMPath = shareInfo.miniPath;
            shareToThirdAppBean.miniProgramKey = shareInfo.miniKey;
            shareToThirdAppBean.mDesc = shareInfo.title;
            shareToThirdAppBean.mImageUrl = shareInfo.thumbImageUrl;
            // The channel and share type mark this as a mini-program share to WeChat Work.
            builder.setmThirdAppBean(shareToThirdAppBean);
            builder.setmShareChannel(ShareConstants.ShareChannel.SHARE_WORK_WECHAT);
            builder.setmShareType(ShareConstants.ShareType.SHARE_TYPE_MINI_PROGRAM);
            builder.setmContext(context);
            // build() runs before the builder itself is passed to doShareWeWork; its return value
            // is not kept.
            builder.build();
            WeWorkShareUtil.doShareWeWork(builder);
        }
    }

    /**
     * Filled from the JSON by GsonUtils.getData and matched by field name; a field missing from
     * the JSON stays null.
     */
    public static class ShareInfo {
        public String title;
        public String url;
        public String miniKey;
        public String miniPath;
        public String thumbImageUrl;
    }
}
