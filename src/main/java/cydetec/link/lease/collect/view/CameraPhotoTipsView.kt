/*
 * A full-size overlay that shows a tip text and an optional sample image, and hides itself on any
 * tap. show delays its work with post, fills tipTextView and the embedded CameraPhotoExampleView,
 * makes the overlay visible and may animate the inflated content. hide either animates the content
 * out and goes GONE when the animation ends, or goes GONE at once.
 */
package cydetec.link.lease.collect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import cydetec.link.lease.collect.R

/**
 * 定制相机提示弹框View
 */
class CameraPhotoTipsView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {
    private val tipTextView: TextView
    private val containerView: View
    private val exampleView: CameraPhotoExampleView

    init {
        containerView = LayoutInflater.from(context).inflate(R.layout.view_camera_tip, this, true)
        tipTextView = containerView.findViewById(R.id.tv_tip_text)
        exampleView = containerView.findViewById(R.id.camera_photo_example_view)

        // Being clickable lets the overlay take taps itself, so any tap on it reaches the listener
        // below and dismisses it.
        isClickable = true
        setOnClickListener {
            hide()
        }
    }

    fun show(tipText: String?, imageUrl: String? = null, animation: Animation? = null) {
        post {
            // Hides and returns only when both text and url are empty. Text with an empty url
            // still shows, and setExampleImage hides the image part.
            if (tipText.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                visibility = View.GONE
                hide()
                return@post
            }

            // A null tip leaves the previous text in place.
            tipText?.let {
                SensitiveDataMonitor.monitor(it)
                tipTextView.text = it
            }
            exampleView.setExampleImage(imageUrl)

            visibility = View.VISIBLE

            animation?.let {
                containerView.startAnimation(animation)
            }
        }
    }

    fun hide(animation: Animation? = null) {
        animation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                visibility = GONE
            }

            override fun onAnimationStart(animation: Animation) {}
        })
        animation?.let {
            containerView.startAnimation(animation)
        } ?: run {
            this.visibility = View.GONE
        }
    }
}
