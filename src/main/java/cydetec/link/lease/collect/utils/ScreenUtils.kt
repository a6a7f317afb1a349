/*
 * Reads the given context's display metrics for the screen size in pixels and for dp conversion.
 */
package cydetec.link.lease.collect.utils

import android.content.Context

/**
 * 屏幕尺寸与 dp 换算
 */
object ScreenUtils {

    /**
     * 屏幕宽度 (px)
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * 屏幕高度 (px)
     */
    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    /**
     * dp 转 px，四舍五入
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        // Adding 0.5 before truncation rounds: 3 dp at density 1.5 gives 5 px.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
