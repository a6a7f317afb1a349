/*
 * Holds a list of ItemFurnish entries, which is empty rather than null by default.
 */
package cydetec.link.lease.collect.bean

data class HouseItemModelListBean(val items: List<ItemFurnish> = listOf())
