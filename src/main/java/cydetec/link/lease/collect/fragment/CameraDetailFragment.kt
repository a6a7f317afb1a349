/*
 * Runs the per-room photo step of a collection flow. It loads the furnishings to photograph for
 * the current room, guides the user through one picture per furnishing, then saves each confirmed
 * picture locally and uploads it. The host sets the room through updateRoomInfo and delCode
 * through spiltRoomInfo before the view exists, because bindDetailData reads both when the view is
 * created. A take-photo tap goes through the shared CollectCameraManager, whose callback switches
 * to the confirm layout. Confirm saves the bitmap, moves the item to the end of the list and calls
 * nextStep once no unfinished item remains.
 */
package cydetec.link.lease.collect.fragment

import android.graphics.Bitmap
import android.os.Bundle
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

import java.util.HashMap

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseItemModelListBean
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.bean.ItemFurnish
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.camera.ImageCallback
import cydetec.link.lease.collect.upload.UploadHelper
import cydetec.link.lease.collect.utils.ImageSaveUtil
import cydetec.link.lease.collect.utils.OfflineDataUtil
import cydetec.link.lease.collect.view.CameraItemModelView
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Response

/**
 * 拍照详情
 */
class CameraDetailFragment : CameraBaseFragment() {

    private var mTipsView: CameraPhotoTipsView? = null
    private var mExampleView: CameraPhotoExampleView? = null

    /**
     * True only when the tag reported by getCurrentFragmentTag equals this class's TAG constant.
     */
    override fun currentFragmentHasShow(): Boolean {
        return TAG == getCurrentFragmentTag()
    }

    private var mRoomInfo: HouseRoomSpiltInfoBean.RoomInfo? = null
    private var needPhotoCount = 0 // 至少需要多少张
    private var currentPhotoCount = 0 // 当前已拍摄了多少张

    private var delCode: Long? = null

    /**
     * Called per room; resets the shot counter and takes the minimum picture count from
     * diagonalConfig, using 0 when that config or its value is missing.
     */
    override fun updateRoomInfo(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        currentPhotoCount = 0
        needPhotoCount = roomInfo.diagonalConfig?.needPicCount ?: 0
        mRoomInfo = roomInfo
    }

    /**
     * Only delCode is kept; it is sent with the furnishing request and used as the key for local
     * saving and offline records.
     */
    override fun spiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        delCode = roomSpiltInfoBean.delCode
    }

    override fun setPhotoExampleView(exampleView: CameraPhotoExampleView) {
        mExampleView = exampleView
    }

    override fun setPhotoTipsView(tipsView: CameraPhotoTipsView) {
        mTipsView = tipsView
    }


    private var itemView: CameraItemModelView? = null

    private var cameraDetailListener: CameraDetailListener? = null

    private lateinit var takePhotoLayout: LinearLayout // 拍摄照片布局
    private lateinit var confirmPhotoLayout: RelativeLayout // 照片确认布局

    private lateinit var returnButton: LinearLayout // 返回按钮
    private lateinit var confirmButton: LinearLayout // 确认按钮

    private var itemDataList = mutableListOf<ItemFurnish>() // 家具类型list

    /**
     * Ignored while a shot is awaiting confirmation, so the list stays in step with the head item
     * the confirm button will save. Deleting the last unfinished item can finish the step. For
     * example, with [A✓, B] deleting B leaves [A✓], and checkAllDown then calls nextStep. Deleting
     * the only item leaves an empty list, which also reaches nextStep.
     */
    private val mDeleteListener =
        CameraItemModelView.DeleteListener { index, item ->
            if (imageConfirming) return@DeleteListener
            itemDataList.removeAt(index)
            itemView?.renderItems(itemDataList)

            checkAllDown() // 删除后，检查列表数据源 是否已全部确认拍摄
        }

    /**
     * Looks only at the head of the rendered list. It shows "请拍摄(name)" when that item is
     * unfinished and hides the tip otherwise. In both cases it hides the example view.
     */
    private val mDataDateChangeListener = CameraItemModelView.DateChangeListener {
        if (mTipsView == null) return@DateChangeListener
        val furnish = it.firstOrNull()
        if (furnish != null && furnish.finished == false) {
            mTipsView?.show("请拍摄(${furnish.furnishName})")
        } else {
            mTipsView?.hide()
        }
        mExampleView?.setExampleVisibility(View.GONE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_camera_detail, container, false)

        // Created before any request or capture, because bindDetailData and takePhoto both show
        // this bar and their callbacks dismiss it.
        loadingProgressBar = MyProgressBar(activity, context)

        itemView = root.findViewById(R.id.camera_detail_item_view)
        itemView?.setDeleteListener(mDeleteListener)
        itemView?.setDataChangeListener(mDataDateChangeListener)


        takePhotoLayout = root.findViewById<View>(R.id.camera_detail_take_photo_ll) as LinearLayout
        takePhotoLayout.setOnClickListener {
            cameraDetailListener?.onTakePhotoClick()
            takePhoto()
        }

        confirmPhotoLayout = root.findViewById<View>(R.id.camera_detail_confirm_rl) as RelativeLayout

        confirmButton = root.findViewById<View>(R.id.camera_detail_mid_ll) as LinearLayout
        // imageConfirming is cleared here at once, not through showTakePhoto's posted update, so a
        // second tap before that update runs is ignored. The current head is saved and then moved
        // to the end as finished. For example, [A, B, C] becomes [B, C, A✓], and the tip moves on
        // to B.
        confirmButton.setOnClickListener {
            if (itemDataList.isNullOrEmpty()) return@setOnClickListener
            if (!imageConfirming) return@setOnClickListener
            imageConfirming = false
            cameraDetailListener?.onConfirmClick()
            // Passed before the removal below, so the picture is stored under the furnishing that
            // was being shown.
            saveAndUploadImageToS3(itemDataList.first())
            showTakePhoto(true, false)
            val furnish = itemDataList.removeAt(0)
            furnish.finished = true
            itemDataList.add(furnish)
            itemView?.renderItems(itemDataList)
            checkAllDown() // 检查列表数据源 是否已全部确认拍摄
        }


        returnButton = root.findViewById<View>(R.id.camera_detail_left_ll) as LinearLayout
        // Discards the pending shot by returning to the take-photo layout. lastImageBitmap is kept
        // until the next capture replaces it.
        returnButton.setOnClickListener {
            cameraDetailListener?.onReturnClick()
            showTakePhoto(true, false)
        }

        showTakePhoto(true, false)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // delCode and roomId are read here, so the setters from the host must already have run for
        // them to reach the request.
        bindDetailData()
    }


    fun setListener(listener: CameraDetailListener) {
        cameraDetailListener = listener
    }

    private fun checkAllDown() {
        // 检查列表数据源 是否已全部确认拍摄
        val furnish = itemDataList.firstOrNull { it.finished == false }
        if (furnish == null) nextStep()
    }

    private fun showTakePhoto(show: Boolean, showNext: Boolean) {

        // Posted to the layout's queue, so visibility and imageConfirming change only after the
        // current click handling returns.
        takePhotoLayout.post(Runnable {
            takePhotoLayout.visibility =
                if (show) View.VISIBLE else View.GONE
            confirmPhotoLayout.visibility =
                if (show) View.GONE else View.VISIBLE
            imageConfirming = !show
        })
    }


    private fun bindDetailData() {
        loadingProgressBar?.show()

        val service = LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
        service.getListFurnishFromModel(delCode, mRoomInfo?.roomId)
            .enqueue(object :
                LinkCallbackAdapter<Result<HouseItemModelListBean>>(context) {
                override fun onResponse(
                    entity: Result<HouseItemModelListBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)

                    loadingProgressBar?.dismiss()
                    itemDataList.clear()

                    // Any failure case takes the else branch: a null entity, a nonzero errno or
                    // missing data. That branch rebuilds the list from the room's configFurnishes,
                    // or leaves it empty when the room has none. If the server data has no items,
                    // the list also stays empty.
                    if (entity != null && entity.errno == 0 && entity.data != null) {
                        entity.data?.items?.apply {
                            itemDataList.addAll(this)
                        }

                    } else {
                        itemDataList.clear()
                        itemDataList.addAll(mRoomInfo?.configFurnishes?.map {
                            ItemFurnish(it.furnishType, it.furnishIcon, it.furnishName)
                        } ?: listOf())
                    }

                    itemView?.renderItems(itemDataList)
                }
            })
    }

    private var loadingProgressBar: MyProgressBar? = null

    // 拍摄后确认照片期间为true，显示拍摄布局时为false
    private var imageConfirming = false


    private fun takePhoto() {
        // The capture needs an application context, and the confirm flow needs a live host, so the
        // capture is skipped when the fragment is detached.
        if (context == null || activity == null) return
        loadingProgressBar?.show()
        val app = context!!.applicationContext
        // The manager is a shared instance, so this callback replaces whatever was set before.
        // onDestroy swaps it for a no-op.
        CollectCameraManager.getInstance(app).setImageCallback(object : ImageCallback {
            override fun onImageAvailable(bitmap: Bitmap?) {
                loadingProgressBar?.dismiss()
                // A null frame only dismisses the progress bar, and the take-photo layout stays
                // visible.
                if (bitmap == null) return
                cameraDetailListener?.onBitmapAvailable(bitmap)
                showTakePhoto(false, false) // 拍摄后展示确认按钮
                // Kept until confirm, where saveAndUploadImageToS3 reads it. A later capture
                // overwrites it.
                lastImageBitmap = bitmap
            }
        })
        CollectCameraManager.getInstance(app).takePicture()
    }

    private var lastImageBitmap: Bitmap? = null


    /**
     * 保存并上传照片
     */
    private fun saveAndUploadImageToS3(itemFurnish: ItemFurnish) {
        // Nothing is saved without a captured bitmap, an attached context and a delCode from
        // spiltRoomInfo.
        if (lastImageBitmap == null || context == null || delCode == null) return

        val app = context!!.applicationContext

        // Copied into locals so the nested callbacks use the values from confirm time, even if
        // spiltRoomInfo or updateRoomInfo runs again before they finish.
        val delCode = delCode!!
        val roomId = mRoomInfo?.roomId

        ImageSaveUtil.saveBitmapToFileAndGallery(app, delCode, lastImageBitmap!!,
            object : ImageUtil.OnSaveListener {
                override fun onSuccess(filePath: String?) {
                    if (filePath == null) return
                    val furnishType = itemFurnish.furnishType
                    val furnishName = itemFurnish.furnishName

                    // 本地保存成功
                    val mItem = HouseRoomSpiltInfoBean.ItemBean(
                        furnishType,
                        furnishName,
                        filePath,
                        filePath
                    )
                    // The local file path fills both path fields first, so the offline record
                    // exists even if the upload or the analysis never succeeds.
                    OfflineDataUtil.updateItemImage(delCode, roomId, mItem)

                    // 上传照片至服务器
                    UploadHelper.serverUploadImage(app, filePath, onSuccess = { imageUrl ->
                        if (imageUrl == null) return@serverUploadImage

                        val payload: MutableMap<String, Any> = HashMap<String, Any>()
                        payload["gatherType"] = 3
                        payload["imageUrl"] = imageUrl
                        payload["delCode"] = delCode
                        payload["relationId"] = itemFurnish.furnishType ?: 0
                        payload["roomId"] = roomId ?: ""

                        //retrofit配置
                        val body: RequestBody = RequestBody.create(
                            MediaType.get("application/json; charset=utf-8"),
                            Gson().toJson(payload)
                        ) ?: return@serverUploadImage

                        LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
                            .analysisImage(body)
                            .enqueue(object : LinkCallbackAdapter<Result<HouseRoomSpiltInfoBean>>(app) {
                                // Runs only after a successful analysis. It writes the remote URL
                                // into the same item and stores it again, replacing the local path
                                // in imageUrl.
                                override fun onSuccess(
                                    entity: Result<HouseRoomSpiltInfoBean>,
                                    httpCall: HttpCall<*>?
                                ) {
                                    super.onSuccess(entity, httpCall)
                                    // 分析成功后，保存服务器图片地址
                                    mItem.imageUrl = imageUrl
                                    OfflineDataUtil.updateItemImage(delCode, roomId, mItem)
                                }
                            })
                    })

                }

                // Only a toast is shown on a failed save. The list already marks the item
                // finished, so no retry happens here.
                override fun onFail() {
                    ToastUtilWrapper.toast("照片保存失败")
                }
            })

    }


    /**
     * A no-op callback replaces this fragment's callback on the shared camera manager, so a
     * capture that finishes late no longer calls into this fragment. The last captured bitmap is
     * then recycled.
     */
    override fun onDestroy() {
        context?.applicationContext?.let { app ->
            CollectCameraManager.getInstance(app).setImageCallback(object : ImageCallback {
                override fun onImageAvailable(bitmap: Bitmap?) {
                }
            })
        }
        super.onDestroy()
        lastImageBitmap?.apply {
            recycle()
        }
    }

    override fun onStartPlay(status: Boolean) {

    }

    companion object {
        const val TAG = "CameraDetailFragment"

        /**
         * Arguments are set to an empty Bundle; no value is read from them in this class.
         */
        fun newInstance(): CameraDetailFragment {
            val fragment = CameraDetailFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * onTakePhotoClick fires before the capture starts. onConfirmClick fires before the save.
     * onReturnClick fires before the layout switch. onBitmapAvailable fires for every non-null
     * frame before the confirm layout appears.
     */
    interface CameraDetailListener {
        // 拍照
        fun onTakePhotoClick()

        // 拍摄后确认
        fun onConfirmClick()

        // 拍摄后返回
        fun onReturnClick()

        fun onNextClick()

        // 拍摄后展示
        fun onBitmapAvailable(bitmap: Bitmap)
    }

}
