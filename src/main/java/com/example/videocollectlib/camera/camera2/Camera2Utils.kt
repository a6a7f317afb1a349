/*
 * Provides static helpers for the Camera2 and MediaRecorder APIs through the companion object.
 * Camera selection scores each non-front camera by its computed view angle. The chosen id feeds
 * output-size matching, which in turn sizes a JPEG ImageReader. Focal-length and zoom-range
 * queries each read one characteristic of a given camera. The two recorder setup methods apply a
 * fixed MPEG-4/H.264/AAC profile in the order MediaRecorder requires, and both take the
 * orientation hint from the display rotation and the sensor orientation through the two lookup
 * tables.
 */
package com.example.videocollectlib.camera.camera2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.media.ImageReader
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Range
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import java.io.IOException
import kotlin.math.abs

class Camera2Utils {
    companion object {
        /**
         * These sensor orientations, in degrees, select the rotation table that getVideoRotation
         * uses; any other value falls back to the default table.
         */
        private const val SENSOR_ORIENTATION_DEFAULT_DEGREES = 90
        private const val SENSOR_ORIENTATION_INVERSE_DEGREES = 270
        /**
         * Orientation hint for each display rotation when the sensor is mounted at 90 degrees; for
         * example, display ROTATION_90 yields 0.
         */
        private val DEFAULT_ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }
        /**
         * Same lookup for a sensor mounted at 270 degrees; each entry equals the matching default
         * entry plus 180, modulo 360.
         */
        private val INVERSE_ORIENTATIONS = SparseIntArray().apply {
            append(Surface.ROTATION_0, 270)
            append(Surface.ROTATION_90, 180)
            append(Surface.ROTATION_180, 90)
            append(Surface.ROTATION_270, 0)
        }

        /**
         * Returns the id of the non-front camera with the widest computed field of view, or null
         * when no id can be listed or no camera reports focal lengths.
         */
        fun getUltraWideAngelCameraId(cameraManager: CameraManager): String? {
            // 获取所有可用的相机ID
            val cameraIdList = arrayListOf<String>()
            // A failure while listing ids is only logged; the empty list then leads to the null
            // return below.
            try {
                for (cameraId in cameraManager.cameraIdList) {
                    cameraIdList.add(cameraId)
                }
            } catch (e: Exception) {
                Log.e("VideoCollect", "无法获得相机ID列表！")
                e.printStackTrace()
            }
            // do nothing if cameraIdList is not available
            if (cameraIdList.size == 0) {
                Log.e("VideoCollect", "无可用 Camera Device！")
                return null
            }
            var maxViewRadian = 0.0f
            var ultraWideCameraId: String? = null
            try {
                for (id in cameraIdList) {
                    val cameraCharacteristics =
                        cameraManager.getCameraCharacteristics(id)

                    // skip front facing lenses
                    var cOrientation: Int? =
                        cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)
                    // A null LENS_FACING does not skip the camera; only an explicit front-facing
                    // value does.
                    if (cOrientation != null && cOrientation == CameraCharacteristics.LENS_FACING_FRONT) continue
                    // if not available, just ignore it!
                    val map =
                        cameraCharacteristics.get(
                            CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
                        )
                    val largestSize: Array<Size>? =
                        map!!.getOutputSizes(SurfaceTexture::class.java)
                    // Cameras that expose no SurfaceTexture output sizes are not candidates.
                    if (largestSize == null) {
                        continue
                    }
                    // get all available focal length
                    val availableFocalLengths =
                        cameraCharacteristics[CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS]
                    if (availableFocalLengths != null && availableFocalLengths.size > 0) {
                        // The last entry of the focal length array is the one used in the angle
                        // calculation.
                        val focalLengthFullView =
                            availableFocalLengths[availableFocalLengths.size - 1] // the longest one!
                        val physicalSize =
                            cameraCharacteristics[CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE]
                        // Each view angle is 2*atan(side / (2*focal)) in radians, and the score is
                        // the horizontal angle times the vertical one; for example, a 6.4 x 4.8 mm
                        // sensor at 4 mm gives 1.349 * 1.081 ≈ 1.458.
                        val height = physicalSize!!.height
                        val width = physicalSize.width
                        // horizontal view angle times vertical view angle
                        val currViewRadian = (
                            2 * Math.atan(
                                (width / (focalLengthFullView * 2)).toDouble()
                            )
                            ).toFloat() * (2 * Math.atan((height / (focalLengthFullView * 2)).toDouble())).toFloat()

                        // The strict comparison keeps the first camera on a tie, and a camera must
                        // score above 0 to be chosen at all.
                        if (currViewRadian > maxViewRadian) {
                            maxViewRadian = currViewRadian
                            ultraWideCameraId = id
                        }
                    }
                }
            } catch (e: CameraAccessException) {
                // Only CameraAccessException is caught here; it ends the loop, and the best id
                // found before the failure is still returned.
                e.printStackTrace()
            }

            return ultraWideCameraId
        }

        /**
         * 通过相机ID, 返回 Camera Device 中与默认尺寸最接近的输出规格.
         *
         * @param cameraManager 相机管理器.
         * @param ultraWideAngelCameraId 设备Id. 若为空则返回默认尺寸.
         * @param outputType 输出类型, 图像格式(Int) 或 SurfaceHolder::class.java / SurfaceTexture::class.java.
         * @param defaultSize 默认输出, 其宽高比作为目标比率.
         *
         * @return 返回Camera输出宽高
         */
        fun getMaxOutputSize(
            cameraManager: CameraManager,
            ultraWideAngelCameraId: String? = getUltraWideAngelCameraId(cameraManager),
            outputType: Any? = SurfaceHolder::class.java,
            defaultSize: Size = Size(1920, 1080)
        ): Size {
            // The default argument runs getUltraWideAngelCameraId at call time, so null here means
            // no camera qualified, and defaultSize is returned unchanged.
            if (ultraWideAngelCameraId == null) {
                return defaultSize
            }

            var res: Size? = null
            try {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(ultraWideAngelCameraId)
                val map =
                    cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)

                // An Int is taken as an ImageFormat constant and a Class as an output target
                // class; any other type leaves defaultSize as the only candidate.
                val targetSizeArray: Array<Size>? =
                    if (outputType is Int) {
                        map!!.getOutputSizes(outputType)
                    } else if (outputType is Class<*>) {
                        map!!.getOutputSizes(outputType)
                    } else {
                        arrayOf(defaultSize)
                    }

                if (targetSizeArray != null && targetSizeArray.isNotEmpty()) {
                    // 默认使用高宽比
                    val targetRatio =
                        defaultSize.width.toFloat() / defaultSize.height
                    res = targetSizeArray[0]
                    if (targetSizeArray.lastIndex != 0) { // 有多个值
                        // The score is the aspect ratio difference times 1000 plus 0.001 per pixel
                        // of width and height difference, so the ratio dominates and pixel
                        // distance breaks near-ties; for a 1920x1080 target, 1280x720 scores 1.0
                        // while 1440x1080 scores about 444.9.
                        var delta = targetSizeArray[0].run {
                            abs(this.width.toFloat() / this.height - targetRatio) *
                                    1000 +
                                    0.001f * (abs(this.width - defaultSize.width) + abs(this.height - defaultSize.height))
                        }

                        // 选出最优者
                        for (i in 1..targetSizeArray.lastIndex) {
                            val amendedDelta = targetSizeArray[i].run {
                                abs(this.width.toFloat() / this.height - targetRatio) *
                                        1000 +
                                        0.001f * (abs(this.width - defaultSize.width) + abs(this.height - defaultSize.height))
                            }
                            // The strict comparison keeps the earlier size when two sizes score
                            // equally.
                            if (delta > amendedDelta) {
                                res = targetSizeArray[i]
                                delta = amendedDelta
                            }
                        }

                    }
                } else {
                    // When the device lists no sizes for this output type, the result is a fixed
                    // 1920x1080 regardless of defaultSize.
                    return (Size(1920, 1080))
                }
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                // An access failure falls back to defaultSize.
                return defaultSize
            }
            return res ?: Size(1920, 1080)
        }

        /**
         * 获取设备焦距信息
         *
         * @param cameraManager 相机管理器.
         * @param cameraId 相机ID.
         *
         * @return 返回焦距信息数组, 为空时表示获取失败.
         */
        fun getAvailableFocalLengths(cameraManager: CameraManager, cameraId: String): FloatArray? {
            // Stays null when the camera cannot be accessed or does not report the key.
            var lengths: FloatArray? = null
            try {
                val cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
                lengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
            } catch (e: CameraAccessException) {
                Log.e("VideoCollect", "获取焦距信息失败: ${e.message}")
                e.printStackTrace()
            }
            return lengths
        }

        fun getMinFocalLength(cameraManager: CameraManager, cameraId: String): Float? {
            // Null when focal lengths are unavailable or the array is empty.
            return getAvailableFocalLengths(cameraManager, cameraId)?.minOrNull()
        }

        /**
         * Returns the physical camera behind a logical multi-camera whose first-listed focal
         * length is smallest, which means the widest view. It returns null below API 28, for
         * cameras without that capability, or when no physical camera reports focal lengths. A
         * failure to read the logical camera propagates as CameraAccessException.
         */
        @Throws(CameraAccessException::class)
        fun getUltraWidePhysicalCameraId(cameraManager: CameraManager, logicalCameraId: String): String? {
            val cameraCharacteristics =  cameraManager.getCameraCharacteristics(logicalCameraId)
            // The zoom ratio range is only logged here and does not affect the result.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
                Log.e("xx", "logical range:${range?.lower} - ${range?.upper}")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val availableCapabilities = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES)
                if (availableCapabilities != null && CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA in availableCapabilities) {
                    val physicalCameraIds = cameraCharacteristics.physicalCameraIds
                    var bestCamera: String? = null
                    var minFocalLength = Float.MAX_VALUE

                    // 先从当前的逻辑相机中获取所有的物理相机，并对比它们的最小焦距，焦距越小视角越大
                    for (id in physicalCameraIds) {
                        // Errors are caught for each physical camera, so one unreadable lens does
                        // not stop the search.
                        try {
                            val characteristics = cameraManager.getCameraCharacteristics(id)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val range = characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
                                Log.e("xx", "physical range:${range?.lower} - ${range?.upper}")
                            }
                            val focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                            if (focalLengths != null && focalLengths.isNotEmpty()) {
                                // Only the first entry of each focal length array is compared.
                                val minFl = focalLengths[0]
                                if (minFl < minFocalLength) {
                                    minFocalLength = minFl
                                    bestCamera = id
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    return bestCamera
                } else {
                    // 如果当前相机没有多个物理相机，则不返回物理相机ID
                    val focalLengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                    if (focalLengths != null && focalLengths.isNotEmpty()) {
                        val minFl = focalLengths[0]
                    }
                }
            } else {
                // 如果系统版本低于 API 28，不支持逻辑相机，同样不返回物理相机ID
                val focalLengths = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)
                if (focalLengths != null && focalLengths.isNotEmpty()) {
                    val minFl = focalLengths[0]
                }
            }
            return null
        }

        /**
         * Picks the JPEG output size closest to size, either on targetCameraId or, when none is
         * given, on the widest camera, and builds an ImageReader of that size.
         */
        fun getUltraWideImageReader(cameraManager: CameraManager, targetCameraId: String? = null, size: Size): ImageReader {
            return getMaxOutputSize(cameraManager,
                targetCameraId ?: getUltraWideAngelCameraId(cameraManager),
                ImageFormat.JPEG, size).run {
                // Sizes are matched against the JPEG outputs. Up to
                // 2 images can be held at once, so each must be closed before a third is acquired.
                ImageReader.newInstance(this.width, this.height, ImageFormat.JPEG, 2)
            }
        }

        /**
         * Returns the logical camera's zoom ratio range, or null below API 30 or when the key is
         * absent; a failure to read the characteristics still throws.
         */
        fun getCameraZoomRange(cameraManager: CameraManager, logicalCameraId: String): Range<Float>? {
            val cameraCharacteristics =  cameraManager.getCameraCharacteristics(logicalCameraId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val range = cameraCharacteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
                Log.e("xx", "logical range:${range?.lower} - ${range?.upper}")
                return range
            }
            return null
        }

        /**
         * Derives the MediaRecorder orientation hint from the current display rotation and the
         * camera's sensor orientation, using the two lookup tables.
         */
        @SuppressLint("NewApi")
        @Throws(CameraAccessException::class)
        private fun getVideoRotation(context: Context?, targetCameraId: String?): Int {
            // Without a context or a camera id, the hint defaults to 90 degrees.
            if (context == null || targetCameraId == null) {
                return SENSOR_ORIENTATION_DEFAULT_DEGREES
            }
            val rotation = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                .defaultDisplay.rotation
            val cameraManager =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val cColleterCharacteristics: CameraCharacteristics =
                cameraManager.getCameraCharacteristics(
                    targetCameraId
                )
            // A missing sensor orientation is treated as 0 and, like any value other than 90 or
            // 270, uses the default table; for example, a 270-degree sensor with display
            // ROTATION_90 gives 180.
            return when (cColleterCharacteristics[CameraCharacteristics.SENSOR_ORIENTATION] ?: 0) {
                SENSOR_ORIENTATION_DEFAULT_DEGREES -> DEFAULT_ORIENTATIONS[rotation]
                SENSOR_ORIENTATION_INVERSE_DEGREES -> INVERSE_ORIENTATIONS[rotation]
                else -> DEFAULT_ORIENTATIONS[rotation]
            }
        }

        /**
         * Configures a recorder for surface capture without setting an output file or calling
         * prepare, so the caller must do both before starting. The calls follow MediaRecorder's
         * required order: sources first, then the output format, then the encoding parameters and
         * encoders.
         */
        @Throws(CameraAccessException::class)
        fun setUpMediaRecorderForSession(
            context: Context,
            mediaRecorder: MediaRecorder,
            targetCameraId: String?
        ) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            // Fixed profile of about 1.675 Mbit/s, 30 fps and 1920x1080, independent of any size
            // chosen by getMaxOutputSize.
            mediaRecorder.setVideoEncodingBitRate(1675000)
            mediaRecorder.setVideoFrameRate(30)
            mediaRecorder.setVideoSize(1920, 1080)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // getVideoRotation can throw CameraAccessException, which propagates from here.
            val rotation = getVideoRotation(context, targetCameraId)
            mediaRecorder.setOrientationHint(rotation)
        }

        /**
         * 设置 MediaRecorder 实例的参数
         * @param context 上下文
         * @param mediaRecorder MediaRecorder 实例
         * @param outputPath 输出视频文件的路径或URI
         * @param targetCameraId 目标相机ID
         */
        @Throws(CameraAccessException::class, IOException::class)
        fun setUpMediaRecorder(
            context: Context,
            mediaRecorder: MediaRecorder?,
            outputPath: String,
            targetCameraId: String?
        ) {
            // A null recorder makes the call a no-op. Unlike setUpMediaRecorderForSession, this
            // method also sets the output and calls prepare, so on success the recorder is ready
            // to start.
            if (mediaRecorder == null) return
            
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            
            // 检查是否是URI
            var descriptor: ParcelFileDescriptor? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && outputPath.startsWith("content://")) {
                try {
                    // 设置URI输出
                    val uri = Uri.parse(outputPath)
                    descriptor = context.contentResolver.openFileDescriptor(uri, "w")
                    mediaRecorder.setOutputFile(descriptor!!.fileDescriptor)
                } catch (e: Exception) {
                    Log.e("videoCollect", "设置URI输出失败", e)
                    // On failure the descriptor is closed if it was opened, and the cause is
                    // replaced by a generic IOException.
                    descriptor?.close()
                    throw IOException("无法设置输出文件")
                }
            } else {
                // 设置文件路径输出
                mediaRecorder.setOutputFile(outputPath)
            }
            
            mediaRecorder.setVideoEncodingBitRate(1675000)
            mediaRecorder.setVideoFrameRate(30)
            mediaRecorder.setVideoSize(1920, 1080)
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            
            val rotation = getVideoRotation(context, targetCameraId)
            mediaRecorder.setOrientationHint(rotation)
            
            try {
                // prepare must come after the output and every encoding setting; a failure is
                // logged and rethrown.
                mediaRecorder.prepare()
            } catch (e: IOException) {
                Log.e("VideoCollect", "MediaRecorder准备失败", e)
                throw e
            } finally {
                // The descriptor is closed once prepare has finished, whether it succeeded or not.
                descriptor?.close()
            }
        }
    }
}
