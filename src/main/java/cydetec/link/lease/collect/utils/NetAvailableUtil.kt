/*
 * Reports whether the active network is connected; a null context, a missing connectivity service
 * or no active network each give false.
 */
package cydetec.link.lease.collect.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络是否可用
 */
object NetAvailableUtil {

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val info = manager.activeNetworkInfo ?: return false
        return info.isConnected
    }
}
