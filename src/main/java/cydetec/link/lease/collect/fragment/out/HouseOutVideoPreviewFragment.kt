/*
 * Plays one recorded video file in a SurfaceView fitted to a 9:16 box. The user can discard the
 * video after a confirmation, or keep it: that copies it to the gallery, uploads it and hands the
 * resulting URL back to the hosting activity. The path comes in through the fragment arguments set
 * by newInstance. onViewCreated wires the views and creates the player with its data source, but
 * preparing waits until surfaceCreated supplies a display, and the prepared listener then starts
 * playback. The fragment is also the MediaController's MediaPlayerControl, forwarding to the
 * player and reporting the buffering percentage stored by onBufferingUpdate.
 */
package cydetec.link.lease.collect.fragment.out

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.MediaController
import androidx.activity.OnBackPressedCallback
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.net.UpLoadVideoApi
import com.cydetec.lease.common.net.PresignedUrlsBean
import com.cydetec.lease.common.util.MD5
import com.cydetec.lease.common.util.MethodRouterUtil
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.view.dialog.LoadingDialog
import com.cydetec.lease.common.view.dialog.MyAlertDialog
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.utils.VideoSaveUtil
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Response

/**
 * 房间视频预览页
 */
class HouseOutVideoPreviewFragment : Fragment(), MediaController.MediaPlayerControl,
    MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback {

    /**
     * Read from the arguments in onCreate; when it is null the confirm button returns without
     * saving or uploading.
     */
    private var filePath: String? = null // 视频文件路径

    // SurfaceView是双缓冲，可以使视频流畅
    private var surfaceView: SurfaceView? = null
    private var mediaPlayer: MediaPlayer? = null // 播放器实例
    private var controller: MediaController? = null // 视频控制器(播放\暂停)
    /**
     * Last percent (0–100) from onBufferingUpdate, handed to the controller through
     * getBufferPercentage; 0 until the first report.
     */
    private var bufferPercentage: Int = 0

    private var btnCancel: Button? = null// 重试按钮
    private var btnConfirm: Button? = null// 保存按钮

    /**
     * Kept so onDestroy can remove it from the activity's back dispatcher.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val path = it.getString(ARG_PATH)
            this.filePath = path
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_house_out_video_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Enabled from the start, so a back press goes to the discard confirmation instead of
        // leaving the screen at once.
        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closePreview()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(onBackPressedCallback!!)

        // initView must run first, because initMediaPlayer anchors the controller to surfaceView,
        // which initView looks up.
        initView(view)
        initMediaPlayer()

    }

    fun initView(view: View) {
        surfaceView = view.findViewById(R.id.surfaceView_preview)

        surfaceView?.setZOrderOnTop(false)
        surfaceView?.holder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // Registers this fragment for surface events; surfaceCreated is where the player gets its
        // display and is prepared.
        surfaceView?.holder?.addCallback(this)

        surfaceView?.setOnClickListener {
            controller?.show()
        }

        val flSurface = view.findViewById<FrameLayout>(R.id.fl_surface)
        // Runs once, just before the first draw, when the container's measured size is known;
        // before layout both measured sides are 0.
        flSurface.doOnPreDraw {
            // A fixed portrait 1080x1920 size drives the fit, not the size the player reports for
            // the file.
            val videoWidth: Int = 1080
            val videoHeight: Int = 1920

            // 按9:16比例计算SurfaceView尺寸，使视频居中完整显示
            val fittedHeight = flSurface.measuredWidth * videoHeight / videoWidth
            // Multiplying before dividing keeps integer precision, e.g. a 1000 px high container
            // gives 1000*1080/1920 = 562.
            val fittedWidth = flSurface.measuredHeight * videoWidth / videoHeight

            val containerRatio = flSurface.measuredWidth * 1f  / flSurface.measuredHeight
            val layoutParams = surfaceView!!.layoutParams
            // A 2000x1000 container has ratio 2 ≥ 0.5625, so the box is 562x1000 with bars at the
            // sides; a 1080x2400 container has ratio 0.45, so the box is 1080x1920 with bars above
            // and below.
            if (containerRatio >= videoWidth * 1f  / videoHeight) {
                layoutParams.width = fittedWidth
                layoutParams.height = flSurface.measuredHeight
            } else {
                layoutParams.width = flSurface.measuredWidth
                layoutParams.height = fittedHeight
            }

            // Centering is only applied when the parent's params are FrameLayout params.
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.gravity = Gravity.CENTER
            }

            surfaceView!!.layoutParams = layoutParams
        }

        surfaceView?.setOnClickListener { v ->
            controller?.show()
        }

        btnCancel = view.findViewById(R.id.btn_cancel)
        btnCancel?.setOnClickListener {
            closePreview()
        }

        btnConfirm = view.findViewById(R.id.btn_confirm)
        btnConfirm?.setOnClickListener {
            // Both the activity and the path are required; if either is missing the tap does
            // nothing.
            val safeActivity = activity ?: return@setOnClickListener
            val safeFilePath = filePath ?: return@setOnClickListener

            // The gallery copy is made before the upload starts, whatever the upload's outcome.
            VideoSaveUtil.addVideoToGallery(safeActivity, safeFilePath, "/out_camera")

            // The callback runs only when the upload reports status 200. It returns the getUrl
            // value as the "s3Url" extra with RESULT_OK and finishes the activity.
            uploadVideo(safeActivity, safeFilePath) {
                val intent = Intent()
                intent.putExtra("s3Url", it)
                this@HouseOutVideoPreviewFragment.activity?.setResult(Activity.RESULT_OK, intent)
                this@HouseOutVideoPreviewFragment.activity?.finish()
            }
        }
    }

    private fun initMediaPlayer() {
        // Created here but only prepared in surfaceCreated, once a display exists.
        mediaPlayer = MediaPlayer()
        // The controller is built only while attached to an activity; if it stays null, surface
        // clicks and onResume have nothing to show or bind.
        activity?.let {
            //构造出MediaController需要传入一个Context参数
            controller = MediaController(it)
            //因为是像MediaController嵌入其他播放器窗口的，而不是敞开整个窗口让
            //MediaController占满整个屏幕，所以我们还要加一句代码
            controller!!.setAnchorView(surfaceView)
        }

        // A failing setDataSource is only printed, leaving the player with no source.
        try {
            // 设置需要播放的视频
            mediaPlayer?.setDataSource(filePath)
            // 设置播放器的缓冲监听
            mediaPlayer?.setOnBufferingUpdateListener(this)
            // 设置播放器的准备监听
            mediaPlayer?.setOnPreparedListener {
                // 播放视频准备好之后就开始播放视频
                it.start()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the file's MD5 to get a presigned pair of URLs, uploads the file to putUrl, and on
     * status 200 passes getUrl to callback and deletes the local file.
     */
    private fun uploadVideo(activity: Activity, filePath: String, callback: (s3Url: String)->Unit ) {
        // The raw digest bytes are Base64-encoded without line breaks, the form of an HTTP
        // Content-MD5 value.
        val md5 = MD5.fileMd5Bytes(File(filePath))

        val contentMD5 =
            Base64.encodeToString(md5, Base64.NO_WRAP)
        val param = mapOf(
            "bucketName" to "rent-ai-video-bucket",
            "accessSource" to 2,
            "mediaType" to 5,
            "fileExt" to ".mp4",
            "contentMD5" to contentMD5
        )

        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json;charset=utf-8"), Gson().toJson(param)
        )
        // The back key may cancel the loading dialog, but touches outside it may not.
        val load: AlertDialog = AlertDialog.Builder(activity).setView(
            LoadingDialog.createLoadingView(activity)
        )
            .setCancelable(true).create()
        load.setCanceledOnTouchOutside(false)
        load.show()
        //启动前台保活
        MethodRouterUtil.call("lianjiaalliance://band/method/startForegroundService");
        // Every outcome of the upload closes the loading dialog and stops the foreground service.
        fun endUpload() {
            // Skips dismissal when the dialog is already gone, for example after a back-key
            // cancel, or when the activity is finishing.
            if (load.isShowing && !activity.isFinishing) {
                load.dismiss()
            }
            // Always runs, matching the start call made before the request.
            MethodRouterUtil.call("lianjiaalliance://band/method/stopForegroundService")
        }
        // The request is asynchronous; onResponse gets the parsed result, which is null or lacks
        // data when the request failed.
        LeaseNetGenerator.createService(UpLoadVideoApi::class.java).postPresignedURL(requestBody)
            .enqueue(object: LinkCallbackAdapter<Result<PresignedUrlsBean?>?>(activity) {
                override fun onResponse(
                    t: Result<PresignedUrlsBean?>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    val url = t?.data?.getUrl
                    // Both getUrl and putUrl must be present; otherwise the failure toast is shown
                    // and the upload ends.
                    if (url != null && t?.data?.putUrl != null) {
                        try {
                            // The upload manager is looked up by name and called through
                            // reflection, so a missing class or method, or an exception thrown
                            // inside it, lands in the catch below, which shows the failure
                            // toast and ends the loading state.
                            val clazz = Class.forName("prepic.PreUploadPicsManager")
                            val getInstanceMethod = clazz.getMethod("getInstance", Context::class.java)
                            // getInstance is static, so it is invoked with a null receiver and the
                            // activity as its Context.
                            val uploadManager = getInstanceMethod.invoke(null, activity)
                            val uploadFileToS3ImplMethod = clazz.getMethod(
                                "uploadFileToS3Impl",
                                String::class.java,
                                String::class.java,
                                Class.forName("prepic.PreUploadListener")
                            )
                            // A dynamic proxy implements the listener interface; only onSuc is
                            // handled, and calls to any other method return null and do nothing.
                            val listener = Proxy.newProxyInstance(
                                activity.getClassLoader(),
                                arrayOf(Class.forName("prepic.PreUploadListener")),
                                InvocationHandler { proxy, method, args ->
                                    if (method.name == "onSuc") {
                                        // The first argument is read as the status code: 200
                                        // counts as success, any other code shows the failure
                                        // toast, and both paths end the upload.
                                        if (args[0] as Int == 200) {
                                            ToastUtilWrapper.toast("上传成功")
                                            callback.invoke(t!!.data!!.getUrl)
                                            // The local file is deleted only after the callback
                                            // has set the result.
                                            VideoSaveUtil.deleteVideoFile(activity, filePath)

                                        } else {
                                            ToastUtilWrapper.toast("上传失败！")
                                        }
                                        endUpload()
                                    }
                                    null
                                })
                            // putUrl is the upload target; exceptions from inside the call arrive
                            // wrapped and are caught below.
                            uploadFileToS3ImplMethod.invoke(uploadManager, t?.data?.putUrl, filePath, listener)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ToastUtilWrapper.toast("上传失败！")
                            endUpload()
                        }
                    } else {
                        ToastUtilWrapper.toast("上传失败！")
                        endUpload()
                    }
                }
            })
    }

    /**
     * Asks before discarding; confirming pops the activity's fragment back stack, while cancelling
     * only closes the dialog. Does nothing once detached.
     */
    private fun closePreview() {
        // 询问：退出后当前拍摄的房间视频将会丢失，确认重新拍摄吗？
        if (activity == null) {
            return
        }

        var alert: MyAlertDialog? = MyAlertDialog(activity)
        alert!!.setSubTitle("\n确认重新拍摄么?");
        alert!!.setMessage("退出后,当前拍摄的房间视频将会丢失");
        alert!!.setNegativeButton("取消", null);
        alert!!.setPositiveButton("确认", DialogInterface.OnClickListener { dialog, which ->
            activity?.supportFragmentManager?.popBackStack()
        });
        alert!!.show();
    }

    override fun onResume() {
        super.onResume()
        // Rebinds this fragment as the controller's control on every resume.
        controller?.setMediaPlayer(this)
        controller?.isEnabled = true
    }

    override fun onPause() {
        super.onPause()
        // Stopping leaves the player in the stopped state, from which a later surfaceCreated can
        // call prepareAsync again.
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            if (activity?.isFinishing == true) {
                // The player is released here only when the activity is finishing.
                it.release()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onBackPressedCallback?.remove()
        onBackPressedCallback = null
        // The fields are cleared after release, so the control methods below fall back to 0 or
        // false.
        mediaPlayer?.release()
        controller?.hide()
        mediaPlayer = null
        controller = null
    }

    /**
     * Each control method forwards to the player and is a no-op while the player is null.
     */
    override fun start() {
        mediaPlayer?.start()

    }

    // 暂停播放
    override fun pause() {
        mediaPlayer?.pause()

    }

    // 获取视频的总长度
    override fun getDuration(): Int {
        // 0 while there is no player.
        return mediaPlayer?.duration ?: 0

    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0

    }

    override fun seekTo(i: Int) {
        mediaPlayer?.seekTo(i)

    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false

    }

    override fun getBufferPercentage(): Int {
        return bufferPercentage
    }

    override fun canPause(): Boolean {
        // All three capability methods return true, so the controller shows its pause and seek
        // buttons.
        return true
    }

    override fun canSeekBackward(): Boolean {
        return true
    }

    override fun canSeekForward(): Boolean {
        return true
    }

    override fun getAudioSessionId(): Int {
        // Always reports session 0.
        return 0
    }


    /* * 缓冲监听 */
    override fun onBufferingUpdate(player: MediaPlayer, percent: Int) {
        // Stores the percent the player reports, 0 to 100.
        this.bufferPercentage = percent
    }

    /* * SurfaceHolder.Callback 实现 */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // 将视频画面输出到SurfaceView
        mediaPlayer?.setDisplay(holder)
        // 准备播放视频
        try {
            // Preparation is asynchronous; the prepared listener set in initMediaPlayer starts
            // playback when it finishes.
            mediaPlayer?.prepareAsync()
        } catch (e: IllegalStateException) {
            // A paused or completed player is already prepared and keeps its state.
            e.printStackTrace()
        }
    }

    /**
     * Size changes need no action, since the box size is fixed once in initView.
     */
    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {

    }

    // SurfaveView被销毁
    override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {

    }

    /**
     * newInstance stores the path under ARG_PATH, and onCreate reads it back with the same key.
     */
    companion object {

        /**
         * 创建预览页实例
         *
         * @param path 待预览的视频文件路径
         */
        fun newInstance(path: String) =
            HouseOutVideoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PATH, path)
                }
            }
    }
}
