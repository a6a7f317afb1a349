/*
 * Drives the bottom control bar of an in-house video collection screen: it starts and stops camera
 * recording, takes photos, tracks how far the current room's shoot has progressed, and uploads the
 * results. The host pushes in the property code and the selected room, and the camera layer
 * reports back through the record-start, record-stop and image-available callbacks. Each captured
 * file is stored locally as an UPLOADING MediaItem, then uploaded, marked SUCCEED or FAILED, and
 * on success sent for analysis. Furnish items returned by the analysis are rendered in the item
 * view.
 */
package cydetec.link.lease.collect.fragment.in_video

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.cydetec.alliance.share.util.ImageUtil.OnSaveListener
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.net.UploadVideoParamBean
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.util.image.ImageUtil
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.router2.IRouterCallback
import com.cydetec.router2.Router

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.AnalysisMediaRespBean
import cydetec.link.lease.collect.bean.HouseCacheDataEvent
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean.RoomInfo
import cydetec.link.lease.collect.bean.MediaItem
import cydetec.link.lease.collect.bean.MediaUploadType
import cydetec.link.lease.collect.bean.RoomCollectStatus
import cydetec.link.lease.collect.bean.RoomGatherType
import cydetec.link.lease.collect.bean.VideoUploadBean
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.upload.UploadHelper
import cydetec.link.lease.collect.utils.ImageSaveUtil
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil
import cydetec.link.lease.collect.utils.VideoSaveUtil
import cydetec.link.lease.collect.view.CameraItemModelViewV2
import cydetec.link.lease.collect.view.CameraPhotoTipsView

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Shares three pieces of state across its handlers: recording, userStopRecording and
 * mRoomFinishStatus, together with the selected room in mCurrentRoomInfo. The status only ever
 * moves forward within a room. The one exception is initData, which resets it whenever a room is
 * selected.
 */
class HouseInVideoBottomFragment : Fragment(), HouseInVideoFragment.ImageCallbackImpl {
    private var ivIcon: ImageView? = null
    private var videoStartRecordLayout: LinearLayout? = null
    private var tvText: TextView? = null
    private var photoShootLayout: LinearLayout? = null
    private var llCollectFinish: LinearLayout?= null
    private var llCollectNextRoom: LinearLayout?= null
 
    private var photoPreviewLayout: LinearLayout? = null
    private var photoPreviewImage: ImageView? = null
    /**
     * Set again each time recording actually starts. It is used both for the 5-second
     * minimum-length check and for the elapsed-time display.
     */
    private var startTime: Long = System.currentTimeMillis()
    /**
     * Changed only inside runOnUiThread blocks in the start and stop callbacks, so the click
     * handlers and timer ticks read it on the UI thread.
     */
    var recording = false
        private set
    /**
     * Replaced with a new Timer on every recording start. A java.util.Timer that has been
     * cancelled cannot schedule tasks again.
     */
    private var timer = Timer()
    private var itemView: CameraItemModelViewV2? = null
    private var mTipsView: CameraPhotoTipsView?=null
//房源编码
    private var delCode : Long? = null

    //用户主动停止录像
    private var userStopRecording = true
    private var llBtnContainer: LinearLayout? = null
// 房间拍摄完成类型
    private var mRoomFinishStatus = RoomCollectStatus.INITIALIZED

    // 当前选中的房间信息
    private var mCurrentRoomInfo: RoomInfo? = null
//页面回调
    private var mVideoRecordStatusCallBack : VideoRecordStatusCallBack? = null


    companion object {
        /**
         * The arguments Bundle is empty. All room and property data arrive later through
         * onSpiltRoomInfo and onCurrentSelectedRoom.
         */
        fun newInstance(): HouseInVideoBottomFragment {
            val args = Bundle().apply { }
            val fragment = HouseInVideoBottomFragment().apply {
                arguments = args
            }
            return fragment
        }
    }
    /**
     * Shows the tip text for the new status, then posts visibility changes so they run on each
     * view's UI thread. Only then does it store the status. For a FLAW room, the furnish item view
     * is hidden and the photo button is shown whatever the status.
     */
    private fun setMRoomFinishStatus(status: RoomCollectStatus) {
        mTipsView?.show(showTipText(status, mCurrentRoomInfo?.roomType))
        // 瑕疵房间不区分拍摄阶段
        if (mCurrentRoomInfo?.roomType == RoomInfo.RoomType.FLAW.code) {
            itemView?.post {
                itemView?.visibility = View.GONE
            }

            photoShootLayout?.post {
                photoShootLayout?.visibility = View.VISIBLE
            }
        } else {
            // Non-flaw visibility table: INITIALIZED hides both views, VIDEO_STARTED shows only
            // the photo button, DIAGONAL_COMPLETED shows both, and VIDEO_COMPLETED shows only the
            // photo button.
            when (status) {
                RoomCollectStatus.INITIALIZED -> {
                    itemView?.post {
                        itemView?.visibility = View.GONE
                    }

                    photoShootLayout?.post {
                        photoShootLayout?.visibility = View.INVISIBLE
                    }
                }
                RoomCollectStatus.VIDEO_STARTED -> {
                    itemView?.post {
                        itemView?.visibility = View.GONE
                    }

                    photoShootLayout?.post {
                        photoShootLayout?.visibility = View.VISIBLE
                    }
                }
                RoomCollectStatus.DIAGONAL_COMPLETED -> {
                    itemView?.post {
                        itemView?.visibility = View.VISIBLE
                    }

                    photoShootLayout?.post {
                        photoShootLayout?.visibility = View.VISIBLE

                    }
                }
                RoomCollectStatus.VIDEO_COMPLETED -> {
                    mTipsView?.show("请拍摄补充内容或照片。")
                    itemView?.post {
                        itemView?.visibility = View.GONE
                    }
                    photoShootLayout?.post {
                        photoShootLayout?.visibility = View.VISIBLE

                    }
                }
            }
        }
        // Stored last, so callers that compare mRoomFinishStatus before calling still see the old
        // value until this line runs.
        mRoomFinishStatus = status
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_in_house_video_bottom, container, false)
    }

    /**
     * initView must run first, because initData renders into itemView and the tips view, which are
     * looked up there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
    }

    override fun onDestroy() {
        // Stops the timer thread so no more ticks post UI updates after the fragment is destroyed.
        timer.cancel()
        super.onDestroy()
    }

    private fun initView(view: View) {
        videoStartRecordLayout = view.findViewById(R.id.ll_start_record)
        // A single button toggles recording. When idle it requests a start. When recording it
        // stops only after more than 5 seconds: started at t, a tap at t+3000 only shows a toast,
        // while a tap at t+6000 stops the recording.
        videoStartRecordLayout?.setOnClickListener {
            // userStopRecording guards both directions: it is false from the start request until a
            // stop, so repeated taps before onVideoRecordStartImpl flips recording cannot
            // start a second recording.
            if (!recording) {
                // 开始录像
                if (userStopRecording) {
                    val context = requireContext().applicationContext
                    // Only requests the start; recording, the icon and the timer change later,
                    // when the camera layer calls onVideoRecordStartImpl. The recording is tied to
                    // the current delCode through the path argument.
                    CollectCameraManager.getInstance(context).startRecordVideo("/condition_${delCode}")
                    userStopRecording = false
                }
            } else {
                if (System.currentTimeMillis() - startTime > 5000) {
                    if (!userStopRecording) {
                        // Set before stopping so that onVideoRecordStopImpl treats this as a user
                        // stop and saves and uploads the file. A stop reported without this flag
                        // only resets the UI.
                        userStopRecording = true
                        val context = requireContext().applicationContext
                        CollectCameraManager.getInstance(context).stopRecordVideo()
                    }
                } else {
                    ToastUtilWrapper.toast("拍摄视频需大于5s")
                }
            }
        }
        ivIcon = view.findViewById(R.id.iv_in_record_video)
        tvText = view.findViewById(R.id.tv_text)
        // 拍照功能
        photoShootLayout = view.findViewById(R.id.ll_photo_shoot)
        photoShootLayout?.setOnClickListener {
            val context = requireContext().applicationContext
            // The captured bitmap comes back asynchronously through onImageAvailableImpl.
            CollectCameraManager.getInstance(context).takePicture()

        }
        photoPreviewLayout = view.findViewById(R.id.ll_image_preview)
        photoPreviewLayout?.setOnClickListener {
        }
        photoPreviewImage = view.findViewById<ImageView>(R.id.iv_priview_iamge)
        itemView = view.findViewById<CameraItemModelViewV2>(R.id.camera_detail_item_view)
        // Stays hidden until a non-flaw room reaches DIAGONAL_COMPLETED.
        itemView?.visibility = View.GONE

        mTipsView = view.findViewById<CameraPhotoTipsView>(R.id.house_in_camera_tips)
        llBtnContainer = view.findViewById(R.id.ll_btn_container)

        llCollectNextRoom = view.findViewById<LinearLayout>(R.id.ll_collect_next_room)
        // Acts only for FLAW rooms, marking them VIDEO_COMPLETED and asking the host to move on.
        // Non-flaw rooms move on automatically when a user-stopped video is saved.
        llCollectNextRoom?.setOnClickListener {
            if (recording) {
                ToastUtilWrapper.toast("请结束视频拍摄再进行操作")
                return@setOnClickListener
            }
            // With no room selected, a tap does nothing.
            val currentRoomId = mCurrentRoomInfo?.roomId ?: return@setOnClickListener
            if (mCurrentRoomInfo?.roomType == RoomInfo.RoomType.FLAW.code) {
                OfflineVideoDataUtil.updateRoomFinishStatus(
                    delCode,
                    currentRoomId,
                    RoomCollectStatus.VIDEO_COMPLETED
                )
                mVideoRecordStatusCallBack?.onCollectNextRoomClick(currentRoomId)
            }
        }

    }

    /**
     * Turns the room's configured furnishes into ItemBean rows; with no room or no furnishes it
     * renders an empty list. It then resets the stage to VIDEO_COMPLETED if the room is already
     * shot, otherwise to INITIALIZED.
     */
    private fun initData(){
        val configFurnisheItems = mCurrentRoomInfo?.configFurnishes?.map {
            AnalysisMediaRespBean.ItemBean(it.furnishType, it.furnishName, null, it.furnishIcon, 1)
        }?.toMutableList() ?: emptyList()
        itemView?.renderItems(configFurnisheItems)
        val hasShootCompleted = mCurrentRoomInfo?.hasShootCompleted ?: false
        if (hasShootCompleted){
            setMRoomFinishStatus(RoomCollectStatus.VIDEO_COMPLETED)
        }else{
            setMRoomFinishStatus(RoomCollectStatus.INITIALIZED)
        }

    }

    /**
     * The first tick task. It is replaced by resetTimerTask before every schedule, because a
     * TimerTask that was already scheduled or cancelled cannot be scheduled again.
     */
    private var timerTask: TimerTask = object : TimerTask() {
        override fun run() {
            // Formats the elapsed milliseconds as a clock time. For example, 65,000 ms shows 01:05
            // in whole-hour time zones. With no hour field, the minutes wrap after an hour.
            val dateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
            activity?.runOnUiThread {
                if (recording) {
                    val time = dateFormat.format(System.currentTimeMillis() - startTime)
                    tvText?.text = time
                }
            }
        }
    }

    /**
     * Called by the camera layer once recording really begins. UI state and the ticking timer are
     * set on the UI thread, and the host is told that recording is on.
     */
    override fun onVideoRecordStartImpl() {
        super.onVideoRecordStartImpl()

        activity?.runOnUiThread {
            ivIcon?.setImageResource(R.drawable.video_playing_icon)
            recording = true
            startTime = System.currentTimeMillis()
            // Cancels any earlier timer and builds a fresh Timer and task, which then tick every
            // 1000 ms starting at once.
            timer.cancel()
            timer = Timer()
            resetTimerTask()
            timer.schedule(timerTask, 0, 1000)

            mVideoRecordStatusCallBack?.onVideoStatus(true)
        }
        // Moves forward only. A room already at DIAGONAL_COMPLETED keeps that status when recorded
        // again, and only a forward move is written to offline storage.
        if (mRoomFinishStatus.status < RoomCollectStatus.VIDEO_STARTED.status) {
            setMRoomFinishStatus(RoomCollectStatus.VIDEO_STARTED)
            OfflineVideoDataUtil.updateRoomFinishStatus(delCode, mCurrentRoomInfo?.roomId, mRoomFinishStatus)
        }



    }

    /**
     * The room is captured before posting to the UI thread, so the saved media belongs to the room
     * that was current when recording stopped. Saving, completion and the move to the next room
     * happen only for a user stop that has a file path and a known room. Every stop resets the
     * button, the timer and the flag.
     */
    override fun onVideoRecordStopImpl(uri: Uri?, filePath: String?) {
        super.onVideoRecordStopImpl(uri, filePath)
        val safeRoomInfo = mCurrentRoomInfo
        val roomId = safeRoomInfo?.roomId
        activity?.runOnUiThread {
            recording = false
            timerTask?.cancel()
            timer.cancel()
            ivIcon?.setImageResource(R.drawable.video_start_icon)
            tvText?.text = "开始拍摄"
            if (filePath != null && userStopRecording && safeRoomInfo != null && roomId != null) {
                updatePreviewImage(safeRoomInfo, filePath)
                if (mRoomFinishStatus.status < RoomCollectStatus.VIDEO_COMPLETED.status) {
                    setMRoomFinishStatus(RoomCollectStatus.VIDEO_COMPLETED)
                    OfflineVideoDataUtil.updateRoomFinishStatus(delCode, roomId, mRoomFinishStatus)
                }
                // The host is asked to go to the next room even when the status was already
                // VIDEO_COMPLETED, for example when a finished room is shot again.
                mVideoRecordStatusCallBack?.onCollectNextRoomClick(roomId)
            }
            mVideoRecordStatusCallBack?.onVideoStatus(false)
            // Reset to true on every stop, so the next tap may start a new recording.
            userStopRecording = true
            itemView?.visibility = View.GONE
        }
    }

    /**
     * Adds the video to the gallery and shows its thumbnail. It then records a video MediaItem
     * (mediaType 2) as UPLOADING in offline storage before starting the upload, so the item exists
     * locally even if the upload never reports back.
     */
    private fun updatePreviewImage(
        safeRoomInfo: RoomInfo,
        path: String
    ) {
        val context = activity ?: return

        // With no property code, returns early: nothing is added to the gallery, recorded or
        // uploaded.
        val delCode = delCode ?: return
        VideoSaveUtil.addVideoToGallery(context, path, "/condition_${this.delCode}")
        ImageUtil.loadVideoThumb(this.context!!, path, R.drawable.img_default, R.drawable.img_default, photoPreviewImage)
        // FLAW rooms record FLAW_VIDEO, and all other rooms record VIDEO.
        val roomGatherType = if (safeRoomInfo.roomType == RoomInfo.RoomType.FLAW.code) {
            RoomGatherType.FLAW_VIDEO.code.toInt()
        } else {
            RoomGatherType.VIDEO.code.toInt()
        }
        val mediaItem = MediaItem(
            safeRoomInfo.roomId,
            safeRoomInfo.roomType,
            mediaType = 2,
            gatherType = roomGatherType,
            localPath = path,
            uploadType = MediaUploadType.UPLOADING
        )
        OfflineVideoDataUtil.updateMediaItem(
            this.delCode,
            mediaItem.roomId,
            mediaItem
        )
        videoUploadToS3(delCode,mediaItem)
    }

    /**
     * Handles each captured photo. Nothing happens without a context, a delCode, a bitmap and a
     * selected room.
     */
    override fun onImageAvailableImpl(bitmap: Bitmap?) {
        super.onImageAvailableImpl(bitmap)
        if (context == null || delCode == null) {
            return
        }
        if (bitmap == null) {
            return
        }
        val context = this.context
        val delCode = this.delCode
        if (context == null) return
        if (delCode == null) return
        val roomInfo = mCurrentRoomInfo
        if (roomInfo == null) return
        val gatherType: Int
        // Choosing the gather type: a FLAW room always gives FLAW. In other rooms, the first photo
        // taken before DIAGONAL_COMPLETED gives DIAGONALS and moves the stage forward. Every later
        // photo gives FURNISH_DETAIL.
        if (roomInfo.roomType == RoomInfo.RoomType.FLAW.code){
            gatherType = RoomGatherType.FLAW.code.toInt()
        }else{
            if (mRoomFinishStatus.status < RoomCollectStatus.DIAGONAL_COMPLETED.status){
                gatherType = RoomGatherType.DIAGONALS.code.toInt()

                // The stage moves forward before the save below completes. If saving fails, the
                // room is still at DIAGONAL_COMPLETED, and the next photo is treated as
                // FURNISH_DETAIL.
                setMRoomFinishStatus(RoomCollectStatus.DIAGONAL_COMPLETED)
                OfflineVideoDataUtil.updateRoomFinishStatus(delCode, roomInfo.roomId, mRoomFinishStatus)
            }else{
                gatherType = RoomGatherType.FURNISH_DETAIL.code.toInt()
            }

        }


        // Saving is asynchronous. On success the preview is updated, an image MediaItem (mediaType
        // 1) is stored as UPLOADING and the upload starts. On failure nothing is recorded.
        ImageSaveUtil.saveBitmapToFileAndGallery(
            context,
            delCode,
            bitmap,
            object : OnSaveListener {
                override fun onSuccess(path: String?) {
                    if (path == null) return
                    LJImageLoader.with(context).file(path).into(photoPreviewImage)
                   val mediaItem = MediaItem(
                        roomInfo.roomId,
                        roomInfo.roomType,
                        mediaType = 1,
                        gatherType = gatherType,
                        localPath = path,
                       uploadType = MediaUploadType.UPLOADING
                    )
                    OfflineVideoDataUtil.updateMediaItem(
                        this@HouseInVideoBottomFragment.delCode,
                        mediaItem.roomId,
                        mediaItem
                    )
                    imageUploadToS3(delCode, mediaItem)

                }

                override fun onFail() {

                }
            }
        )
    }

    private fun resetTimerTask() {
        // Builds a new, unscheduled task with the same tick logic as the initial timerTask, so the
        // restarted timer can schedule it.
        timerTask = object : TimerTask() {
            override fun run() {
                val dateFormat = SimpleDateFormat("mm:ss", Locale.CHINA)
                activity?.runOnUiThread {
                    if (recording) {
                        val time = dateFormat.format(System.currentTimeMillis() - startTime)
                        tvText?.text = time
                    }
                }
            }
        }
    }


    /**
     * Three outcomes are written back to offline storage. A non-empty URL gives SUCCEED and
     * triggers analysis. A null or empty URL gives FAILED with that URL kept. The error callback
     * gives FAILED with blank remote and media URLs.
     */
    private fun imageUploadToS3(delCode: Long, mediaItem: MediaItem) {
        mediaItem.localPath ?: return
        val appContext = context?.applicationContext ?: return
        UploadHelper.serverUploadImage(appContext,
            mediaItem.localPath!!, 
            { url ->
                if (!url.isNullOrEmpty()) {
                    val newMediaItem = mediaItem.copy(remotePath = url, mediaUrl = url, uploadType = MediaUploadType.SUCCEED)
                    OfflineVideoDataUtil.updateMediaItem(delCode, mediaItem.roomId, newMediaItem)
                    analysisMedia(newMediaItem)
                } else {
                    val newMediaItem = mediaItem.copy(remotePath = url , mediaUrl = url , uploadType = MediaUploadType.FAILED)
                    OfflineVideoDataUtil.updateMediaItem(delCode, mediaItem.roomId, newMediaItem)
                }
            },
            {
                val newMediaItem = mediaItem.copy(remotePath ="", localPath = mediaItem.localPath,  mediaUrl = "", uploadType = MediaUploadType.FAILED)
                OfflineVideoDataUtil.updateMediaItem(delCode, mediaItem.roomId, newMediaItem)
            })

    }

    /**
     * Uploads through an asynchronous router call that returns a JSON string. The string is parsed
     * into a VideoUploadBean, and the outcome is written back against the same room.
     */
    private fun videoUploadToS3(delCode: Long, mediaItem: MediaItem) {
        val uploadVideoParam = UploadVideoParamBean(mediaItem.localPath, "rent-ai-video-bucket", false, false, false)
        Router.create("linkalliance://zulin/upload/video/async")
            .with("context", this@HouseInVideoBottomFragment.context)
            .with("params", Gson().toJson(uploadVideoParam))
            .with("callBack", object : IRouterCallback {

                override fun callback(result: String?) {
                    // A null result leaves the item as UPLOADING.
                    result?:return
                    val videoUploadBean = Gson().fromJson(result,VideoUploadBean::class.java)
                    // A non-empty videoUrl gives SUCCEED, triggers analysis and posts a
                    // cache-changed event. If videoUrl is missing but loadingVideoUrl is present,
                    // the item is rewritten as UPLOADING.
                    if (!videoUploadBean.videoUrl.isNullOrEmpty()){
                        val newMediaItem = mediaItem.copy(remotePath = videoUploadBean.videoUrl, mediaUrl = videoUploadBean.videoUrl, uploadType = MediaUploadType.SUCCEED)
                        OfflineVideoDataUtil.updateMediaItem(delCode, newMediaItem.roomId, newMediaItem)
                        analysisMedia(newMediaItem)
                        LeaseEventBusIPCUtil.post(HouseCacheDataEvent())
                    }else{
                        if(!videoUploadBean.loadingVideoUrl.isNullOrEmpty()){
                            val newMediaItem = mediaItem.copy(uploadType = MediaUploadType.UPLOADING)
                            OfflineVideoDataUtil.updateMediaItem(delCode, newMediaItem.roomId, newMediaItem)
                        }else{
                            // Only an empty-string videoUrl marks FAILED and posts the event. If
                            // videoUrl is null and loadingVideoUrl is missing, nothing is written.
                            if (videoUploadBean.videoUrl?.isEmpty() == true){
                                val newMediaItem = mediaItem.copy(uploadType = MediaUploadType.FAILED)
                                OfflineVideoDataUtil.updateMediaItem(delCode, newMediaItem.roomId, newMediaItem)
                                LeaseEventBusIPCUtil.post(HouseCacheDataEvent())
                            }
                        }
                    }
                }

            })
            .call()


    }

   /**
    * Sends the uploaded media for analysis and stores the returned mediaId on the item. It then
    * refreshes the furnish list and schedules two more furnish fetches for non-flaw rooms.
    */
   private fun analysisMedia(mediaItem: MediaItem) {
       val longValue = mediaItem.roomId ?: return
       val context = context?.applicationContext ?: return
        val hashMap = HashMap<String,Any>().apply {
           // Missing values are filled with defaults: delCode 0, gatherType 3, mediaType 1 and an
           // empty mediaUrl.
           put("delCode",delCode ?: 0L)
           put("roomId",longValue)
           put("gatherType",mediaItem.gatherType?:3)
           put("mediaType",mediaItem.mediaType?:1)
           put("mediaUrl",mediaItem.remotePath?:"")
       }

        val requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), Gson().toJson(hashMap))
       requestBody ?: return
       LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
           .analysisMedia(requestBody)
           .enqueue(object : LinkCallbackAdapter<Result<AnalysisMediaRespBean>>(context) {
               override fun onSuccess(
                   entity: Result<AnalysisMediaRespBean>,
                   httpCall: HttpCall<*>?
               ) {
                   super.onSuccess(entity, httpCall)
                   val newMediaItem = mediaItem.copy(mediaId = entity.data.mediaId)
                   OfflineVideoDataUtil.updateMediaItem(
                       delCode,
                       longValue,
                       newMediaItem
                   )
                   entity.data.items?.let {
                       // The user may have switched rooms while the request was in flight. Items
                       // are shown only if the media's room is still the selected one.
                       if (mCurrentRoomInfo?.roomId == mediaItem.roomId) {
                           itemView?.renderItems(it)
                       }
                   }
                   // 非瑕疵房间延时拉取模型识别出的家具
                   if (mediaItem.roomType != RoomInfo.RoomType.FLAW.code) {
                       // Two single fetches, 3 s and 6 s after the analysis succeeds, read the
                       // furnish list recognised by the model.
                       Handler(Looper.getMainLooper()).postDelayed({
                           loopGetFurnish(delCode ?: 0L, longValue)
                       }, 3000L)
                       Handler(Looper.getMainLooper()).postDelayed({
                           loopGetFurnish(delCode ?: 0L, longValue)
                       }, 6000L)
                   }
               }
           })

   }

    /**
     * A single request, not a loop. Results are rendered only if the selected room still has the
     * requested roomId, so late replies for another room are dropped.
     */
    fun loopGetFurnish(delCode: Long, roomId: Long) {
        val context = context?.applicationContext ?: return
        LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
            .listFurnishFromModel(delCode,roomId)
            .enqueue(object : LinkCallbackAdapter<Result<AnalysisMediaRespBean>>(context) {
                override fun onSuccess(
                    entity: Result<AnalysisMediaRespBean>,
                    httpCall: HttpCall<*>?
                ) {
                    super.onSuccess(entity, httpCall)
                    if (mCurrentRoomInfo?.let { it.roomId != null && it.roomId == roomId } == true) {
                        entity.data.items?.let {
                            itemView?.renderItems(it)
                        }
                    }
                }

            })
    }
    /**
     * Picks the tip for a stage. In non-flaw rooms, the configs at index 0, 1 and 2 override the
     * INITIALIZED, VIDEO_STARTED and DIAGONAL_COMPLETED defaults, each only if present and
     * non-null. For example, with 2 configs, VIDEO_STARTED uses configs[1] while
     * DIAGONAL_COMPLETED keeps its default.
     */
    fun showTipText(status: RoomCollectStatus,roomType: Int?) : String{
        val mCurrentConfigSize = mCurrentRoomInfo?.configs?.size ?: 0
         if (roomType != RoomInfo.RoomType.FLAW.code) {
           return when (status) {
                RoomCollectStatus.INITIALIZED -> {
                    var text = "请点击开始拍摄，扫描房屋全景，录制至少5秒以上。" 
                    if (mCurrentConfigSize >= 1){
                        text = mCurrentRoomInfo!!.configs!![0].toasts ?: text
                    }
                    return text
                }

                RoomCollectStatus.VIDEO_STARTED -> {
                    var text = "请站在门口处，点击拍照按钮，拍摄全屋照片。" 
                    if (mCurrentConfigSize >= 2){
                        text = mCurrentRoomInfo!!.configs!![1].toasts ?: text
                    }
                    return text
                }

                RoomCollectStatus.DIAGONAL_COMPLETED -> {
                    var text = "对关键物品进行拍照。"
                    if (mCurrentConfigSize >= 3){
                        text = mCurrentRoomInfo!!.configs!![2].toasts ?: text
                    }
                    return text
                }

                // This stage has no config override.
                RoomCollectStatus.VIDEO_COMPLETED -> {
                    "请拍摄补充内容或照片。"
                }
            }
        } else {
            // FLAW rooms use the same tip at every stage, overridden by configs[0] when present.
            var text =  "请拍摄屋内瑕疵处 (墙面/地板/门窗/物品)"
            if (mCurrentConfigSize >= 1){
                text = mCurrentRoomInfo!!.configs!![0].toasts ?: text
            }
            return text
        }
    }

    /**
     * Until a callback is set, the start, stop and next-room notifications are dropped.
     */
    fun setVideoRecordStatusCallBack(callBack : VideoRecordStatusCallBack) {
        this.mVideoRecordStatusCallBack = callBack
    }
    //更新房源信息
     fun  onSpiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean){
         // Photos and videos are neither saved nor uploaded until this has supplied a non-null
         // delCode.
         delCode = roomSpiltInfoBean.delCode
    }
    // 切换当前选中的房间并刷新界面
    fun onCurrentSelectedRoom(roomInfo: RoomInfo,currentIndex: Int){
        // The room is stored at once, while the UI refresh is posted to the main looper, so this
        // may be called from any thread. initData then resets the stage from hasShootCompleted.
        mCurrentRoomInfo = roomInfo
         Handler(Looper.getMainLooper()).post{
            if (mCurrentRoomInfo?.roomType == RoomInfo.RoomType.FLAW.code){
                llBtnContainer?.visibility = View.VISIBLE
            }else{
                llBtnContainer?.visibility = View.GONE
            }
            initData()
        }


    }
    /**
     * onCollectNextRoomClick receives the finished room's id. onVideoStatus receives true when
     * recording starts and false on every stop.
     */
    interface VideoRecordStatusCallBack{
        fun onCollectNextRoomClick(currentRoomId: Long)
        fun onCollectFinishClick()

        fun onVideoStatus(status:Boolean)

    }


}
