/*
 * Wraps an optional list of furnishing models, each an optional type code and name.
 */
package cydetec.link.lease.collect.bean

data class GetFurnishModelListBean(
    val items:List<FurnishModel>? = null
){
    data class FurnishModel(
        val furnishType: Int? = null,
        val furnishName: String? = null,
    )
}
