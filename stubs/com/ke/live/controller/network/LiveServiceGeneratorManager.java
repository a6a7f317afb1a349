// Stand-in for the live SDK's service setup: keeps the session token the app hands in.
package com.ke.live.controller.network;

public class LiveServiceGeneratorManager {
    private static final LiveServiceGeneratorManager sInstance = new LiveServiceGeneratorManager();
    private String mAppKey;
    private String mToken;
    private String mUserId;
    private String mRoomId;

    public static LiveServiceGeneratorManager getInstance() {
        return sInstance;
    }

    public void setToken(String appKey, String token, String userId, String roomId) {
        mAppKey = appKey;
        mToken = token;
        mUserId = userId;
        mRoomId = roomId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getRoomId() {
        return mRoomId;
    }
}
