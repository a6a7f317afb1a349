/*
 * Capture categories keyed by Long code; the codes jump from 6 to 42, and UNKNOWN uses -1.
 */
package cydetec.link.lease.collect.bean

enum class RoomGatherType(val code: Long, val desc: String) {

    UNKNOWN(-1, "未知"),
    DIAGONALS(1, "对角"),
    SURROUND(2, "环拍"),
    FURNISH_DETAIL(3, "物品细节"),
    FLAW(4, "瑕疵项"),
    OTHER(5, "其他"),
    VIDEO(6, "视频"),
    FLAW_VIDEO(42, "瑕疵视频"),

}
