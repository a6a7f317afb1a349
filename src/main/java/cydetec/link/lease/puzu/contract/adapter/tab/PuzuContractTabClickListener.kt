/*
 * Callback through which a tab view reports a click on its position.
 */
package cydetec.link.lease.puzu.contract.adapter.tab

interface PuzuContractTabClickListener {
    fun onTabClick(position: Int)
}
