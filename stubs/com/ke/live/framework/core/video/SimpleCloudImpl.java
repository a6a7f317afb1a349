// Stand-in for the live SDK's empty audio/video room listener.
package com.ke.live.framework.core.video;

public class SimpleCloudImpl implements OnCloudListener {
    @Override
    public void onRemoteUserEnterRoom(String userId) {
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
    }
}
