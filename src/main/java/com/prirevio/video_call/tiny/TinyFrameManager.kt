/*
 * Builds a floating small video window inside a given parent. A TXCloudVideoView is wrapped in a
 * LiveTinyVideoView, which is placed end-aligned in a draggable layout that fills the parent. The
 * isShowing flag records whether the window is displayed. closeTinyFrame removes every child of
 * the parent, not only the floating layout.
 */
package com.prirevio.video_call.tiny

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.prirevio.video_call.view.DraggableFrameLayout
import com.prirevio.video_call.view.LiveTinyVideoView
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 *  @description: 小窗口的视频容器，用来包裹视频，控制大小，位置等
 **/
class TinyFrameManager(var rootView: ViewGroup) {
    companion object {
        const val TAG = "TinyFrameManager"
    }

    private var draggableLayout: DraggableFrameLayout? = null
    var isShowing: Boolean = false

    fun closeTinyFrame() {
        rootView.removeAllViews()
        isShowing = false
    }


    /**
     * Each call adds a new draggable layer to rootView and creates a fresh video view; layers
     * added earlier are not removed.
     */
    fun showTinyFrame(): LiveTinyVideoView {
        val videoView = TXCloudVideoView(rootView.context)
        val view = LiveTinyVideoView(rootView.context)
        view.addVideoView(videoView)

        val floatingContainerLayout = DraggableFrameLayout(rootView.context)
        val flp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.gravity = Gravity.END
        }

        floatingContainerLayout.addView(view, flp)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.addView(floatingContainerLayout, params)
        draggableLayout = floatingContainerLayout

        isShowing = true
        return view
    }
}
