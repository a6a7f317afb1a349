/*
 * Lists the three states of the aim-and-hold hit cycle.
 */
package cydetec.link.lease.collect.scene

internal enum class HitStatus {
    /**
     * 准备开始
     */
    HIT_START,

    /**
     * 命中结束
     */
    HIT_STAY_DONE,

    /**
     * 命中取消
     */
    HIT_CANCEL,
}
