/*
 * Shows a live camera preview for recording inside a house, with a zoom selector, and passes
 * camera results on to an optional ImageCallbackImpl. After the view is created, initView finds
 * the surface and the selector. initCamera then waits for the surface's first layout, opens
 * CollectCameraManager with the real preview size and gives it the local imageCallback. That
 * callback forwards each recording start, recording stop and image event to whichever
 * ImageCallbackImpl the host has set. Levels chosen in the selector are passed back to the manager
 * as zoom ratios, and recording is stopped whenever the fragment pauses.
 */
package cydetec.link.lease.collect.fragment.in_video

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.camera.ImageCallback
import cydetec.link.lease.collect.view.CameraFocusSelectorView
import cydetec.link.lease.collect.view.FocusLevel

class HouseInVideoFragment : Fragment() {

    private var surfaceView: SurfaceView? = null

    private var imageCallbackImpl: ImageCallbackImpl? = null

    private var mFocusSelectorView: CameraFocusSelectorView? = null

    companion object {
        fun newInstance(): HouseInVideoFragment {
            HouseInVideoFragment()
            return HouseInVideoFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    /**
     * Registered with the camera manager in initCamera. Each event first runs the interface's own
     * default and then reaches imageCallbackImpl if one is set; otherwise it goes no further.
     */
    private val imageCallback = object : ImageCallback {
        override fun onVideoRecordStart() {
            super.onVideoRecordStart()
            imageCallbackImpl?.onVideoRecordStartImpl()
        }

        override fun onVideoRecordStop(uri: Uri?, filePath: String?) {
            super.onVideoRecordStop(uri, filePath)
            imageCallbackImpl?.onVideoRecordStopImpl(uri, filePath)
        }

        override fun onImageAvailable(bitmap: Bitmap?) {
            super.onImageAvailable(bitmap)
            imageCallbackImpl?.onImageAvailableImpl(bitmap)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_house_in_video, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because initCamera reads surfaceView and mFocusSelectorView. If
        // no surface is found, the camera is never opened.
        initView(view)
        initCamera()
    }

    private fun initCamera() {
        // If the fragment has no context, camera setup is skipped.
        context ?: return
        surfaceView?.also {
            val surfaceListener = object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself on its first call, so the camera is opened once,
                    // using the width and height the surface has after that layout pass.
                    view.removeOnLayoutChangeListener(this)
                    CollectCameraManager.getInstance(requireContext().applicationContext)
                        .openCamera(
                            surfaceView!!.holder,
                            Size(view.width, view.height),
                            true
                        )
                    CollectCameraManager.getInstance(requireContext().applicationContext)
                        .setImageCallback(imageCallback)

                    // If the range is null, no zoom levels are built and the selector is left
                    // uninitialised.
                    val range =
                        CollectCameraManager.getInstance(requireContext().applicationContext).zoomRatioRange
                    val focusLevelList = mutableListOf<FocusLevel>()
                    range?.also {
                        focusLevelList.add(
                            FocusLevel(
                                1f,
                                "1x"
                            )
                        )
                        // A lower bound below 1 means the camera can zoom out. In that case a
                        // second level at that ratio is added with a fixed caption.
                        if (range.lower < 1.0f) {
                            focusLevelList.add(
                                FocusLevel(
                                    range.lower,
                                    "广角"
                                )
                            )
                        }

                        // The last index is selected first. With a range of 0.6 to 10, the list is
                        // [1x, 0.6] and index 1 (0.6) starts selected. With a lower bound of 1,
                        // only 1x exists and index 0 is used.
                        mFocusSelectorView?.initFocusItems(focusLevelList, focusLevelList.size - 1)
                    }

                }
            }
            it.addOnLayoutChangeListener(surfaceListener)

        }
    }

    /**
     * Ends any recording when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        CollectCameraManager.getInstance(requireContext().applicationContext)
            .stopRecordVideo()
    }

    private fun initView(viw: View) {
        surfaceView = viw.findViewById(R.id.surfaceView_in_video)
        mFocusSelectorView = viw.findViewById(R.id.focusSelector)
        // The zoomRatio of the chosen FocusLevel is applied directly to the camera manager.
        mFocusSelectorView?.setOnFocusLevelChangedListener {
            CollectCameraManager.getInstance(requireContext().applicationContext)
                .setZoomRatio(it.zoomRatio)
        }
    }

    fun setImageCallbackImpl(callBackImpl: ImageCallbackImpl) {
        imageCallbackImpl = callBackImpl
    }

    /**
     * Every method has an empty default body, so a host overrides only the events it needs.
     */
    interface ImageCallbackImpl {
        fun onImageAvailableImpl(bitmap: Bitmap?) {

        }

        fun onVideoRecordStartImpl() {

        }

        fun onVideoRecordStopImpl(uri: Uri? = null, filePath: String? = null) {

        }
    }
}
