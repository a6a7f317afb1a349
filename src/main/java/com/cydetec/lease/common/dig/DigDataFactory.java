/*
 * Builds the DigPostItemData sent for each analytics event. It fills in the agent id, the current
 * session id, a millisecond timestamp, the product id, the page code and the action map. The
 * five-argument overload reuses the four-argument one and only replaces the page code.
 */
package com.cydetec.lease.common.dig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.model.login.AgentInfoVo;

import java.util.Map;

/**
 * desc：统计数据构造类
 */
public final class DigDataFactory {

    /**
     * 默认产品id
     */
    private static final String DEFAULT_PRODUCT_ID = "alliance_app_ershou";

    public interface DigParamKey {
        String DIG_REFERER_KEY = "f";
        String DIG_PRODUCT_ID_KEY = "product_id";
        String DIG_UICODE_KEY = "key";
    }

    /**
     * 构建上传数据
     */
    public static DigPostItemData constructUploadData(String eventId, String event, String productId, Map<String, Object> bundle) {
        DigPostItemData uploadData = new DigPostItemData();
        // When no agent info is available, the ucid field stays unset.
        AgentInfoVo agentInfo = ConfigRouter.getAgentInfo();
        if (null != agentInfo) {
            uploadData.setUcid(agentInfo.id);
        }
        // The session id comes from SessionLifeCallback, which replaces it only after more than 30
        // seconds in the background.
        uploadData.setSsid(SessionLifeCallback.INSTANCE.getSSID());
        uploadData.setTime(String.valueOf(System.currentTimeMillis()));
        // A null or empty productId falls back to DEFAULT_PRODUCT_ID; for example, the post
        // overloads without a productId pass null and get the default.
        if (!TextUtils.isEmpty(productId)) {
            uploadData.setProductId(productId);
        } else {
            uploadData.setProductId(DEFAULT_PRODUCT_ID);
        }
        // Page code of the topmost activity at build time, or an empty string when that activity
        // is null.
        uploadData.setUiCode(PageIdUtil.getTopPageId());
        uploadData.setEventId(eventId);
        uploadData.event = event;
        // A null or empty map leaves action unset. Gson turns a Map into a JsonObject keyed by the
        // map keys, and the instanceof check drops any other result.
        if (bundle != null && bundle.size() != 0) {
            JsonElement nameValuePair = new Gson().toJsonTree(bundle);
            if (nameValuePair != null && nameValuePair instanceof JsonObject) {
                uploadData.setAction((JsonObject) nameValuePair);
            }
        }
        return uploadData;
    }

    public static DigPostItemData constructUploadData(String eventId, String event, String productId, Map<String, Object> bundle, String uiCode) {
        DigPostItemData uploadData = new DigPostItemData();
        // Built by the four-argument overload; the top page code it set is then overwritten with
        // the caller's uiCode.
        uploadData = constructUploadData(eventId, event, productId, bundle);
        uploadData.setUiCode(uiCode);
        return uploadData;
    }

    public interface EventId {
        String EVENT_11561 = "11561";

        String EVT_10596 = "10596";
        String EVT_10597 = "10597";
        String EVT_10598 = "10598";
        String EVT_10599 = "10599";
        String EVT_10601 = "10601";
        String EVT_11849 = "11849";
    }
}
