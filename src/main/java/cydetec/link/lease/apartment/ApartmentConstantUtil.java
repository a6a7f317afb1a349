/*
 * Collects string constants used as Intent extra keys, plus share-source codes sent with QR-code
 * requests. Interface fields are implicitly public static final.
 */
package cydetec.link.lease.apartment;

public class ApartmentConstantUtil {

    //分享广告位来源
    public interface ShareSources{
        /**
         * Each code exists in a _LINK and an _APLUS form. The five-argument share start puts
         * QRCODE_MOMENTS_APLUS in the intent, and QRCODE_PUZZLE_APLUS is the fallback when none is
         * given.
         */
        String QRCODE_PUZZLE_LINK = "qrcode_gydc_pintu_link";
        String QRCODE_MOMENTS_LINK = "qrcode_gydc_share_moments_link";
        String QRCODE_WEICHAT_LINK = "qrcode_gydc_share_chat_link";

        String QRCODE_PUZZLE_APLUS = "qrcode_gydc_pintu_aplus";
        String QRCODE_MOMENTS_APLUS = "qrcode_gydc_share_moments_aplus";
        String QRCODE_WEICHAT_APLUS = "qrcode_gydc_share_chat_aplus";
    }

    public static final String RENT_CHANNEL_TYPE = "rent_channel_type";
    public static final String ACTION = "action";
    public static final String DATA = "data";
    public static final String INFO = "info";
    /**
     * selected_info carries the chosen filter items and selection_info the full filter
     * configuration. The keys differ by one word, so swapping them feeds the wrong JSON to the
     * parser.
     */
    public static final String KEY_SELECTED_INFO = "selected_info";
    public static final String KEY_SELECTION_INFO = "selection_info";
    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_VERTICAL = "vertical";
    public static final String RESBLOCK_ID = "resblock_id";
    public static final String INDEX = "index";
}
