/*
 * Lets the user drag the first child within this container by changing its translation. A gesture
 * is taken over only after a press on the child moves past the touch slop, so taps still reach the
 * child. Each move then shifts the child by the step's delta, clamped to the container.
 */
package com.prirevio.video_call.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 *  @description: 子 View 可以被拖动的容器，拖动范围限制在容器内；未拖动时点击照常传给子 View
 **/
class DraggableFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    private fun target() = if (childCount > 0) getChildAt(0) else null

    private fun hitChild(x: Float, y: Float): Boolean {
        val child = target() ?: return false
        // Uses the translated on-screen position, so a child that was already dragged is hit where
        // it appears.
        val left = child.left + child.translationX
        val top = child.top + child.translationY
        return x >= left && x <= left + child.width && y >= top && y <= top + child.height
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastX = ev.x; lastY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (hitChild(downX, downY) &&
                (Math.abs(ev.x - downX) > touchSlop || Math.abs(ev.y - downY) > touchSlop)) {
                dragging = true
            }
        }
        // Returning true takes the rest of the gesture from the child, which then gets
        // ACTION_CANCEL.
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val child = target() ?: return false
        when (event.actionMasked) {
            // Consuming the down only on a hit keeps presses outside the child from starting a
            // drag.
            MotionEvent.ACTION_DOWN -> return hitChild(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                // Limits let the left edge reach 0 and the right edge reach the container width:
                // with width 1000 and the child at 800..1000, translationX stays in [-800, 0].
                val minX = -child.left.toFloat()
                val maxX = (width - child.right).toFloat()
                val minY = -child.top.toFloat()
                val maxY = (height - child.bottom).toFloat()
                // minOf and maxOf keep coerceIn valid when the child is larger than the container,
                // where minX exceeds maxX.
                child.translationX = (child.translationX + event.x - lastX).coerceIn(minOf(minX, maxX), maxOf(minX, maxX))
                child.translationY = (child.translationY + event.y - lastY).coerceIn(minOf(minY, maxY), maxOf(minY, maxY))
                lastX = event.x; lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
