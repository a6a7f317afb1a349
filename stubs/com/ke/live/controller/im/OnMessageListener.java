// Stand-in for the live SDK's chat message listener.
package com.ke.live.controller.im;

import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;

public interface OnMessageListener {
    void onMsgCustom(ReceiveMessage message, Message.CustomContent content);
}
