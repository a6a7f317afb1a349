/*
 * Describes one furnishing by type, icon and name; finished can be changed and defaults to false.
 */
package cydetec.link.lease.collect.bean

data class ItemFurnish(
    val furnishType: Int? = null,
    val furnishIcon: String? = null,
    val furnishName: String? = null,
    var finished: Boolean? = false
)
