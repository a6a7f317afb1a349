// Stand-in for the live SDK's chat message hub: keeps one listener per room and hands it the
// messages sent to that room in this process.
package com.ke.live.controller.im;

import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageManager {
    private static final MessageManager sInstance = new MessageManager();
    private final Map<String, OnMessageListener> mListeners = new HashMap<>();

    public static MessageManager getInstance() {
        return sInstance;
    }

    public void registerMessageListener(String roomId, OnMessageListener listener) {
        mListeners.put(roomId, listener);
    }

    public void unRegisterMessageListener(String roomId) {
        mListeners.remove(roomId);
    }

    public void sendCustomMessage(String roomId, String fromUserId, Message.CustomContent content) {
        OnMessageListener listener = mListeners.get(roomId);
        if (listener == null) return;
        ReceiveMessage message = new ReceiveMessage();
        message.fromUserId = fromUserId;
        listener.onMsgCustom(message, content);
    }
}
