// Stand-in for the live SDK's audio/video room listener.
package com.ke.live.framework.core.video;

public interface OnCloudListener {
    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);
}
