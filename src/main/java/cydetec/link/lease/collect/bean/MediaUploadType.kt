/*
 * Upload states with numeric codes and display text; ERROR has none.
 */
package cydetec.link.lease.collect.bean

enum class MediaUploadType(val status: Int, val message: String) {

    WAITING(0, "等待上传"),
    UPLOADING(1, "上传中"),
    FAILED(2, "上传失败，点击重试"),
    SUCCEED(3, "上传成功"),
    ERROR(-1, "")
}
