// Stand-in for the share library's WeChat share (com.cydetec.alliance.share.util.WeiXinShareUtil):
// WeChat is not here, so the share is recorded in ShareManager.
package com.cydetec.alliance.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.cydetec.alliance.share.ShareManager;

import java.io.File;

public final class WeiXinShareUtil {
    private WeiXinShareUtil() {
    }

    public static void shareImgToWechat(Context context, String filePath, boolean toTimeline) {
        ShareManager.getInstance().onShared(toTimeline ? ShareConstants.ShareChannel.SHARE_FRIEND
                : ShareConstants.ShareChannel.SHARE_WEIXIN, filePath);
    }

    public static void shareImgToWechat(Context context, File file, boolean toTimeline) {
        shareImgToWechat(context, file == null ? null : file.getPath(), toTimeline);
    }

    public static void shareWebpageToWechat(Context context, String url, String title, String desc, Bitmap icon,
                                            String miniProgramKey, String miniProgramPath, boolean toTimeline) {
        ShareManager.getInstance().onShared(toTimeline ? ShareConstants.ShareChannel.SHARE_FRIEND
                : ShareConstants.ShareChannel.SHARE_WEIXIN, url);
    }

    public static void shareWebpageToWechat(Context context, String url, String title, String desc, String iconUrl,
                                            String miniProgramKey, String miniProgramPath, boolean toTimeline) {
        shareWebpageToWechat(context, url, title, desc, (Bitmap) null, miniProgramKey, miniProgramPath, toTimeline);
    }
}
