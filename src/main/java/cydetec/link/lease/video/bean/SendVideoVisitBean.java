/*
 * Holds the payload returned by the send-video-visit call: a room id, anchor id, anchor token and
 * app key, set by the constructor and exposed through plain getters and setters.
 */
package cydetec.link.lease.video.bean;

import java.io.Serializable;

/**
 * All fields are boxed types or String, so any of them may be null after construction or
 * deserialization.
 */
public class SendVideoVisitBean implements Serializable {

    private Long roomId;
    private Long anchorId;
    private String anchorToken;
    private String appKey;

    public SendVideoVisitBean(Long roomId, Long anchorId, String anchorToken, String appKey) {
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.anchorToken = anchorToken;
        this.appKey = appKey;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorToken() {
        return anchorToken;
    }

    public void setAnchorToken(String anchorToken) {
        this.anchorToken = anchorToken;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
