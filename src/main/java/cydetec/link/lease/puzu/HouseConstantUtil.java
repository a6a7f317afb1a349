/*
 * Holds shared string keys for passing data between screens, one mutable static city id, and two
 * nested groups of constants. None of it runs logic, so changing a value changes what every reader
 * of that key sees.
 */
package cydetec.link.lease.puzu;

public class HouseConstantUtil {
    public static final String ACTION = "action";
    public static final String COMMUNITY_ID = "communityId";
    public static final String CONVERT_ZIROOM_GRAY = "convert_ziroom_gray";
    public static final String DATA = "data";
    public static final String INDEX = "index";
    public static final String INFO = "info";
    public static final String KEY_ORIGIN = "origin";
    public static final String RESBLOCK_ID = "resblock_id";
    /**
     * This is the only non-final member. It starts as an empty string, and any code in the process
     * can overwrite it, so readers always see the latest write.
     */
    public static String switchCityId = "";
    public static final String KEY_DEL_TYPE = "del_type";
    public static final String KEY_DELTYPE = "deltype";
    public static final String KEY_SELECTED_INFO = "selected_info";
    public static final String KEY_VERTICAL = "vertical";
    public static final String KEY_BUILDINGID = "buildingId";
    public static final String KEY_VOICE_REQUEST_VALUE = "KEY_VOICE_REQUEST_VALUE";

    /**
     * The four codes 1 through 4 are all distinct, so code that compares a state against them can
     * tell each one apart.
     */
    public interface UploadSurveyState {
        int WU_SHIKAN_WU_QUANXIAN_TYPE = 4;
        int WU_SHIKAN_YOU_QUANXIAN_TYPE = 3;
        int YOU_SHIKAN_WU_QUANXIAN_TYPE = 2;
        int YOU_SHIKAN_YOU_QUANXIAN_TYPE = 1;
    }

    public interface ShareSources {
        String QRCODE_CHAT_APLUS = "qrcode_puzu_share_chat_aplus";
        String QRCODE_CHAT_LINK = "qrcode_puzu_share_chat_link";
        String QRCODE_DIANPU_APLUS = "share_aplusapp_rent_pintudianpu";
        String QRCODE_DIANPU_LINK = "share_linkapp_rent_pintudianpu";
        String QRCODE_MOMENT_APLUS = "qrcode_puzu_share_moments_aplus";
        String QRCODE_MOMENT_LINK = "qrcode_puzu_share_moments_link";
        String QRCODE_ZUFANG_APLUS = "qrcode_zufang_A";
        String QRCODE_ZUFANG_LINK = "qrcode_zufang_link";
    }
}
