// Stand-in for the live SDK's room state after entering.
package com.ke.live.controller.video.entity;

public class RoomConfig {
    private final RoomInfo roomInfo;

    public RoomConfig(int roomId, int roomUserCount) {
        roomInfo = new RoomInfo(roomId, roomUserCount);
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public static class RoomInfo {
        private final int roomId;
        private final int roomUserCount;

        public RoomInfo(int roomId, int roomUserCount) {
            this.roomId = roomId;
            this.roomUserCount = roomUserCount;
        }

        public int getRoomId() {
            return roomId;
        }

        public int getRoomUserCount() {
            return roomUserCount;
        }
    }
}
