/*
 * Shows a centred vertical pair of texts. The top line is a progress counter in the form current /
 * total, with the current number in blue and the rest in white. The bottom line is a plain
 * subtitle.
 */
package cydetec.link.lease.collect.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.lease.common.util.UIUtils

import cydetec.link.lease.collect.R

class CameraPhotoCountView : LinearLayout {

    /**
     * Both text views are lateinit and assigned in init right after inflation, so they are set
     * before the constructor returns.
     */
    private lateinit var photoTextView: TextView

    private lateinit var subTextView: TextView

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : super(context, attrs, defStyle)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.view_photo_count, this, true)
        photoTextView = findViewById(R.id.camera_photo_count_tv)
        subTextView = findViewById(R.id.camera_photo_count_subtitle_tv)
    }

    fun setPhotoCount(current: Int, total: Int) {
        val currentPhoto = current.toString()
        val scorePhoto = total.toString()
        // For current 3 and total 10 the text is "3 / 10". The blue span covers indexes 0 to 1 and
        // the white span 1 to 6, so both span ranges follow the digit count of current.
        val countText = "$currentPhoto / $scorePhoto"
        val strBuilder: SpannableString = SpannableString(countText)
        val colorSpan = ForegroundColorSpan(UIUtils.getColor(R.color.camera_blue))
        strBuilder.setSpan(colorSpan, 0, currentPhoto.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        val colorSpan2 = ForegroundColorSpan(UIUtils.getColor(R.color.white))
        strBuilder.setSpan(colorSpan2, currentPhoto.length, countText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        // The counter text is applied through post, so it reaches the TextView later on the UI
        // thread. setSubTitle, by contrast, sets its text at once.
        photoTextView.post {
            SensitiveDataMonitor.monitor(strBuilder)
            photoTextView.text = strBuilder
        }
    }

    fun setSubTitle(subTitle: String) {
        SensitiveDataMonitor.monitor(subTitle)
        subTextView.text = subTitle
    }
}
