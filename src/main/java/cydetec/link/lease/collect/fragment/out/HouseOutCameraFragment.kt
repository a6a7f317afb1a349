/*
 * Records video from a camera preview. A single button starts and stops recording, a mm:ss counter
 * runs while it records, and when it stops the screen swaps to a preview of the saved file.
 * Recording is driven through the shared CollectCameraManager instance, whose callbacks in
 * imageCallback flip the recording flag, change the icon and restart the counter timer on the UI
 * thread. The camera is opened after the views are bound, a stop is requested on every pause, and
 * the timer is cancelled on destroy.
 */
package cydetec.link.lease.collect.fragment.out

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.lease.common.view.MyProgressBar

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.camera.ImageCallback
import cydetec.link.lease.collect.utils.ScreenUtils
import cydetec.link.lease.collect.view.CameraPhotoExampleViewOut

class HouseOutCameraFragment : Fragment() {

    companion object {
        /**
         * Arguments are attached only for a non-null URL, and onCreate turns a missing value into
         * an empty string.
         */
        fun newInstance(imageUrl: String?): HouseOutCameraFragment {
            return HouseOutCameraFragment().apply {
                imageUrl?.let {
                    val bundle = Bundle()
                    bundle.putString("imageUrl", imageUrl)
                    arguments = bundle
                }
            }
        }
    }

    private var surfaceView: SurfaceView? = null
    private var ivIcon: ImageView? = null
    private var tvText: TextView? = null
    private var imageUrl: String? = null
    private var mExampleView: CameraPhotoExampleViewOut? = null

    /**
     * A cancelled Timer cannot schedule again, so each recording start replaces it with a new
     * instance.
     */
    private var timer = Timer() // 实例化一个定时器

    private val loadingDialog: MyProgressBar by lazy {
        MyProgressBar(activity as Activity, context)
    }

    /**
     * Set only by the record callbacks. The click listener reads it to choose between starting and
     * stopping.
     */
    private var recording = false
    private var startTime: Long = System.currentTimeMillis()
    /**
     * A TimerTask can be scheduled only once, so this first task is replaced by resetTimerTask
     * before each schedule.
     */
    private var timerTask: TimerTask? = object : TimerTask() {
        override fun run() {
            // The elapsed milliseconds are formatted as minutes and seconds. For example, 75000 ms
            // shows as 01:15, and hours are not shown.
            val sdf = SimpleDateFormat("mm:ss", Locale.CHINA)
            activity?.runOnUiThread {
                tvText?.let {
                    val text = sdf.format(System.currentTimeMillis() - startTime)
                    SensitiveDataMonitor.monitor(text)
                    it.setText(text)
                }
            }
        }
    }


    /**
     * Each callback that touches views or the flag posts its work through runOnUiThread and does
     * nothing once the fragment has no activity.
     */
    private val imageCallback =
        object : ImageCallback {
            override fun onImageAvailable(bitmap: Bitmap?) {
                super.onImageAvailable(bitmap)
            }

            override fun onVideoRecordStart() {
                super.onVideoRecordStart()
                activity?.runOnUiThread {
                    loadingDialog.dismiss()
                    ivIcon?.setImageResource(R.drawable.camera_recording)
                    recording = true
                    startTime = System.currentTimeMillis()
                    // The old timer is cancelled and replaced, and the task is fresh, so one
                    // counter runs at a time. A delay of 0 with a period of 1000 ms shows 00:00 at
                    // once and then ticks every second.
                    timer.cancel()
                    timer = Timer()
                    resetTimerTask()
                    timer.schedule(timerTask, 0, 1000)
                }
            }

            override fun onVideoRecordStop(uri: Uri?, filePath: String?) {
                super.onVideoRecordStop(uri, filePath)
                // Only the task is cancelled here. The Timer thread stays alive until the next
                // start or onDestroy.
                timerTask?.cancel()
                activity?.runOnUiThread {
                    loadingDialog.dismiss()
                    recording = false
                    ivIcon?.setImageResource(R.drawable.camera_start_shooting)
                    tvText?.let {
                        val text = "开始拍摄"
                        SensitiveDataMonitor.monitor(text)
                        it.setText(text)
                    }
                    // A null path leaves this screen in place with the button reset.
                    filePath?.let {
                        previewVideo(filePath)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After this, imageUrl is never null.
        imageUrl = arguments?.getString("imageUrl") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_house_out_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        initCamera()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The stop is requested on every pause, whether or not recording is active.
     */
    override fun onPause() {
        super.onPause()
        // 停止录制
        CollectCameraManager.getInstance(requireContext().applicationContext).stopRecordVideo()
    }

    private fun initView(view: View) {
        surfaceView = view.findViewById(R.id.surfaceView_preview)
        val layoutParams = surfaceView!!.layoutParams
        val screenWidth = ScreenUtils.getScreenWidth(view.context)
        // Sizes the preview to a 1080x1920 ratio from the screen width. For example, a width of
        // 720 gives 720 * 1920 / 1080 = 1280.
        val screenHeight = screenWidth * 1920 / 1080
        layoutParams.width = screenWidth
        layoutParams.height = screenHeight

        // Gravity applies only when the parent uses FrameLayout params, and it pins the preview to
        // the top.
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.TOP
        }
        surfaceView!!.layoutParams = layoutParams

        ivIcon = view.findViewById(R.id.iv_record_video)
        // The click only asks the manager to start or stop. The flag and icon change later, when
        // the matching callback arrives.
        ivIcon?.setOnClickListener {
            if (!recording) {
                CollectCameraManager.getInstance(requireContext().applicationContext).startRecordVideo("/out_camera")
            } else {
                CollectCameraManager.getInstance(requireContext().applicationContext).stopRecordVideo()
            }
        }

        tvText = view.findViewById(R.id.tv_text)

        // Because onCreate supplies an empty string, this block runs even when no URL was passed.
        imageUrl?.let {
            mExampleView = view.findViewById(R.id.house_in_camera_example)
            mExampleView?.setVisibility(View.VISIBLE)
            mExampleView?.setExampleImage(it)
        }
    }

    private fun initCamera() {
        // The camera is opened in video mode first, and the callback is registered after it, on
        // the same manager instance.
        if (context != null && surfaceView != null) {
            CollectCameraManager.getInstance(requireContext().applicationContext)
                .openCamera(
                    surfaceHolder = surfaceView!!.holder,
                    isVideo = true
                )
            CollectCameraManager.getInstance(requireContext().applicationContext).setImageCallback(imageCallback)
        }
    }

    private fun previewVideo(videoPath: String) {
        // 检查Fragment是否已经附加到Activity
        if (activity == null) return

        // 开始Fragment事务
        val fragmentManager = activity!!.supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.addToBackStack(null)
        // Replaces the shared container with the preview. It is added to the back stack, so Back
        // returns here, and it commits even after state has been saved.
        fragmentTransaction.replace(R.id.camera_fragment_container, HouseOutVideoPreviewFragment.newInstance(videoPath))
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Builds a new task with the same body as the initial one, so the timer can schedule it after
     * any earlier task was used or cancelled.
     */
    private fun resetTimerTask() {
        timerTask = object : TimerTask() {
            override fun run() {
                val sdf = SimpleDateFormat("mm:ss", Locale.CHINA)
                activity?.runOnUiThread {
                    tvText?.let {
                        val text = sdf.format(System.currentTimeMillis() - startTime)
                        SensitiveDataMonitor.monitor(text)
                        it.setText(text)
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        // Cancelling the timer ends its background thread so no tick runs after the fragment is
        // gone.
        timer.cancel()
        super.onDestroy()
    }
}
