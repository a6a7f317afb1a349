/*
 * Runs one step of a room-photo flow: it shows tips and an example image taken from the room's
 * first config, captures a photo through the shared camera manager, then swaps to a confirm/return
 * panel. Confirming saves the bitmap to a file and the gallery, records the local path offline,
 * uploads the file, and posts the uploaded URL for analysis. When analysis succeeds, the local
 * file is deleted and the offline record gets the remote URL. The host supplies room data through
 * updateRoomInfo and spiltRoomInfo, and button presses and captured bitmaps reach it through the
 * listener.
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
import android.widget.TextView

import com.google.gson.Gson
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.alliance.share.util.ImageUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.view.MyProgressBar
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

import java.io.File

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
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView

import okhttp3.MediaType
import okhttp3.RequestBody

class CameraDefectFragment : CameraBaseFragment() {

    companion object {
        const val TAG = "CameraDefectFragment"
        /**
         * The arguments Bundle is empty, so no room data travels through arguments; it arrives
         * only through the override setters.
         */
        fun newInstance(): CameraDefectFragment {
            return CameraDefectFragment().apply {
                val args = Bundle().apply {
                }
                arguments = args
            }
        }
    }

    /**
     * These callbacks are invoked from the confirm, return and finish buttons, and once per
     * non-null captured bitmap.
     */
    interface CameraDefectListener {
        fun onConfirmClick()
        fun onReturnClick()
        fun onBitmapAvailable(bitmap: Bitmap)
        fun onFinishClick()
    }

    /**
     * This is the position of this room within rootRoomInfo.roomInfos, and updateUI uses it to
     * pick the finish button label.
     */
    private var currentIndex: Int = 0
    private var roomInfo: HouseRoomSpiltInfoBean.RoomInfo? = null
    private var rootRoomInfo: HouseRoomSpiltInfoBean? = null
    private var exampleView: CameraPhotoExampleView? = null
    private var tipsView: CameraPhotoTipsView? = null
    private var lastImageBitmap: Bitmap? = null
    /**
     * An empty value means nothing to show; showTakePhoto leaves the example view alone when
     * exampleImageUrl is empty.
     */
    private var tipsText: String = ""
    private var exampleImageUrl: String = ""
    private var loadingProgressBar: MyProgressBar? = null

    override fun currentFragmentHasShow(): Boolean {
        return TAG == getCurrentFragmentTag()
    }

    override fun updateRoomInfo(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        this.roomInfo = roomInfo
        this.currentIndex = currentIndex
        val configs = this.roomInfo?.configs
        // Only the first config is read; any later configs are ignored.
        if (configs.isNullOrEmpty()){
            tipsText = ""
            exampleImageUrl = ""
        } else {
            tipsText = this.roomInfo?.configs?.getOrNull(0)?.toasts ?: ""
            exampleImageUrl = this.roomInfo?.configs?.getOrNull(0)?.imageUrl ?: ""
        }
    }

    override fun spiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        this.rootRoomInfo = roomSpiltInfoBean
    }

    override fun setPhotoExampleView(exampleView: CameraPhotoExampleView) {
        this.exampleView = exampleView
    }

    override fun setPhotoTipsView(tipsView: CameraPhotoTipsView) {
        this.tipsView = tipsView
    }

    private var takePhotoLayout: LinearLayout? = null
    private var confirmPhotoLayout: RelativeLayout? = null
    private var finishButton: TextView? = null
    private var confirmButton: LinearLayout? = null
    private var returnButton: LinearLayout? = null

    /**
     * updateUI reads the fields filled by updateRoomInfo and spiltRoomInfo, so they must be set
     * before resume for the labels and tips to match the room.
     */
    override fun onResume() {
        super.onResume()
        updateUI()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.fragment_camera_defect, container, false)
        loadingProgressBar = MyProgressBar(activity, context)
        takePhotoLayout = contentView.findViewById(R.id.camera_defect_take_photo_ll)
        // The take-photo click listener is attached 300 ms after the view is created, so taps
        // during that window do nothing.
        Handler(Looper.getMainLooper()).postDelayed({
            takePhotoLayout?.setOnClickListener {
                if (activity == null){
                    return@setOnClickListener
                }
                // A tap while the camera is still UNINITIALIZED is ignored rather than queued.
                if (CollectCameraManager.getInstance(activity!!).cameraStatus != CameraStatus.UNINITIALIZED) {
                    takePhoto()
                }
            }
        }, 300)
        confirmPhotoLayout = contentView.findViewById(R.id.camera_defect_confirm_rl)
        confirmButton = contentView.findViewById(R.id.camera_defect_mid_ll)
        // The upload starts asynchronously and returns at once, so the listener and the panel
        // switch run without waiting for it.
        confirmButton?.setOnClickListener {
            saveAndUploadImageToS3()
            if (cameraListener != null) { cameraListener!!.onConfirmClick() }
            showTakePhoto(true)
        }
        returnButton = contentView.findViewById(R.id.camera_defect_left_ll)
        returnButton?.setOnClickListener {
            if (cameraListener != null) {
                cameraListener!!.onReturnClick()
            }
            showTakePhoto(true)
        }
        finishButton = contentView.findViewById(R.id.camera_defect_finish_tv)
        finishButton?.visibility = View.VISIBLE
        finishButton?.setOnClickListener {
            if(cameraListener != null){
                cameraListener!!.onFinishClick()
            }
        }
        return contentView
    }

    override fun onStartPlay(status: Boolean) {
        // Playback start resets the panels only when this fragment is the one currently shown.
        if (!currentFragmentHasShow()){ return }
        showTakePhoto(true)
    }

    private fun updateUI() {
        exampleView?.setExampleImage(exampleImageUrl)
        tipsView?.show(tipsText, exampleImageUrl)
        // Example: with 3 rooms, index 2 gives 2+1 >= 3, so the label is the finish-shooting text,
        // while index 0 gives the next-step text. If rootRoomInfo is null the size is 0, so the
        // finish text is chosen. A null context gives an empty label.
        val finishStr = if (context==null){""} else if (currentIndex + 1 >= (rootRoomInfo?.roomInfos?.size ?: 0))  {
            context!!.getText(R.string.camera_finish_shooting)
        } else {
            context!!.getText(R.string.lease_camera_shooting_next_step)
        }
        if(finishButton != null){
            SensitiveDataMonitor.monitor(finishStr)
            finishButton!!.text = finishStr
        }
    }

    /**
     * The loading bar is shown before capture and dismissed in the callback, even when the bitmap
     * is null.
     */
    private fun takePhoto() {
        val activity = context ?: return
        loadingProgressBar?.show()
        CollectCameraManager.getInstance(activity.applicationContext).setImageCallback(object : ImageCallback {
            override fun onImageAvailable(bitmap: Bitmap?) {
                loadingProgressBar?.dismiss()
                if (bitmap == null) { return }
                if (cameraListener != null) { cameraListener!!.onBitmapAvailable(bitmap) }
                showTakePhoto(false)
                // The bitmap is kept for saveAndUploadImageToS3, which uploads only this last
                // captured image.
                lastImageBitmap = bitmap
            }
        })
        CollectCameraManager.getInstance(activity.applicationContext).takePicture()
    }

    private fun showTakePhoto(status: Boolean) {
        // Posting to the view queues the changes on the main thread, so this can be called from
        // the image callback.
        takePhotoLayout?.post {
            takePhotoLayout?.visibility = if (status) View.VISIBLE else View.GONE
            confirmPhotoLayout?.visibility = if (status) View.GONE else View.VISIBLE
            finishButton?.visibility = if (status) View.VISIBLE else View.GONE
            // The two panels and the finish button still toggle when another fragment is showing,
            // but the shared example and tips views are left untouched.
            if (!currentFragmentHasShow()){
                return@post
            }
            if (exampleImageUrl.isNotEmpty()) {
                exampleView?.setExampleVisibility(if (status) View.VISIBLE else View.GONE)
            }
            if (status) {
                tipsView?.show(tipsText, exampleImageUrl)
            } else {
                tipsView?.hide()
            }
        }
    }

    /**
     * 保存到本地后，上传到亚马逊，获取到线上图片链接，
     */
    private fun saveAndUploadImageToS3() {
        // The method returns silently if there is no captured bitmap, no context, or no delCode;
        // roomId, roomType and roomName may still be null.
        val bitmap = lastImageBitmap ?: return
        val activity = context ?: return
        val delCode = rootRoomInfo?.delCode ?: return
        val roomId = roomInfo?.roomId
        val roomType = roomInfo?.roomType
        val imageName = roomInfo?.roomName
        ImageSaveUtil.saveBitmapToFileAndGallery(activity.applicationContext,
                delCode, bitmap, object : ImageUtil.OnSaveListener {
            override fun onSuccess(filePath: String?) {
                if (filePath == null) { return }
                // 先将本地链接保存到数据库。
                val item = HouseRoomSpiltInfoBean.ItemBean(localUrl = filePath)
                // The room type picks both the field and the gather type. FLAW sets imageUrl with
                // FLAW, OTHER sets mediaUrl with OTHER, and any other value sets imageUrl with
                // UNKNOWN.
                val gatherType: Long
                when (roomType) {
                    HouseRoomSpiltInfoBean.RoomInfo.RoomType.FLAW.code -> {
                        item.imageUrl = filePath
                        gatherType = RoomGatherType.FLAW.code
                    }
                    HouseRoomSpiltInfoBean.RoomInfo.RoomType.OTHER.code -> {
                        item.mediaUrl = filePath
                        gatherType = RoomGatherType.OTHER.code
                    }
                    else -> {
                        item.imageUrl = filePath
                        gatherType = RoomGatherType.UNKNOWN.code
                    }
                }
                // The local path is stored offline before uploading, so the photo stays recorded
                // even if the upload or the analysis fails.
                OfflineDataUtil.updateItemImage(delCode, roomId, item)

                //开始上传照片
                UploadHelper.serverUploadImage(activity.applicationContext, filePath, onSuccess = { s ->
                    if (s != null) {
                        // The analysis request is a JSON object with gatherType, imageUrl (the
                        // uploaded URL) and delCode.
                        val map = HashMap<String,Any>()
                        map["gatherType"] = gatherType
                        map["imageUrl"] = s
                        map["delCode"] = delCode
                        val body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), Gson().toJson(map))
                        val service = LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
                        val call = service.analysisImage(body)
                        // Only the success path is overridden here; on failure the local file and
                        // the offline record with the local path stay as they are.
                        call.enqueue(object: LinkCallbackAdapter<Result<HouseRoomSpiltInfoBean>>(activity.applicationContext){
                            override fun onSuccess(entity: Result<HouseRoomSpiltInfoBean>, httpCall: HttpCall<*>?) {
                                super.onSuccess(entity, httpCall)
                                // The local file is deleted only after analysis succeeds. The
                                // response body is not read beyond the superclass handling.
                                File(filePath).delete()
                                // This branches on gatherType, so the remote URL lands in the same
                                // field the local path went into. For UNKNOWN it is written to
                                // both imageUrl and mediaUrl.
                                when (gatherType) {
                                    RoomGatherType.FLAW.code -> {
                                        item.imageUrl = s
                                    }
                                    RoomGatherType.OTHER.code -> {
                                        item.mediaUrl = s
                                    }
                                    else -> {
                                        item.imageUrl = s
                                        item.mediaUrl = s
                                    }
                                }
                                // The same item is written again, so localUrl keeps the deleted
                                // file's path alongside the remote URL.
                                OfflineDataUtil.updateItemImage(delCode, roomId, item)
                            }
                        })
                    }
                })
            }

            // On a save failure only a toast is shown; nothing is recorded offline or uploaded.
            override fun onFail() {
                ToastUtilWrapper.toast("照片保存失败")
            }
        })
    }

    /**
     * The listener is optional, and every call site checks it for null before use.
     */
    private var cameraListener: CameraDefectListener? = null
    fun setListener(listener: CameraDefectListener) {this.cameraListener = listener}

    override fun onDestroy() {
        super.onDestroy()
        // This is the same Bitmap object passed to onBitmapAvailable, so any holder of it cannot
        // draw it after the fragment is destroyed.
        lastImageBitmap?.recycle()
    }
}
