/*
 * Default control handler that forwards each toggle to the VideoManager singleton. A camera flip
 * is also stored in VideoCallCacheManager, where the control card reads it to choose the next
 * side.
 */
package com.prirevio.video_call.card

import com.ke.live.framework.core.video.VideoManager
import com.prirevio.video_call.manager.VideoCallCacheManager

/**
 * 通话控制的默认实现：把按钮状态交给音视频引擎
 */
open class SimpleVideoCallControlListener : VideoCallControlListener {
    override fun onCloseClick() {}

    override fun onCameraClick(isOpen: Boolean) {
        // muteLocalVideo takes a mute flag, so an open camera (true) is passed as false; the mic
        // call below works the same way.
        VideoManager.getInstance().muteLocalVideo(!isOpen)
    }

    override fun onMicClick(isOpen: Boolean) {
        VideoManager.getInstance().muteLocalAudio(!isOpen)
    }

    override fun onReceiverClick(isHandsFree: Boolean) {
        VideoManager.getInstance().setHandsFree(isHandsFree)
    }

    override fun onChangeClick(isFrontCamera: Boolean) {
        VideoCallCacheManager.isFrontCamera = isFrontCamera
        VideoManager.getInstance().switchCamera(isFrontCamera)
    }
}
