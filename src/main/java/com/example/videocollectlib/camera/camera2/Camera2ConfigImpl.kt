/*
 * Holds camera settings as an ICameraConfig: a context, the preview SurfaceHolder, an optional
 * image callback, a video flag that is off by default and an optional zoom ratio.
 */
package com.example.videocollectlib.camera.camera2

import android.content.Context
import android.view.SurfaceHolder
import com.example.videocollectlib.camera.ICameraConfig
import cydetec.link.lease.collect.camera.ImageCallback

data class Camera2ConfigImpl(
    val applicationContext: Context,
    val surfaceHolder: SurfaceHolder,
    val imageCallback: ImageCallback? = null,
    val needVideo: Boolean = false,
    val defaultZoomRatio: Float? = null
): ICameraConfig
