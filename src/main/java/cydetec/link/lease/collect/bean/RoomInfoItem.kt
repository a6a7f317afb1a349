/*
 * Holds one room's name and type with its videos, images and furnishing configs; the lists are
 * nullable but default to empty, and collectStatus starts at INITIALIZED.
 */
package cydetec.link.lease.collect.bean

data class RoomInfoItem(
    val roomId: Long?,
    val roomType: Int?,
    val roomTypeDesc: String?,
    val roomName: String?,
    val videoInfos: MutableList<MediaItem>? = mutableListOf(),
    val imageInfos: MutableList<MediaItem>? = mutableListOf(),
    var itemConfigs: MutableList<FurnishItem>? = mutableListOf(),
    var collectStatus: RoomCollectStatus? = RoomCollectStatus.INITIALIZED,
    var finishTag: Boolean? = false
)
