/*
 * Call control panel inflated from a layout. The camera, mic and speaker buttons each keep an
 * on/off flag: a tap flips the flag, relabels the buttons, then tells the listener the new state.
 * The camera-switch button keeps no flag of its own, and hang-up goes straight to the listener.
 */
package com.prirevio.video_call.card

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.ke.live.controller.LiveController
import com.prirevio.video_call.R
import com.prirevio.video_call.manager.VideoCallCacheManager

/**
 * 通话控制卡片：摄像头、麦克风、免提、翻转摄像头、挂断
 */
class VideoCallControlCard(context: Context, private val listener: VideoCallControlListener) :
    FrameLayout(context) {

    private var mLiveController: LiveController? = null
    /**
     * All three flags start true whatever the engine's real state is, and the updateText call at
     * the end of init labels the buttons to match.
     */
    private var isCameraOpen = true
    private var isMicOpen = true
    private var isHandsFree = true

    private val mTvCamera: TextView
    private val mTvMic: TextView
    private val mTvReceiver: TextView

    init {
        inflate(context, R.layout.card_video_call_control, this)
        mTvCamera = findViewById(R.id.video_call_tv_camera)
        mTvMic = findViewById(R.id.video_call_tv_mic)
        mTvReceiver = findViewById(R.id.video_call_tv_receiver)
        mTvCamera.setOnClickListener {
            isCameraOpen = !isCameraOpen
            updateText()
            listener.onCameraClick(isCameraOpen)
        }
        mTvMic.setOnClickListener {
            isMicOpen = !isMicOpen
            updateText()
            listener.onMicClick(isMicOpen)
        }
        mTvReceiver.setOnClickListener {
            isHandsFree = !isHandsFree
            updateText()
            listener.onReceiverClick(isHandsFree)
        }
        findViewById<TextView>(R.id.video_call_tv_change).setOnClickListener {
            // Asks for the side opposite the cached one; if the listener does not write the new
            // side back to the cache, as SimpleVideoCallControlListener does, every tap requests
            // the same side.
            listener.onChangeClick(!VideoCallCacheManager.isFrontCamera)
        }
        findViewById<TextView>(R.id.video_call_tv_hang_up).setOnClickListener {
            listener.onCloseClick()
        }
        updateText()
    }

    /**
     * 绑定直播控制器
     */
    fun initController(liveController: LiveController) {
        mLiveController = liveController
    }

    private fun updateText() {
        // Each label names the action the next tap will take, so with the camera open it shows the
        // turn-off text.
        mTvCamera.text = if (isCameraOpen) "关闭摄像头" else "开启摄像头"
        mTvMic.text = if (isMicOpen) "静音" else "取消静音"
        mTvReceiver.text = if (isHandsFree) "听筒" else "免提"
    }
}
