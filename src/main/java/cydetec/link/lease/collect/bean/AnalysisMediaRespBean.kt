/*
 * Carries a media id and its list of items, each giving a furnishing type, a name, image and icon
 * URLs, and a status.
 */
package cydetec.link.lease.collect.bean

data class AnalysisMediaRespBean(
    val mediaId: Long?,
    val items: List<ItemBean>?
) {

    data class ItemBean(
        val furnishType: Int?,
        val furnishName: String?,
        val imageUrl: String?,
        val iconUrl: String?,
        val analysisStatus: Int?,
    )
}
