/*
 * Shows a horizontally scrollable row of focus-level chips and tracks which one is selected.
 * initFocusItems swaps in new levels, rebuilds one inflated chip per level and then selects one.
 * selectItem restyles the previous chip and the new one. A tap on a chip selects it and passes its
 * FocusLevel to the listener set through setOnFocusLevelChangedListener. mFocusLevels,
 * selectedIndex and the container's children must stay in step, because list indexes are used as
 * child positions.
 */
package cydetec.link.lease.collect.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ke.secure.dataleakprotection.SensitiveDataMonitor

import cydetec.link.lease.collect.R

class CameraFocusSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {
    /**
     * Holds a single 1x level until initFocusItems runs, so index 0 is the only valid selection
     * before then.
     */
    private var mFocusLevels: List<FocusLevel> = mutableListOf(FocusLevel(1.0f, "1x"))
    /**
     * -1 means nothing is selected; getChildAt(-1) returns null, so the first selection has no
     * previous chip to restyle.
     */
    private var selectedIndex = -1
    private var onFocusLevelChangedListener: ((FocusLevel) -> Unit)? = null

    private val container: LinearLayout = LayoutInflater.from(context)
        .inflate(R.layout.view_camera_focus_selector, this, true)
        .findViewById(R.id.container)

    fun initFocusItems(focusLevels: List<FocusLevel>, selectIndex: Int) {
        // The rebuild is posted to the view's message queue, so it runs later on the UI thread,
        // not during this call.
        post {
            mFocusLevels = focusLevels
            container.removeAllViews()
            // Reset before selectItem so the requested index is applied even if it equals the old
            // selection, whose chip was just removed.
            selectedIndex = -1
            focusLevels.forEachIndexed { index, focusLevel ->
                val itemView = createFocusItemView(index, focusLevel)
                container.addView(itemView)
            }
            selectItem(selectIndex)
        }
    }

    private fun createFocusItemView(index: Int, level: FocusLevel): View {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.view_item_focus_level, container, false)
        val txvLevel = itemView.findViewById<TextView>(R.id.textView)
        val desc: CharSequence? = level.desc
        SensitiveDataMonitor.monitor(desc)
        txvLevel.text = desc
        // The listener fires on every tap, including a tap on the chip already selected, even
        // though selectItem then changes nothing.
        itemView.setOnClickListener {
            selectItem(index)
            onFocusLevelChangedListener?.let { it(mFocusLevels[index]) }
        }
        return itemView
    }

    private fun selectItem(index: Int) {
        // Ignores a repeat of the current selection and any index outside 0..size-1; for example,
        // selectIndex 3 with three levels leaves no chip selected after a rebuild.
        if (index != selectedIndex && index >= 0 && index <= mFocusLevels.size - 1) {
            val lastSelectedView = container.getChildAt(selectedIndex)
            if (lastSelectedView != null) {
                val textView = lastSelectedView.findViewById<TextView?>(R.id.textView)
                textView?.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_focus_unselected)
                    typeface = Typeface.DEFAULT
                }
            }
            selectedIndex = index
            val selectedView = container.getChildAt(index)
            if (selectedView != null) {
                val textView = selectedView.findViewById<TextView?>(R.id.textView)
                textView?.apply {
                    setTextColor(ContextCompat.getColor(context, R.color.white))
                    background = ContextCompat.getDrawable(context, R.drawable.bg_focus_selected)
                    typeface = Typeface.DEFAULT_BOLD
                }
            }
        }
    }

    fun setOnFocusLevelChangedListener(listener: (level: FocusLevel) -> Unit) {
        this.onFocusLevelChangedListener = listener
    }
}
