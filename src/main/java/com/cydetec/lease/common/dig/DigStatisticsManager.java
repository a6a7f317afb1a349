/*
 * Sends analytics events. Each static post builds a DigPostItemData through DigDataFactory, lazily
 * creates the singleton via init with the library context, and hands the item to postData.
 * postData submits a one-item list to the DigApiClient, together with device, session and token
 * parameters rebuilt on every call. It then mirrors the event to the debug endpoint when the
 * stored check flag is on. setViewIdWithExtraParam is separate and only tags a view for exposure
 * tracking.
 */
package com.cydetec.lease.common.dig;

import android.content.Context;
import android.view.View;

import com.google.gson.JsonObject;
import com.cydetec.common.dig.DigApiClient;
import com.cydetec.common.dig.DigCallBack;
import com.cydetec.common.dig.DigHomeSendApiClient;
import com.cydetec.common.dig.DigParams;
import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.common.utils.system.AppUtil;
import com.cydetec.lease.common.LibConfig;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.util.NetHeaderDataUtil;
import com.cydetec.lease.common.util.storage.SPManager;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.router2.annotation.Param;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * desc：数据埋点管理
 */
public class DigStatisticsManager {

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance to other
     * threads.
     */
    private static volatile DigStatisticsManager sInstance;
    private DigApiClient mDigApiClient;

    /**
     * The context is used only to build the client, which also receives ServiceGenerator's header
     * interceptor.
     */
    private DigStatisticsManager(Context context) {
        List interceptors = new ArrayList<>();
        interceptors.add(ServiceGenerator.getHeaderInterceptor());
        mDigApiClient = new DigHomeSendApiClient(context, interceptors, new DigUploadConfig());
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static DigStatisticsManager init(Context context) {
        if (null == sInstance) {
            synchronized (DigStatisticsManager.class) {
                if (null == sInstance) {
                    sInstance = new DigStatisticsManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null until init has run; the post methods call init themselves instead of using
     * this.
     */
    public static DigStatisticsManager getInstance() {
        return sInstance;
    }

    private void postData(final DigPostItemData uploadData) {
        // Both callbacks are empty, so upload success or failure has no effect in this class and
        // nothing is retried here.
        DigCallBack callBack = new DigCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void error(Throwable throwable) {

            }
        };
        mDigApiClient.postMethod(Collections.singletonList(uploadData), callBack, constructDigParam());
        // Runs after the normal upload is handed to the client; the action JsonObject is
        // serialized to a string for the form field.
        uploadDigDebugTools(uploadData.getProductId(), uploadData.getEventId(), JsonTools.toJson(uploadData.getAction()), uploadData.getUiCode());
    }

    public static void uploadDigDebugTools(@Param("pid") String pId, @Param("eventId") String eventId, @Param("action") String action, @Param("uiCode") String uiCode) {
        // Without the stored flag, the default false skips the debug copy entirely and no request
        // is made.
        boolean digCheck = SPManager.getInstance().getBoolean(DigDubugApiService.KEY_DIG_CHECK, false);
        if (digCheck) {
            LeaseNetGenerator.createService(DigDubugApiService.class)
                    .uploadDigDebugTools(pId, eventId, action, uiCode, NetHeaderDataUtil.getDeviceID())
                    .enqueue(new LinkCallbackAdapter<Result>(LibConfig.getContext()) {
                        @Override
                        public void onResponse(Result result, Response<?> response, Throwable throwable) {
                            super.onResponse(result, response, throwable);
                        }
                    });
        }
    }

    /**
     * 构建数据上传参数
     */
    private static DigParams constructDigParam() {
        // Read fresh on each upload, so current token and session values from NetHeaderDataUtil
        // are used without rebuilding the client.
        DigParams digParams = new DigParams();
        digParams.setUdid(NetHeaderDataUtil.getDeviceID());
        digParams.setUuid(NetHeaderDataUtil.getUUID());
        digParams.setSsid(NetHeaderDataUtil.getSSID());
        digParams.setToken(NetHeaderDataUtil.getToken());
        digParams.setUserAgent(NetHeaderDataUtil.getUserAgent());
        digParams.setPkgName(AppUtil.getPackageName(LibConfig.getContext()));
        return digParams;
    }

    public static void post(String eventId, String event, Map<String, Object> actions) {
        // A null productId makes DigDataFactory fall back to its default product id.
        DigPostItemData uploadData = DigDataFactory.constructUploadData(eventId, event, null, actions);
        init(LibConfig.getContext()).postData(uploadData);
    }

    public static void post(String eventId, String event, String productId, Map<String, Object> actions) {
        DigPostItemData uploadData = DigDataFactory.constructUploadData(eventId, event, productId, actions);
        init(LibConfig.getContext()).postData(uploadData);
    }

    /**
     * 数据上传
     */
    @Deprecated
    public static void post(String eventId, Map<String, Object> actions) {
        // Delegates with a null event name, so the built item's event field is null.
        post(eventId, null, actions);
    }

    /**
     * 数据上传
     */
    @Deprecated
    public static void post(String eventId, String eventName, String productId, Map<String, Object> actions, String uiCode) {
        // The uiCode argument replaces the top page code that the factory would otherwise record.
        DigPostItemData uploadData = DigDataFactory.constructUploadData(eventId, eventName, productId, actions, uiCode);
        init(LibConfig.getContext()).postData(uploadData);
    }

    public static void setViewIdWithExtraParam(View resultView, HashMap<String, String> extraParams, Boolean clicked) {
        // A null view is ignored. extraParams must be non-null because it is iterated directly,
        // and each entry is added to the view's extra-param object, replacing any existing
        // property with the same key.
        if (null == resultView) {
            return;
        }
        AnalyticsUtils.setViewExposeFlag(resultView, clicked, "1.0");
        JsonObject object = AnalyticsUtils.getExtraParamObject(resultView);
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            object.addProperty(entry.getKey(), entry.getValue());
        }
    }

}
