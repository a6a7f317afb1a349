/*
 * Describes one furnishing entry. Its type, name and placeholder flag are fixed, while level,
 * media fields, paths, upload type and removal state can change after creation.
 */
package cydetec.link.lease.collect.bean

/**
 * level has no default, so every construction must pass it, even if only as null.
 */
data class FurnishItem(
    var level: Int?,
    val furnishType: Int? = null, //类型
    val furnishName: String? = null, //名称
    var mediaUrl: String? = null, //图片Url
    var mediaId: Long? = null, //图片id
    var localPath: String? = null, //本地路径
    var remotePath: String? = null, //上传路径
    var uploadType: MediaUploadType? = null, //上传方式
    val isUploadPlaceholder: Boolean = false, //上传占位符
    var isRemoved: Boolean = false,
) {

}
