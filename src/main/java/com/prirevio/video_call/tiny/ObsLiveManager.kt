/*
 * Manages a two-party video call that has one main video view and one small floating view. The
 * constructor builds the floating frame through TinyFrameManager, and tapping that frame swaps the
 * two screens. When the call SDK reports that a user's video is available, the local camera or the
 * remote stream is attached to whichever view the isShowLocalByMainScreen flag assigns to it.
 * switchMainScreen flips the flag and reattaches both. User ids and camera facing come from
 * VideoCallCacheManager.
 */
package com.prirevio.video_call.tiny

import android.content.Context
import android.widget.FrameLayout
import com.prirevio.video_call.manager.VideoCallCacheManager
import com.prirevio.video_call.view.LiveTinyVideoView
import com.ke.live.framework.core.video.VideoManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

class ObsLiveManager(
    private val mContext: Context,
    private val mTxMainVideoView: TXCloudVideoView?,
    private var isShowLocalByMainScreen: Boolean,
    subVideoLayout: FrameLayout
) {
    /**
     * The floating view built in init; its inner TXCloudVideoView is the small render target.
     */
    private val mTinyVideoView: LiveTinyVideoView?

    init {
        val mTinyFrameManager = TinyFrameManager(subVideoLayout)
        mTinyVideoView = mTinyFrameManager.showTinyFrame()
        if (mTinyVideoView != null) {
            mTinyVideoView.setOnClickListener { switchMainScreen() }
        }
    }


    fun onUserVideoAvailableTX(userId: String?, available: Boolean) {
        // Any other user id, or available == false, is ignored, and nothing is stopped here.
        if (available && userId == VideoCallCacheManager.localId) {
            startLocalPreview()
        }
        if (available && userId == VideoCallCacheManager.remoteId) {
            startRemoteView()
        }
    }


    private fun startLocalPreview() {
        val mInstance = VideoManager.getInstance()
        val mParams = TRTCCloudDef.TRTCRenderParams()
        mParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL
        // Stopping first lets the preview restart on the other view after a swap.
        mInstance.stopLocalPreview()
        mInstance.startLocalPreview(VideoCallCacheManager.isFrontCamera, getLocalVideoView())
    }

    private fun startRemoteView() {
        val mInstance = VideoManager.getInstance()
        val mParams = TRTCCloudDef.TRTCRenderParams()
        // When the remote user is shown in the small window, the small stream is requested;
        // otherwise the big one is.
        val streamType =
            if (isShowLocalByMainScreen) TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL else TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG
        mInstance.stopRemoteView(VideoCallCacheManager.remoteId)
        mInstance.startRemoteView(VideoCallCacheManager.remoteId, streamType, getRemoteVideoView())
        TRTCCloud.sharedInstance(mContext).setRemoteRenderParams(VideoCallCacheManager.remoteId, streamType, mParams)
    }

    /**
     * Example: with local on the main screen, one call moves local to the floating view and remote
     * to the main view; a second call restores the original layout.
     */
    fun switchMainScreen() {
        isShowLocalByMainScreen = !isShowLocalByMainScreen
        startLocalPreview()
        startRemoteView()
    }

    /**
     * This getter and getRemoteVideoView pick opposite views from the same flag, so local and
     * remote are routed to different views.
     */
    fun getLocalVideoView(): TXCloudVideoView? {
        return if (isShowLocalByMainScreen) mTxMainVideoView else mTinyVideoView?.getVideoView()
    }

    fun getRemoteVideoView(): TXCloudVideoView? {
        return if (isShowLocalByMainScreen) mTinyVideoView?.getVideoView() else mTxMainVideoView
    }

    fun getTinyVideoView(): LiveTinyVideoView? {
        return mTinyVideoView
    }

}
