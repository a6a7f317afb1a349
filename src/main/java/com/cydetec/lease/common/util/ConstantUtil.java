/*
 * Holds shared string keys and small integer codes at top level and in the nested IM, House, Main,
 * DELEGATE_TYPE and AGENT_TYPE holders. Nothing here has behavior, so the only rules are the
 * values themselves. Several keys in different groups hold the same string, while some names that
 * look alike hold different strings, so the code that writes an entry and the code that reads it
 * must use the same constant.
 */
package com.cydetec.lease.common.util;

/**
 * 常量类
 */
public class ConstantUtil {

    public static final String SCHEMA_URL = "htmlurlstring";
    public static final String USER_ID = "userId";
    public static final String ACTION = "action";
    public static final String PARAMS = "params";
    public static final String TYPE = "type";
    public static final String HOUSE_ID = "houseId";
    public static final String HOUSE_ORIENTATION = "houe_orientation";
    public static final String TITLE = "title";
    public static final String CONTEXT = "context";
    public static final String FROM = "from";
    public static final String FROM_HOUSE_WAP = "house_wap";
    public static final String NAME = "name";
    public static final String DATA = "data";
    public static final String INDEX = "index";
    public static final String ID = "id";
    public static final String STATUS = "status";
    public static final String MANAGER = "manager";
    public static final String JSON_DATA = "json_data";
    public static final String OKHTTP_TAG = "OkHttp";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String IS_CURRENT_CONV = "isCurrentConv";
    public static final String KEY_FROM_JSON = "from_json";
    public static final String KEY_UCID = "ucid";
    public static final String KEY_TOKEN = "token";
    /**
     * A value rather than a key, unlike its neighbors such as PAGE_INDEX.
     */
    public static final int PAGE_SIZE = 20;
    public static final String PAGE_INDEX = "pageIndex";

    //Im
    public static final String IM_CHAT_DETAIL_ACTIVITY = "ChatDetailActivity";
    public static final String ORG_NAME = "orgName";
    public static final String ORG_CODE = "orgCode";
    public static final String QR_CODE_URL = "qrCodeUrl";

    /**
     * uri参数消息类型
     */
    public static final String MSG_TYPE = "msg_type";
    /**
     * uri参数消息内容
     */
    public static final String MSG_CONTENT = "msg_content";
    /**
     * uri参数会话id
     */
    public static final String CONV_ID = "convId";
    /**
     * Holds "convTypeList", while IM.CONV_TYPE_LIST holds "conv_type_list", so the two are not
     * interchangeable.
     */
    public static final String CONV_TYPE_LIST = "convTypeList";

    public static final String IS_MSG_LIST = "isMsgList";
    public static final String REQUEST_CODE = "requestCode";
    public static final String ACTIVITY_NAME = "activityName";

    /**
     * Like IM_CHAT_DETAIL_ACTIVITY, a simple class name string, not a fully qualified one.
     */
    public static final String ORG_LIST_ACTIVITY = "OrgListActivity";

    public static final String CHAT_RELAY_LIST_ACTIVITY_NAME = "ChatRelayListActivity";

    //相机本地路径
    public static final String CAPTURE_IMAGE_PATH = "capture_image_path";
    //拍照
    public static final int TAKE_PHOTOS = 1;
    //相册
    public static final int SELECT_LOCAL_IMAGE = 2;
    //裁剪照片
    public static final int CROP_PIC = 3;
    //正在扫描
    public static final int SCAN = 4;
    //常用语
    public static final int USEFUL_EXPRESSION = 5;
    // 选择云端图片
    public static final int SELECT_SERVER_IMAGE = 22;

    public static final String NEED_SEND = "need_send";

    public static final String PLUGIN_LEASE = "lease";
    public static final String PLUGIN_ALLIANCE = "alliance";
    public static final String SALARY_KEY = "YOUR_SALARY_KEY";
    /**
     * A boxed Integer, not an int, so it is not a compile-time constant: it cannot serve as a
     * switch case label, and == against another Integer compares references.
     */
    public static final Integer RESULT_OK = 0;

    /**
     * A static nested holder. MSG_TYPE and MSG_CONTENT repeat the top-level values exactly, but
     * CONV_TYPE_LIST does not.
     */
    public static class IM {
        public static final String MSG_TYPE = "msg_type";
        public static final String MSG_CONTENT = "msg_content";
        /**
         * The dotted keys here do not match the short top-level ORG_NAME, ORG_CODE and QR_CODE_URL
         * keys, so an entry written under one set is not found under the other.
         */
        public static final String KEY_ORG_NAME = "com.cydetec.sdk.chatui.contacts.org.orgname";
        public static final String KEY_ORG_CODE = "com.cydetec.sdk.chatui.contacts.org.orgcode";
        public static final String KEY_QR_CODE_URL = "com.cydetec.sdk.chatui.conv.group.qr_code";
        public static final String CONV_TYPE_LIST = "conv_type_list";
        public static final String KEY_SERVICE_CONV_ID = "com.torneza.im.owner.KEY_SERVICE_CONV_ID";
        public static final String KEY_SERVICE_TYPE = "com.torneza.im.owner.KEY_SERVICE_TYPE";
        public static final String KEY_FROM_OUTSIDE = "from_out_side";
    }

    /**
     * Declared as an inner, non-static class, but its fields are compile-time constants and are
     * read as ConstantUtil.House.HOUSE_HOUSEID without any instance.
     */
    public class House {
        public static final String HOUSE_HOUSEID = "house_houseId";
    }

    /**
     * An inner class like House. Several of its keys equal top-level ones: USER_ID with USER_ID,
     * EXTRA_MAIN_UCID with KEY_UCID, EXTRA_MAIN_TYPE with TYPE, EXTRA_MAIN_URL with URL, and
     * EXTRA_MAIN_UNREAD_ID with ID, so an entry written under one is read under the other.
     */
    public class Main {
        public static final String EXTRA_MAIN_UNREAD_ID = "id";
        public static final String EXTRA_MAIN_MESSAGE = "message";
        public static final String EXTRA_MAIN_TYPE = "type";
        public static final String EXTRA_MAIN_URL = "url";
        public static final String EXTRA_MAIN_FORWARD = "forward";
        public static final String EXTRA_MAIN_CONTENT = "content";
        public static final String EXTRA_MAIN_UCID = "ucid";
        public static final String EXTRA_MAIN_ALL_USERINFO = "userInfos";
        public static final String EXTRA_MAIN_SHAREMODEL = "shareModel";
        public static final String EXTRA_MAIN_ACCOUNT_ID = "accountId";
        public static final String EXTRA_IS_VSCK = "isVsck";
        public static final String EXTRA_MAIN_BOOKSHOW_DATA = "bookShowData";
        public static final String EXTRA_MAIN_BUNDLE = "bundle";
        public static final String EXTRA_TAB_KEY = "sub_tab";
        public static final String USER_ID = "userId";
    }

    public static final String INFO = "info";
    public static final String URL = "url";
    public static final String IS_FULL_SCREEN = "is_fullscreen";
    /**
     * Holds "from_Router" in mixed case, and Bundle keys are case-sensitive.
     */
    public static final String FROM_ROUTER = "from_Router";
    public static final String EXTRA_KEY_IMAGE_URL = "image_url";
    public static final String EXTRA_KEY_INDEX_INDICATOR = "show_index_indicator";
    public static final String EXTRA_KEY_SHOW_MAGIC = "show_magic";
    public static final String EXTRA_KEY_SHOW_PUZZLE = "puzzle";
    /**
     * The same string as INDEX.
     */
    public static final String EXTRA_KEY_INDEX = "index";
    public static final String DElEGATE_SOURCE = "delegateSource";
    public static final String EXTRA_BUSINESS_ID = "business_id";
    public static final String EXTRA_BUSINESS_NAME = "business_name";
    public static final String EXTRA_BUSINESS_PHONE = "business_phone";
    public static final String EXTRA_BUSINESS_DELTYPE = "business_delType";

    /**
     * 1001 lies outside the 1 to 5 and 22 used by the integer codes above.
     */
    public static final int REQUEST_CODE_ERROR_CORRECTION = 1001;

    /**
     * 委托房源类型
     */
    public interface DELEGATE_TYPE {
        /**
         * Interface fields are implicitly public static final; buyAndRent (3) is the sum of buy
         * and rent.
         */
        public static final int buy = 1;
        public static final int rent = 2;
        public static final int buyAndRent = 3;
    }

    /**
     * 委托房源经纪人类型
     */
    public interface AGENT_TYPE {

        /**
         * 财富购房部门品牌经理
         */
        public static final String buy = "761";
        /**
         * 租房部门品牌经理
         */
        public static final String rent = "784";
        /**
         * 财富商圈店长
         */
        public static final String business_district_manager = "765";
        /**
         * 租房商圈店长
         */
        public static final String rent_business_district_manager = "764";

        /**
         * 租售负责人
         */
        public static final String muti = "785";

        /**
         * Like the rest of AGENT_TYPE, a numeric code kept as a String, so compare it with equals,
         * not as a number.
         */
        public static final String districtChief = "768";

        public static final String photographers = "1510";
    }

    /**
     * 自动回复消息时间
     */
    public static final int AUTO_REPLY_TIME_DEFAULT = 2;

    public static final long LIST_ANIMATION_TIME = 10;
}
