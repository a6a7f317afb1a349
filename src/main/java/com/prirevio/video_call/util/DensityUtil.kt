/*
 * Converts dp to px with rounding: 3 dp at density 1.5 gives 5.
 */
package com.prirevio.video_call.util

import android.content.Context

object DensityUtil {
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
