package com.prirevio.video_call.floating

/**
 * 视频通话小窗的回调
 */
interface FloatingLiveWindowCallback {
    /** 点击小窗 */
    fun onClickFloatingLiveWindow()

    /** 点击小窗上的关闭 */
    fun onCloseFloatingLiveWindow()

    /** 从悬浮窗权限设置页返回 */
    fun onApplyFloatPermissionSuccess()
}
