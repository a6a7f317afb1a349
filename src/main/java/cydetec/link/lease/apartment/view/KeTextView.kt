/*
 * TextView that turns off font padding and wraps each text it receives in a LineHeightSpan. The
 * span pulls every line's ascent and descent in toward the measured glyph bounds, so the line box
 * hugs the visible characters. The bounds are measured once per setText, over the whole string,
 * with the current paint. Changing the text size afterwards therefore takes effect only on the
 * next setText.
 */
package cydetec.link.lease.apartment.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineHeightSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

/**

 * @desc 重构文字居中去掉上下空白

 */
open class KeTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        this.includeFontPadding = false
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.includeFontPadding = false
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.includeFontPadding = false
    }

    /**
     * The other setText overloads route through this one, so text set from XML or code becomes a
     * SpannableStringBuilder; null stays null.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(getCustomText(text), type)
    }

    private fun getCustomText(text: CharSequence?): SpannableStringBuilder? {
        return text?.let {
            val rect = Rect()
            paint.getTextBounds(it.toString(), 0, it.length, rect)
            SpannableStringBuilder(it).apply {
                setSpan(object : LineHeightSpan {
                    override fun chooseHeight(sequence: CharSequence,
                                              start: Int,
                                              end: Int,
                                              spanstartv: Int,
                                              lineHeight: Int,
                                              fm: Paint.FontMetricsInt) {
                        val fontHeight = fm.descent - fm.ascent
                        // The glyph height is never smaller than the text size in pixels.
                        val textHeight = (rect.bottom - rect.top).coerceAtLeast(textSize.toInt())
                        val dtop = abs(fm.ascent - rect.top)
                        val dbottom = fm.descent - rect.bottom

                        val ty = if (dtop < dbottom) dtop else dbottom
                        // shrink both sides evenly when the spare space fits, otherwise align to the tighter edge
                        val need = (fontHeight - textHeight) / 2
                        // Example: ascent -30, descent 8, bounds top -22, bottom 2, with textSize
                        // 20 or less. That gives fontHeight 38, textHeight 24, dtop 8, dbottom 6
                        // and need 7. Since need is not below 6 and dtop is larger, the line
                        // becomes descent 2 and ascent -22.
                        if (need < ty) {
                            fm.ascent += need
                            fm.descent -= need
                        } else if (dtop < dbottom) {
                            fm.ascent = rect.top
                            fm.descent = fm.ascent + textHeight
                        } else if (dtop >= dbottom) {
                            fm.descent = rect.bottom
                            fm.ascent = fm.descent - textHeight
                        }
                    }
                }, 0, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
