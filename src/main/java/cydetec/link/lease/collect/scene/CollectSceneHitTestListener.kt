package cydetec.link.lease.collect.scene

interface CollectSceneHitTestListener {
    /**
     * @desc 开始悬停分析
     */
    fun onHitStart() {
    }

    /**
     * @desc 悬停分析二级节点超过800ms
     */
    fun onHitStay800()

    /**
     * @desc 被取消
     */
    fun onHitCancel() {
    }
}
