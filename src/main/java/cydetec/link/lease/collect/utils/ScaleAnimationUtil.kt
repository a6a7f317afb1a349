/*
 * Resizes a view by animating its layout width and height, scaling from the size it has when the
 * call starts either down to half or up to double. Both animators are single shared instances in
 * this object, so only one scale animation runs at a time across all views, and a call made while
 * either one runs is ignored. Each call clears the animator's old listeners, attaches its own, and
 * on end removes them again and reports to the optional ScaleListener.
 */
package cydetec.link.lease.collect.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

object ScaleAnimationUtil {
    private const val DEFAULT_DURATION = 250L
    /**
     * Scale factor runs from 1 to 0.5 of the starting size.
     */
    private val scaleDownAnimator: ValueAnimator = ValueAnimator.ofFloat(1F, 0.5F)
    /**
     * Scale factor runs from 1 to 2 times the starting size.
     */
    private val scaleUpAnimator: ValueAnimator = ValueAnimator.ofFloat(1F, 2F)

    fun scaleDownFromBottomLeft(view: View, duration: Long = DEFAULT_DURATION, listener: ScaleListener? = null) {
        // 如果正在执行动画，直接返回
        if (scaleDownAnimator.isRunning || scaleUpAnimator.isRunning) return

        // The size is captured once so each frame scales from the starting size. For example,
        // 200x100 at factor 0.75 gives 150x75 and ends at 100x50. A view that has not been laid
        // out yet has size 0 and stays 0.
        val viewWidth = view.width
        val viewHeight = view.height

        // 执行缩小动画
        scaleDownAnimator.duration = duration
        // Clears listeners left by an earlier call so they do not also resize that call's view.
        scaleDownAnimator.removeAllListeners()
        scaleDownAnimator.removeAllUpdateListeners()
        scaleDownAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Dropping the listeners at the end releases the captured view and listener.
                scaleDownAnimator.removeAllUpdateListeners()
                scaleDownAnimator.removeAllListeners()
                listener?.onScaleDownDone()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Every frame writes the new size into the layout params. Assigning them back to the view
        // triggers a new layout.
        scaleDownAnimator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            val layoutParams = view.layoutParams
            layoutParams.width = (viewWidth * scale).toInt()
            layoutParams.height = (viewHeight * scale).toInt()
            view.layoutParams = layoutParams
        }
        scaleDownAnimator.start()
    }

    fun scaleUpFromBottomLeft(view: View, duration: Long = DEFAULT_DURATION, listener: ScaleListener? = null) {
        // 如果正在执行动画，直接返回
        if (scaleDownAnimator.isRunning || scaleUpAnimator.isRunning) return

        val viewWidth = view.width
        val viewHeight = view.height

        // 执行放大动画
        scaleUpAnimator.removeAllListeners()
        scaleUpAnimator.removeAllUpdateListeners()
        scaleUpAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                scaleUpAnimator.removeAllUpdateListeners()
                scaleUpAnimator.removeAllListeners()
                listener?.onScaleUpDone()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        // Any time before start() works here; the other method sets its duration first.
        scaleUpAnimator.duration = duration
        scaleUpAnimator.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            val layoutParams = view.layoutParams
            layoutParams.width = (viewWidth * scale).toInt()
            layoutParams.height = (viewHeight * scale).toInt()
            view.layoutParams = layoutParams
        }
        scaleUpAnimator.start()
    }

    /**
     * Implementers must provide both callbacks, but each call reports only the one for its own
     * direction.
     */
    interface ScaleListener {
        fun onScaleDownDone()
        fun onScaleUpDone()
    }
}
