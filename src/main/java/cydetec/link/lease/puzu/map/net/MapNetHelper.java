/*
 * Builds request parameter maps for map house search: bounded area queries, business-circle center
 * queries, zoom-level bubble queries, and a body flattened from a MapHouseSearchRequest's filter
 * lists. The two String-map builders clear and refill one shared HashMap, so each call overwrites
 * the map handed out by the previous call; the other two allocate a fresh map. Each builder writes
 * its base keys first and merges the caller's filter map last, so filter entries win on key
 * clashes.
 */
package cydetec.link.lease.puzu.map.net;

import android.text.TextUtils;

import com.cydetec.base.DataSupport;
import com.cydetec.base.model.login.AgentInfoVo;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.lease.common.model.login.ConfigVo;
import com.cydetec.lease.common.util.CustomerErrorUtil;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydetec.link.lease.puzu.house_map_v2.bean.MapHouseSearchRequest;
import cydetec.link.lease.puzu.map.bean.LJMapBound;

public class MapNetHelper {

    /**
     * Shared by getMapReqParams and getBizCircleCenterReqParams, which return this same instance,
     * so a caller keeping it across calls sees it cleared and refilled.
     */
    private HashMap<String, String> mParams = new HashMap<>();

    public Map<String, String> getMapReqParams(LJMapBound bound, String subtypeIds, String type, Map<String, String> filterConditionInfoHashMap) {
        mParams.clear();
        mParams.put("cityId", getCityId());
        mParams.put("groupType", subtypeIds);
        mParams.put("bubbleType", type);
        if (bound != null) {
            mParams.put("minLatitude", String.valueOf(bound.getMinLatitude()));
            mParams.put("maxLatitude", String.valueOf(bound.getMaxLatitude()));
            mParams.put("minLongitude", String.valueOf(bound.getMinLongitude()));
            mParams.put("maxLongitude", String.valueOf(bound.getMaxLongitude()));
        }
        // User id is added only when agent info exists; otherwise the key is absent rather than
        // empty.
        AgentInfoVo agentInfo = DataSupport.Companion.getInstance().getAgentInfo();
        if (agentInfo != null) {
            mParams.put("userId", agentInfo.id);
        }
        if (filterConditionInfoHashMap != null) {
            // Merged last, so a filter entry with a key such as cityId replaces the value set
            // above.
            mParams.putAll(filterConditionInfoHashMap);
        }
        return mParams;
    }

    public Map<String, String> getBizCircleCenterReqParams(String bizCircleId, LJMapBound bound, String ver, Map<String, String> filterConditionInfoHashMap) {
        mParams.clear();
        mParams.put("cityId", getCityId());
        mParams.put("type_id", bizCircleId);
        if (bound != null) {
            // Each offset is one 64th of the visible span; e.g. longitudes 116.0 to 116.64 give a
            // width of about 0.01. A zero-width bound yields 0.0.
            float widthOffset = (bound.getMaxLongitude() - bound.getMinLongitude()) / 64;
            float heightOffset = (bound.getMaxLatitude() - bound.getMinLatitude()) / 64;
            mParams.put("width", String.valueOf(widthOffset));
            mParams.put("height", String.valueOf(heightOffset));
        }
        if (filterConditionInfoHashMap != null) {
            mParams.putAll(filterConditionInfoHashMap);
        }
        return mParams;
    }

    /**
     * Returns the stored work city code, or reports an error event and returns an empty string
     * when it is null or empty, so requests still carry a cityId key.
     */
    public static String getCityId() {
        String cityId = SpUserInfoUtils.getCurrentWorkCityCode();
        if (!TextUtils.isEmpty(cityId)) {
            return cityId;
        }
        CustomerErrorUtil.simpleUpload("lease", "MapNetHelper-getCityId()",
                "地图找房获取城市id为null", "");
        return "";
    }

    /**
     * Unlike the String-map builders, allocates a new map per call and stores the zoom level as a
     * boxed Float rather than text, while bounds are still stringified.
     */
    public Map<String, Object> getMapBubbleParams(String cityId, LJMapBound bound, float zoomLevel, Map<String, Object> filterConditionInfoHashMap) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        params.put("level", zoomLevel);
        if (bound != null) {
            params.put("minLatitude", String.valueOf(bound.getMinLatitude()));
            params.put("maxLatitude", String.valueOf(bound.getMaxLatitude()));
            params.put("minLongitude", String.valueOf(bound.getMinLongitude()));
            params.put("maxLongitude", String.valueOf(bound.getMaxLongitude()));
        }
        if (filterConditionInfoHashMap != null) {
            params.putAll(filterConditionInfoHashMap);
        }
        return params;
    }

    /**
     * A null request yields an empty map, and an empty city code leaves cityId out.
     */
    public Map<String, Object> getBodyParams(MapHouseSearchRequest request) {
        Map<String, Object> map = new HashMap<>();
        if (request != null) {
            if (!TextUtils.isEmpty(request.cityCode)) {
                map.put("cityId", request.cityCode);
            }
            //价格条件
            if (CollectionUtil.isNotEmpty(request.mPriceRequestList)) {
                // Price entries map key straight to value; a repeated key keeps the last value.
                for (ConfigVo configVo : request.mPriceRequestList) {
                    map.put(configVo.key, configVo.value);
                }
            }
            if (CollectionUtil.isNotEmpty(request.mRoomRequestList)) {
                for (ConfigVo configVo : request.mRoomRequestList) {
                    // Null entries and groups without children add no key at all.
                    if (configVo == null || !CollectionUtil.isNotEmpty(configVo.children)) {
                        continue;
                    }
                    List<String> values = new ArrayList<>();
                    for (ConfigVo child : configVo.children) {
                        values.add(child.value);
                    }
                    // Child values are comma-joined; e.g. children 1 and 2 give "1,2". A later
                    // group with the same key overwrites this one.
                    map.put(configVo.key, String.join(",", values));
                }
            }
            if (CollectionUtil.isNotEmpty(request.mDistanceRequestList)) {
                for (ConfigVo configVo : request.mDistanceRequestList) {
                    if (configVo == null || !CollectionUtil.isNotEmpty(configVo.children)) {
                        continue;
                    }
                    List<String> values = new ArrayList<>();
                    for (ConfigVo child : configVo.children) {
                        values.add(child.value);
                    }
                    map.put(configVo.key, String.join(",", values));
                }
            }
            // Processed last, so its keys replace same-named keys from the price, room or distance
            // lists.
            if (CollectionUtil.isNotEmpty(request.mMoreRequestList)) {
                for (ConfigVo configVo : request.mMoreRequestList) {
                    if (configVo == null || !CollectionUtil.isNotEmpty(configVo.children)) {
                        continue;
                    }
                    List<String> values = new ArrayList<>();
                    for (ConfigVo child : configVo.children) {
                        values.add(child.value);
                    }
                    map.put(configVo.key, String.join(",", values));
                }
            }
        }
        return map;
    }
}
