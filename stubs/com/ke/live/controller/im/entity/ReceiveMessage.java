// Stand-in for the live SDK's received chat message.
package com.ke.live.controller.im.entity;

public class ReceiveMessage {
    public String fromUserId;
    public Message message;
}
