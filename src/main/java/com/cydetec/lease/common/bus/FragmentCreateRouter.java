/*
 * Creates component Fragments from router URLs. createFragment asks Router for the fragment behind
 * a URL and casts it, and createChatBtnFragment passes the chat-button URL built in the nested
 * constants.
 */
package com.cydetec.lease.common.bus;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.cydetec.router2.Router;

/**
 * 各个组件 Fragment 创建接口
 */

public class FragmentCreateRouter {

    public static Fragment createFragment(Context context, String routerUrl) {
        return (Fragment) Router.create(routerUrl).getFragment(context);
    }

    public static Fragment createChatBtnFragment(Context context) {
        return createFragment(context, FragmentRouterUri.Platform.CHAT_BTN);
    }

    public interface FragmentRouterUri {
        String SCHEME_FULL = "lianjiaalliance://";

        class Platform {
            private static final String URL_PREFIX = SCHEME_FULL + "platform/fragment";
            /**
             * This resolves to SCHEME_FULL + "platform/fragment/chat/btn".
             */
            public static final String CHAT_BTN = URL_PREFIX + "/chat/btn";
        }
    }

}
