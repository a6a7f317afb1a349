// Stand-in for the share library's QQ share entry (com.cydetec.alliance.share.activity
// .ShareQQHandlerActivity): QQ is not here, so a picture share is recorded in ShareManager.
package com.cydetec.alliance.share.activity;

import android.content.Context;

import com.cydetec.alliance.share.ShareManager;
import com.cydetec.alliance.share.util.ShareConstants;

import java.io.File;

public final class ShareQQHandlerActivity {
    private ShareQQHandlerActivity() {
    }

    public static void shareToQQ(Context context, String filePath) {
        ShareManager.getInstance().onShared(ShareConstants.ShareChannel.SHARE_QQ, filePath);
    }

    public static void shareToQQ(Context context, File file) {
        shareToQQ(context, file == null ? null : file.getPath());
    }

    public static void shareToQzone(Context context, String filePath) {
        ShareManager.getInstance().onShared(ShareConstants.ShareChannel.SHARE_QZONE, filePath);
    }

    public static void shareToQzone(Context context, File file) {
        shareToQzone(context, file == null ? null : file.getPath());
    }
}
