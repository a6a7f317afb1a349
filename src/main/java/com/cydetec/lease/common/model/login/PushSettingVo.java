/*
 * Serializable push settings: a receive switch, sound and vibration flags, and auto-reply options
 * with wait time and content.
 */
package com.cydetec.lease.common.model.login;

import java.io.Serializable;

/**
 * 推送相关的设置
 */
public class PushSettingVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 是否接收推送
     */
    public boolean status;
    /**
     * 提示声音
     */
    public boolean sound;
    /**
     * 震动提醒
     */
    public boolean shake;
    /**
     * 是否开启自动回复
     */
    public boolean autoReply;
    /**
     * 自动回复的等待时间
     */
    public int replyWait;
    /**
     * 自动回复的内容
     */
    public String replyContent;
}
