/*
 * Declares a callback fired when the sort icon in the panel title bar is clicked.
 */
package cydetec.link.lease.puzu.house_map_v2.callback

interface OnPanelTitleBarSortClickListener {
    /**
     *  面板标题栏排序按钮点击
     */
    fun onPanelSortIconClick()
}
