// Stand-in for the live SDK's audio/video engine. No media flows here: rooms are kept in this
// process with their users; nobody else ever joins, so no other user's entry or exit is reported
// (one's own exit is not the other side leaving); previews only remember the view they render
// into and the mute states.
package com.ke.live.framework.core.video;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoManager {
    private static final VideoManager sInstance = new VideoManager();
    private final Map<String, OnCloudListener> mListeners = new HashMap<>();
    private final Map<String, Set<String>> mRooms = new HashMap<>();
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private TXCloudVideoView mLocalView;
    private boolean mFrontCamera = true;
    private boolean mLocalVideoMuted;
    private boolean mLocalAudioMuted;
    private boolean mRemoteAudioMuted;
    private boolean mHandsFree = true;

    public static VideoManager getInstance() {
        return sInstance;
    }

    public void registerCloudListener(String roomId, OnCloudListener listener) {
        mListeners.put(roomId, listener);
    }

    public void unRegisterCloudListener(String roomId) {
        mListeners.remove(roomId);
    }

    /** Adds the user to the room and returns how many users are in it now. */
    public synchronized int enterRoom(String roomId, String userId) {
        Set<String> users = mRooms.get(roomId);
        if (users == null) mRooms.put(roomId, users = new LinkedHashSet<>());
        users.add(String.valueOf(userId));
        return users.size();
    }

    public synchronized void exitRoom(String roomId, String userId) {
        Set<String> users = mRooms.get(roomId);
        if (users == null || !users.remove(String.valueOf(userId))) return;
        if (users.isEmpty()) mRooms.remove(roomId);
    }

    public synchronized List<String> getRoomUsers(String roomId) {
        Set<String> users = mRooms.get(roomId);
        return users == null ? new ArrayList<String>() : new ArrayList<>(users);
    }

    public void notifyVideoAvailable(String roomId, String userId, boolean available) {
        OnCloudListener listener = mListeners.get(roomId);
        if (listener != null) listener.onUserVideoAvailable(userId, available);
    }

    public void muteAllRemoteAudio(boolean mute) {
        mRemoteAudioMuted = mute;
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mFrontCamera = frontCamera;
        mLocalView = view;
    }

    public void stopLocalPreview() {
        mLocalView = null;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void muteLocalVideo(boolean mute) {
        mLocalVideoMuted = mute;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void switchCamera(boolean frontCamera) {
        mFrontCamera = frontCamera;
    }

    public void setHandsFree(boolean handsFree) {
        mHandsFree = handsFree;
    }

    public TXCloudVideoView getLocalView() {
        return mLocalView;
    }

    public boolean isFrontCamera() {
        return mFrontCamera;
    }

    public boolean isLocalVideoMuted() {
        return mLocalVideoMuted;
    }

    public boolean isLocalAudioMuted() {
        return mLocalAudioMuted;
    }

    public boolean isHandsFree() {
        return mHandsFree;
    }
}
