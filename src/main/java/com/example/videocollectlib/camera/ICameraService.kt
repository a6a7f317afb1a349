/*
 * Declares the operations a camera implementation offers to callers: still capture, video
 * recording to a given path, zoom control, an image callback, preview at a default size, setup
 * from an ICameraConfig, and release.
 */
package com.example.videocollectlib.camera

import android.util.Range
import android.util.Size
import cydetec.link.lease.collect.camera.CameraStatus
import cydetec.link.lease.collect.camera.ImageCallback

interface ICameraService {

    /**
     * Nullable, so callers must handle an implementation that reports no zoom range.
     */
    val zoomRatioRange: Range<Float>?
    val cameraStatus: CameraStatus

    /** 拍照 */
    fun takePicture()

    /** 开始录像 */
    fun startRecordVideo(videoStoragePath: String?)

    /** 结束录像 */
    fun stopRecordVideo()

    /** 设置变焦 */
    fun setZoomRatio(zoomRatio: Float)

    /** 设置图片回调 */
    fun setImageCallback(imageCallback: ImageCallback?)

    /** 启动预览 */
    fun startPreview(defaultSize: Size)

    /** 初始化 */
    fun initCameraConfig(config: ICameraConfig)

    /** 释放 */
    fun release()
}
