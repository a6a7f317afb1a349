/*
 * Draws a horizontal row of step items, each a bar with a label under it, and highlights progress
 * along them. setSteps rebuilds the row from a list of labels, fills the parallel stepBars and
 * stepLabels lists, and then reapplies the saved currentStep. updateStep colours items up to and
 * including the given index blue and the rest gray. Either method can be called first, because
 * currentStep is kept even while no items exist.
 */
package cydetec.link.lease.collect.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.utils.ScreenUtils

class CameraStepView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val stepBars = mutableListOf<View>()
    private val stepLabels = mutableListOf<TextView>()
    private var currentStep = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    fun setSteps(labels: List<String>) {
        removeAllViews()
        stepBars.clear()
        stepLabels.clear()
        // An empty list hides the row and drops the 8dp top padding, so it takes no space.
        if (labels.isEmpty()) {
            setVisibility(View.GONE)
            setPadding(0, 0, 0, 0)
            return
        } else {
            setVisibility(View.VISIBLE)
            setPadding(0, ScreenUtils.dpToPx(context, 8f), 0, 0)
        }
        // Each item gets equal width through weight 1, plus 5dp of end margin. Only the first item
        // also gets a start margin, so the gaps between items and both outer edges are all 5dp.
        val margin = dpToPx(5)
        labels.forEachIndexed { index, label ->
            val itemLayout = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                    if (index == 0) {
                        marginStart = margin
                    }
                    marginEnd = margin
                }
            }

            val bar = View(context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(6))
                setBackgroundResource(R.drawable.bg_step_item_gray)
            }

            val text = TextView(context).apply {
                SensitiveDataMonitor.monitor(label)
                setText(label)
                textSize = 12f
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.camera_gray))
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = dpToPx(2)
                }
            }

            itemLayout.addView(bar)
            itemLayout.addView(text)
            addView(itemLayout)

            stepBars.add(bar)
            stepLabels.add(text)
        }

        // Reapplying the stored step colours the new items to match any step set earlier. With the
        // default 0, the first item is highlighted.
        updateStep(currentStep)
    }

    fun updateStep(step: Int) {
        currentStep = step
        // A negative step hides the whole row, and a step past the last index marks every item
        // active. For example, step 1 with three items makes items 0 and 1 blue and item 2 gray.
        if (step < 0) {
            setVisibility(View.GONE)
            return
        } else {
            setVisibility(View.VISIBLE)
        }
        for (i in stepBars.indices) {
            val active = i <= step
            stepBars[i].setBackgroundResource(
                if (active) R.drawable.bg_step_item_blue else R.drawable.bg_step_item_gray
            )
            stepLabels[i].setTextColor(
                ContextCompat.getColor(
                    context, if (active) R.color.camera_blue else R.color.camera_gray
                )
            )
        }
    }

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }
}
