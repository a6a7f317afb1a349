package cydetec.link.lease.collect.bean

/**
 * 家具识别状态：status 与识别结果的 analysisStatus 对应
 */
enum class FurnishType(val status: Int, val message: String) {

    PROCESS(1, "识别中"),
    COMPLETE(2, "已识别"),
}
