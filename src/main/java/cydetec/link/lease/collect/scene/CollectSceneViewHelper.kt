/*
 * Manages the overlay views placed over the scene view's parent: a 5 dp red centre dot, a 100 dp
 * sight icon and the guide view. addShotAim attaches all three, and the show and dismiss methods
 * toggle them. Start and stop run a pulse that scales the sight from 1 to 0 and back to 1 over
 * 1200 ms. Guide line updates show the guide view and forward the target point to it.
 */
package cydetec.link.lease.collect.scene

import android.animation.ValueAnimator
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.lansaren.rsscenekit_module.RSSceneKit.SCNView

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.utils.ScreenUtils

class CollectSceneViewHelper(val scnView: SCNView) {
    val shotSight = ImageView(scnView.context)

    val shotAim = ImageView(scnView.context)

    internal val guideView = CollectSceneGuideView(scnView.context)

    /**
     * end() jumps to the final value, so stopping always leaves the sight at scale 1.
     */
    private val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(1F, 0F, 1F).apply {
        interpolator = FastOutSlowInInterpolator()
        addUpdateListener {
            shotSight.scaleX = it.animatedValue as Float
            shotSight.scaleY = it.animatedValue as Float
        }
        duration = 1200
    }

    /**
     * dismissShotAim runs first because it detaches guideView, and the sight and aim are removed
     * from any parent. Without these steps, re-adding views that already have a parent would fail.
     * If the parent is not a ViewGroup, an error is logged and nothing is added.
     */
    fun addShotAim() {
        dismissShotAim()
        (scnView.parent as? ViewGroup)?.let { parent ->
            shotAim.layoutParams = FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(scnView.context, 5F),
                ScreenUtils.dpToPx(scnView.context, 5F)
            ).apply {
                gravity = Gravity.CENTER
            }
            shotAim.setBackgroundColor(Color.RED)
            shotSight.layoutParams = FrameLayout.LayoutParams(
                ScreenUtils.dpToPx(scnView.context, 100F),
                ScreenUtils.dpToPx(scnView.context, 100F)
            ).apply {
                gravity = Gravity.CENTER
            }
            shotSight.setImageResource(R.drawable.shoticon)
            (shotSight.parent as? ViewGroup)?.removeView(shotSight)
            (shotAim.parent as? ViewGroup)?.removeView(shotAim)
            parent.addView(shotSight)
            parent.addView(shotAim)
            // Added last, so it is drawn above the sight and the dot.
            parent.addView(guideView)
        } ?: run {
            Log.e("CameraCollect", "scnView 父视图需要是 ViewGroup")
        }
    }

    fun showShotAim() {
        shotSight.visibility = View.VISIBLE
        shotAim.visibility = View.VISIBLE
        guideView.visibility = View.VISIBLE
    }

    fun dismissShotAim() {
        shotSight.visibility = View.GONE
        shotAim.visibility = View.GONE
        guideView.visibility = View.GONE
        dismissGuideLine(true)
    }

    /**
     * Posted to shotSight's queue, so the render callback can call it.
     */
    fun startShotAnim() {
        shotSight.post {
            valueAnimator.start()
        }
    }

    fun stopShotAnim() {
        shotSight.post {
            valueAnimator.end()
        }
    }

    /**
     * Visibility is posted, but the guide view's update runs at once on the calling thread.
     */
    fun updateGuideLine(targetX: Float, targetY: Float) {
        showGuideLine()
        guideView.update(targetX, targetY)
    }

    fun showGuideLine() {
        guideView.post {
            guideView.visibility = View.VISIBLE
        }
    }

    /**
     * With remove = true the guide view is detached and only addShotAim attaches it again;
     * otherwise it stays attached but invisible.
     */
    fun dismissGuideLine(remove: Boolean = false) {
        if (remove) {
            (scnView.parent as? ViewGroup)?.let {
                it.removeView(guideView)
            } ?: run {
                Log.e("CameraCollect", "scnView 父视图需要是 ViewGroup")
            }
        } else {
            guideView.visibility = View.INVISIBLE
        }
    }
}
