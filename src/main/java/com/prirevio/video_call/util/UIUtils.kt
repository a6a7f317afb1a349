/*
 * Looks up the platform status_bar_height dimension by name and returns its pixel size, or 0 when
 * no id is found.
 */
package com.prirevio.video_call.util

import android.content.Context

object UIUtils {
    /**
     * 状态栏高度，取不到时为 0
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
