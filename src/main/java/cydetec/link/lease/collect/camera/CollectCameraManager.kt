/*
 * Wraps one Camera2ServiceImpl in a process-wide singleton tied to the application context, so all
 * callers share one camera service. Call openCamera first: it builds a Camera2ConfigImpl from the
 * surface holder, gives it to the service and starts preview. The picture and recording calls
 * check the stored config before they forward to the service. Status, zoom range and the image
 * callback are read or set directly on the service.
 */
package cydetec.link.lease.collect.camera

import android.content.Context
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.SurfaceHolder
import com.example.videocollectlib.camera.ICameraConfig
import com.example.videocollectlib.camera.ICameraService
import com.example.videocollectlib.camera.camera2.Camera2ConfigImpl
import com.example.videocollectlib.camera.camera2.Camera2ServiceImpl

class CollectCameraManager private constructor(
    private val applicationContext: Context
) {
    companion object {
        /**
         * Volatile so that the unlocked first read in getInstance sees a fully published instance.
         */
        @Volatile
        private var instance: CollectCameraManager? = null

        fun getInstance(applicationContext: Context): CollectCameraManager {
            return instance ?: synchronized(this) {
                // Keeps the application context rather than the caller's context, so an Activity
                // passed in is not held by the singleton.
                instance ?: CollectCameraManager(applicationContext.applicationContext).also {
                    instance = it
                }
            }
        }

        /**
         * Releases the service and clears the instance, so the next getInstance builds a new
         * manager and service.
         */
        fun release() {
            instance?.release()
            instance = null
        }
    }

    private val cameraService: ICameraService  = Camera2ServiceImpl()
    private var cameraConfig: ICameraConfig? = null

    fun setImageCallback(imageCallback: ImageCallback) {
        cameraService.setImageCallback(imageCallback)
    }

    val cameraStatus: CameraStatus
        get() = cameraService.cameraStatus

    fun openCamera(
        surfaceHolder: SurfaceHolder,
        size: Size? = null,
        isVideo: Boolean = false,
        zoomRatio: Float? = null
    ) {
        cameraConfig = Camera2ConfigImpl(applicationContext, surfaceHolder, needVideo = isVideo, defaultZoomRatio = zoomRatio)
        cameraService.initCameraConfig(cameraConfig!!)
        // Without a size, preview starts at 1080 by 1920.
        val sizeExecute = size ?: Size(1080, 1920)
        cameraService.startPreview(sizeExecute)
    }

    val zoomRatioRange: Range<Float>?
        get() = cameraService.zoomRatioRange

    fun setZoomRatio(zoomRatio: Float) {
        cameraService.setZoomRatio(zoomRatio)
    }

    fun takePicture() {
        if (cameraConfig == null) {
            Log.e("VideoCollect", "需要先调用 openCamera");
        }
        cameraService.takePicture()
    }

    fun startRecordVideo(videoStoragePath: String?) {
        if (cameraConfig == null) {
            Log.e("VideoCollect", "需要先调用 openCamera");
            return
        }
        cameraService.startRecordVideo(videoStoragePath);
    }

    fun stopRecordVideo() {
        if (cameraConfig == null) {
            Log.e("VideoCollect", "需要先调用 openCamera");
            return
        }
        cameraService.stopRecordVideo();
    }

    private fun release() {
        cameraService.release()
    }
}
