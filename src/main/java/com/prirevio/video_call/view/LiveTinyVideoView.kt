/*
 * A frame layout that inflates a fixed small-window layout and sizes its outer container to
 * 116x212 dp, with 12 dp top and end margins and slight corner rounding. It hosts one
 * TXCloudVideoView at a time in an inner container. addVideoView moves a video view in from any
 * previous parent and forces it to the same 116x212 dp size. removeVideoView detaches the view but
 * keeps the reference, so getVideoView still returns it.
 */
package com.prirevio.video_call.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.prirevio.video_call.R
import com.prirevio.video_call.util.DensityUtil
import com.ke.live.basic.utils.LogUtil
import com.ke.live.basic.utils.ViewUtil
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 *  @description: 用来包裹视频，控制大小，位置等
 **/
class LiveTinyVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "LiveHouseTinyVideoView"
        /**
         * These sizes are in dp and are converted to pixels with DensityUtil.dip2px before use.
         */
        private const val WIDTH = 116
        private const val HEIGHT = 212
    }

    private var vContainer: FrameLayout? = null
    private var mVideoView: TXCloudVideoView? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.layout_common_live_tiny_video, this)
        // If the container is missing or its params are not margin params, sizing is skipped
        // without an error.
        val flTinyContainer = findViewById<FrameLayout>(R.id.fl_tiny_container);
        (flTinyContainer?.layoutParams as? MarginLayoutParams)?.apply {
            height = DensityUtil.dip2px(context, HEIGHT.toFloat())
            width = DensityUtil.dip2px(context, WIDTH.toFloat())
            topMargin = DensityUtil.dip2px(context, 12f)
            marginEnd = DensityUtil.dip2px(context, 12f)
        }
        // Reassigning the same params object makes the view request a layout with the new size and
        // margins.
        flTinyContainer?.layoutParams = flTinyContainer?.layoutParams
        //小窗口设置圆角
        ViewUtil.setViewOutlineRadius(flTinyContainer, DensityUtil.dip2px(context, 1f))
        // If the layout lacks this id, vContainer stays null and addVideoView only logs an error.
        vContainer = findViewById(R.id.fl_container)
    }

    fun addVideoView(videoView: TXCloudVideoView?) {
        val vContainer = vContainer
        if (vContainer != null && videoView != null) {
            val videoViewParent = videoView.parent
            // When the view is already attached here, the method returns early without resizing,
            // so repeated calls have no effect.
            if (videoViewParent == vContainer) {
                LogUtil.w(TAG, "[sfs] addVideoView() videoViewParent = vContainer")
                return
            }
            // An Android view can have only one parent, so the view is detached from its old
            // parent before it is added.
            if (videoViewParent != null && videoViewParent is ViewGroup) {
                videoViewParent.removeView(videoView)
            }
            mVideoView = videoView
            // Any earlier video view is dropped, so the container holds only one child.
            vContainer.removeAllViews()
            vContainer.addView(videoView)
            updateVideoHeight()
        } else {
            LogUtil.e(TAG, "[sfs] addVideoView() vContainer is null or videoView is null")
        }
    }

    fun removeVideoView(): TXCloudVideoView? {
        val vContainer = vContainer
        if (vContainer != null && mVideoView != null) {
            vContainer.removeView(mVideoView)
        } else {
            LogUtil.e(TAG, "[sfs] removeVideoView() vContainer is null or mVideoView is null")
            return null
        }
        // mVideoView is not cleared, so getVideoView and later calls to removeVideoView still
        // return this view.
        return mVideoView
    }

    private fun updateVideoHeight() {
        if (vContainer == null || mVideoView == null) {
            return
        }
        // After addView the view normally already has params from the container, so those params
        // are resized in place.
        var layoutParams = mVideoView?.layoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(context, WIDTH.toFloat()), DensityUtil.dip2px(context, HEIGHT.toFloat()))
        } else {
            layoutParams.width = DensityUtil.dip2px(context, WIDTH.toFloat())
            layoutParams.height = DensityUtil.dip2px(context, HEIGHT.toFloat())
        }
        mVideoView?.layoutParams = layoutParams
    }

    fun getVideoView(): TXCloudVideoView? = mVideoView
}
