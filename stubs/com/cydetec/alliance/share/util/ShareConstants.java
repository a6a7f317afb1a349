// Stand-in for the share library's constants (com.cydetec.alliance.share.util.ShareConstants): channel
// and content-type codes.
package com.cydetec.alliance.share.util;

public final class ShareConstants {
    private ShareConstants() {
    }

    /** Share channels. */
    public interface ShareChannel {
        int SHARE_WEIXIN = 0;
        int SHARE_FRIEND = 1;
        int SHARE_QQ = 2;
        int SHARE_QZONE = 3;
        int SHARE_WORK_WECHAT = 4;
        int SHARE_LINK = 5;
        int SHARE_SMS = 6;
        int SHARE_COPY_LINK = 7;
        int SHARE_BROWSER = 8;
        int SHARE_SAVE_IMAGE = 9;
    }

    /** What is shared. */
    public interface ShareType {
        int SHARE_TYPE_WEBPAGE = 0;
        int SHARE_TYPE_PICTURE = 1;
        int SHARE_TYPE_MINI_PROGRAM = 2;
    }
}
