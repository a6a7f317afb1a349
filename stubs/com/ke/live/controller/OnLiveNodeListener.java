// Stand-in for the live SDK's room entry listener.
package com.ke.live.controller;

import com.ke.live.controller.video.entity.RoomConfig;

public interface OnLiveNodeListener {
    void onEnterRoomBefore();

    void onEnterRoomSuccess(RoomConfig roomConfig);

    void onEnterRoomError(int errorCode, String errorInfo);
}
