/*
 * Holds one room photo or video: server id, type, URL and capture category, plus local and remote
 * paths and upload state; roomId and roomType have no defaults.
 */
package cydetec.link.lease.collect.bean

data class MediaItem(
    val roomId: Long?,
    val roomType: Int?,

    val mediaId: Long? = null,
    var mediaType: Int? = null,//1-图片，2-视频
    var mediaUrl: String? = null,
    val gatherType: Int? = null,//1-对角；2-环拍；3-物品细节；4-瑕疵项；5-其它；6-视频；42是瑕疵视频

    var localPath: String? = null,
    var remotePath: String? = null,
    var uploadType: MediaUploadType = MediaUploadType.WAITING,//1-上传中；2-上传失败；3-上传成功
    var isUploadPlaceholder: Boolean = false,

    val isRemoved: Boolean = false
)
