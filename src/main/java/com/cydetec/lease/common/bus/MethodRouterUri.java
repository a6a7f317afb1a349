/*
 * Holds method-route strings grouped by module, several of which ConfigRouter passes to the method
 * routers. Each constant is SCHEME_FULL plus a module prefix plus a method path, so GET_VSCK
 * resolves to SCHEME_FULL + "main/method/getVsck". Editing a path changes the URL that every
 * caller of that constant sends.
 */
package com.cydetec.lease.common.bus;

public interface MethodRouterUri {

    /**
     * Interface fields are implicitly public static final, and the nested classes are implicitly
     * public static, so callers write MethodRouterUri.Main.GET_TOKEN.
     */
    String SCHEME_FULL = "lianjiaalliance://";

    class Main {
        /**
         * The prefix is private to Main, so outside code sees only the complete route strings.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "main/method";
        public static final String GET_GIT_VERSION = URL_PREFIX + "/getGitVersion";

        public static final String GO_TO_CHAT = URL_PREFIX + "/goToChat";
        public static final String GO_TO_CHAT_WITH_TEXT = URL_PREFIX + "/goToChatWithText";
        public static final String GO_TO_CHAT_WITH_IMAGE = URL_PREFIX + "/goToChatWithImage";
        public static final String GO_TO_CHAT_WITH_BOOKSHOWCARD = URL_PREFIX + "/goToChatWithBookShowCard";
        public static final String GO_TO_CHAT_WITH_UCID = URL_PREFIX + "/goToChatWithUcid";
        public static final String GO_TO_CHOOSE_CHAT_USER_ACTIVITY = URL_PREFIX + "/goToChooseChatUserActivity"; //转发聊天的人选择
        public static final String GET_TEMPLATE_ICON_PATH = URL_PREFIX + "/getTemplateIconPath";

        public static final String SEND_MSG_DIRECTLY = URL_PREFIX + "/sendMsgDirectly";

        public static final String GO_SCHEME_ACTION = URL_PREFIX + "/goSchemeAction";

        public static final String GET_DOMAIN = URL_PREFIX + "/getDomain";
        public static final String GET_SESSION = URL_PREFIX + "/getSession";
        public static final String GET_CLIENT_INFO = URL_PREFIX + "/getClientInfo";

        public static final String GET_PACKAGE_CHANNEL = URL_PREFIX + "/getPackageChannel";

        /**
         * Path segments do not always follow constant names. IS_LOG_ENABLE ends in "/isLogEnv" and
         * GET_EVT_TYPE ends in "/getEnvType", so use the constants rather than rebuilding URLs
         * from names.
         */
        public static final String IS_LOG_ENABLE = URL_PREFIX + "/isLogEnv";
        public static final String GET_EVT_TYPE = URL_PREFIX + "/getEnvType";

        public static final String GET_VSCK = URL_PREFIX + "/getVsck";
        public static final String SET_VSCK = URL_PREFIX + "/setVsck";
    }

    class Login {
        /**
         * Login routes sit under SCHEME_FULL + "login/method", separate from Main's "main/method".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "login/method";
        public static final String IS_LOGIN = URL_PREFIX + "/isLogin";
        public static final String IS_MANAGER = URL_PREFIX + "/isManager";


        public static final String GET_UPGRADE_TYPE = URL_PREFIX + "/getUpgradeType";
        public static final String GET_APK_URL = URL_PREFIX + "/getApkUrl";

        public static final String GET_AGENT_INFO = URL_PREFIX + "/getAgentInfo";
        public static final String GET_CITY_CODE = URL_PREFIX + "/getCityCode";
        public static final String GET_USER_CODE = URL_PREFIX + "/getUserCode";
        public static final String SET_AGENT_INFO = URL_PREFIX + "/setAgentInfo";
        public static final String GET_CONFIG_INFO_VO = URL_PREFIX + "/getConfigInfoVo";
        public static final String GET_TOKEN = URL_PREFIX + "/getToken";
        /**
         * GET_IMA_FILE ends in "/getImgFile", and LOG_OUT ends in "/logout".
         */
        public static final String GET_IMA_FILE = URL_PREFIX + "/getImgFile";
        public static final String SET_CONFIG_INFO_VO = URL_PREFIX + "/setConfigInfoVo";
        public static final String SET_FESTIVAL_LIST_CONFIG = URL_PREFIX + "/setFestivalListConfig";
        //获取开关值的接口
        public static final String GET_SWITCH_VALUE = URL_PREFIX + "/getSwitchValue";

        public static final String GET_SPLASH_SCREEN_ACTIVITY_CLASS = URL_PREFIX + "/getSplashScreenActivityClass";
        public static final String LOG_OUT = URL_PREFIX + "/logout";

        public static final String GET_TAB = URL_PREFIX + "/getTab";
    }

}
