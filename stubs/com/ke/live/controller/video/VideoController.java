// Stand-in for the live SDK's video controller of one room: lists the users in the room kept by
// VideoManager in this process.
package com.ke.live.controller.video;

import com.ke.live.controller.OnCommonCallback;
import com.ke.live.controller.im.entity.UserListBean;
import com.ke.live.framework.core.video.VideoManager;

import java.util.List;

public class VideoController {
    private final int mRoomId;

    public VideoController(int roomId) {
        mRoomId = roomId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void getRoomUsers(int roomId, int offset, int limit, OnCommonCallback<UserListBean> callback) {
        List<String> users = VideoManager.getInstance().getRoomUsers(String.valueOf(roomId));
        UserListBean bean = new UserListBean();
        bean.totalCount = users.size();
        bean.list.addAll(users.subList(Math.min(offset, users.size()), Math.min(offset + limit, users.size())));
        callback.onSuccess(bean);
    }
}
