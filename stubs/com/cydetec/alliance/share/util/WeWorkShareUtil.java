// Stand-in for the share library's WeWork share (com.cydetec.alliance.share.util.WeWorkShareUtil): WeWork
// is not here, so the share is carried out as a recorded one.
package com.cydetec.alliance.share.util;

import com.cydetec.alliance.share.SingleShareUtil;

public final class WeWorkShareUtil {
    private WeWorkShareUtil() {
    }

    public static void doShareWeWork(SingleShareUtil.Builder builder) {
        builder.build().doShare();
    }
}
