/*
 * Defines the page route URLs that open screens in each module, all built on one custom scheme.
 * Each nested class owns a private prefix such as SCHEME_FULL + "house", and its public constants
 * append a path to that prefix. Several classes also expose a PREFIXS array listing the URL heads
 * of that module's routes. The constants are plain strings, so names in different classes can
 * resolve to the same URL.
 */
package com.cydetec.lease.common.bus;

public interface ModuleUri {

    /**
     * SCHEME_TAG is the bare scheme. SCHEME_FULL adds "://" and is the base for every route below.
     */
    String SCHEME_TAG = "lianjiaalliance";
    String SCHEME_FULL = SCHEME_TAG + "://";

    /**
     * These are shared Bundle keys; PluginCommonRouter puts the web page address under PARAM_URL
     * and its title under PARAM_TITLE.
     */
    String PARAM_TITLE = "title";
    String PARAM_URL = "url";
    String PARAM_CONTENT = "content";


    /**
     * Main draws its routes from several heads. URL_MAIN_SHELL and URL_ROUTER_ACTIVITY use
     * SCHEME_FULL + "main", URL_SCHEME_MAIN_ACTIVITY uses "home/index" directly, and
     * URL_VR_WEBVIEW uses the "vr" prefix.
     */
    class Main {
        private static final String URL_PREFIX_OWNER = SCHEME_FULL + "owner";
        private static final String URL_PREFIX_VR = SCHEME_FULL + "vr";
        private static final String URL_PREFIX = SCHEME_FULL + "main";
        public static final String URL_MAIN_SHELL = URL_PREFIX + "/mainshell";
        //聊天转发
        public static final String CHAT_RELAY_LIST_ACTIVITY = SCHEME_FULL + "web/sharetoim";
        public static final String URL_ROUTER_ACTIVITY = URL_PREFIX + "/router_activity";
        public static final String URL_SCHEME_MAIN_ACTIVITY = SCHEME_FULL + "home/index";
        public static final String URL_VR_WEBVIEW = URL_PREFIX_VR + "/common/webview";

        /**
         * This has the same value as IM's private prefix, so every IM route, such as SCHEME_FULL +
         * "im/chat_detail", starts with an entry of Main.PREFIXS.
         */
        private static final String URL_PREFIX_IM = SCHEME_FULL + "im";
        private static final String URL_PREFIX_BOX = SCHEME_FULL + "box";

        /**
         * Six entries: each of the five private prefixes in Main, including the IM prefix, plus
         * the full CHAT_RELAY_LIST_ACTIVITY route.
         */
        public static final String[] PREFIXS = new String[]{
                URL_PREFIX,
                URL_PREFIX_BOX,
                URL_PREFIX_OWNER,
                CHAT_RELAY_LIST_ACTIVITY,
                URL_PREFIX_IM,
                URL_PREFIX_VR
        };
    }


    /**
     * IM declares no PREFIXS of its own; its prefix appears in Main.PREFIXS instead.
     */
    class IM {
        private static final String URL_PREFIX = SCHEME_FULL + "im";
        /**
         * PluginCommonRouter opens both the relay-list route and the chat-detail route.
         */
        public static final String URL_CHAT_RELAY_LIST = URL_PREFIX + "/chat_relay_list";
        public static final String URL_MESSAGE_LIST_ACTIVITY = URL_PREFIX + "/messagelist";    //消息列表

        public static final String URL_CHAT_DETAIL = URL_PREFIX + "/chat_detail";

    }

    class Login {
        private static final String URL_PREFIX = SCHEME_FULL + "login";
        public static final String URL_LOGIN = URL_PREFIX + "/login";

        /**
         * The one entry, SCHEME_FULL + "login", is the head that URL_LOGIN (".../login/login")
         * starts with.
         */
        public static final String[] PREFIXS = new String[]{
                URL_PREFIX
        };
    }

    class Platform {
        private static final String URL_PREFIX = SCHEME_FULL + "platform";
        /**
         * URL_MAIN_COMMON_WEB and URL_COMMON_WEBVIEW are distinct paths ("/commonWeb" and
         * "/commonWebview"), and PluginCommonRouter has a separate start method for each.
         */
        public static final String URL_MAIN_COMMON_WEB = URL_PREFIX + "/commonWeb";     //webview
        public static final String URL_MAIN_PUZZLE_PLAYING = URL_PREFIX + "/puzzlePlaying";    //拼屏

        public static final String URL_QR_CODE = URL_PREFIX + "/qrCode";

        public static final String URL_MAIN_PUZZLE_GALLERY = URL_PREFIX + "/puzzleGallery"; //拼屏

        public static final String URL_MAIN_USER = URL_PREFIX + "/user";
        public static final String URL_LOANCALCULATION = URL_PREFIX + "/calculator"; //计算器app
        public static final String URL_MAIN_REMARK_INVALID = URL_PREFIX + "/remark"; //评论失效
        public static final String URL_COMMON_WEBVIEW = URL_PREFIX + "/commonWebview";//公用webview
        public static final String URL_MAIN_HOUSE_SHARE_WEB = URL_PREFIX + "/houseShareWeb"; // 房源分享

        public static final String[] PREFIXS = new String[]{
                URL_PREFIX
        };
    }

    class NewCommon {
        /**
         * Routes here start with SCHEME_FULL + "common", so URL_COMPONENT_IMG is SCHEME_FULL +
         * "common/imgbrowser".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "common";
        public static final String URL_COMPONENT_IMG = URL_PREFIX + "/imgbrowser";
        public static final String[] PREFIXS = new String[]{
                URL_PREFIX
        };
    }


    class Lease {
        /**
         * Unlike the other prefixes, this one ends in "/", so the paths below are appended without
         * a leading slash: URL_LEASE_DETAIL is SCHEME_FULL + "lease/detail".
         */
        private static final String URL_PREFIX = SCHEME_FULL + "lease/";
        public static final String URL_SHARE_CONTAINER = URL_PREFIX + "shareContainer";

        public static final String URL_TRUSTEESHIP_SURVEY = URL_PREFIX + "trusteeship/survey";

        public static final String URL_TRUSTEESHIP_HOUSE_APPROVAL = URL_PREFIX + "approval/process";

        public static final String URL_FORWARD = URL_PREFIX + "recommendAgentCard";

        public static final String URL_TRUSTEESHIP_HOUSE_PLAN = URL_PREFIX + "houseplan";

        public static final String URL_SEND_CARD = URL_PREFIX + "sendcard";
        public static final String URL_PUZU_MAIN_FRAGMENT = URL_PREFIX + "main/fragment";
        public static final String URL_TRUSTEESHIP_MAIN_FRAGMENT = URL_PREFIX + "trusteeship/main/fragment";
        public static final String URL_PUZU_SIGNING = URL_PREFIX + "site/signin";   //租房签到

        //正常租约房详情
        public static final String URL_LEASE_DETAIL = URL_PREFIX + "detail";
        public static final String URL_LEASE_PUZU_PUZZLE = URL_PREFIX + "puzu/puzzle";
        public static final String URL_LEASE_PUZU_MODIFYINFO = URL_PREFIX + "puzu/modifyInfo";
        public static final String URL_LEASE_MORE_DETAIL = URL_PREFIX + "more/detail";
        public static final String URL_LEASE_PUZU_MAINTAINE_RECOMMEND = URL_PREFIX + "puzu/maintainer/recommend";
        public static final String URL_LEASE_TRUSTEESHIP_HOUSE_DETAIL = URL_PREFIX + "trusteeship/detail";
        public static final String URL_LEASE_DETAIL_NAIIVE = URL_PREFIX + "detail/native"; // 原生租约房详情
        public static final String URL_LEASE_PUZU_PRICE_CHANGE = URL_PREFIX + "puzu/price/change"; //房源调价
        public static final String URL_LEASE_PUZU_DELEGATION_HISTORY = URL_PREFIX + "puzu/delegation/history";
        public static final String URL_LEASE_PUZU_INVALID_APPLY = URL_PREFIX + "puzu/invalid/apply"; //房源失效
        public static final String URL_LEASE_PUZU_COMMENT = URL_PREFIX + "puzu/comment";//房源备注
        public static final String URL_LEASE_PUZU_SURVEY = URL_PREFIX + "puzu/survey";//租房调查
        public static final String URL_LEASE_HOUSE_SEARCH_BUILDING_ACTIVITY = URL_PREFIX + "house/search/building";
        public static final String URL_TRUSTEESHIP_SEARCH_RESULT_FRAGMENT = URL_PREFIX + "trusteeship/search/resultfragment";
        public static final String URL_TRUSTEESHIP_MOREFILTER = URL_PREFIX + "trusteeship/morefilter";
        public static final String URL_LEASE_PUZU_SHOW = URL_PREFIX + "puzu/show"; //现场讲盘

        public static final String URL_LEASE_PUZU_SHOW_PICTURE = URL_PREFIX + "puzu/showPicture";

        public static final String URL_LEASE_WEBVIEW = URL_PREFIX + "webview";

        /**
         * This is written out from SCHEME_FULL instead of URL_PREFIX, yet it equals URL_PREFIX +
         * "env".
         */
        public static final String LEASE_ENV = SCHEME_FULL + "lease/env";


        public static final String URL_APARTMENT_LIST = URL_PREFIX + "apartment";
        public static final String URL_APARTMENT_FILTER = URL_PREFIX + "apartment/filter";

        public static final String URL_APARTMENT_MORE_FILTER = URL_PREFIX + "apartment_more_filter";


        /**
         * These two bypass the lease prefix and start at SCHEME_FULL + "apartment". House declares
         * the same two names with identical values.
         */
        public static final String URL_APARTMENT_CENTRAL_EDIT_PUZZLE = SCHEME_FULL + "apartment/central/edit/puzzle/page";
        public static final String URL_APARTMENT_CENTRAL_LAYOUT_SHARE = SCHEME_FULL + "apartment/central/layout/share";

        public static final String URL_EASY_TRUSTEESHIP_CONTACT_SEARCH_ACTIVITY = URL_PREFIX + "easy_trusteeship/contact/search/activity";
        public static final String URL_EASY_TRUSTEESHIP_CONTACT_FRAGMENT = URL_PREFIX + "easy_trusteeship/contact/fragment";

        //社区签到
        public static final String URL_COMMUNITY_SIGN_IN = URL_PREFIX + "community/signin";
        public static final String URL_LEASE_SEARCH_BUILD_SUG_FRAGMENT = URL_PREFIX + "search/build/sugfragment";

        public static final String URL_TRUSTEESHIP_SEARCH_SUG_FRAGMENT = URL_PREFIX + "trusteeship/search/sugfragment";

        /**
         * This sits under "rent/filter" inside the lease prefix and is distinct from
         * URL_TRUSTEESHIP_MOREFILTER.
         */
        public static final String URL_MORE_FILTER_ACTIVTY = URL_PREFIX + "rent/filter/morefilter";
    }

    class Customer {
        /**
         * PluginCommonRouter.startCustomerCallActivity opens this route with a label filter.
         */
        private static final String URL_PREFIX = SCHEME_FULL + "customer";

        public static final String URL_CUSTOMER_CALLS = URL_PREFIX + "/callList";   // 客源

    }

    class House {
        private static final String URL_PREFIX = SCHEME_FULL + "house";
        /**
         * Second-hand routes live under SCHEME_FULL + "ershou/house", which does not begin with
         * the House prefix SCHEME_FULL + "house", so PREFIXS lists both heads.
         */
        private static final String URL_PREFIX_ER_SHOU = SCHEME_FULL + "ershou/house";

        public static final String URL_HOUSE_DETAIL = URL_PREFIX + "/detail";
        public static final String URL_HOUSE_ADD = URL_PREFIX + "/add";
        public static final String URL_HOUSE_LIST = URL_PREFIX + "/list";
        public static final String URL_HOUSE_MAP = URL_PREFIX + "/map";

        // 编辑拼屏页面
        public static final String URL_APARTMENT_CENTRAL_EDIT_PUZZLE = SCHEME_FULL + "apartment/central/edit/puzzle/page";
        public static final String URL_APARTMENT_CENTRAL_LAYOUT_SHARE = SCHEME_FULL + "apartment/central/layout/share";

        /**
         * Built on the ershou head, this is SCHEME_FULL + "ershou/house/verifyTruth".
         */
        public static final String URL_VERIFY_TRUTH_MAIN = URL_PREFIX_ER_SHOU + "/verifyTruth";


        public static final String[] PREFIXS = new String[]{
                URL_PREFIX,
                URL_PREFIX_ER_SHOU
        };

        /**
         * A nested interface can read House's private URL_PREFIX_ER_SHOU, because nested types
         * share access to the private members of the enclosing class.
         */
        public interface ERSHOU {
            String URL_ERSHOU_DETAIL_ACTIVITY = URL_PREFIX_ER_SHOU + "/detail/activity";
            String URL_ERSHOU_IDENTITYINFO_DETAIL = URL_PREFIX_ER_SHOU + "/credentialList";
            String URL_HOUSE_BUSINESS_DETAIL = URL_PREFIX_ER_SHOU + "/business/detail";
        }
    }

}
