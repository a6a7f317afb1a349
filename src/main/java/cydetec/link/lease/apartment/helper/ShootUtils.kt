/*
 * Renders every adapter row of a RecyclerView, including rows that are off screen, into one tall
 * bitmap. Each position is bound into a fresh holder, measured at the list width with free height,
 * and drawn into its own bitmap. The row bitmaps are then stacked on a white canvas.
 */
package cydetec.link.lease.apartment.helper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cydetec.link.lease.apartment.adapter.ApartmentStorePuzzleShareAdapter

/**
 * 长图截取：把 RecyclerView 的每一行都绑定、测量后画到同一张图上（包括屏幕外的行）
 */
object ShootUtils {

    /**
     * 拼图分享页的行用 onBindViewHolderSync 同步加载图片，会阻塞，需在子线程调用。
     * 没有 adapter、没有行或宽度为 0 时返回 null
     */
    @JvmStatic
    fun shotRecyclerView(view: RecyclerView): Bitmap? {
        val adapter = view.adapter ?: return null
        val width = view.width
        if (width <= 0 || adapter.itemCount <= 0) return null
        val rows = mutableListOf<Bitmap>()
        var height = 0
        for (i in 0 until adapter.itemCount) {
            // Fresh holders rather than the list's attached children, so positions that are not on
            // screen get drawn as well.
            val holder = adapter.createViewHolder(view, adapter.getItemViewType(i))
            if (adapter is ApartmentStorePuzzleShareAdapter) {
                adapter.onBindViewHolderSync(holder, i)
            } else {
                @Suppress("UNCHECKED_CAST")
                (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, i)
            }
            val item = holder.itemView
            item.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            item.layout(0, 0, item.measuredWidth, item.measuredHeight)
            // Zero-height rows are skipped: createBitmap rejects a zero dimension, and they add no
            // height. Rows of 120, 0 and 300 give a 420-pixel image.
            if (item.measuredHeight <= 0) continue
            val bitmap = Bitmap.createBitmap(item.measuredWidth, item.measuredHeight, Bitmap.Config.ARGB_8888)
            item.draw(Canvas(bitmap))
            rows.add(bitmap)
            height += item.measuredHeight
        }
        if (height <= 0) return null
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        var top = 0f
        for (row in rows) {
            canvas.drawBitmap(row, 0f, top, null)
            top += row.height
            // Each row bitmap is freed right after being copied; until then all of them are held
            // in memory together.
            row.recycle()
        }
        return result
    }
}
