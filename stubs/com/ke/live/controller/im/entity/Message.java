// Stand-in for the live SDK's chat message.
package com.ke.live.controller.im.entity;

public class Message {
    public String msgType;

    public static class CustomContent {
        public String command;
        public String data;
    }
}
