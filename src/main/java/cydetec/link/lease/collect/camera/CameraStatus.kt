package cydetec.link.lease.collect.camera

/**
 * 相机状态
 */
enum class CameraStatus {
    /**
     * Reported by the camera service and read through CollectCameraManager.cameraStatus.
     */
    UNINITIALIZED,        // 未初始化
    READY,                // 就绪
    PREVIEWING,           // 预览中
    CAPTURING,            // 拍照中
    RECORDING,            // 录制中
    RECORDING_PAUSED,     // 录制暂停
    FOCUSING,             // 对焦中
    SWITCHING_CAMERA,     // 切换摄像头中
    ERROR,                // 错误
    BUSY,                 // 忙
    DISCONNECTED,         // 断开连接
    CLOSED                // 已关闭
}
