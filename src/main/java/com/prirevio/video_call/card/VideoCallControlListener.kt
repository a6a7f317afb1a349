package com.prirevio.video_call.card

/**
 * 通话控制按钮的点击回调
 */
interface VideoCallControlListener {
    /** 挂断 */
    fun onCloseClick()

    /** 开关摄像头 */
    fun onCameraClick(isOpen: Boolean)

    /** 开关麦克风 */
    fun onMicClick(isOpen: Boolean)

    /** 免提与听筒切换 */
    fun onReceiverClick(isHandsFree: Boolean)

    /** 前后摄像头切换 */
    fun onChangeClick(isFrontCamera: Boolean)
}
