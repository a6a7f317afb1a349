/*
 * Builds analytics payloads for the rental-housing screens and passes them to
 * DigStatisticsManager. Most public methods fill a fresh HashMap with a few keys and call the
 * private postEvent. postEvent adds the brand value read from SPManager, then posts the map as an
 * "AppClick" event under PID. A few methods skip postEvent to send page views, exposure events or
 * events under another product id; those carry no stored brand. Helpers such as postCrmEvent,
 * postCrmFilterItem, postCheckHouseFilterEvent, postMapHouseEvent and postHouseDelEvent add fixed
 * keys to the map before handing it to postEvent.
 */
package cydetec.link.lease.biz.dig;

import android.text.TextUtils;

import com.cydetec.lease.common.dig.DigStatisticsManager;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.router2.annotation.Param;

import java.util.HashMap;

/**
 * Every member is static, so callers use the methods on the class itself and no instance state is
 * carried between calls; methods can be called in any order.
 */
public class HouseDigStaticsManager {

    /**
     * Serves both as the key written into each payload and as the SPManager key that postEvent
     * reads the stored brand from; it is public so callers can use the same key.
     */
    public static final String BRAND = "brand";

    /**
     * Product id passed to postEvent and to most direct DigStatisticsManager.post calls;
     * postTrusteeshipEstimate is the one method here that passes a different product id literal
     * instead.
     */
    private static final String PID = "alliance_app_rent";

    /**
     * Event ids are kept as strings because every post call takes the id as a String. This block
     * is posted by the house-detail methods that also copy uicode, event and pid into the map as
     * plain entries.
     */
    private static final String EVENT_15828 = "15828";
    private static final String EVENT_15829 = "15829";
    private static final String EVENT_15830 = "15830";
    private static final String EVENT_15831 = "15831";
    private static final String EVENT_15832 = "15832";
    private static final String EVENT_15833 = "15833";
    private static final String EVENT_15834 = "15834";
    private static final String EVENT_15835 = "15835";
    private static final String EVENT_15836 = "15836";
    private static final String EVENT_15837 = "15837";
    private static final String EVENT_15838 = "15838";
    private static final String EVENT_15839 = "15839";
    private static final String EVENT_15840 = "15840";
    private static final String EVENT_15841 = "15841";
    private static final String EVENT_15842 = "15842";
    private static final String EVENT_15843 = "15843";
    private static final String EVENT_15844 = "15844";
    private static final String EVENT_15845 = "15845";


    /**
     * Ids in this block go to the remaining detail-page methods and the maintainer-recommend
     * methods; 15902 is the one sent through the two-argument DigStatisticsManager.post, so it
     * carries no brand.
     */
    private static final String EVENT_15891 = "15891";
    private static final String EVENT_15892 = "15892";
    private static final String EVENT_15893 = "15893";
    private static final String EVENT_15894 = "15894";
    private static final String EVENT_15895 = "15895";
    private static final String EVENT_15896 = "15896";
    private static final String EVENT_15897 = "15897";
    private static final String EVENT_15898 = "15898";
    private static final String EVENT_15899 = "15899";
    private static final String EVENT_15900 = "15900";
    private static final String EVENT_15901 = "15901";
    private static final String EVENT_15902 = "15902";
    private static final String EVENT_15903 = "15903";
    private static final String EVENT_15904 = "15904";
    private static final String EVENT_15905 = "15905";
    private static final String EVENT_15906 = "15906";
    private static final String EVENT_15907 = "15907";
    private static final String EVENT_15908 = "15908";
    private static final String EVENT_15909 = "15909";
    private static final String EVENT_15910 = "15910";

    // 6 房源 列表 + 详情
    private static final String EVENT_16525 = "16525";
    /**
     * 16526 is chosen by postTrusteeshipLocationFiltEvent when choiceType is "3"; 16527 is posted
     * by postTypeRoomSelectionEvent with the "house type" key.
     */
    private static final String EVENT_16526 = "16526";
    private static final String EVENT_16527 = "16527";
    // 6 列表 - 价格筛选
    private static final String EVENT_16528 = "16528";
    // 6 列表 - 排序
    private static final String EVENT_16529 = "16529";
    /**
     * Posted by postRoleCallEvent, postRoleChatEvent and postFeedHouseEvent respectively, each
     * with only housedel_id and the brand in the payload.
     */
    private static final String EVENT_16530 = "16530";
    private static final String EVENT_16531 = "16531";
    private static final String EVENT_16532 = "16532";
    // 6 列表 - 分享房源
    private static final String EVENT_16533 = "16533";
    // 6 详情 - 勾选“写跟进”
    private static final String EVENT_16534 = "16534";
    /**
     * 16536 to 16538 are posted by the change-price and not-look methods, each keyed by
     * housedel_id.
     */
    private static final String EVENT_16535 = "16535";
    private static final String EVENT_16536 = "16536";
    private static final String EVENT_16537 = "16537";
    private static final String EVENT_16538 = "16538";
    // 6 详情页 - 点击房源现状照片旁边的调查配钥功能
    private static final String EVENT_16539 = "16539";
    // 6 跟进 - 跟进页面勾选“写房源跟进”选项
    private static final String EVENT_16540 = "16540";

    /**
     * 17237, 17240 and 17241 are the ids picked when choiceType is "2" in the sort, price and
     * location filter methods; 17239 is picked when userType is "2" in the more-filter method.
     */
    private static final String EVENT_17237 = "17237";

    private static final String EVENT_17238 = "17238";

    private static final String EVENT_17239 = "17239";

    private static final String EVENT_17240 = "17240";

    private static final String EVENT_17241 = "17241";

    /**
     * Posted by postTrusteeshipMasterPicEvent, the only housedel_id method here that leaves the
     * key out when the id is empty.
     */
    private static final String EVENT_17355 = "17355";

    /**
     * 19585 to 19587 are picked when choiceType is "1"; 19588 is the fallback for any userType
     * other than "2"; 19592 to 19595 and 19697 go to the single-id trusteeship detail actions.
     */
    private static final String EVENT_19585 = "19585";
    private static final String EVENT_19586 = "19586";
    private static final String EVENT_19587 = "19587";
    private static final String EVENT_19588 = "19588";
    private static final String EVENT_19592 = "19592";
    private static final String EVENT_19593 = "19593";
    private static final String EVENT_19594 = "19594";
    private static final String EVENT_19595 = "19595";
    private static final String EVENT_19697 = "19697";
    private static final String EVENT_20489 = "20489";

    /**
     * These ids back the viewing, puzzle-share and share-dialog methods, which all send only the
     * brand. EVENT_25921 has the same value as the literal that postTrusteeshipEstimate passes
     * directly.
     */
    private static final String EVENT_22877 = "22877";
    private static final String EVENT_22883 = "22883";
    private static final String EVENT_23148 = "23148";
    private static final String EVENT_23149 = "23149";
    private static final String EVENT_23150 = "23150";
    private static final String EVENT_23151 = "23151";
    private static final String EVENT_23290 = "23290";
    private static final String EVENT_23291 = "23291";
    private static final String EVENT_23292 = "23292";
    private static final String EVENT_23293 = "23293";
    private static final String EVENT_23295 = "23295";
    private static final String EVENT_25053 = "25053";
    private static final String EVENT_25055 = "25055";
    private static final String EVENT_25056 = "25056";
    private static final String EVENT_25057 = "25057";
    private static final String EVENT_25058 = "25058";
    private static final String EVENT_25921 = "25921";
    private static final String EVENT_26002 = "26002";
    /**
     * Ids from here on are public, so callers can hand them to the methods that take an event id
     * from outside, such as postSharePool, postPuZuHouseAdjustPriceEvent or
     * postNewHouseListAndFilter.
     */
    public static final String EVENT_27021 = "27021";
    public static final String EVENT_27022 = "27022";
    public static final String EVENT_27023 = "27023";
    public static final String EVENT_27024 = "27024";
    public static final String EVENT_27025 = "27025";
    public static final String EVENT_27026 = "27026";
    public static final String EVENT_27027 = "27027";
    private static final String EVENT_27748 = "27748";
    public static final String EVENT_28148 = "28148";

    public static final String EVENT_28312 = "28312";
    public static final String EVENT_28313 = "28313";

    public static final String EVENT_28950 = "28950";
    public static final String EVENT_28951 = "28951";
    public static final String EVENT_28953 = "28953";

    public static final String EVENT_29221 = "29221";
    public static final String EVENT_29222 = "29222";
    public static final String EVENT_29233 = "29233";

    /**
     * 30580 and 30582 are sent by direct posts without brand. The 307xx ids are split among the
     * postFilterMore* methods, each carrying one filter key, and the follow and unfollow list
     * methods.
     */
    public static final String EVENT_30580 = "30580";
    public static final String EVENT_30581 = "30581";
    public static final String EVENT_30582 = "30582";
    public static final String EVENT_30736 = "30736";
    public static final String EVENT_30739 = "30739";
    public static final String EVENT_30744 = "30744";
    public static final String EVENT_30745 = "30745";
    public static final String EVENT_30750 = "30750";
    public static final String EVENT_30751 = "30751";
    public static final String EVENT_30752 = "30752";
    public static final String EVENT_30753 = "30753";
    public static final String EVENT_30754 = "30754";
    public static final String EVENT_30755 = "30755";
    public static final String EVENT_30756 = "30756";
    public static final String EVENT_30757 = "30757";
    public static final String EVENT_30758 = "30758";
    public static final String EVENT_30759 = "30759";
    public static final String EVENT_30760 = "30760";
    public static final String EVENT_30761 = "30761";
    public static final String EVENT_30762 = "30762";
    public static final String EVENT_30763 = "30763";
    public static final String EVENT_30764 = "30764";
    public static final String EVENT_30766 = "30766";
    public static final String EVENT_30767 = "30767";
    public static final String EVENT_30769 = "30769";
    public static final String EVENT_30771 = "30771";
    public static final String EVENT_30772 = "30772";
    public static final String EVENT_30773 = "30773";
    public static final String EVENT_30774 = "30774";
    public static final String EVENT_30775 = "30775";
    public static final String EVENT_30776 = "30776";
    public static final String EVENT_30777 = "30777";
    public static final String EVENT_30778 = "30778";
    public static final String EVENT_30779 = "30779";
    public static final String EVENT_30780 = "30780";

    public static final String EVENT_30781 = "30781";
    public static final String EVENT_30782 = "30782";

    /**
     * Posted by the hot-search and follow methods, which pass an empty map and give the uicode as
     * the fifth post argument rather than as a map entry.
     */
    public static final String EVENT_31836 = "31836";
    public static final String EVENT_31837 = "31837";


    public static final String EVENT_31839 = "31839";
    public static final String EVENT_31840 = "31840";
    public static final String EVENT_31841 = "31841";
    /**
     * Event type that postFilterPage passes in place of "AppClick". It is package-visible and not
     * final, unlike the other names here.
     */
    static String APP_MODULE_EXPO = "AppModuleExpo";
    public static final String EVENT_31843 = "31843";
    public static final String EVENT_31844 = "31844";




    /**
     * Central sender. It writes into the caller's map, so the map must not be null and is changed
     * in place. The brand is put after the caller's entries, so any brand the caller set is
     * replaced by the stored one. When nothing is stored, it falls back to the default given to
     * getString. Example: {housedel_id=H1} becomes {housedel_id=H1, brand=<stored>} and is posted
     * with type "AppClick" under PID.
     */
    private static void postEvent(String eid, HashMap<String, Object> eventData) {
        eventData.put(BRAND, SPManager.getInstance().getString(BRAND, ""));
        DigStatisticsManager.post(eid, "AppClick", PID, eventData);
    }

    /**
     * Page-view event that skips postEvent, so the brand argument is kept as given rather than
     * replaced. When the brand is empty, the map carries no brand at all.
     */
    public static void postHouseListPVEvent(String brand, String houseStatus) {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(brand)) {
            map.put(BRAND, brand);
        }
        // uicode stays at its empty default unless houseStatus matches one of the two literal
        // values below. Example: a non-empty status that matches neither still goes into the map
        // under "house status", but the post uses an empty uicode.
        String uicode = "";
        if (!TextUtils.isEmpty(houseStatus)) {
            map.put("house status", houseStatus);
            // equals runs only after the isEmpty check, so a null status never reaches it. The key
            // "house status" has a space, unlike "house_status" in
            // postTrusteeshipHouseStatusEvent.
            if (houseStatus.equals("待出租")) {
                uicode = "app_fang/tuoguan/daichuzu/list";
            } else if (houseStatus.equals("已托管")) {
                uicode = "app_fang/tuoguan/yituoguan/list";
            }
        }
        // Fixed event id "6" with type "PV". uicode goes as the fifth argument, not as a map
        // entry.
        DigStatisticsManager.post("6", "PV", PID, map, uicode);
    }

    public static void postRoleCallEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        // housedel_id is stored even when null or empty, since HashMap accepts null values. The
        // same holds for the other single-id methods below.
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16530, map);
    }

    public static void postshikanEvent() {
        // No fields of its own; after postEvent the payload holds only the brand.
        postEvent(EVENT_22877, new HashMap<String, Object>());
    }

    public static void postshikanChangeEvent() {
        postEvent(EVENT_22883, new HashMap<String, Object>());
    }

    public static void postTypeRoomSelectionEvent(String houseType) {
        HashMap<String, Object> map = new HashMap<>();
        // Uses the spaced key "house type", the same key postTrusteeshipMoreFiltSaveEvent writes.
        map.put("house type", houseType);
        postEvent(EVENT_16527, map);
    }

    public static void postTypeMoreSelectionEvent(String lookFlag, String cellArea, String orientationNameArr, String floorNum) {
        // Each filter value is added only when non-empty, so with all four empty the event still
        // posts, carrying just the brand.
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(lookFlag)) {
            map.put("lookFlag", lookFlag);
        }
        if (!TextUtils.isEmpty(cellArea)) {
            map.put("cellArea", cellArea);
        }
        if (!TextUtils.isEmpty(orientationNameArr)) {
            map.put("orientationNameArr", orientationNameArr);
        }
        if (!TextUtils.isEmpty(floorNum)) {
            map.put("floorNum", floorNum);
        }
        postEvent(EVENT_16525, map);
    }

    public static void postWriteFollowFromFollowEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16540, map);
    }

    public static void postHouseSurveyImageEvent(String location) {
        HashMap<String, Object> map = new HashMap<>();
        // Carries a location value rather than a house id, unlike its neighbours.
        map.put("location", location);
        postEvent(EVENT_16539, map);
    }

    public static void postChangePriceEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16538, map);
    }

    public static void postChangePriceNotLookEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16536, map);

    }

    public static void postWriteFollowFromDetailEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16534, map);
    }

    public static void postHouseeShareEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16533, map);
    }

    public static void postFeedHouseEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16532, map);
    }

    public static void postRoleChatEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16531, map);
    }

    public static void postNotLookReasonEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        postEvent(EVENT_16537, map);
    }

    public static void postChangeHouseInfoEvent() {
        // This overload has no house id and posts 15828; the two-argument overload below posts
        // 15897. The uicode, event and pid entries repeat, as map data, the type and product id
        // that postEvent also passes as arguments.
        HashMap<String, Object> map = new HashMap<>();
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        postEvent(EVENT_15828, map);
    }

    public static void postPriceChangeIconEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        postEvent(EVENT_15829, map);
    }

    public static void postGradeSeeEvent(String houseDelId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        postEvent(EVENT_15830, map);
    }

    public static void postHouseDelegationEvent(String houseDelId, String agent_ucid) {
        // Shape shared by the detail methods from 15831 through 15900: housedel_id, the detail
        // uicode, event, pid and agent_ucid, then postEvent. Only the event id differs between
        // them.
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15831, map);
    }

    public static void postKeyInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15832, map);
    }

    public static void postExtranetNoDisplayReasonEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15833, map);
    }

    public static void postHouseDetailMoreInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15834, map);
    }

    public static void postHouseFollowInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15835, map);
    }

    public static void postHouseShowInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15836, map);
    }

    public static void postHouseCommentInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15837, map);
    }

    public static void postHousePriceChangeInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15838, map);
    }

    public static void postRoleCallPhoneInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15839, map);
    }

    public static void postRoleChatInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15840, map);
    }

    public static void postHouseContactInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15841, map);
    }

    public static void postHouseDetailFollowUpEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15842, map);
    }

    public static void postHouseShareInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15843, map);
    }

    public static void postCareEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15844, map);
    }

    public static void postHouseDetailMoreClickEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15845, map);
    }

    public static void postHouseSurveyImageInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15891, map);
    }

    public static void postMaintainerRecommendInfoEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15892, map);
    }

    public static void postHouseInvalidApplyEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15893, map);
    }

    public static void postHouseChangeGradeEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15894, map);
    }

    public static void postSeeAddressEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15895, map);
    }

    public static void postHouseKeyRegisterEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15896, map);
    }

    public static void postChangeHouseInfoEvent(String housedelId, String agent_ucid) {
        // Same name as the no-argument method above but a different event id (15897) and a payload
        // that includes housedel_id and agent_ucid.
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15897, map);
    }

    public static void postConvertZiroomEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15898, map);
    }

    public static void postClaimHouseEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15899, map);
    }

    public static void postHouseDetailContactEvent(String housedelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", housedelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", "alliance_app_rent");
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15900, map);
    }

    public static void postRealPhoneEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detai");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        // Uses the two-argument post instead of postEvent, so no brand is added. The type and
        // product id reach the payload only as the "event" and "pid" map entries.
        DigStatisticsManager.post(EVENT_15902, map);
    }

    public static void postHouseMaintainerChatEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // Maintainer chat and call from the recommend view use the ".../tuijian" uicode; the
        // search-page variants below use ".../tuijian/search".
        map.put("uicode", "app_fang/puzu/detail/tuijian");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15903, map);
    }

    public static void postHouseMaintainerCallEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detail/tuijian");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15904, map);
    }

    public static void postMaintainerRecommendSearchEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        // Unlike the clear, chat and call methods that follow, this one keeps the non-search
        // recommend uicode.
        map.put("uicode", "app_fang/puzu/detail/tuijian");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15907, map);
    }

    public static void postMaintainerRecommendClearEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detail/tuijian/search");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15908, map);
    }

    public static void postSearchMaintainerChatEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detail/tuijian/search");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15909, map);
    }

    public static void postSearchMaintainerCallEvent(String houseDelId, String agent_ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseDelId);
        map.put("uicode", "app_fang/puzu/detail/tuijian/search");
        map.put("event", "AppClick");
        map.put("pid", PID);
        map.put("agent_ucid", agent_ucid);
        postEvent(EVENT_15910, map);
    }

    //托管区域筛选
    public static void postTrusteeshipLocationFiltEvent(String house_location, String choiceType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_location", house_location);
        // Two-step selection: the first switch turns choiceType into a slot index and the second
        // maps that index to an event id. c starts at 65535, which no case matches. Example: "1"
        // gives c=2 and posts 19587, "2" gives 1 and posts 17241, "3" gives 0 and posts 16526, and
        // any other string posts nothing. choiceType must not be null, because a switch on a null
        // String throws NullPointerException.
        char c = 65535;
        switch (choiceType) {
            case "1":
                c = 2;
                break;
            case "2":
                c = 1;
                break;
            case "3":
                c = 0;
                break;
        }
        switch (c) {
            case 0:
                postEvent(EVENT_16526, map);
                break;
            case 1:
                postEvent(EVENT_17241, map);
                break;
            case 2:
                postEvent(EVENT_19587, map);
                break;
        }
    }

    //托管价格筛选
    public static void postTrusteeshipPriceFiltEvent(String house_location, String choiceType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_location", house_location);
        // Same mapping as the location filter with price ids: "1" posts 19586, "2" posts 17240,
        // "3" posts 16528, and other values post nothing; a null choiceType throws.
        char c = 65535;
        switch (choiceType) {
            case "1":
                c = 2;
                break;
            case "2":
                c = 1;
                break;
            case "3":
                c = 0;
                break;
        }
        switch (c) {
            case 0:
                postEvent(EVENT_16528, map);
                break;
            case 1:
                postEvent(EVENT_17240, map);
                break;
            case 2:
                postEvent(EVENT_19586, map);
                break;
        }
    }

    //托管更多筛选
    public static void postTrusteeshipMoreFiltSaveEvent(String houseType, String cellArea, String orientationNameArr, String floorNum,String userType) {
        HashMap<String, Object> map = new HashMap<>();
        // Optional values are added only when non-empty; the house type goes under the spaced key
        // "house type".
        if (!TextUtils.isEmpty(houseType)) {
            map.put("house type", houseType);
        }
        if (!TextUtils.isEmpty(cellArea)) {
            map.put("cellArea", cellArea);
        }
        if (!TextUtils.isEmpty(orientationNameArr)) {
            map.put("orientationNameArr", orientationNameArr);
        }
        if (!TextUtils.isEmpty(floorNum)) {
            map.put("floorNum", floorNum);
        }
        // userType must not be null, because equals is called on it. "2" posts 17239; every other
        // value, including empty, posts 19588.
        if (userType.equals("2")) {
            postEvent(EVENT_17239, map);
        } else {
            postEvent(EVENT_19588, map);
        }
    }


    //托管排序筛选
    public static void postTrusteeshipHouseSortEvent(String sortType, String choiceType) {
        HashMap<String, Object> map = new HashMap<>();
        // sort_type is added only when non-empty. The choice mapping matches the other filters:
        // "1" posts 19585, "2" posts 17237, "3" posts 16529, and anything else posts nothing.
        if (!TextUtils.isEmpty(sortType)) {
            map.put("sort_type", sortType);
        }
        char c = 65535;
        switch (choiceType) {
            case "1":
                c = 2;
                break;
            case "2":
                c = 1;
                break;
            case "3":
                c = 0;
                break;
        }
        switch (c) {
            case 0:
                postEvent(EVENT_16529, map);
                break;
            case 1:
                postEvent(EVENT_17237, map);
                break;
            case 2:
                postEvent(EVENT_19585, map);
                break;
        }
    }

    //已托管，待出租状态筛选
    public static void postTrusteeshipHouseStatusEvent(String houseStatus) {
        HashMap<String, Object> map = new HashMap<>();
        // Uses the underscored key "house_status"; when the status is empty the event still posts
        // with only the brand.
        if (!TextUtils.isEmpty(houseStatus)) {
            map.put("house_status", houseStatus);
        }
        postEvent(EVENT_17238, map);
    }

    //点击房源主图
    public static void postTrusteeshipMasterPicEvent(String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        // Here an empty id leaves housedel_id out, while the trusteeship methods that follow store
        // it unconditionally.
        if (!TextUtils.isEmpty(houseId)) {
            map.put("housedel_id", houseId);
        }
        postEvent(EVENT_17355, map);
    }

    public static void postTrusteeshipContactInfoEvent(String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        postEvent(EVENT_19595, map);
    }

    public static void postTrusteeshipFollowUpEvent(String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        postEvent(EVENT_19594, map);
    }

    public static void postTrusteeshipPriceChangeEvent(String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        postEvent(EVENT_19593, map);
    }

    public static void postTrusteeshipInvalidApplyEvent(String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        postEvent(EVENT_19592, map);
    }

    public static void postPuZuOnlineSign(String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        postEvent(EVENT_20489, map);
    }

    public static void postTrusteeshipWriteFollowEvent(@Param("houseId") String houseId) {
        HashMap<String, Object> map = new HashMap<>();
        // The annotation names the parameter "houseId"; the body stores the value under
        // housedel_id like its siblings.
        map.put("housedel_id", houseId);
        postEvent(EVENT_19697, map);
    }

    //关注房源列表 ------》加入关注
    public static void postHouseAddFoucs() {
        // The focus, puzzle and share methods below each pass a fresh empty map, so their payload
        // is the brand alone and only the event id tells them apart.
        postEvent(EVENT_30766, new HashMap<String, Object>());
    }

    //关注房源列表 ------》取消关注
    public static void postHouseCancelFoucs() {
        postEvent(EVENT_30767, new HashMap<String, Object>());
    }

    //拼图预览界面 ------》分享到聊天
    public static void postPuZuPuzzleIMShare() {
        postEvent(EVENT_23295, new HashMap<String, Object>());
    }

    //拼图预览界面 ------》分享到qzone
    public static void postPuZuPuzzleQzoneShare() {
        postEvent(EVENT_23293, new HashMap<String, Object>());
    }

    //拼图预览界面 ------》分享到qq好友
    public static void postPuZuPuzzleQQShare() {
        postEvent(EVENT_23292, new HashMap<String, Object>());
    }

    //拼图预览界面 ------》分享到微信朋友
    public static void postPuZuPuzzleWXFriendShare() {
        postEvent(EVENT_23291, new HashMap<String, Object>());
    }

    //拼图预览界面 ------》分享到微信
    public static void postPuZuPuzzleWXShare() {
        postEvent(EVENT_23290, new HashMap<String, Object>());
    }

    //拼图编辑分享界面点击底部发布按钮
    public static void postPuZuPuzzleEditSharePage() {
        postEvent(EVENT_23151, new HashMap<String, Object>());
    }

    //拼图创建界面，点击底部预览、分享按钮
    public static void postPuZuPuzzleClickShare() {
        postEvent(EVENT_23150, new HashMap<String, Object>());
    }

    //拼图创建界面 生成预览数
    public static void postPuZuPuzzleMakePreview() {
        postEvent(EVENT_23149, new HashMap<String, Object>());
    }

    //拼图创建界面，分享拼图成功
    public static void postPuZuPuzzleShare() {
        postEvent(EVENT_23148, new HashMap<String, Object>());
    }

    public static void postPuZuShareCopyLink() {
        // Copy-link, IM, friend-circle and WX share each map to a distinct 2505x id, with the
        // share dialog itself on 25053.
        postEvent(EVENT_25058, new HashMap<String, Object>());
    }

    public static void postPuZuShareIM() {
        postEvent(EVENT_25057, new HashMap<String, Object>());
    }

    public static void postPuZuShareFriendCircle() {
        postEvent(EVENT_25056, new HashMap<String, Object>());
    }

    public static void postPuZuShareWX() {
        postEvent(EVENT_25055, new HashMap<String, Object>());
    }


    public static void postPuZuShareDialog() {
        postEvent(EVENT_25053, new HashMap<String, Object>());
    }


    //上传证件照片
    public static void postPuZuCertificateUpload() {
        postEvent(EVENT_26002, new HashMap<String, Object>());
    }

    //托管估价
    public static void postTrusteeshipEstimate(String houseId) {
        // Bypasses postEvent and PID: posts under a different product id, adds no brand, and
        // passes the id as a literal rather than through EVENT_25921.
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", houseId);
        DigStatisticsManager.post("25921", "AppClick", "bigc_apph5_home", map);
    }

    public static void postSharePool(String event) {
        // Accepts any event id from the caller, including the public constants above, and sends
        // only the brand. postPuZuHouseAdjustPriceEvent and postTrusteepShipPuzzleShare follow the
        // same pattern.
        postEvent(event, new HashMap<String, Object>());
    }

    public static void postHouseFloorInfoEvent() {
        // Floor-info event with no fields besides the brand.
        postEvent(EVENT_27748, new HashMap<String, Object>());
    }

    //托管看钥匙
    public static void postTrusteeshipLookKeyEvent() {
        postEvent(EVENT_28148, new HashMap<String, Object>());
    }

    //房源调价按钮点击
    public static void postPuZuHouseAdjustPriceEvent(String event) {
        postEvent(event, new HashMap<String, Object>());
    }

    //im聊天页面卡片出现
    public static void postImCardEvent() {
        postEvent(EVENT_28953, new HashMap<String, Object>());
    }

    //点击确认发送
    public static void postImCardSendEvent() {
        postEvent(EVENT_28950, new HashMap<String, Object>());
    }

    //点击取消
    public static void postImCardCancelEvent() {
        postEvent(EVENT_28951, new HashMap<String, Object>());
    }

    //点击查看合约文件
    public static void postContractCreatTimeEvent(HashMap<String, Object> map) {
        // Posts the caller's own map, so postEvent adds the brand into it in place. A null map
        // fails at that put, and a map reused afterwards will still hold the brand entry.
        postEvent(EVENT_29222, map);
    }

    //合约状态选择
    public static void postContractStateEvent(HashMap<String, Object> map) {
        // Same in-place behaviour as the contract-file event: whatever keys the caller chose are
        // sent, plus the brand.
        postEvent(EVENT_29221, map);
    }

    //房源详情页点击线上合约功能
    public static void postHouseDetailOnlineContractEvent() {
        postEvent(EVENT_29233, new HashMap<String, Object>());
    }

    //融合列表及筛选
    public static void postNewHouseListAndFilter(String eid) {
        // The caller supplies the event id; the uicode for the merged list is fixed, and the brand
        // is added afterwards.
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("uicode", "rent_rongheliebiao");
        postEvent(eid, eventData);
    }

    public static void postFilterPage() {
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("uicode", "rent_rongheliebiao");
        // Exposure event: uses APP_MODULE_EXPO as the type and bypasses postEvent, so no brand is
        // attached.
        DigStatisticsManager.post(EVENT_30780, APP_MODULE_EXPO, PID, eventData);
    }

    public static void postSearchType(String searchType, String keyWord, String zulinHouseType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sent directly with "AppClick" and PID, so no brand is attached. All three keys are
        // stored even when their values are null or empty.
        hashMap.put("search_Type", searchType);
        hashMap.put("search_content", keyWord);
        hashMap.put("zulin_house_type", zulinHouseType);
        DigStatisticsManager.post(EVENT_30582, "AppClick", PID, hashMap);
    }

    public static void postRentListItemClickEvent(String zulinHouseType, String zulinHouseCode, String agentUcid, int position) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("zulin_house_type", zulinHouseType);
        hashMap.put("zulin_house_code", zulinHouseCode);
        hashMap.put("agent_ucid", agentUcid);
        // The position is stored as given, boxed to Integer, with no offset applied; whether it
        // counts from zero is up to the caller.
        hashMap.put("rank_id", position);
        DigStatisticsManager.post(EVENT_30580, "AppClick", PID, hashMap);
    }

    public static void postFilterMoreLable(String label) {
        // Each postFilterMore* method sends the fixed list uicode plus one filter key through
        // postEvent; the methods differ only in event id and key name.
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_biaoqian", label);
        postEvent(EVENT_30779, data);
    }

    public static void postFilterMoreHouseGrade(String houseGrade) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_fangwudengji", houseGrade);
        postEvent(EVENT_30764, data);
    }

    public static void postFilterMoreHouseAge(String fangling) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_fangling", fangling);
        postEvent(EVENT_30763, data);
    }

    public static void postFilterMoreBuildingType(String buildingType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_jianzhuleix", buildingType);
        postEvent(EVENT_30762, data);
    }

    public static void postFilterMoreRentPeriod(String rentPeriod) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_zuqi", rentPeriod);
        postEvent(EVENT_30761, data);
    }

    public static void postFilterMoreRole(String role) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_wodejues", role);
        postEvent(EVENT_30760, data);
    }

    public static void postFilterMoreExternalAppearance(String externalAppearance) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_waiwangchengxian", externalAppearance);
        postEvent(EVENT_30759, data);
    }

    public static void postFilterMoreProspect(String prospect) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_shikan", prospect);
        postEvent(EVENT_30758, data);
    }

    public static void postFilterMoreKey(String key) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_yaoshi", key);
        postEvent(EVENT_30757, data);
    }

    public static void postFilterMoreHouseCurrentStatus(String status) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_fangwuxianzhuang", status);
        postEvent(EVENT_30756, data);
    }

    public static void postFilterMoreEntryTime(String entryTime) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_ruzhushijian", entryTime);
        postEvent(EVENT_30755, data);
    }

    public static void postFilterMoreDelType(String delType) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_fangyuanleix", delType);
        postEvent(EVENT_30754, data);
    }

    public static void postFilterMoreFitment(String fitment) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_zhuangxiu", fitment);
        postEvent(EVENT_30753, data);
    }

    public static void postFilterMoreFloor(String floor) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_louceng", floor);
        postEvent(EVENT_30752, data);
    }

    public static void postFilterMoreOrientation(String orientation) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_chaoxiang", orientation);
        postEvent(EVENT_30751, data);
    }

    public static void postFilterMoreArea(String area) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_mianji", area);
        postEvent(EVENT_30750, data);
    }

    public static void postFilterMoreSort(String sort) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_paixu", sort);
        postEvent(EVENT_30745, data);
    }

    public static void postFilterMorePrice(String price) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_zujing", price);
        postEvent(EVENT_30744, data);
    }

    public static void postFilterMoreAppBedRoom(String bedRoom, String roomAllianceBedRoom) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        // Both bed-room keys are optional; with both empty the payload holds just the uicode and
        // the brand.
        if (!TextUtils.isEmpty(bedRoom)) {
            data.put("rent_APP_fangshi_zhengzu", bedRoom);
        }
        if (!TextUtils.isEmpty(roomAllianceBedRoom)) {
            data.put("rent_APP_fangshi_hezu", roomAllianceBedRoom);
        }
        postEvent(EVENT_30739, data);
    }

    public static void postFilterMoreRelationRange(String relationRange) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("uicode", "rent_rongheliebiao");
        data.put("rent_APP_quanbu", relationRange);
        postEvent(EVENT_30736, data);
    }

    public static void postHotSearchHouse() {
        // The hot-search and follow methods call post directly with an empty map and pass the list
        // uicode as the fifth argument, so neither brand nor a uicode map entry is added.
        DigStatisticsManager.post(EVENT_31844, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }


    public static void postHotSearchTab() {
        DigStatisticsManager.post(EVENT_31843, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }

    public static void postShowAllFollow() {
        DigStatisticsManager.post(EVENT_31841, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }

    public static void postFollowHouse() {
        DigStatisticsManager.post(EVENT_31840, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }

    public static void postFollowTab() {
        DigStatisticsManager.post(EVENT_31839, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }

    public static void postCancelFollow() {
        DigStatisticsManager.post(EVENT_31837, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }

    public static void postGoFollow() {
        DigStatisticsManager.post(EVENT_31836, "AppClick", PID, new HashMap<String, Object>(), "rent_rongheliebiao");
    }

    //---------------- 托管 CRM ----------------

    public static final String APP_Module_Click = "AppModuleClick";

    /**
     * Order matters: uicode is put after the caller's entries, so it replaces any uicode already
     * there, and postEvent then adds the brand last. The caller's map is changed in place.
     */
    private static void postCrmEvent(String eid, String uicode, HashMap<String, Object> eventData) {
        eventData.put("uicode", uicode);
        postEvent(eid, eventData);
    }

    /**
     * CRM 分组 tab 点击
     */
    public static void postCrmTabClick(String pageName, String cityCode, String digId) {
        // The caller picks the event id as digId, and pageName becomes the uicode.
        HashMap<String, Object> map = new HashMap<>();
        map.put("city_code", cityCode);
        postCrmEvent(digId, pageName, map);
    }

    /**
     * CRM 列表页曝光
     */
    public static void postCrmTabPageShow(String pageId, String cityCode) {
        HashMap<String, Object> map = new HashMap<>();
        // Page-view post that bypasses postEvent, so it carries no brand. pageId goes both into
        // the map as uicode and as the fifth post argument, and the event id passed is an empty
        // string.
        map.put("city_code", cityCode);
        map.put("uicode", pageId);
        DigStatisticsManager.post("", "PV", PID, map, pageId);
    }

    /**
     * CRM 筛选单选点击
     */
    public static void postCrmFilterClick(String cityCode, String value, String eventId, String originPage) {
        HashMap<String, Object> map = new HashMap<>();
        // Unlike postCrmFilterItem, this carries city_code and a single value, and the event id
        // and page come from the caller.
        map.put("city_code", cityCode);
        map.put("value", value);
        postCrmEvent(eventId, originPage, map);
    }

    /**
     * Shared builder for the list filter and sort events: title, item, city_name and ucid, then
     * postCrmEvent adds the page uicode and postEvent adds the brand. The sort methods pass the
     * literal title "sort" and the chosen name as item.
     */
    private static void postCrmFilterItem(String eid, String uicode, String title, String item, String cityName, String ucid) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("item", item);
        map.put("city_name", cityName);
        map.put("ucid", ucid);
        postCrmEvent(eid, uicode, map);
    }

    public static void postPuZuClueSortClick(String name, String cityName, String ucid) {
        // Clue list: sort posts 50980, and the more-filter below posts 52835, both under the same
        // list uicode.
        postCrmFilterItem("50980", "app_tuoguan_xiansuo_list", "sort", name, cityName, ucid);
    }

    public static void postPuZuClueMoreFilterClick(String title, String item, String cityName, String ucid) {
        postCrmFilterItem("52835", "app_tuoguan_xiansuo_list", title, item, cityName, ucid);
    }

    public static void postNegotiationSortClick(String name, String cityName, String ucid) {
        // Negotiation list: sort posts 50985 and the importance filter posts 50984, both under the
        // same list uicode.
        postCrmFilterItem("50985", "app_tuoguan_qiatanzhong_list", "sort", name, cityName, ucid);
    }

    public static void postDiscussImportanceFilterClick(String title, String item, String cityName, String ucid) {
        postCrmFilterItem("50984", "app_tuoguan_qiatanzhong_list", title, item, cityName, ucid);
    }

    public static void postInValidFilterClick(String title, String item, String cityName, String ucid) {
        // Invalid list: filter posts 50989 and sort posts 50990; for the sort, actionId is stored
        // as the item.
        postCrmFilterItem("50989", "app_tuoguan_qiatanfail_list", title, item, cityName, ucid);
    }

    public static void postInValidSortFilterClick(String actionId, String cityName, String ucid) {
        postCrmFilterItem("50990", "app_tuoguan_qiatanfail_list", "sort", actionId, cityName, ucid);
    }

    public static void postTtsListFilterClick(String pageType, String pageId, String title, String item, String cityName, String ucid) {
        // Arguments are passed in a different order: pageId becomes the event id and pageType
        // becomes the uicode.
        postCrmFilterItem(pageId, pageType, title, item, cityName, ucid);
    }

    private static void postCheckHouseFilterEvent(String eid, String cityCode, String action) {
        // Fixed uicode for all three check-house filter events; they differ only in event id
        // (55562, 55563, 55564), and the tab name from the tab variant is stored under "action".
        HashMap<String, Object> map = new HashMap<>();
        map.put("city_code", cityCode);
        map.put("action", action);
        postCrmEvent(eid, "tuoguan_daichuzulist_new", map);
    }

    /**
     * 托管待查筛选栏 tab 点击
     */
    public static void postTrusteeshipCheckHouseFilterTabModuleClickEvent(String cityCode, String tabName) {
        postCheckHouseFilterEvent("55562", cityCode, tabName);
    }

    /**
     * 托管待查筛选项点击
     */
    public static void postTrusteeshipCheckHouseFilterOptionModuleClickEvent(String cityCode, String action) {
        postCheckHouseFilterEvent("55563", cityCode, action);
    }

    /**
     * 托管待查更多筛选项点击
     */
    public static void postTrusteeshipCheckHouseMoreFilterClickEvent(String cityCode, String action) {
        postCheckHouseFilterEvent("55564", cityCode, action);
    }

    /**
     * 下级筛选点击
     */
    public static void postXiajiClickEvent(String xiaJiUcId, String cityCode) {
        HashMap<String, Object> map = new HashMap<>();
        // Posts under the same event id and uicode as postPuZuClueMoreFilterClick, but with the
        // xiaji_ucid and city_code keys instead of title, item, city_name and ucid.
        map.put("xiaji_ucid", xiaJiUcId);
        map.put("city_code", cityCode);
        postCrmEvent("52835", "app_tuoguan_xiansuo_list", map);
    }

    // ---------------------------------------------------------------- 地图找房、签约管理

    private static void postMapHouseEvent(String eid, String cityName, String role, HashMap<String, Object> map) {
        // city_name and role are put after the caller's entries and so override same-named keys;
        // postEvent then adds the brand. The map is changed in place.
        map.put("city_name", cityName);
        map.put("role", role);
        postEvent(eid, map);
    }

    public static void postMapHouseModuleClick(String eid, String cityName, String role) {
        // A fresh map, so the payload is city_name, role and the brand under the event id the
        // caller gives.
        postMapHouseEvent(eid, cityName, role, new HashMap<>());
    }

    public static void postMapHouseQucikFilterModuleClick(String cityName, String filterName, String role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("filter_name", filterName);
        postMapHouseEvent("map_house_quick_filter", cityName, role, map);
    }

    public static void postMapHouseFilterModuleClick(String subEventKey, String areaName, String category, String slot) {
        // Skips postMapHouseEvent, so this payload has no city_name or role, only the four given
        // fields plus the brand.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sub_event", subEventKey);
        map.put("area_name", areaName);
        map.put("category", category);
        map.put("slot", slot);
        postEvent("map_house_filter", map);
    }

    public static void postMapPaintCircleClick(String cityName, int paintMode, String role, String result) {
        HashMap<String, Object> map = new HashMap<>();
        // paint_mode is stored as a boxed Integer, while result stays a String as given.
        map.put("paint_mode", paintMode);
        map.put("result", result);
        postMapHouseEvent("map_house_paint_circle", cityName, role, map);
    }

    public static void postMapPaintOperateLevelClick(String cityName, String zoomIn, String role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("zoom_in", zoomIn);
        postMapHouseEvent("map_house_paint_level", cityName, role, map);
    }

    public static void postMapHouseHalfScreenListShow(String listType, String cityName, String source, String role) {
        HashMap<String, Object> map = new HashMap<>();
        // The half-screen, sort and full-screen list events differ in event name and extra keys,
        // but all go through postMapHouseEvent for city and role.
        map.put("list_type", listType);
        map.put("source", source);
        postMapHouseEvent("map_house_half_list", cityName, role, map);
    }

    public static void postMapHouseSortModuleClick(String listType, String cityName, String sortName, String role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("list_type", listType);
        map.put("sort_name", sortName);
        postMapHouseEvent("map_house_sort", cityName, role, map);
    }

    public static void postMapHouseFullScreenListShow(String listType, String cityName, String role) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("list_type", listType);
        postMapHouseEvent("map_house_full_list", cityName, role, map);
    }

    public static void postMapHouseListCardModuleClick(String eid, String listType, String cityName, String houseId, String role) {
        // The caller names the event id; the card's list type and house id are added alongside
        // city and role.
        HashMap<String, Object> map = new HashMap<>();
        map.put("list_type", listType);
        map.put("housedel_id", houseId);
        postMapHouseEvent(eid, cityName, role, map);
    }

    public static void postJoinShareListOperateClick(String source) {
        // Event names here are literal strings rather than the numeric ids used above, and each
        // goes straight through postEvent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        postEvent("join_share_list", map);
    }

    public static void postPuzuContractItemClick(String contractNo) {
        // The list and search contract events differ only in event name; both store contract_no as
        // given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("contract_no", contractNo);
        postEvent("puzu_contract_item", map);
    }

    public static void postPuzuContractSearchItemClick(String contractNo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("contract_no", contractNo);
        postEvent("puzu_contract_search_item", map);
    }

    //---------------- 托管房源：上传、打卡、钥匙与录音 ----------------
    // These events have no numeric id of their own; each is sent under a name that says what was
    // clicked or shown.

    public static void postDiscussUploadClick(String ucid, String cityCode) {
        // Upload and check-in share the same two keys and differ only in event name.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ucid", ucid);
        map.put("city_code", cityCode);
        postEvent("tts_discuss_upload_click", map);
    }

    public static void postShopCheckInClick(String ucid, String cityCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ucid", ucid);
        map.put("city_code", cityCode);
        postEvent("tts_shop_check_in_click", map);
    }

    public static void postKongKanModuleClick() {
        // No fields of its own; the payload holds only the brand.
        postEvent("tts_kongkan_module_click", new HashMap<String, Object>());
    }

    public static void postTrusteeshipKongKanTaskClickEvent(String houseId, String ucid) {
        // Uses the key "house_id", not the "housedel_id" used by most other house events in this
        // class.
        HashMap<String, Object> map = new HashMap<>();
        map.put("house_id", houseId);
        map.put("ucid", ucid);
        postEvent("tts_kongkan_task_click", map);
    }

    public static void postQkEntranceClick(boolean isHouseManager) {
        HashMap<String, Object> map = new HashMap<>();
        // The flag is stored as a boxed Boolean, not as a string.
        map.put("is_house_manager", isHouseManager);
        postEvent("tts_qk_entrance_click", map);
    }

    public static void postSellIndicatorClick() {
        postEvent("tts_sell_indicator_click", new HashMap<String, Object>());
    }

    /**
     * eid is the event id the caller names.
     */
    public static void postTrusteepShipPuzzleShare(String eid) {
        // Like postSharePool, it sends only the brand under whatever id is given.
        postEvent(eid, new HashMap<String, Object>());
    }

    /**
     * Shared by the key, IoT and combined view events: one housedel_id entry plus the brand.
     */
    private static void postHouseDelEvent(String eid, String delCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", delCode);
        postEvent(eid, map);
    }

    public static void postTrusteeshipKeyViewExposeEvent(String delCode) {
        postHouseDelEvent("tts_key_view_expose", delCode);
    }

    public static void postTrusteeshipIotViewExposeEvent(String delCode) {
        postHouseDelEvent("tts_iot_view_expose", delCode);
    }

    public static void postTrusteeshipIotAndKeyViewEvent(String delCode) {
        postHouseDelEvent("tts_iot_and_key_view", delCode);
    }

    public static void postTrusteeshipIotAndKeyClickEvent(String delCode, String ucid) {
        // Built inline rather than through postHouseDelEvent because it adds a ucid next to the
        // house id.
        HashMap<String, Object> map = new HashMap<>();
        map.put("housedel_id", delCode);
        map.put("ucid", ucid);
        postEvent("tts_iot_and_key_click", map);
    }

    public static void postTrusteeshipUploadPuZuSurveyModuleViewEvent() {
        // The survey view and click events each carry only the brand and differ only in event
        // name.
        postEvent("tts_upload_puzu_survey_view", new HashMap<String, Object>());
    }

    public static void postTrusteeshipUploadPuZuSurveyClickEvent() {
        postEvent("tts_upload_puzu_survey_click", new HashMap<String, Object>());
    }

    /**
     * Recorder state changes: where (the web socket callback), the recorded duration and a note.
     */
    public static void postRecorderException(String where, String duration, String desc) {
        // All three values are stored as the strings given, with no parsing of the duration, and
        // are posted under one fixed event name together with the brand.
        HashMap<String, Object> map = new HashMap<>();
        map.put("where", where);
        map.put("duration", duration);
        map.put("desc", desc);
        postEvent("tts_recorder_state", map);
    }
}
