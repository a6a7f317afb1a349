/*
 * Shows one image tile per FurnishItem in a RecyclerView and drives each tile's photo capture,
 * upload, recognition and deletion. Tapping a tile opens a list dialog. Taking a photo or picking
 * from the album sends the chosen path to onPictureCallBack, which marks the item as uploading,
 * uploads the image and posts the resulting URL for analysis. The item is then updated from the
 * reply and saved through OfflineVideoDataUtil. The delete icon asks for confirmation, then calls
 * delFurnish and removes the item from furnishItems, which every callback reads and changes in
 * place by index.
 */
package cydetec.link.lease.collect.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.kwai.koom.base.runOnMainThread
import com.cydetec.common.ui.view.LoadingView
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.imageselector.builder.MediaBuilder
import com.cydetec.lease.common.bus.ConfigRouter
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.permission.PermissionHelper
import com.cydetec.lease.common.util.image.ImageUtil
import com.cydetec.lease.common.view.dialog.DialogUtils
import com.cydetec.lease.common.view.dialog.MyAlertDialog
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.AnalysisMediaRespBean
import cydetec.link.lease.collect.bean.FurnishItem
import cydetec.link.lease.collect.bean.FurnishType
import cydetec.link.lease.collect.bean.MediaUploadType
import cydetec.link.lease.collect.bean.RoomInfoItem
import cydetec.link.lease.collect.upload.UploadHelper
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

/**
 * The list is shared with the caller and mutated in place by the upload and delete callbacks, so
 * any outside change to it should be followed by a notify call.
 */
class FurnishAdapter(
    private val context: Context,
    private val delCode: Long?,
    private val roomInfo: RoomInfoItem,
    var furnishItems: MutableList<FurnishItem>
) : RecyclerView.Adapter<FurnishAdapter.FurnishViewHolder>() {
    /**
     * These labels are both shown in the chooser dialog and compared against the tapped entry, so
     * the two uses stay in step only while the same constant feeds both.
     */
    private val str_photograph = "拍照"
    private val str_album = "从手机相册选择图片"

    /**
     * Created on first delete and reused afterwards, so a second tap while it is showing is simply
     * ignored.
     */
    private var myAlertDialog: MyAlertDialog? = null
    /**
     * Rebuilt each time the chooser opens; the click handler reads it by index, so its order must
     * match the order the labels are added.
     */
    private val mItems = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FurnishViewHolder {
        val itemView = LayoutInflater.from(parent.context).
        inflate(R.layout.rv_item_media, parent, false)

        return FurnishViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return furnishItems.size
    }

    /**
     * Every visibility is reset first because holders are recycled; otherwise a reused view would
     * keep the previous item's name or status.
     */
    override fun onBindViewHolder(holder: FurnishViewHolder, position: Int) {
        val item = furnishItems[position]
        holder.deleteImage.visibility = View.VISIBLE
        holder.uploadText.visibility = View.GONE
        holder.itemName.visibility = View.VISIBLE
        // Only the PROCESS and COMPLETE levels show the name with a suffix; any other level,
        // including null, hides the name.
        when(item.level){
            FurnishType.PROCESS.status -> {
                holder.itemName.text = "${item.furnishName}${FurnishType.PROCESS.message}"
            }

            FurnishType.COMPLETE.status ->{
                holder.itemName.text = "${item.furnishName}${FurnishType.COMPLETE.message}"
            }

            else -> {
                holder.itemName.visibility = View.GONE
            }
        }

        // A null uploadType leaves the status text hidden by the reset above; ERROR and unknown
        // values hide it explicitly.
        if(item.uploadType != null) {
            when(item.uploadType){
                MediaUploadType.UPLOADING -> {
                    holder.uploadText.text = MediaUploadType.UPLOADING.message
                    holder.uploadText.visibility = View.VISIBLE
                }

                MediaUploadType.FAILED -> {
                    holder.uploadText.text = MediaUploadType.FAILED.message
                    holder.uploadText.visibility = View.VISIBLE
                }

                MediaUploadType.SUCCEED -> {
                    holder.uploadText.text = MediaUploadType.SUCCEED.message
                    holder.uploadText.visibility = View.VISIBLE
                }

                MediaUploadType.WAITING -> {
                    holder.uploadText.text = MediaUploadType.WAITING.message
                    holder.uploadText.visibility = View.VISIBLE
                }

                MediaUploadType.ERROR -> {
                    holder.uploadText.visibility = View.GONE
                }

                else -> {
                    holder.uploadText.visibility = View.GONE
                }
            }
        }

        // Image source priority is localPath, then remotePath, then mediaUrl, so a freshly taken
        // photo shows at once even before its upload finishes.
        if (!TextUtils.isEmpty(item.localPath)) {
            ImageUtil.loadCenterCrop(
                holder.itemView.context,
                item.localPath,
                R.drawable.img_default,
                R.drawable.img_default,
                holder.mediaImage
            )
        }else if(!TextUtils.isEmpty(item.remotePath)){
            ImageUtil.loadCenterCrop(
                holder.itemView.context,
                item.remotePath,
                R.drawable.img_default,
                R.drawable.img_default,
                holder.mediaImage)
        }else if(!TextUtils.isEmpty(item.mediaUrl)){
            ImageUtil.loadCenterCrop(
                holder.itemView.context,
                item.mediaUrl,
                R.drawable.img_default,
                R.drawable.img_default,
                holder.mediaImage
            )
        }else{
            // With no image at all the tile becomes an upload button: centred icon and no status
            // text.
            holder.mediaImage.setImageResource(R.drawable.icon_upload)
            holder.mediaImage.scaleType = ImageView.ScaleType.CENTER
            holder.uploadText.visibility = View.GONE
        }
        // The photo tap captures the position of this bind, while delete reads adapterPosition at
        // click time so it reflects removals made since binding.
        holder.mediaImage.setOnClickListener { showCameraPhotoListDialog(position) }
        holder.deleteImage.setOnClickListener { showDeleteFurnishDialog(holder.adapterPosition) }
    }
    /**
     * The cancel entry matches neither branch, so choosing it only closes the dialog.
     */
    private fun showCameraPhotoListDialog(position: Int) {
        mItems.clear()
        mItems.add(str_photograph)
        mItems.add(str_album)
        mItems.add(context.getString(R.string.cancel))
        DialogUtils.showListDialog(
            context,
            mItems,
            -1
        ) { _, _, i, _ ->
            when (mItems[i]) {
                str_photograph -> {
                    // The camera opens only from the grant callback, so a denied permission leaves
                    // the item untouched.
                    PermissionHelper.requestCamera(
                        context,
                        false,
                        context.getString(R.string.photograph)
                    ) {
                        startTakePicturePage(position)
                    }
                }
                str_album -> {
                    // A failed storage check returns from the dialog handler without opening the
                    // album.
                    if (!PermissionHelper.tryCheckStoragePermissionWithGallery(context)) return@showListDialog
                    startAlbumPage(position)
                }
            }
        }
    }
    /**
     * Limits the capture to one shot; null entries are skipped, and a null or empty result passes
     * an empty list, which onPictureCallBack ignores.
     */
    private fun startTakePicturePage(position: Int) {
        MediaBuilder.with(context)
            .camera()
            .maxSize(1)
            .subscribe { list, _ ->
                val imagePaths = mutableListOf<String>()
                list?.forEach { mediaBean ->
                    if (mediaBean != null) {
                        imagePaths.add(mediaBean.originalPath)
                    }
                }
                onPictureCallBack(imagePaths, position)
            }
            .openGallery()
    }

    fun onPictureCallBack(imageUrlList: List<String>, position: Int) {
        // Guards against a stale position, for example when the item was deleted while the camera
        // or album was open.
        if (position < 0 || position >= furnishItems.size)  return
        val item = furnishItems[position]
        // Each non-empty path restarts the whole flow on the same item; with several paths, later
        // ones overwrite localPath and start their own upload.
        imageUrlList.forEach {
            if (!TextUtils.isEmpty(it)) {
                item.localPath = it
                item.uploadType = MediaUploadType.UPLOADING
                // Setting the level to PROCESS makes the tile show the in-progress suffix while
                // the upload runs.
                item.level = FurnishType.PROCESS.status
                // The item itself is passed as the payload, so the row is rebound at once to show
                // the local image and the uploading text.
                notifyItemChanged(position, item)

                // 上传图片，成功后提交识别
                UploadHelper.serverUploadImage(
                    context, it ,onSuccess = { url ->
                        if(url == null) return@serverUploadImage
                        item.remotePath = url
                        item.mediaUrl = url
                        val params = HashMap<String, Any>()
                        params["gatherType"] = 3
                        params["mediaUrl"] = url//媒体存放地址
                        params["delCode"] = delCode!!
                        params["relationId"] = item.furnishType ?: 0
                        params["roomId"] = roomInfo.roomId ?: 0L
                        params["mediaType"] = 1
                        val requestBody =
                            RequestBody.create(
                                MediaType.get("application/json; charset=utf-8"),
                                Gson().toJson(params)
                            )
                        requestBody ?: return@serverUploadImage

                        val call: HttpCall<Result<AnalysisMediaRespBean>> =
                            LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
                                .analysisMedia(requestBody)
                        call.enqueue(object: LinkCallbackAdapter<Result<AnalysisMediaRespBean>>(context){
                            // Runs for every reply, whether or not the data is usable; the code
                            // after the success block handles the unusable case.
                            override fun onResponse(
                                entity: Result<AnalysisMediaRespBean>?,
                                response: Response<*>?,
                                throwable: Throwable?
                            ) {
                                // The parent handler is called first; dataCorrect is read only
                                // after it returns.
                                super.onResponse(entity, response, throwable)
                                if (dataCorrect) {
                                    val respBean = entity?.data
                                    if (respBean != null) {
                                        val items = respBean.items
                                        if (!items.isNullOrEmpty()) {
                                            var itemBean: AnalysisMediaRespBean.ItemBean? = null
                                            // The reply may describe several items; only the first
                                            // bean whose furnishType equals this item's is used.
                                            for (bean in items) {
                                                if (bean.furnishType == item.furnishType) {
                                                    itemBean = bean
                                                    break
                                                }
                                            }
                                            if (itemBean != null) {
                                                item.localPath = it
                                                item.remotePath = url
                                                item.level = itemBean.analysisStatus
                                                // The server image URL is preferred when present;
                                                // otherwise the uploaded URL is kept.
                                                item.mediaUrl = if(itemBean.imageUrl.isNullOrEmpty()) url else itemBean.imageUrl
                                                item.mediaId = respBean.mediaId
                                                item.uploadType = MediaUploadType.SUCCEED
                                            }
                                        }
                                    }
                                }
                                // Any reply that did not reach SUCCEED leaves the item UPLOADING.
                                // That covers a bad result, null data, an empty list or no
                                // matching furnishType, and all of these are shown as FAILED.
                                if (item.uploadType == MediaUploadType.UPLOADING) item.uploadType = MediaUploadType.FAILED
                                notifyItemChanged(position, item)
                                // The offline copy is saved after every reply so that it matches
                                // what the tile shows.
                                OfflineVideoDataUtil.updateConfigItem(delCode, roomInfo.roomId ,item)
                            }

                            // A transport error marks the item failed and drops it back to
                            // PROCESS, the same as an upload failure.
                            override fun onError(throwable: Throwable?, call: HttpCall<*>?) {
                                super.onError(throwable, call)
                                item.uploadType = MediaUploadType.FAILED
                                item.level = FurnishType.PROCESS.status
                                notifyItemChanged(position, item)
                                OfflineVideoDataUtil.updateConfigItem(delCode, roomInfo.roomId ,item)
                            }

                        })
                    },
                    onFailed = { _ ->
                        item.uploadType = MediaUploadType.FAILED
                        item.level = FurnishType.PROCESS.status
                        notifyItemChanged(position, item)
                        OfflineVideoDataUtil.updateConfigItem(delCode, roomInfo.roomId ,item)
                    })
            }
        }
    }

    /**
     * 删除图片
     */
    private fun showDeleteFurnishDialog(position: Int) {
        // The position comes from adapterPosition, which can be NO_POSITION (-1) while the layout
        // is updating, so out-of-range values are dropped.
        if (position < 0 || position >= furnishItems.size)  return
        val item = furnishItems[position]
        if (myAlertDialog == null) {
            myAlertDialog = MyAlertDialog(context)
        }
        if (myAlertDialog!!.isShowing) {
            return
        }
        // Falls back to a fixed name in the message when the item has none.
        myAlertDialog!!.setIcon(0)
            .setMessage(context.getString(R.string.camera_delete_one_dialog_content,
                item.furnishName ?: "物品"
            ))
            .setNegativeButton(com.cydetec.lease.common.R.string.cancel, null)
            .setPositiveButton(com.cydetec.lease.common.R.string.delete, R.color.camera_blue) { _, _ ->
                if (position < 0 || position >= furnishItems.size || position >= itemCount)  return@setPositiveButton
                // The item is re-read at confirm time rather than reusing the one captured when
                // the dialog opened. The bounds are checked again just above because the list may
                // have shrunk while the dialog was open.
                val furnish = furnishItems[position]
                deleteFurnish(position, furnish)
            }
        myAlertDialog!!.show()
    }

    private fun startAlbumPage(position: Int) {
        MediaBuilder.with(context)
            .image()
            .maxSize(1)
            .subscribe { list, _ ->
                val imagePaths = mutableListOf<String>()
                list?.forEach { mediaBean ->
                    if (mediaBean != null) {
                        imagePaths.add(mediaBean.originalPath)
                    }
                }
                onPictureCallBack(imagePaths, position)
            }
            .openGallery()
    }

    /**
     * 删除一个物品照片
     */
    private fun deleteFurnish(position: Int, furnishItem: FurnishItem) {
        // The context must be an Activity here, or this cast throws before any request is sent.
        val loading = LoadingView(context as Activity)
        loading.show()
        val map = HashMap<String, Any>()
        // Missing identifiers fall back to fixed defaults, so the request body always has every
        // key.
        map["furnishType"] = furnishItem.furnishType ?: 4
        map["roomId"] = roomInfo.roomId ?: 0L
        map["delCode"] = delCode ?: 0L
        map["operateType"] = 0
        // The operator id comes from the current user so the server can record who deleted the
        // item.
        map["operateUcId"] = ConfigRouter.getUserId()
        val requestBody = RequestBody.create(
            MediaType.get("application/json; charset=utf-8"),
            Gson().toJson(map)
        )
        val video = LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
            .delFurnish(requestBody)
        video.enqueue(object : LinkCallbackAdapter<Result<Any>>(context) {
            override fun onResponse(
                entity: Result<Any>?,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                super.onResponse(entity, response, throwable)
                loading.dismiss()
                // The item is removed only when the server accepts the delete; otherwise the tile
                // stays and only the loading view closes.
                if (dataCorrect) {
                    // Bounds are checked again because the list may have changed while the request
                    // was in flight.
                    if (position < furnishItems.size && position >= 0) {
                        furnishItems.removeAt(position)
                        // A full refresh is used because every later index shifts. It also rebinds
                        // the photo click listeners, whose captured positions would otherwise
                        // point at the wrong items.
                        runOnMainThread {  notifyDataSetChanged() }
                    }

                    // The offline record is removed on success even if the index was already out
                    // of range, keyed by the item passed in rather than by position.
                    OfflineVideoDataUtil.removeConfigItem(delCode,roomInfo.roomId ,furnishItem)
                }
            }

            // On failure the list is left unchanged; only the loading view is closed.
            override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                super.onError(throwable, httpCall)
                loading.dismiss()
            }
        })
    }

    /**
     * Looks up the tile's four views once per holder so onBindViewHolder does not repeat
     * findViewById on every bind.
     */
    inner class FurnishViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mediaImage: ImageView = itemView.findViewById(R.id.house_condition_upload_iv)
        val deleteImage: ImageView = itemView.findViewById(R.id.house_condition_iv_delete)
        var uploadText: TextView = itemView.findViewById(R.id.house_condition_upload_status_iv)
        var itemName: TextView = itemView.findViewById(R.id.house_condition_iv_item_name)
    }
}
