/*
 * Runs one camera2 device for preview, still capture and video recording on a surface taken from
 * the configuration. initCameraConfig must run first to pick the camera ids and settings.
 * startPreview starts the handler threads and registers a surface callback: surfaceCreated opens
 * the camera, and the device's onOpened builds a Preview session. createSession rebuilds the
 * session whenever recording starts or stops, and each configured session gets a new request
 * builder whose repeating request updatePreview submits. Still images reach the ImageCallback
 * through the ImageReader listener on the image thread.
 */
package com.example.videocollectlib.camera.camera2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.OutputConfiguration
import android.hardware.camera2.params.SessionConfiguration
import android.media.ImageReader
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Range
import android.util.Size
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.example.videocollectlib.camera.ICameraConfig
import com.example.videocollectlib.camera.ICameraService
import com.ke.ljplugin.LjPlugin

import java.util.concurrent.Executor

import cydetec.link.lease.collect.camera.CameraStatus
import cydetec.link.lease.collect.camera.ImageCallback
import cydetec.link.lease.collect.camera.camera2.CameraSessionType
import cydetec.link.lease.collect.camera.camera2.SessionConfig
import cydetec.link.lease.collect.utils.VideoSaveUtil

/**
 * State lives in mutable fields shared by the public calls and by callbacks that run on
 * mCameraHandler, on mImageHandler and on the surface holder's callback.
 */
class Camera2ServiceImpl : ICameraService {

    companion object {
        private const val TAG = "VideoCollect"
    }

    /**
     * 当前录制视频的文件结果
     */
    private var currentRecordingFileResultBean: VideoSaveUtil.VideoFileResult? = null

    /**
     * Set true only after mediaRecorder.start succeeds in the record session's callback. While
     * true, startRecordVideo returns early and performCapture uses the video snapshot template.
     */
    private var isRecordingVideo = false

    /**
     * The setter mirrors whether a session is held into mCameraStatus. cameraStatus reads READY
     * only between onConfigured and the next closePreviewSession.
     */
    private var mCameraCaptureSession: CameraCaptureSession? = null
        set(value) {
            field = value
            if (value != null) {
                mCameraStatus = CameraStatus.READY
            } else {
                mCameraStatus = CameraStatus.UNINITIALIZED
            }
        }

    /**
     * Only the mCameraCaptureSession setter writes this field.
     */
    private var mCameraStatus: CameraStatus = CameraStatus.UNINITIALIZED

    /**
     * Holds the builder made most recently, either by a session's onConfigured or by
     * performCapture. updatePreview and the private setZoomRatio write into whichever builder is
     * current.
     */
    private var mCaptureRequestBuilder: CaptureRequest.Builder? = null

    /**
     * Camera device and session callbacks, and the repeating request, are delivered on this
     * thread's handler.
     */
    private var mCameraThread: HandlerThread? = null

    private var mCameraHandler: Handler? = null

    private var mCameraDevice: CameraDevice? = null

    /**
     * ImageReader's image-available listener and still-capture requests use this thread's handler.
     */
    private var mImageThread: HandlerThread? = null

    private var mImageHandler: Handler? = null

    /**
     * Logical camera id from Camera2Utils. openCamera, createSession and surfaceCreated
     * dereference it with !!.
     */
    private var targetCameraId: String? = null

    /**
     * When this is non-null and the API level is 28 or higher, sessions are built through
     * SessionConfiguration instead of the legacy overload.
     */
    private var targetPhysicalCameraId: String? = null

    private var mCameraManager: CameraManager? = null

    private var mSurfaceHolder: SurfaceHolder? = null

    /**
     * Created lazily by the first createSession and reused across every session rebuild. Only
     * release closes it.
     */
    private var mImageReader: ImageReader? = null

    /**
     * Created in surfaceCreated only when needVideo is true, replacing and releasing any earlier
     * one. It is reset between recordings and released in release.
     */
    private var mediaRecorder: MediaRecorder? = null

    private var needVideo: Boolean = false

    /**
     * 事件回调
     */
    private var mImageCallback: ImageCallback? = null

    /**
     * 当前聚焦倍率
     */
    private var defaultZoomRatio: Float? = null

    /**
     * Type of the session last requested; cleared together with the session.
     */
    private var currentSessionType: CameraSessionType? = null

    /**
     * Set by initCameraConfig. openCamera only logs when it is false.
     */
    private var alreadyInit: Boolean = false

    /**
     * startPreview stores the requested size with width and height swapped. Example: Size(1080,
     * 1920) becomes Size(1920, 1080). It is used as the size hint for the surface and the
     * ImageReader.
     */
    private var defaultSize: Size = Size(1920, 1080)

    private var mContext: Context? = null


    /**
     * 初始化相机配置
     * @param config 相机配置
     */
    override fun initCameraConfig(config: ICameraConfig) {
        // Any other ICameraConfig implementation is rejected before any field is touched.
        if (config !is Camera2ConfigImpl) {
            throw Exception("请传入正确的 Camera2ConfigImpl 实例")
        }
        this.mSurfaceHolder = config.surfaceHolder
        mContext = config.applicationContext
        this.mCameraManager =
            mContext!!.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // If no id is found, the !! in the next call throws and alreadyInit stays false.
        targetCameraId = Camera2Utils.getUltraWideAngelCameraId(mCameraManager!!)
        targetPhysicalCameraId =
            Camera2Utils.getUltraWidePhysicalCameraId(mCameraManager!!, targetCameraId!!)
        needVideo = config.needVideo
        this.defaultZoomRatio = config.defaultZoomRatio
        // Set last, so it becomes true only after every step above has succeeded.
        alreadyInit = true
    }

    /**
     * 设置图片回调
     * @param imageCallback 图片回调
     */
    override fun setImageCallback(imageCallback: ImageCallback?) {
        this.mImageCallback = imageCallback
    }

    /**
     * 获取相机状态
     */
    override val cameraStatus: CameraStatus
        get() = mCameraStatus


    /**
     * 开始预览
     */
    override fun startPreview(size: Size) {
        // Example: a request of 1080x1920 is stored as 1920x1080.
        this.defaultSize = Size(size.height, size.width)
        // prepareHandler returns at once if the threads already exist, so the call inside
        // openCamera starts nothing new.
        prepareHandler()
        openCamera()
    }


    /**
     * 获取相机支持的放大倍率范围
     */
    override val zoomRatioRange: Range<Float>?
        get() {
            // Before initCameraConfig has run, there is no range and null is returned.
            if (mCameraManager != null && targetCameraId != null) {
                return Camera2Utils.getCameraZoomRange(mCameraManager!!, targetCameraId!!)
            }
            return null
        }

    /**
     * 设置相机放大倍率
     * @param zoomRatio 放大倍率
     */
    override fun setZoomRatio(zoomRatio: Float) {
        // The ratio is stored first, so later sessions and captures reuse it even when
        // updatePreview does nothing because no device or builder exists yet.
        defaultZoomRatio = zoomRatio
        updatePreview()
    }

    /**
     * 开始拍照
     */
    override fun takePicture() {
        // With any of these missing, the callback receives null immediately instead of waiting for
        // an image.
        if (mCameraDevice == null || mCameraManager == null || targetCameraId == null || mCameraCaptureSession == null) {
            mImageCallback?.onImageAvailable(null)
        } else {
            try {
                performCapture()
            } catch (e: CameraAccessException) {
                e.printStackTrace()
                mImageCallback?.onImageAvailable(null)
            }
        }
    }

    /**
     * 执行拍照
     */
    private fun performCapture() {
        try {
            // While a record session is active, the video snapshot template takes a still without
            // tearing down the recording session.
            val requesType =
                if (isRecordingVideo) CameraDevice.TEMPLATE_VIDEO_SNAPSHOT else CameraDevice.TEMPLATE_STILL_CAPTURE
            mCaptureRequestBuilder = mCameraDevice!!.createCaptureRequest(requesType)
            // Only the ImageReader is targeted. The image arrives through
            // mOnImageAvailableListener, not through a capture callback.
            mCaptureRequestBuilder?.addTarget(mImageReader!!.surface)
            setZoomRatio(mCaptureRequestBuilder, defaultZoomRatio)


            val captureRequest = mCaptureRequestBuilder?.build() ?: return
            // No capture listener is passed. Success is seen only when the reader's listener fires
            // on the image thread.
            mCameraCaptureSession!!.capture(captureRequest, null, mImageHandler)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            mImageCallback?.onImageAvailable(null)
        }
    }

    /**
     * 开始录制视频
     */
    override fun startRecordVideo(videoStoragePath: String?) {
        // Failing preconditions are reported as a stop, so the caller treats recording as not
        // running.
        if (mCameraDevice == null || mSurfaceHolder?.surface == null || mContext == null) {
            Log.e(TAG, "no mCameraDevice is available")
            mImageCallback?.onVideoRecordStop()
            return
        }
        // A second start while recording is ignored, and no callback fires.
        if (isRecordingVideo) {
            return
        }
        try {
            // The recorder is reset to its initial state before it is configured again. A null
            // recorder (needVideo false) is skipped by the safe call.
            mediaRecorder?.reset()
            // The output file is created with the host context from LjPlugin, while the recorder
            // itself is set up with mContext.
            val hostContext = LjPlugin.getHostContext()
            currentRecordingFileResultBean =
                VideoSaveUtil.getOutputMediaFile(
                    hostContext,
                    videoStoragePath
                )

            // Recording proceeds only with a usable file path. Otherwise, as on any failure to
            // start, the stop callback fires without a file, so the screen can start again.
            if (currentRecordingFileResultBean!!.isSuccess && currentRecordingFileResultBean!!.filePath.isNotEmpty()) {
                // The recorder is configured before createSession because the record session adds
                // mediaRecorder's surface as an output.
                Camera2Utils.setUpMediaRecorder(
                    mContext!!,
                    mediaRecorder,
                    currentRecordingFileResultBean!!.filePath,
                    targetCameraId
                )
                // This callback runs after the session's onConfigured, which has already issued
                // the record repeating request. The recorder starts only once the new session
                // exists.
                createSession(CameraSessionType.PreviewWithRecord) { success ->
                    try {
                        if (success) {
                            if (mediaRecorder != null) {
                                mediaRecorder?.start()
                                isRecordingVideo = true
                                mImageCallback?.onVideoRecordStart()
                            }
                        } else {
                            mImageCallback?.onVideoRecordStop()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                        mImageCallback?.onVideoRecordStop()
                    }
                }
            } else {
                mImageCallback?.onVideoRecordStop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mImageCallback?.onVideoRecordStop()
        }
    }

    /**
     * 停止录制视频
     */
    override fun stopRecordVideo() {
        // Does nothing when no recording is running.
        if (!isRecordingVideo || mContext == null) return

        try {
            mediaRecorder?.apply {
                // MediaRecorder.stop throws when no valid data was recorded. The catch below logs
                // it, fires the stop callback without a file and restores the preview session.
                stop()
                reset()
            }

            // The result is copied before the field is cleared, so the callback still gets the uri
            // and path.
            val lastResult = currentRecordingFileResultBean
            mImageCallback?.onVideoRecordStop(lastResult?.uri, lastResult?.filePath)
            currentRecordingFileResultBean = null
            // 恢复预览会话
            createSession(CameraSessionType.Preview) { success ->
                if (success) {
                    // 等待 session 准备就绪再刷新
                    updatePreview()
                    // Cleared only after the preview session is configured, so a startRecordVideo
                    // call during the switch returns early.
                    isRecordingVideo = false
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "停止录制失败", e)
            // Returns the recorder to its initial state so the next startRecordVideo can configure
            // it again.
            mediaRecorder?.reset()
            isRecordingVideo = false
            mImageCallback?.onVideoRecordStop()
            createSession(CameraSessionType.Preview) { success ->
                if (success) {
                    updatePreview()
                }
            }
        }
    }

    /**
     * The callback gets false at once when the device or surface is missing or when session
     * creation throws. Otherwise it is called later from onConfigured or onConfigureFailed. The
     * old session is always closed first, so status drops to UNINITIALIZED until the new one is
     * configured.
     */
    private fun createSession(
        sessionType: CameraSessionType,
        callback: ((Boolean) -> Unit)? = null
    ) {
        if (mCameraDevice == null || mSurfaceHolder?.surface == null) {
            callback?.invoke(false)
            return
        }

        // 关闭旧会话
        closePreviewSession()

        // 初始化 ImageReader（复用）
        if (mImageReader == null) {
            // Sized from defaultSize. Its listener runs on the image thread.
            mImageReader = Camera2Utils.getUltraWideImageReader(
                mCameraManager!!,
                targetCameraId!!,
                defaultSize
            )
            mImageReader!!.setOnImageAvailableListener(
                mOnImageAvailableListener,
                mImageHandler
            )
        }

        // 准备 session 参数
        val sessionConfig = prepareSessionConfig(sessionType, callback)

        // 创建 session（根据版本选择方式）
        try {
            // The SessionConfiguration path needs API 28 and is used only when a physical camera
            // id was found.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                targetPhysicalCameraId != null
            ) {
                createSessionWithPhysicalCamera(sessionConfig)
            } else {
                createSessionLegacy(sessionConfig)
            }

            // Recorded only when the create call itself did not throw.
            currentSessionType = sessionType
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.invoke(false)
        }
    }

    /**
     * Surfaces are listed in order: the display surface, then the ImageReader, then the recorder
     * for PreviewWithRecord.
     */
    private fun prepareSessionConfig(
        sessionType: CameraSessionType,
        callback: ((Boolean) -> Unit)?
    ): SessionConfig {
        val surfaces = mutableListOf<Surface>()
        val sessionCallback = createStateCallback(sessionType, callback)

        // 根据类型添加 surfaces
        surfaces.add(mSurfaceHolder!!.surface)

        // Any other session type outputs only to the display surface.
        when (sessionType) {
            is CameraSessionType.Preview -> {
                surfaces.add(mImageReader!!.surface)
            }

            is CameraSessionType.PreviewWithRecord -> {
                surfaces.add(mImageReader!!.surface)
                surfaces.add(mediaRecorder!!.surface)
            }

            else -> {}
        }
        return SessionConfig(
            surfaces,
            sessionCallback,
            targetPhysicalCameraId
        )
    }

    /**
     * Builds the session callback for one createSession call. It captures sessionType and the
     * caller's callback so onConfigured can create the matching request.
     */
    private fun createStateCallback(
        sessionType: CameraSessionType,
        callback: ((Boolean) -> Unit)?
    ): CameraCaptureSession.StateCallback {
        return object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                // The device may have been closed while the session was being configured, for
                // example by onPause. In that case the session is not stored and false is
                // reported.
                if (mCameraDevice == null) {
                    callback?.invoke(false)
                    return
                }

                // Assigning through the setter switches mCameraStatus to READY.
                mCameraCaptureSession = session

                // 创建到目标 session 的 request builder
                when (sessionType) {
                    is CameraSessionType.Preview -> {
                        // The preview request targets only the display. The ImageReader belongs to
                        // the session but receives frames only from performCapture.
                        mCaptureRequestBuilder =
                            mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
                        mCaptureRequestBuilder?.addTarget(mSurfaceHolder!!.surface)
                    }

                    is CameraSessionType.PreviewWithRecord -> {
                        // Every repeating frame goes to both the display and the recorder.
                        mCaptureRequestBuilder =
                            mCameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD)
                        mCaptureRequestBuilder?.addTarget(mSurfaceHolder!!.surface)
                        mCaptureRequestBuilder?.addTarget(mediaRecorder!!.surface)
                    }

                    else -> {}
                }
                // The repeating request is submitted before the caller's callback runs.
                updatePreview()

                // 通知配置完成
                callback?.invoke(true)
            }

            override fun onConfigureFailed(session: CameraCaptureSession) {
                // The session is not stored, so status keeps its earlier value (UNINITIALIZED
                // after closePreviewSession), and the caller gets false.
                Toast.makeText(mContext, "配置失败: $session", Toast.LENGTH_SHORT).show()
                callback?.invoke(false)
            }
        }
    }

    /**
     * 使用物理摄像头创建
     */
    private fun createSessionWithPhysicalCamera(sessionConfig: SessionConfig) {
        // Each surface gets its own OutputConfiguration, in list order.
        val outputConfigs = sessionConfig.surfaces.map { OutputConfiguration(it) }

        val sessionConfiguration = SessionConfiguration(
            SessionConfiguration.SESSION_REGULAR,
            outputConfigs,
            mCameraHandler?.let { HandlerExecutor(it) } ?: DirectExecutor(),
            sessionConfig.callback
        )

        // With a null device, the safe call skips creation and the session callback never fires.
        mCameraDevice?.createCaptureSession(sessionConfiguration)
    }

    /**
     * 传统方式
     */
    private fun createSessionLegacy(sessionConfig: SessionConfig) {
        // The legacy overload delivers session callbacks on mCameraHandler.
        mCameraDevice!!.createCaptureSession(
            sessionConfig.surfaces,
            sessionConfig.callback,
            mCameraHandler
        )
    }


    /**
     * context 生命周期 onResume
     */
    fun onResume() {
        // Runs only after initCameraConfig, and only while no device is open.
        if (mCameraManager == null || targetCameraId == null) {
            Log.e(TAG, "no mCameraManager is available")
            return
        }
        if (mCameraDevice != null) {
            return
        }
        if (mSurfaceHolder != null) {
            // openCamera registers the surface callback. A holder whose surface already exists
            // does not call surfaceCreated again on a new callback, so it is called directly here
            // to open the camera.
            openCamera()
            if (mSurfaceHolder!!.surface?.isValid == true) {
                mSurfaceCallback.surfaceCreated(mSurfaceHolder!!)
            }
        } else {
            Log.e(TAG, "no mSurfaceHolder is available")
        }
    }


    /**
     * context 生命周期 onPause
     */
    fun onPause() {
        // Closes the session and device but keeps the threads, ImageReader and recorder, so
        // onResume can reopen the camera.
        closePreviewSession()
        if (mCameraDevice != null) {
            mCameraDevice!!.close()
        }
        mCameraDevice = null
    }

    /**
     * 释放相机
     */
    override fun release() {
        // The callback is removed first so later surface events cannot reopen the camera.
        mSurfaceHolder?.removeCallback(mSurfaceCallback)
        if (mCameraDevice != null) {
            mCameraDevice!!.close()
        }
        mCameraDevice = null

        closePreviewSession()

        if (mImageReader != null) {
            // After this, the next createSession would build a new ImageReader.
            mImageReader!!.close()
        }
        mImageReader = null
        closePreviewSession()
        // Threads are quit last, after everything that delivers callbacks to them has been closed.
        mediaRecorder?.release()
        mediaRecorder = null
        destroyHandler()
    }

    /**
     * 打开相机
     */
    private fun openCamera() {
        // Only logs. Without initCameraConfig, the mCameraManager!! below throws.
        if (!alreadyInit) {
            Log.e(TAG, "需要先调用 initCameraConfig 方法")
        }
        prepareHandler()
        // Asks Camera2Utils for an output size near defaultSize and fixes the surface buffer to
        // it.
        val size = Camera2Utils.getMaxOutputSize(
            mCameraManager!!,
            targetCameraId,
            null,
            this.defaultSize
        )
        mSurfaceHolder?.setFixedSize(
            size.width,
            size.height
        )
        mSurfaceHolder?.setKeepScreenOn(true)
        // Opening the camera happens in the surface callback, once the surface exists.
        mSurfaceHolder?.addCallback(mSurfaceCallback)
    }

    /**
     * Opens the camera when the display surface appears and closes it when the surface goes away.
     * The camera's life follows the surface.
     */
    private val mSurfaceCallback: SurfaceHolder.Callback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            try {
                // Without a context or the CAMERA permission, this returns silently: the camera
                // never opens and no callback fires.
                if (mContext == null) {
                    return
                }
                if (ActivityCompat.checkSelfPermission(
                        mContext!!,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    return
                }
                // A new recorder is made each time the surface is created, and any earlier one is
                // released.
                if (needVideo) {
                    mediaRecorder?.release()
                    mediaRecorder = MediaRecorder()
                }
                // The outcome arrives in mStateCallback on the camera thread.
                mCameraManager?.openCamera(
                    targetCameraId!!,
                    mStateCallback,
                    mCameraHandler
                )
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
        }

        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
        }

        // Closes the session and device but leaves the threads running for a later surfaceCreated.
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            closePreviewSession()
            if (mCameraDevice != null) {
                mCameraDevice!!.close()
            }
            mCameraDevice = null
        }
    }

    /**
     * On open, it stores the device and starts a Preview session. On disconnect or error, it
     * closes everything and stops the handler threads.
     */
    private val mStateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(camera: CameraDevice) {
            // If a device is already held, it is closed before being replaced by the new one.
            if (mCameraDevice == null) {
                mCameraDevice = camera
            } else {
                mCameraDevice?.close()
                mCameraDevice = camera
            }

            closePreviewSession()
            // Called with no callback, so the first preview's success or failure shows only
            // through cameraStatus.
            createSession(CameraSessionType.Preview)
        }

        // Both the device passed in and the held device are closed, then the threads are quit. A
        // later open goes through openCamera, which starts them again.
        override fun onDisconnected(camera: CameraDevice) {
            camera.close()
            closePreviewSession()
            if (mCameraDevice != null) {
                mCameraDevice!!.close()
            }
            mCameraDevice = null
            destroyHandler()
        }

        // Handled like a disconnect. The error code is not passed on.
        override fun onError(camera: CameraDevice, error: Int) {
            camera.close()
            closePreviewSession()
            if (mCameraDevice != null) {
                mCameraDevice!!.close()
            }
            mCameraDevice = null
            destroyHandler()
        }
    }

    /**
     * Applies auto control mode and the current zoom to the current builder, then replaces the
     * session's repeating request. It does nothing without a device or builder, skips submission
     * when no session is held, and only logs exceptions.
     */
    private fun updatePreview(
    ) {
        if (mCameraDevice == null || mCaptureRequestBuilder == null) {
            return
        }
        try {
            mCaptureRequestBuilder?.set(
                CaptureRequest.CONTROL_MODE,
                CameraMetadata.CONTROL_MODE_AUTO
            )
            setZoomRatio(mCaptureRequestBuilder, defaultZoomRatio)
            val captureRequest = mCaptureRequestBuilder!!.build()
            mCameraCaptureSession?.setRepeatingRequest(
                captureRequest,
                /* listener= */null,
                mCameraHandler
            )
        } catch (e: Exception) {
            Log.e(TAG, "更新预览失败", e)
        }
    }

    /**
     * CONTROL_ZOOM_RATIO exists from API 30. request only gates the call: the value is written to
     * mCaptureRequestBuilder, which is the same builder at both call sites. Example: with a range
     * of 0.6 to 10, a ratio of 0.5 becomes 0.6, 12 becomes 10, and 2 stays 2.
     */
    private fun setZoomRatio(request: CaptureRequest.Builder?, zoomRatio: Float?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        if (mCameraManager == null || targetCameraId == null || request == null) {
            return
        }
        val ratioRange = Camera2Utils.getCameraZoomRange(mCameraManager!!, targetCameraId!!)
        if (zoomRatio != null) {
            // If the camera reports no range, no zoom is set.
            if (ratioRange != null && zoomRatio >= ratioRange.lower && zoomRatio <= ratioRange.upper) {
                mCaptureRequestBuilder?.set(
                    CaptureRequest.CONTROL_ZOOM_RATIO,
                    zoomRatio
                )
            } else if (ratioRange != null && zoomRatio < ratioRange.lower) {
                mCaptureRequestBuilder?.set(
                    CaptureRequest.CONTROL_ZOOM_RATIO,
                    ratioRange.lower
                )
            } else if (ratioRange != null && zoomRatio > ratioRange.upper) {
                mCaptureRequestBuilder?.set(
                    CaptureRequest.CONTROL_ZOOM_RATIO,
                    ratioRange.upper
                )
            }
        } else {
            // With no ratio anywhere, the lower bound is adopted and stored as the default.
            // Example: a range of 0.6 to 10 stores 0.6.
            if (defaultZoomRatio == null) {
                if (ratioRange != null) {
                    defaultZoomRatio = ratioRange.lower
                    mCaptureRequestBuilder?.set(
                        CaptureRequest.CONTROL_ZOOM_RATIO,
                        ratioRange.lower
                    )
                }
            } else {
                if (ratioRange != null && defaultZoomRatio!! >= ratioRange.lower && defaultZoomRatio!! <= ratioRange.upper
                ) {
                    mCaptureRequestBuilder?.set(
                        CaptureRequest.CONTROL_ZOOM_RATIO,
                        defaultZoomRatio
                    )

                }
            }
        }
    }

    /**
     * Clearing through the setter drops cameraStatus to UNINITIALIZED.
     */
    private fun closePreviewSession() {
        mCameraCaptureSession?.close()
        mCameraCaptureSession = null
        currentSessionType = null
    }

    private fun prepareHandler() {
        // New threads and handlers start only when none are running.
        if (mCameraThread != null) {
            return
        }
        mCameraThread = HandlerThread("mCameraThread")
        mCameraThread!!.start()
        mCameraHandler = Handler(mCameraThread!!.looper)
        mImageThread = HandlerThread("mImageThread")
        mImageThread!!.start()
        mImageHandler = Handler(mImageThread!!.looper)
    }

    /**
     * quitSafely lets messages that are already due run, then stops the looper. The handlers are
     * set to null so prepareHandler can build new ones.
     */
    private fun destroyHandler() {
        if (mCameraThread != null) {
            mCameraThread!!.quitSafely()
        }
        mCameraThread = null
        mCameraHandler = null

        if (mImageThread != null) {
            mImageThread!!.quitSafely()
        }
        mImageThread = null
        mImageHandler = null
    }

    /**
     * Runs on the image thread for each still image the reader receives.
     */
    private val mOnImageAvailableListener =
        ImageReader.OnImageAvailableListener { reader -> handleImageAvailable(reader) }

    private fun handleImageAvailable(reader: ImageReader?) {
        if (reader == null) {
            return
        }
        // Takes the next image from the reader. It is closed in the finally block, which frees the
        // reader's slot.
        val image = reader.acquireNextImage()
        var bitmap: Bitmap? = null
        try {
            // The first plane's bytes are copied into an array and decoded with BitmapFactory.
            val buffer = image.planes[0].buffer
            val bytes = ByteArray(buffer.remaining())
            buffer[bytes]
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            // Example: a 4000x3000 bitmap is rotated 90 degrees into 3000x4000. Portrait bitmaps
            // pass through unchanged.
            if (bitmap.height < bitmap.width) {
                //如果是横屏就转
                val matrix = Matrix()
                matrix.setRotate(90f)
                val rotatedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.width,
                    bitmap.height,
                    matrix,
                    true
                )
                // The unrotated source is recycled once the rotated copy exists.
                bitmap.recycle()
                bitmap = rotatedBitmap
            }
            // Delivered on the image thread. On an exception, or with no context, no bitmap is
            // delivered.
            if (bitmap != null && mContext != null) {
                mImageCallback?.onImageAvailable(bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            image?.close()
        }

    }

    /**
     * 自定义 Executor
     */
    private class HandlerExecutor(private val handler: Handler) :
        Executor {
        /**
         * Runs each command later on the handler's thread.
         */
        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    private class DirectExecutor : Executor {
        override fun execute(command: Runnable) {
            // Runs each command immediately, on the thread that calls execute.
            command.run()
        }
    }
}
