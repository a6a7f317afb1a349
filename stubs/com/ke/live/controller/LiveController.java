// Stand-in for the live SDK's room controller. There is no live service here: entering a room
// joins a room kept in this process (VideoManager), reports the room state to the registered
// listeners, and no remote party ever joins, which the log says.
package com.ke.live.controller;

import android.content.Context;
import android.util.Log;

import com.ke.live.controller.video.ICloudView;
import com.ke.live.controller.video.VideoController;
import com.ke.live.controller.video.entity.RoomConfig;
import com.ke.live.framework.core.video.VideoManager;

import java.util.HashMap;
import java.util.Map;

public class LiveController {
    private static final Map<String, OnLiveNodeListener> sNodeListeners = new HashMap<>();

    private final LiveCoreParams mParams;
    private final VideoController mVideoController;
    private final ICloudView mCloudView;

    public LiveController(Context context, LiveCoreParams params, ICloudView cloudView) {
        mParams = params;
        mCloudView = cloudView;
        mVideoController = new VideoController(params.roomId);
    }

    public static void registerLiveNodeListener(String roomId, OnLiveNodeListener listener) {
        sNodeListeners.put(roomId, listener);
    }

    public static void unregisterLiveNodeListener(String roomId) {
        sNodeListeners.remove(roomId);
    }

    public VideoController getVideoController() {
        return mVideoController;
    }

    public void requestEnterRoom() {
        String roomId = String.valueOf(mParams.roomId);
        OnLiveNodeListener listener = sNodeListeners.get(roomId);
        if (listener != null) listener.onEnterRoomBefore();
        if (mParams.userId == null) {
            Log.w("LiveController", "room " + roomId + ": no user id, cannot enter");
            if (listener != null) listener.onEnterRoomError(-1, "no user id");
            return;
        }
        int count = VideoManager.getInstance().enterRoom(roomId, mParams.userId);
        Log.i("LiveController", "room " + roomId + ": " + mParams.userId + " joined, " + count
                + " user(s) in the room; no live service here, so no remote party will join");
        // The local feed is shown as soon as the room is entered.
        if (mCloudView != null) mCloudView.getCloudVideoView(mParams.userId);
        VideoManager.getInstance().notifyVideoAvailable(roomId, mParams.userId, true);
        if (listener != null) listener.onEnterRoomSuccess(new RoomConfig(Integer.parseInt(roomId), count));
    }

    public void onRelease() {
        VideoManager.getInstance().exitRoom(String.valueOf(mParams.roomId), mParams.userId);
    }
}
