// Stand-in for the live SDK's empty room entry listener.
package com.ke.live.controller;

import com.ke.live.controller.video.entity.RoomConfig;

public class SimpleLiveNodeImpl implements OnLiveNodeListener {
    @Override
    public void onEnterRoomBefore() {
    }

    @Override
    public void onEnterRoomSuccess(RoomConfig roomConfig) {
    }

    @Override
    public void onEnterRoomError(int errorCode, String errorInfo) {
    }
}
