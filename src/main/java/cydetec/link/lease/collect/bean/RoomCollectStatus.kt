/*
 * Room capture stages, with status codes running from 0 to 3.
 */
package cydetec.link.lease.collect.bean

enum class RoomCollectStatus(val status: Int, val message: String) {

    INITIALIZED(0, "初始化状态"),
    VIDEO_STARTED(1, "已经开始视频拍摄"),
    DIAGONAL_COMPLETED(2, "对角拍摄完成状态"),
    VIDEO_COMPLETED(3, "视频拍摄完成状态"),
}
