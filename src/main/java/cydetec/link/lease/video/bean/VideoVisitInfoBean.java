/*
 * Holds the payload of the get-video-visit-info call: room and user ids, a token, two integer
 * status fields and an app key, filled by the six-argument constructor and read or replaced
 * through getters and setters.
 */
package cydetec.link.lease.video.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and adding or
 * removing fields changes it.
 */
public class VideoVisitInfoBean implements Serializable {

    private Long roomId;
    private Long userId;
    private String token;
    /**
     * Both status values stay raw Integer codes with no mapping to named states here, and either
     * may be null when unset.
     */
    private Integer roomLiveStatus;
    private Integer roomState;
    private String appKey;

    public VideoVisitInfoBean(Long roomId, Long userId, String token, Integer roomLiveStatus, Integer roomState, String appKey) {
        this.roomId = roomId;
        this.userId = userId;
        this.token = token;
        this.roomLiveStatus = roomLiveStatus;
        this.roomState = roomState;
        this.appKey = appKey;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getRoomLiveStatus() {
        return roomLiveStatus;
    }

    public void setRoomLiveStatus(Integer roomLiveStatus) {
        this.roomLiveStatus = roomLiveStatus;
    }

    public Integer getRoomState() {
        return roomState;
    }

    public void setRoomState(Integer roomState) {
        this.roomState = roomState;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
