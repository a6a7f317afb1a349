/*
 * Works like the plain sample photo view, but is inflated from view_camera_photo_example_out and
 * has an extra ll_close child that hides the whole view. Taps on the body switch between shrinking
 * and enlarging from the bottom-left through ScaleAnimationUtil. The listener callbacks flip
 * needScaleDown once each animation is reported done.
 */
package cydetec.link.lease.collect.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.cydetec.imageloader2.loader.LJImageLoader
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.utils.ScaleAnimationUtil

/**
 * 定制相机拍照示例图View（带关闭按钮），点击时缩放
 */
class CameraPhotoExampleViewOut @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    private lateinit var exampleView: ImageView

    private lateinit var llcCose: LinearLayout
    private var needScaleDown: Boolean = true

    val onScaleListener: ScaleAnimationUtil.ScaleListener = object : ScaleAnimationUtil.ScaleListener {
        override fun onScaleUpDone() {
            needScaleDown = true
        }

        override fun onScaleDownDone() {
            needScaleDown = false
        }
    }

    init {
        // 设置居中
        orientation = VERTICAL
        gravity = Gravity.CENTER

        LayoutInflater.from(context).inflate(R.layout.view_camera_photo_example_out, this, true)
        exampleView = findViewById(R.id.iv_example_bg)
        // The close child has its own click listener, so a tap on it sets the view to GONE. That
        // tap does not start the parent's scale toggle.
        llcCose = findViewById(R.id.ll_close)
        llcCose.setOnClickListener {
            visibility = View.GONE
        }
        setOnClickListener {
            if (needScaleDown) {
                ScaleAnimationUtil.scaleDownFromBottomLeft(this, listener = onScaleListener)
            } else {
                ScaleAnimationUtil.scaleUpFromBottomLeft(this, listener = onScaleListener)
            }
        }
    }

    /**
     * After the close button hides the view, it comes back only when this is called with a
     * non-empty url or when setExampleVisibility makes it visible.
     */
    fun setExampleImage(url: String?) {
        if (url.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        LJImageLoader.with(context)
                .url(url)
                .into(exampleView)
    }

    fun setExampleVisibility(visibility: Int) {
        this.visibility = visibility
    }
}
