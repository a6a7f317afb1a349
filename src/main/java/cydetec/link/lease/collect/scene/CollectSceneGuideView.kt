/*
 * Draws a semi-transparent guide line from the view's centre toward a target point. Callers pass
 * coordinates to update, which stores them and posts a redraw. A zero in either coordinate means
 * no target: update keeps the previous target, and onDraw draws nothing.
 */
package cydetec.link.lease.collect.scene

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import cydetec.link.lease.collect.R

internal class CollectSceneGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var mTargetX = 0f
    var mTargetY = 0f

    val paint = Paint()

    init {
        paint.color = ContextCompat.getColor(context, R.color.camera_scan_guide_line)
        paint.alpha = 150
        paint.strokeWidth = 10f
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
    }

    fun update(targetX: Float, targetY: Float) {
        if (targetX != 0f && targetY != 0f) {
            mTargetX = targetX
            mTargetY = targetY
            post { invalidate() }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mTargetX != 0f && mTargetY != 0f) {
            // The line ends 100 pixels above the target; for example, a target of (300, 800) gives
            // an end point of (300, 700).
            canvas?.drawLine(measuredWidth / 2f, measuredHeight / 2f, mTargetX, mTargetY - 100, paint)
        }
    }
}
