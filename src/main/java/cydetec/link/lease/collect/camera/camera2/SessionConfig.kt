/*
 * Groups what a capture session is built from: output surfaces, its state callback and an optional
 * physical camera id.
 */
package cydetec.link.lease.collect.camera.camera2

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

data class SessionConfig(
    val surfaces: List<Surface>,
    val callback: CameraCaptureSession.StateCallback,
    val physicalCameraId: String? = null
)
