/*
 * Declares a callback for when the house list panel is shown full screen.
 */
package cydetec.link.lease.puzu.house_map_v2.callback

interface OnHouseListPanelShowStateListener {

    // 全屏显示的回调
    fun onListPanelFullScreenShow()
}
