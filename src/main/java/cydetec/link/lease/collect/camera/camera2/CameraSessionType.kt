/*
 * Two singleton session targets: preview alone, or preview plus recording.
 */
package cydetec.link.lease.collect.camera.camera2

// 与配置类无关，只是表明当前 session 想要处于什么状态
internal sealed class CameraSessionType {
    object Preview : CameraSessionType()
    object PreviewWithRecord : CameraSessionType()
}
