/*
 * Shows one room's images or videos as thumbnails, lets the user add more through a camera or
 * gallery picker, and uploads every item whose state is WAITING when it is bound. Items live in
 * the caller's mediaItems list, which is changed in place. New entries go just before the last
 * entry, which is expected to be the upload placeholder. Upload callbacks change the MediaItem
 * object itself, save it through OfflineVideoDataUtil under delCode and the item's room id, then
 * post a refresh to the main thread. That refresh finds the row by object identity, not by the old
 * position. Call onDestroy when the screen goes away so queued refreshes are dropped.
 */
package cydetec.link.lease.collect.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.kwai.koom.base.runOnMainThread
import com.cydetec.imageselector.builder.MediaBuilder
import com.cydetec.lease.common.net.UploadVideoParamBean
import com.cydetec.lease.common.permission.PermissionHelper
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.util.image.ImageUtil
import com.cydetec.lease.common.view.dialog.DialogUtils
import com.cydetec.lease.common.view.dialog.MyAlertDialog
import com.cydetec.router2.IRouterCallback
import com.cydetec.router2.Router
import java.io.File
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.activity.HouseConditionInfoActivity
import cydetec.link.lease.collect.bean.MediaItem
import cydetec.link.lease.collect.bean.MediaType
import cydetec.link.lease.collect.bean.MediaUploadType
import cydetec.link.lease.collect.bean.RoomInfoItem
import cydetec.link.lease.collect.bean.VideoUploadBean
import cydetec.link.lease.collect.upload.UploadHelper
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil

/**
 * mediaItems is shared with the caller and is changed directly by inserts, removals and status
 * updates. delCode is passed to every OfflineVideoDataUtil call, next to a room id.
 */
class MediaAdapter(
        private val context: Context,
        private val delCode: Long,
        private val roomInfo: RoomInfoItem,
        private val mediaItems: MutableList<MediaItem>
) : RecyclerView.Adapter<MediaAdapter.MediaViewHolder>() {
    /**
     * Created on first use and then reused, so a second delete tap while the dialog is still
     * showing is ignored instead of stacking dialogs.
     */
    private var myAlertDialog: MyAlertDialog? = null
    /**
     * Backing list for whichever picker dialog is open; it is cleared and refilled each time. The
     * click handler compares mItems[which] with the label fields below, so a row's branch depends
     * on its text, not its index.
     */
    private val mItems = mutableListOf<String>()
    /**
     * Created on the first status update; onDestroy clears whatever it still has queued.
     */
    private var mHandler: Handler? = null

    //选择图片
    private val str_photograph_image = "拍照"
    /**
     * These labels are both the text shown in the dialog and the keys the click handler matches
     * on, so changing one of them changes both consistently.
     */
    private val str_album_image = "从手机相册选择图片"
    //选择视频
    private val str_photograph_video = "录像"
    /**
     * str_photograph_video is also passed to the camera permission request as its description.
     */
    private val str_album_video = "从手机相册选择视频"

    /**
     * Only applies to a room with roomType 99 and exactly that name. It adds one upload
     * placeholder (id -1, roomType 99) to each of roomInfo's image and video lists if that list
     * has none yet. A null list is skipped by the safe call, and the firstOrNull check stops
     * duplicates when the adapter is built again.
     */
    init {
        // “其他”房间需要带上图片和视频的上传按钮
        if (roomInfo.roomType == 99 && roomInfo.roomName == "其他") {
            if (roomInfo.imageInfos?.firstOrNull { it.isUploadPlaceholder } == null) {
                roomInfo.imageInfos?.add(
                        MediaItem(-1L, 99, mediaType = MediaType.IMAGE.value, mediaUrl = null, localPath = null, remotePath = null,
                                isUploadPlaceholder = true)
                )
            }
            if (roomInfo.videoInfos?.firstOrNull { it.isUploadPlaceholder } == null) {
                roomInfo.videoInfos?.add(MediaItem(-1L, 99, mediaType = MediaType.VIDEO.value, mediaUrl = null, localPath = null, remotePath = null,
                        isUploadPlaceholder = true)
                )
            }
        }
    }


    /**
     * viewType is ignored, so placeholders and media rows share one layout and holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_media, parent, false)
        return MediaViewHolder(view)
    }

    /**
     * The count includes the placeholder entry, if the list has one.
     */
    override fun getItemCount(): Int = mediaItems.size

    /**
     * 绑定图片或视频条目，等待上传的条目在此开始上传
     * */
    override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
        // The listeners below capture this object, so they act on the item bound now even if the
        // list changes later.
        val mediaItem = mediaItems[position]
        // This is the default visibility. The upload state below can still override it: SUCCEED
        // hides delete unless roomType is 99, and ERROR or any other state hides the status text.
        if (mediaItem.isUploadPlaceholder) {
            holder.deleteImage.visibility = View.GONE
            holder.uploadText.visibility = View.GONE
        } else {
            holder.deleteImage.visibility = View.VISIBLE
            holder.uploadText.visibility = View.VISIBLE
        }
        //隐藏条目名称
        holder.itemName.visibility = View.GONE
        // Thumbnail source: if remotePath is set, localPath is still preferred when present. If
        // remotePath is empty, only localPath is tried. If both are empty, nothing is loaded.
        // Example: local and remote both set means the local file is shown.
        if (mediaItem.mediaType == MediaType.VIDEO.value) {
            if (mediaItem.isUploadPlaceholder) {
                holder.mediaImage.setImageResource(R.drawable.icon_upload)
            } else {
                if (!TextUtils.isEmpty(mediaItem.remotePath)) {
                    ImageUtil.loadVideoThumb(context, if (!TextUtils.isEmpty(mediaItem.localPath)) mediaItem.localPath else mediaItem.remotePath, R.drawable.img_default,
                            R.drawable.img_default, holder.mediaImage)
                } else {
                    if (!TextUtils.isEmpty(mediaItem.localPath)) {
                        ImageUtil.loadVideoThumb(context, mediaItem.localPath, R.drawable.img_default,
                                R.drawable.img_default, holder.mediaImage)
                    }
                }
            }
            // Binding a WAITING item starts its upload. uploadVideo switches it to UPLOADING and
            // posts a refresh, so the next bind shows UPLOADING and does not start a second
            // upload. If localPath is null, uploadVideo returns without changing the state.
            when (mediaItem.uploadType) {
                MediaUploadType.WAITING -> {
                    val message = MediaUploadType.WAITING.message
                    // Each shown message is passed to SensitiveDataMonitor before it is set on the
                    // status text.
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                    uploadVideo(position)
                }

                MediaUploadType.UPLOADING -> {
                    val message = MediaUploadType.UPLOADING.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                }

                MediaUploadType.FAILED -> {
                    val message = MediaUploadType.FAILED.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                }

                MediaUploadType.SUCCEED -> {
                    val message = MediaUploadType.SUCCEED.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                    // After a successful upload, only items with roomType 99 keep a delete button.
                    if (mediaItem.roomType == 99) {
                        holder.deleteImage.visibility = View.VISIBLE
                    } else {
                        holder.deleteImage.visibility = View.GONE
                    }
                }

                // ERROR and any state not listed hide the status text but leave the thumbnail as
                // it is.
                MediaUploadType.ERROR -> {
                    holder.uploadText.visibility = View.GONE
                }

                else -> {
                    holder.uploadText.visibility = View.GONE
                }
            }
        } else if (mediaItem.mediaType == MediaType.IMAGE.value) {
            if (mediaItem.isUploadPlaceholder) {
                holder.mediaImage.setImageResource(R.drawable.icon_upload)
            } else {
                if (!TextUtils.isEmpty(mediaItem.remotePath)) {
                    ImageUtil.loadCenterCrop(context, if (!TextUtils.isEmpty(mediaItem.localPath)) mediaItem.localPath else mediaItem.remotePath, R.drawable.img_default,
                            R.drawable.img_default, holder.mediaImage)
                } else {
                    ImageUtil.loadCenterCrop(context, mediaItem.localPath?.let { File(it) }, R.drawable.img_default,
                            R.drawable.img_default, holder.mediaImage)
                }
            }
            // A WAITING image starts uploadImage here, with the same switch to UPLOADING that
            // guards against uploading twice.
            when (mediaItem.uploadType) {
                MediaUploadType.WAITING -> {
                    val message = MediaUploadType.WAITING.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                    uploadImage(position)
                }

                MediaUploadType.UPLOADING -> {
                    val message = MediaUploadType.UPLOADING.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                }

                MediaUploadType.FAILED -> {
                    val message = MediaUploadType.FAILED.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                }

                MediaUploadType.SUCCEED -> {
                    val message = MediaUploadType.SUCCEED.message
                    SensitiveDataMonitor.monitor(message)
                    holder.uploadText.text = message
                    if (mediaItem.roomType == 99) {
                        holder.deleteImage.visibility = View.VISIBLE
                    } else {
                        holder.deleteImage.visibility = View.GONE
                    }
                }

                MediaUploadType.ERROR -> {
                    holder.uploadText.visibility = View.GONE
                }

                else -> {
                    holder.uploadText.visibility = View.GONE
                }
            }
        }

        // A tap is routed by state. A placeholder opens a picker, a FAILED item retries its
        // upload, and any other item opens a viewer. Every mediaType other than IMAGE is handled
        // as video.
        holder.mediaImage.setOnClickListener {
            if (mediaItem.isUploadPlaceholder) {
                if (mediaItem.mediaType != MediaType.IMAGE.value) {
                    openVideoPicker(position)
                } else {
                    openImagePicker()
                }
            } else {
                if (mediaItem.uploadType == MediaUploadType.FAILED) {
                    if (mediaItem.mediaType != MediaType.IMAGE.value) {
                        uploadVideo(position)
                    } else {
                        uploadImage(position)
                    }
                } else {
                    if (mediaItem.mediaType != MediaType.IMAGE.value) {
                        // Playback prefers remotePath and falls back to localPath. This is the
                        // reverse of the thumbnail order above. If both are empty, a toast is
                        // shown instead.
                        val uri = if (TextUtils.isEmpty(mediaItem.remotePath)) mediaItem.localPath else mediaItem.remotePath
                        if (!TextUtils.isEmpty(uri)) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.setDataAndType(Uri.parse(uri), "video/*")
                            context.startActivity(intent)
                        } else ToastUtilWrapper.toast("视频地址异常，播放错误")
                    } else {
                        // Builds the browser list from every entry except placeholders. startIndex
                        // is the list size when the tapped item is reached, which is its index in
                        // the list. Example: for [A, B, C, placeholder] with C tapped, A and B are
                        // added first, so startIndex is 2.
                        val url = ArrayList<String>()
                        var startIndex = 0
                        for (item in mediaItems) {
                            if (item.isUploadPlaceholder) continue
                            val path = if (TextUtils.isEmpty(item.remotePath)) item.localPath else item.remotePath
                            if (item === mediaItem) startIndex = url.size
                            // An entry with neither path adds nothing, so later entries shift down
                            // by one.
                            if (path != null) url.add(path)
                        }
                        Router.create("lianjiaalliance://common/lease/imgbrowser")
                                .with("image_url", url)
                                .with("index", startIndex) //显示图片起始位置的索引，从0开始
                                .with("show_magic", false) //是否显示滤镜按钮
                                .with("show_index_indicator", true) //是否显示图片指示器
                                .with("puzzle", false) //拼图功能开关
                                .with("title", true) //是否显示标题栏
                                .navigate(context)
                    }
                }
            }
        }

        // Reads adapterPosition at click time rather than the position at bind time. It can be -1
        // when the holder has no position, and the dialog's range check rejects that.
        holder.deleteImage.setOnClickListener {
            showDeleteMediaDialog(holder.adapterPosition, mediaItem, context)
        }
    }


    /**
     * On confirm, the entry at position is first removed from offline storage, then from the list.
     * After that the whole list is refreshed, because every later row moves.
     */
    private fun showDeleteMediaDialog(position: Int, mediaItem: MediaItem, context: Context) {
        val dialog = myAlertDialog ?: MyAlertDialog(context).also { myAlertDialog = it }
        if (dialog.isShowing) return
        val delStr = if (mediaItem.mediaType != MediaType.IMAGE.value) "视频" else "图片"

        dialog.setIcon(0)
                .setMessage(context.getString(R.string.camera_delete_one_dialog_content, delStr))
                .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
                .setPositiveButton(com.cydetec.lease.common.R.string.delete, R.color.camera_blue) { _, _ ->
                    if (position < itemCount && position < mediaItems.size && position >= 0) {
                        // The range check just above drops a position that is out of range by the
                        // time the user confirms.
                        OfflineVideoDataUtil.removeMediaItem(delCode, roomInfo.roomId, mediaItems[position])
                        mediaItems.removeAt(position)
                        // Runs the full refresh on the main thread.
                        runOnMainThread {
                            notifyDataSetChanged()
                        }
                    }
                }
        dialog.show()
    }

    /**
     * noted by 选择视频
     * */
    private fun openVideoPicker(position: Int) {
        showVideoListDialog()
    }

    private fun openImagePicker() {
        showCameraPhotoListDialog()
    }

    /**
     * Three rows: record, pick from the gallery, and cancel. Cancel matches neither branch, so
     * choosing it runs nothing.
     */
    private fun showVideoListDialog() {
        mItems.clear()
        mItems.add(str_photograph_video)
        mItems.add(str_album_video)
        mItems.add(context.getString(R.string.cancel))

        DialogUtils.showListDialog(context, mItems, -1) { _, _, which, _ ->
            when {
                (mItems[which] == str_photograph_video) -> {
                    // Runs only after camera permission is granted. The cast needs context to be
                    // an Activity; any other Context throws ClassCastException. The recording
                    // result goes to that activity under VIDEO_CAMERA_REQUEST_CODE.
                    PermissionHelper.requestCamera(context, false, str_photograph_video) {
                        val activity = context as Activity
                        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10)
                        activity.startActivityForResult(intent, HouseConditionInfoActivity.VIDEO_CAMERA_REQUEST_CODE)
                    }
                }
                (mItems[which] == str_album_video) -> {
                    // If the storage check fails, the gallery is not opened.
                    if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) return@showListDialog
                    // Allows up to 9 videos. A null result gives an empty list, so onVideoCallBack
                    // adds nothing but still refreshes.
                    MediaBuilder.with(context).video().maxSize(9).subscribe { mediaBeans, _ ->
                        val imageUrlList: MutableList<String> = java.util.ArrayList()
                        mediaBeans?.let { listMedia ->
                            listMedia.forEach { mediaBean ->
                                imageUrlList.add(mediaBean.originalPath)
                            }
                        }
                        onVideoCallBack(imageUrlList)
                    }.openGallery()
                }
            }
        }
    }

    /**
     * Each path becomes a WAITING video item. The refresh at the end binds the new items, and
     * binding starts their uploads. Unlike onPictureCallBack, empty paths are not skipped here.
     */
    fun onVideoCallBack(localPathList: List<String>) {
        localPathList.forEach { localPath ->
            val roomId: Long? = when (roomInfo.roomType) {
                // Room id mapping: roomType 99 gives -1, 98 gives -2, and any other type uses
                // roomInfo.roomId.
                99 -> {
                    -1
                }
                98 -> {
                    -2
                }
                else -> {
                    roomInfo.roomId
                }
            }
            // Inserts at size - 1, so the list must not be empty; an empty list makes the index -1
            // and throws. Example: [A, P] becomes [A, v1, P], then [A, v1, v2, P], which keeps the
            // order of selection.
            mediaItems.add(
                    //最后一个是上传按钮，新条目插在它前面
                    mediaItems.size - 1, MediaItem(roomId, roomInfo.roomType, null, MediaType.VIDEO.value, null, 5, localPath,
                    uploadType = MediaUploadType.WAITING,
                    isUploadPlaceholder = false)
            )
        }
        notifyDataSetChanged()
    }

    /**
     * noted by 选择图片
     *
     * */
    private fun showCameraPhotoListDialog() {
        // Same three-row layout as the video dialog, with cancel matching no branch.
        mItems.clear()
        mItems.add(str_photograph_image)
        mItems.add(str_album_image)
        mItems.add(context.getString(R.string.cancel))

        DialogUtils.showListDialog(context, mItems, -1) { _, _, which, _ ->
            when {
                (mItems[which] == str_photograph_image) -> {
                    //判断权限
                    PermissionHelper.requestCamera(context, false, context.getString(R.string.photograph)) {
                        // Runs only after camera permission is granted; the photo then goes
                        // through onPictureCallBack.
                        startTakePicturePage()
                    }
                }
                (mItems[which] == str_album_image) -> {
                    if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) return@showListDialog
                    // Opened only when the storage check passes.
                    startAlbumPage()
                }
            }
        }
    }

    //相册选择图片回调
    private fun startAlbumPage() {
        // Allows up to 9 images. Null entries are skipped, and a null result gives an empty list.
        MediaBuilder.with(context).image().maxSize(9).subscribe { mediaBeans, _ ->
            val imageUrlList: MutableList<String> = java.util.ArrayList()
            mediaBeans?.let { listMedia ->
                listMedia.forEach { mediaBean ->
                    mediaBean?.let {
                        imageUrlList.add(mediaBean.originalPath)
                    }
                }
            }
            onPictureCallBack(imageUrlList)
        }.openGallery()
    }

    //拍照回调
    private fun startTakePicturePage() {
        // Camera capture is limited to one photo. openGallery is the call that launches the
        // builder.
        MediaBuilder.with(context).camera().maxSize(1).subscribe { mediaBeans, _ ->
            val imageUrlList: MutableList<String> = java.util.ArrayList()
            mediaBeans?.let { listMedia ->
                listMedia.forEach { mediaBean ->
                    mediaBean?.let {
                        imageUrlList.add(mediaBean.originalPath)
                    }
                }
            }
            onPictureCallBack(imageUrlList)
        }.openGallery()
    }

    /**
     * noted by 存到本地上传队列
     * */
    fun onPictureCallBack(imageUrlList: List<String>) {
        // Empty paths are skipped. Each other path becomes a WAITING image, using the same room id
        // mapping and the same insert before the last entry as onVideoCallBack. So the list must
        // not be empty here either.
        imageUrlList.forEach {
            if (!TextUtils.isEmpty(it)) {
                val roomId: Long? = when (roomInfo.roomType) {
                    99 -> {
                        -1
                    }
                    98 -> {
                        -2
                    }
                    else -> {
                        roomInfo.roomId
                    }
                }
                mediaItems.add(
                        //最后一个是上传按钮，新条目插在它前面
                        mediaItems.size - 1, MediaItem(roomId, roomInfo.roomType, null, MediaType.IMAGE.value, null, 5, it,
                        uploadType = MediaUploadType.WAITING, isUploadPlaceholder = false)
                )
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns right away when the item has no localPath. Otherwise it marks the item UPLOADING
     * before the request, so a rebind cannot start it again. The item is captured as an object, so
     * the callback updates it even if its position changes.
     */
    private fun uploadVideo(position: Int) {
        val videoMedia = mediaItems[position]
        val file = videoMedia.localPath ?: return
        val param = UploadVideoParamBean(file, "rent-ai-video-bucket", false, false, false)
        val gson = Gson()
        videoMedia.uploadType = MediaUploadType.UPLOADING
        updateDataItemStatus(position, videoMedia)

        Router.create("linkalliance://zulin/upload/video/async")
                .with("context", context).with("params", gson.toJson(param))
                .with("callBack", object : IRouterCallback {
                    override fun callback(result: String?) {
                        // A null or unreadable result marks the item FAILED so a tap can retry it.
                        val bean = try {
                            result?.let { gson.fromJson(it, VideoUploadBean::class.java) }
                        } catch (e: JsonParseException) {
                            null
                        }
                        // A non-empty videoUrl means success. newItem is copied with the same
                        // overrides that are applied to videoMedia, so the saved copy matches the
                        // changed item.
                        if (bean != null && !bean.videoUrl.isNullOrEmpty()) {
                            val newItem = videoMedia.copy(uploadType = MediaUploadType.SUCCEED, mediaUrl = bean.videoUrl, remotePath = bean.videoUrl,
                                    mediaType = MediaType.VIDEO.value)
                            videoMedia.uploadType = MediaUploadType.SUCCEED
                            videoMedia.mediaUrl = bean.videoUrl
                            videoMedia.remotePath = bean.videoUrl
                            videoMedia.mediaType = MediaType.VIDEO.value
                            updateDataItemStatus(position, videoMedia)
                            OfflineVideoDataUtil.updateMediaItem(delCode, newItem.roomId, newItem)
                        } else if (bean != null && !bean.loadingVideoUrl.isNullOrEmpty()) {
                            val newItem = videoMedia.copy(uploadType = MediaUploadType.UPLOADING)
                            videoMedia.uploadType = MediaUploadType.UPLOADING
                            videoMedia.mediaType = MediaType.VIDEO.value
                            updateDataItemStatus(position, videoMedia)
                            OfflineVideoDataUtil.updateMediaItem(delCode, newItem.roomId, newItem)
                        } else {
                            // Anything else marks the item FAILED and saves it, which lets a tap
                            // on the thumbnail retry.
                            val newItem = videoMedia.copy(uploadType = MediaUploadType.FAILED)
                            videoMedia.uploadType = MediaUploadType.FAILED
                            updateDataItemStatus(position, videoMedia)
                            OfflineVideoDataUtil.updateMediaItem(delCode, newItem.roomId, newItem)
                        }
                    }

                }).call()
    }

    /**
     * Uses the same pattern as uploadVideo: return early without localPath, mark UPLOADING first,
     * then handle one success callback and one error callback.
     */
    private fun uploadImage(position: Int) {
        val imageMedia = mediaItems[position]
        val file = imageMedia.localPath ?: return
        imageMedia.uploadType = MediaUploadType.UPLOADING
        updateDataItemStatus(position, imageMedia)
        UploadHelper.serverUploadImage(context, file, { url ->
            if (!url.isNullOrEmpty()) {
                imageMedia.uploadType = MediaUploadType.SUCCEED
                imageMedia.remotePath = url
                imageMedia.mediaUrl = url
                imageMedia.mediaType = MediaType.IMAGE.value
                imageMedia.isUploadPlaceholder = false
                updateDataItemStatus(position, imageMedia)
                OfflineVideoDataUtil.updateMediaItem(delCode, imageMedia.roomId, imageMedia)
            } else {
                // Failure clears remotePath and mediaUrl, so later thumbnails and taps fall back
                // to localPath and a tap retries the upload.
                imageMedia.uploadType = MediaUploadType.FAILED
                imageMedia.remotePath = null
                imageMedia.mediaUrl = null
                imageMedia.localPath = imageMedia.localPath
                imageMedia.mediaType = MediaType.IMAGE.value
                imageMedia.isUploadPlaceholder = false
                updateDataItemStatus(position, imageMedia)
                OfflineVideoDataUtil.updateMediaItem(delCode, imageMedia.roomId, imageMedia)
            }
        }, {
            // The error callback saves the same FAILED state as the empty-URL branch.
            imageMedia.remotePath = null
            imageMedia.localPath = imageMedia.localPath
            imageMedia.mediaUrl = null
            imageMedia.uploadType = MediaUploadType.FAILED
            imageMedia.mediaType = MediaType.IMAGE.value
            imageMedia.isUploadPlaceholder = false
            updateDataItemStatus(position, imageMedia)
            OfflineVideoDataUtil.updateMediaItem(delCode, imageMedia.roomId, imageMedia)
        })
    }

    /**
     * 刷新状态
     * */
    private fun updateDataItemStatus(position: Int, mediaItem: MediaItem) {
        // Upload callbacks may arrive on any thread. Posting to a main-looper Handler keeps
        // notifyItemChanged on the main thread.
        if (mHandler == null) {
            mHandler = Handler(Looper.getMainLooper())
        }
        mHandler?.post {
            // The row is found by reference when the post runs, not from the position argument. If
            // the item was deleted in the meantime, the index is -1 and nothing is refreshed. No
            // payload-aware bind is defined, so the changed row is fully rebound.
            val index = mediaItems.indexOfFirst { it === mediaItem }
            if (index >= 0) notifyItemChanged(index, mediaItem)
        }
    }

    /**
     * Looks up the four row views once per holder so they can be reused on every bind.
     */
    inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaImage: ImageView = itemView.findViewById(R.id.house_condition_upload_iv)
        val deleteImage: ImageView = itemView.findViewById(R.id.house_condition_iv_delete)
        val uploadText: TextView = itemView.findViewById(R.id.house_condition_upload_status_iv)
        val itemName: TextView = itemView.findViewById(R.id.house_condition_iv_item_name)
    }

    /**
     * 退出界面后移除所有的消息
     */
    fun onDestroy() {
        // Removes refreshes still queued on mHandler. It does nothing if no update was ever
        // posted, and it does not cancel uploads already in flight.
        mHandler?.removeCallbacksAndMessages(null)
    }
}
