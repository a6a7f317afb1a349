/*
 * Immutable event carrying the id of the room whose video call was cancelled.
 */
package com.cydetec.lease.common.event;

/**
 * 对方取消了视频通话。
 */
public class VideoCallCancelEvent {
    private final String roomId;

    public VideoCallCancelEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
