/*
 * Posts analytics events for the apartment puzzle and apartment list screens through
 * DigStatisticsManager, each with the fixed value alliance_app_rent. Each public method builds a
 * fresh property map, adds its fields and hands it to one of two private senders. The senders
 * differ only in event type: share, puzzle and tab events go out as AppClick, and list item events
 * go out as AppModuleClick. List item and tab events also attach the agent id, which is read from
 * stored login info on every call.
 */
package cydetec.link.lease.apartment.dig;

import com.cydetec.lease.common.dig.DigStatisticsManager;
import com.cydetec.lease.common.model.login.AgentInfoVo;
import com.cydetec.lease.common.util.storage.SPManager;

import java.util.HashMap;
import java.util.Map;

public class ApartmentDigStaticsManager {
    public static final String BRAND = "brand";
    private static final String EVENT_30716 = "30716";//公寓拼图-公寓分享
    private static final String EVENT_30715 = "30715";//公寓拼图-户型分享
    private static final String EVENT_30727 = "30727";//公寓拼图-制作拼图
    private static final String EVENT_31189 = "31189";//公寓拼图-集中式点击
    private static final String EVENT_31199 = "31199";//公寓拼图-集中式
    private static final String EVENT_31190 = "31190";//公寓拼图-分散式点击
    private static final String EVENT_31217 = "31217";//公寓拼图-分散式


    /**
     * Passes the event id, the type AppClick, alliance_app_rent and the property map to
     * DigStatisticsManager.post in that order.
     */
    private static void postAppClick(String event_id, HashMap<String, Object> map) {
        DigStatisticsManager.post(
                event_id,
                "AppClick",
                "alliance_app_rent",
                map);
    }

    private static void postAppModuleClick(String event_id, Map<String, Object> map) {
        DigStatisticsManager.post(
                event_id,
                "AppModuleClick",
                "alliance_app_rent",
                map);
    }

    /**
     * 公寓拼图转发公寓到微信等
     */
    public static void postPuzzleShareEvent(String shareChannel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("share_channel", shareChannel);
        postAppClick(EVENT_30716, map);
    }

    /**
     * 公寓拼图转发户型到微信等
     */
    public static void postLayoutShareEvent(String shareChannel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("share_channel", shareChannel);
        postAppClick(EVENT_30715, map);
    }

    /**
     * 公寓拼图-制作拼图
     */
    public static void postPuzzleMakePreviewEvent() {
        // No properties are attached, but an empty map is still passed to post.
        HashMap<String, Object> map = new HashMap<>();
        postAppClick(EVENT_30727, map);
    }

    /**
     * Looks up the saved login AgentInfoVo through SPManager under a fixed key and returns its id.
     * The lookup runs on every call, so each event reports whichever agent is stored when it is
     * sent.
     */
    private static String getAgentUcId(){
        AgentInfoVo infoVo = SPManager.getInstance().getObject("com.torneza.config.LINK_LOGIN_INFO_KEY_212", AgentInfoVo.class);
        return infoVo.id;
    }

    /**
     * 公寓拼图-分散式点击
     */
    public static void postHouseFollowItemEvent(String rentHouseCode) {
        // Item clicks go out under 31217 as AppModuleClick, carrying the agent id and the rental
        // house code.
        HashMap<String, Object> map = new HashMap<>();
        map.put("agent_ucid", getAgentUcId());
        map.put("rent_house_code", rentHouseCode);
        postAppModuleClick(EVENT_31217, map);
    }

    /**
     * 公寓拼图-集中式点击
     */
    public static void postHouseCentralItemEvent(String zulinMendianCode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("agent_ucid", getAgentUcId());
        map.put("zulin_mendian_code", zulinMendianCode);
        postAppModuleClick(EVENT_31199, map);
    }

    /**
     * 公寓拼图-分散式房源
     */
    public static void postHouseFollowTabEvent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("agent_ucid", getAgentUcId());
        postAppClick(EVENT_31190, map);
    }

    /**
     * 公寓拼图-集中式点击
     */
    public static void postHouseCentralTabEvent(String dianjiSort) {
        // dianjiSort is sent unchanged as dianji_sort alongside the agent id, under 31189 as an
        // AppClick.
        HashMap<String, Object> map = new HashMap<>();
        map.put("agent_ucid", getAgentUcId());
        map.put("dianji_sort", dianjiSort);
        postAppClick(EVENT_31189, map);
    }

}
