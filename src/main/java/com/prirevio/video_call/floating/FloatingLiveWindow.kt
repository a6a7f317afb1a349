/*
 * Moves a video view out of the app layout into a small overlay window and puts it back on hide.
 * init must supply a context first, or show does nothing. show records the view's parent, index
 * and layout params, and hide restores the view from those records. finish is only hide.
 */
package com.prirevio.video_call.floating

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.prirevio.video_call.util.DensityUtil

/**
 * 视频通话小窗：把对方画面放进悬浮窗，关闭时放回原来的位置
 */
class FloatingLiveWindow {
    private var mContext: Context? = null
    private var mRoot: FrameLayout? = null
    private var mVideoView: View? = null
    private var mOriginParent: ViewGroup? = null
    /**
     * -1 means no index was recorded; hide then inserts the view at index 0.
     */
    private var mOriginIndex = -1
    private var mOriginParams: ViewGroup.LayoutParams? = null

    var isShowing = false
        private set

    fun init(context: Context) {
        mContext = context
    }

    fun show(callback: FloatingLiveWindowCallback, videoView: View?) {
        val context = mContext ?: return
        // A second show while visible is ignored, so the overlay is never added to the window
        // manager twice.
        if (isShowing) return
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        root.setOnClickListener { callback.onClickFloatingLiveWindow() }
        if (videoView != null) {
            (videoView.parent as? ViewGroup)?.let { parent ->
                mOriginParent = parent
                mOriginIndex = parent.indexOfChild(videoView)
                mOriginParams = videoView.layoutParams
                // The view must leave its old parent before root.addView, because Android throws
                // when a view that already has a parent is added.
                parent.removeView(videoView)
            }
            root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            mVideoView = videoView
        }
        val close = TextView(context).apply {
            text = "×"
            setTextColor(Color.WHITE)
            setPadding(DensityUtil.dip2px(context, 6f), 0, DensityUtil.dip2px(context, 6f), 0)
            setOnClickListener { callback.onCloseFloatingLiveWindow() }
        }
        root.addView(close, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        val params = WindowManager.LayoutParams(
            DensityUtil.dip2px(context, 116f), DensityUtil.dip2px(context, 212f), type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply {
            // A 116 by 212 dp window pinned top-right and 80 dp down; FLAG_NOT_FOCUSABLE keeps it
            // from taking key focus away from the windows behind it.
            gravity = Gravity.TOP or Gravity.END
            y = DensityUtil.dip2px(context, 80f)
        }
        windowManager(context).addView(root, params)
        mRoot = root
        isShowing = true
    }

    fun hide() {
        val root = mRoot ?: return
        // The overlay leaves the window manager first; then the view leaves root, so it has no
        // parent and can be re-added to its old one.
        mContext?.let { windowManager(it).removeView(root) }
        mVideoView?.let { view ->
            root.removeView(view)
            // Restores the old slot and params; with no recorded parent the view simply stays
            // detached.
            mOriginParent?.addView(view, if (mOriginIndex < 0) 0 else mOriginIndex, mOriginParams ?: view.layoutParams)
        }
        mRoot = null
        mVideoView = null
        mOriginParent = null
        isShowing = false
    }

    /**
     * 关闭小窗
     */
    fun finish() {
        hide()
    }

    private fun windowManager(context: Context) =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
}
