/*
 * Runs the diagonal-photo step of a room capture: the user takes pictures one at a time, previews
 * each one, and then confirms or retakes it. Each shot comes back through CollectCameraManager's
 * image callback into lastImageBitmap and the photo counter. Confirming saves that bitmap, records
 * it in offline data, uploads it, and posts the returned URL for analysis. Room state comes in
 * through updateRoomInfo and spiltRoomInfo: a null delCode means confirming saves nothing, and
 * currentPhotoCount is both the index into the room's diagonal configs and the count compared with
 * needPhotoCount.
 */
package cydetec.link.lease.collect.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.gson.Gson
import com.cydetec.alliance.share.util.ImageUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.view.MyProgressBar
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.bean.RoomGatherType
import cydetec.link.lease.collect.camera.CameraStatus
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.camera.ImageCallback
import cydetec.link.lease.collect.upload.UploadHelper
import cydetec.link.lease.collect.utils.ImageSaveUtil
import cydetec.link.lease.collect.utils.OfflineDataUtil
import cydetec.link.lease.collect.view.CameraPhotoCountView
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView

import okhttp3.MediaType
import okhttp3.RequestBody

class CameraDiagonalFragment : CameraBaseFragment() {

    private var loadingProgressBar: MyProgressBar? = null
    private var cameraDiagonalListener: CameraDiagonalListener? = null
    /**
     * Photos taken for the current room. It goes up on each non-null capture, down on return, and
     * back to zero in updateRoomInfo, and it also selects the config for the example image and
     * tips.
     */
    private var currentPhotoCount: Int = 0
    /**
     * Holds the most recent capture until confirm, so the confirm button saves this bitmap and no
     * other.
     */
    private var lastImageBitmap: Bitmap? = null
    lateinit private var takePhotoLayout: LinearLayout
    lateinit private var confirmPhotoLayout: RelativeLayout
    lateinit private var photoCountView: CameraPhotoCountView
    lateinit private var confirmButton: LinearLayout
    lateinit private var returnButton: LinearLayout
    private var mExampleView: CameraPhotoExampleView? = null
    private var mTipsView: CameraPhotoTipsView? = null
    // Number of photos required by the diagonal shoot config of the current room.
    private var needPhotoCount: Int = 0
    /**
     * Set only by spiltRoomInfo; while it is null, saveAndUploadImageToS3 does nothing.
     */
    private var delCode: Long? = null
    private var currentStep: Int = 0
    private var mRoomInfo: HouseRoomSpiltInfoBean.RoomInfo? = null

    companion object {
        const val TAG = "CameraDiagonalFragment"

        /**
         * Attaches an empty Bundle, so the fragment carries no arguments; room data must come
         * through the update methods.
         */
        fun newInstance(): CameraDiagonalFragment{
            val fragment = CameraDiagonalFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lets the host react to each user action; every call goes through the nullable listener, so
     * events are dropped when none is set.
     */
    interface CameraDiagonalListener {
        fun onTakePhotoClick()
        fun onBitmapAvailable(bitmap: Bitmap)
        fun onConfirmClick(stepDone: Boolean)
        fun onReturnClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_camera_diagonal, container, false)
        takePhotoLayout = view.findViewById(R.id.camera_diagonal_take_photo_ll)
        loadingProgressBar = MyProgressBar(activity, context)
        // Attaches the shutter listener only after 300 ms on the main looper, so taps before then
        // do nothing; after that, taps are ignored while the camera status is UNINITIALIZED.
        Handler(Looper.getMainLooper()).postDelayed({
            takePhotoLayout.setOnClickListener {
                if (activity != null) {
                    if (CollectCameraManager.getInstance(activity!!).cameraStatus != CameraStatus.UNINITIALIZED) {
                        cameraDiagonalListener?.onTakePhotoClick()
                        takePhoto()
                    }
                }
            }
        }, 300)
        confirmPhotoLayout = view.findViewById(R.id.camera_diagonal_confirm_rl)
        photoCountView = view.findViewById(R.id.camera_diagonal_count_view)
        confirmButton = view.findViewById(R.id.camera_diagonal_mid_ll)
        confirmButton.setOnClickListener {
            // With needPhotoCount 3, a count of 3 gives true and nextStep runs; a count of 2 gives
            // false and the shoot view returns for another photo.
            val stepDone = !(currentPhotoCount < needPhotoCount)
            // Saving runs before the listener and navigation, so it uses the bitmap captured in
            // this round.
            saveAndUploadImageToS3()
            cameraDiagonalListener?.onConfirmClick(!(currentPhotoCount < needPhotoCount))
            if (stepDone){
                nextStep()
            }else{
                showTakePhoto(true)
            }
        }
        returnButton = view.findViewById(R.id.camera_diagonal_left_ll)
        returnButton.setOnClickListener {
            cameraDiagonalListener?.onReturnClick()
            // Discards the previewed shot: lowering the count makes the next capture reuse the
            // same config index and counter value.
            currentPhotoCount--
            showTakePhoto(true)
        }
        return view
    }

    override fun onStartPlay(status: Boolean) {
        // Ignored unless this fragment is the one currently shown.
        if (!currentFragmentHasShow()) {
            return
        }
        showTakePhoto(true)
    }

    override fun onResume() {
        super.onResume()
        // Guards the get(currentPhotoCount) calls below; with 3 configs and a count of 3, nothing
        // is updated.
        if (currentPhotoCount >= (mRoomInfo?.diagonalConfig?.configs?.size ?: 0)) {
            return
        }
        mExampleView?.let {
            it.setExampleImage(mRoomInfo?.diagonalConfig?.configs?.get(currentPhotoCount)?.imageUrl)
        }
        mTipsView?.let {
            it.show(mRoomInfo?.diagonalConfig?.configs?.get(currentPhotoCount)?.toasts,
                mRoomInfo?.diagonalConfig?.configs?.get(currentPhotoCount)?.imageUrl)
        }
    }

    private fun showTakePhoto(show: Boolean) {
        // The shoot layout and the confirm layout are always opposite, so exactly one of them is
        // visible.
        takePhotoLayout.visibility = if (show) View.VISIBLE else View.GONE
        confirmPhotoLayout.visibility = if (show) View.GONE else View.VISIBLE
        // Same bound as in onResume; the layouts are switched before it, so they change even when
        // no config is left.
        if (currentPhotoCount >= (mRoomInfo?.diagonalConfig?.configs?.size ?: 0)) {
            return
        }
        if (!currentFragmentHasShow()) {
            return
        }
        mExampleView?.let {
            it.setExampleVisibility(if (show) View.VISIBLE else View.GONE)
            it.setExampleImage(mRoomInfo?.diagonalConfig?.configs?.get(currentPhotoCount)?.imageUrl)
        }
        mTipsView?.let {
            if (show) {
                it.show(mRoomInfo?.diagonalConfig?.configs?.get(currentPhotoCount)?.toasts,
                    mRoomInfo?.diagonalConfig?.configs?.get(currentPhotoCount)?.imageUrl)
            } else {
                it.hide()
            }
        }
    }

    fun setListener(listener: CameraDiagonalListener) {
        cameraDiagonalListener = listener
    }

    private fun takePhoto() {
        // Without a context no capture starts and no progress bar is shown.
        if (context == null) {
            return
        }
        loadingProgressBar?.show()
        val applicationContext = context!!.applicationContext
        // The callback is registered before takePicture so that the result of this capture reaches
        // this fragment.
        CollectCameraManager.getInstance(applicationContext).setImageCallback(object : ImageCallback {
            override fun onImageAvailable(bitmap: Bitmap?) {
                // Dismissed before the null check, so a failed capture clears the spinner and
                // leaves the shoot view in place.
                loadingProgressBar?.dismiss()
                if (bitmap == null) {
                    return
                }
                // View.post runs the UI changes and the counter update on the view's UI thread.
                photoCountView.post {
                    showTakePhoto(false)
                    // Pre-increment, so the first shot shows 1 of needPhotoCount.
                    photoCountView.setPhotoCount(++currentPhotoCount, needPhotoCount)
                    cameraDiagonalListener?.onBitmapAvailable(bitmap)
                    lastImageBitmap = bitmap
                }
            }

        })
        CollectCameraManager.getInstance(applicationContext).takePicture()
    }

    /**
     * Save and upload the images locally and to the server when user clicks confirm preview button.
     */
    private fun saveAndUploadImageToS3() {
        // Copied into locals so the callbacks keep this bitmap, code and room even if the fields
        // change later.
        val lastImageBitmap = this.lastImageBitmap
        val currentDelCode = this.delCode
        if (lastImageBitmap != null && context != null && currentDelCode != null) {
            val applicationContext = context!!.applicationContext
            val currentRoomId = mRoomInfo?.roomId
            ImageSaveUtil.saveBitmapToFileAndGallery(applicationContext, currentDelCode, lastImageBitmap, object : ImageUtil.OnSaveListener {
                override fun onSuccess(filePath: String?) {
                    if (filePath == null) {
                        return
                    }
                    // Both path fields start as the local file; imageUrl is replaced by the server
                    // URL once analysis succeeds.
                    val bean = HouseRoomSpiltInfoBean.ImageBean(
                        RoomGatherType.DIAGONALS.code,
                        filePath,
                        filePath
                    )
                    // Recorded offline at once with the local path, so the step has an image even
                    // if the upload or analysis fails.
                    OfflineDataUtil.updateStepImage(currentDelCode, currentRoomId, bean)
                    // The lambda gets the uploaded URL; when it is null, no analysis request is
                    // sent.
                    UploadHelper.serverUploadImage(applicationContext, filePath, {
                        if (it == null) {
                            return@serverUploadImage
                        }
                        val map = HashMap<String, Any?>()
                        map["gatherType"] = 1
                        map["imageUrl"] = it
                        map["delCode"] = currentDelCode
                        // A room id of -1 is sent when the room info has none.
                        map["roomId"] = currentRoomId ?: -1L
                        val requestBody = RequestBody.create(
                            MediaType.get("application/json; charset=utf-8"),
                            Gson().toJson(map)
                        )
                        requestBody?.let { body ->
                            LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
                                .analysisImage(body)
                                .enqueue(object : LinkCallbackAdapter<Result<HouseRoomSpiltInfoBean>>(applicationContext) {
                                    override fun onSuccess(entity: Result<HouseRoomSpiltInfoBean>, httpCall: HttpCall<*>?) {
                                        super.onSuccess(entity, httpCall)
                                        // Swaps in the uploaded URL and writes the same bean
                                        // again, replacing the earlier local-path record.
                                        bean.imageUrl = it
                                        OfflineDataUtil.updateStepImage(currentDelCode, currentRoomId, bean)
                                    }
                                })
                        }
                    })
                }

                override fun onFail() {
                    // Shows a fixed toast; in this case nothing is recorded or uploaded.
                    ToastUtilWrapper.toast("照片保存失败")
                }
            })
        }
    }

    override fun currentFragmentHasShow(): Boolean {
        // The fragment counts as shown only when the base class's current tag equals TAG.
        return TAG == getCurrentFragmentTag()
    }

    override fun updateRoomInfo(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        // A new room starts counting from zero; without a diagonal config needPhotoCount is 0, so
        // the first confirm already counts as step done.
        currentPhotoCount = 0
        needPhotoCount = roomInfo.diagonalConfig?.needPicCount ?: 0
        mRoomInfo = roomInfo
    }

    override fun spiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        // Supplies the delCode needed by saveAndUploadImageToS3.
        delCode = roomSpiltInfoBean.delCode
    }

    /**
     * Keeps the shared example view that showTakePhoto and onResume update.
     */
    override fun setPhotoExampleView(exampleView: CameraPhotoExampleView) {
        mExampleView = exampleView
    }

    /**
     * Keeps the shared tips view that is shown or hidden along with the shoot layout.
     */
    override fun setPhotoTipsView(tipsView: CameraPhotoTipsView) {
        mTipsView = tipsView
    }

}
