/*
 * Holds optional lists of value and description pairs for lighting, noise and odor levels, each
 * null by default.
 */
package cydetec.link.lease.collect.bean

data class HouseSupportEnumsBean(
    val lightingLevel: List<EnumItemModel>? = null,
    val noiseLevel: List<EnumItemModel>? = null,
    val odorLevel: List<EnumItemModel>? = null
) {
    data class EnumItemModel(
        val value: Int? = null,
        val desc: String? = null
    )
}
