/*
 * Shows a sample photo in a vertically centred LinearLayout inflated from
 * view_camera_photo_example, and changes its size on each tap. A tap calls ScaleAnimationUtil to
 * shrink or enlarge the view from its bottom-left corner. The listener callbacks then flip
 * needScaleDown, so the next tap goes the other way. setExampleImage hides the view when there is
 * no url.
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
 * 定制相机拍照示例图View，点击时缩放
 */
class CameraPhotoExampleView @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {
    private var exampleView: ImageView
    /**
     * Starts true, so the first tap shrinks the view. It changes only when the scale listener
     * reports a finished animation.
     */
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

        LayoutInflater.from(context).inflate(R.layout.view_camera_photo_example, this, true)
        exampleView = findViewById(R.id.iv_example_bg)
        setOnClickListener {
            if (needScaleDown) {
                ScaleAnimationUtil.scaleDownFromBottomLeft(this, listener = onScaleListener)
            } else {
                ScaleAnimationUtil.scaleUpFromBottomLeft(this, listener = onScaleListener)
            }
        }
    }

    /**
     * A null or empty url hides the view instead of loading anything. Otherwise the view is made
     * visible before the image is loaded into exampleView.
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
