// Stand-in for the live SDK's empty chat message listener.
package com.ke.live.controller.im;

import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;

public class SimpleMessageImpl implements OnMessageListener {
    @Override
    public void onMsgCustom(ReceiveMessage message, Message.CustomContent content) {
    }
}
