package com.prirevio.video_call.activity

import com.ke.live.controller.LiveController
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage

/**
 * 视频通话过程中的各个节点，由 BaseVideoCallActivity 在对应时机回调
 */
interface VideoCallLifecycle {
    /** 直播控制器初始化完成 */
    fun onLiveControllerInitialized(liveController: LiveController)

    /** 多点登录检查结果 */
    fun onCheckMultipointLogin(isMultipointLogin: Boolean)

    /** 用户视频是否可用发生变化 */
    fun onUserVideoAvailableTX(userId: String, available: Boolean)

    /** 从小窗返回 */
    fun onRestartVideoCall()

    /** 对方进入房间 */
    fun onRemoteUserEnterRoom(userId: String)

    /** 对方离开房间（挂断） */
    fun onRemoteUserLeaveRoom()

    /** 本地用户离开房间 */
    fun onLocalUserLeaveRoom()

    /** 外呼超时无人接听 */
    fun onNotConnectedForLongTime()

    /** 收到自定义消息 */
    fun onReceiverMsgCustom(receiveMsg: ReceiveMessage, customContent: Message.CustomContent)

    /** 即将显示小窗 */
    fun onShowFloatingWindow()
}
