// Stand-in for Tencent's real-time call engine: keeps the render parameters set per remote user.
package com.tencent.trtc;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private final Map<String, TRTCCloudDef.TRTCRenderParams> mRemoteParams = new HashMap<>();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    /**
     * Only stored here, unlike Tencent's SDK, which applies them to that user's video.
     */
    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        mRemoteParams.put(userId + "#" + streamType, params);
    }

    public TRTCCloudDef.TRTCRenderParams getRemoteRenderParams(String userId, int streamType) {
        return mRemoteParams.get(userId + "#" + streamType);
    }
}
