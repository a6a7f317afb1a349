/*
 * Runs the surround-scan step of room photo collection. Before the fragment is shown, the
 * container must call updateRoomInfo, spiltRoomInfo and the view setters. Tapping start hands the
 * expected count to the listener and registers an image callback on the shared camera manager.
 * Each captured bitmap raises the counter, is saved under delCode and is passed to
 * uploadImageToS3. Once the count reaches the surround target, control returns to the container
 * through nextStep. uploadImageToS3 records the image offline by its local path, uploads it, and
 * sends the returned URL for analysis.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.Gson
import com.cydetec.alliance.share.util.ImageUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.bean.RoomGatherType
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

class CameraOrbitFragment : CameraBaseFragment() {

    private lateinit var startShootingLayout: LinearLayout
    private lateinit var photoCountView: CameraPhotoCountView

    private var cameraCameraOrbitListener: CameraOrbitListener? = null

    private var mExampleView: CameraPhotoExampleView? = null

    /**
     * Set by updateRoomInfo; its surroundConfig.needPicCount is the target count, and 8 is used
     * when it is absent.
     */
    internal var mRoomInfo: HouseRoomSpiltInfoBean.RoomInfo? = null

    interface CameraOrbitListener {
        fun onStartShootingClick(totalCount: Int)
    }

    private var currentPhotoCount = 0
    private var needPhotoCount = 0

    /**
     * Comes from spiltRoomInfo. It acts as the save key for bitmaps and as the offline-data key,
     * and photos are neither saved nor counted toward completion while it is null.
     */
    internal var delCode: Long? = null

    override fun currentFragmentHasShow(): Boolean {
        // Returns false when there is no container parent, because getCurrentFragmentTag then
        // yields null.
        return TAG == getCurrentFragmentTag()
    }

    override fun updateRoomInfo(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        // Resets the counter for each new room, so a count left from a previous room cannot
        // trigger nextStep early.
        currentPhotoCount = 0
        needPhotoCount = roomInfo.diagonalConfig?.needPicCount ?: 0
        mRoomInfo = roomInfo
    }

    override fun spiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        delCode = roomSpiltInfoBean.delCode
    }

    private var mTipsView: CameraPhotoTipsView? = null

    override fun setPhotoExampleView(exampleView: CameraPhotoExampleView) {
        mExampleView = exampleView
        exampleView.setExampleVisibility(View.GONE)
    }

    override fun setPhotoTipsView(tipsView: CameraPhotoTipsView) {
        mTipsView = tipsView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =
            inflater.inflate(R.layout.fragment_camera_orbit, container, false)
        startShootingLayout = view.findViewById(R.id.camera_orbit_start_shooting_ll)
        // The listener is notified and the counter replaces the start button even when the context
        // check below then stops the handler.
        startShootingLayout.setOnClickListener {
            cameraCameraOrbitListener
                ?.onStartShootingClick(mRoomInfo?.surroundConfig?.needPicCount ?: 8)

            startShootingLayout.visibility = View.GONE
            photoCountView.visibility = View.VISIBLE


            // context is null once the fragment is detached, and in that case no image callback is
            // registered.
            if (context == null){
                return@setOnClickListener
            }

            listenTakePhoto()
            mTipsView?.show("请根据引导线找到圆点，并将屏幕中央的圆圈对准该点,完成自动扫描")

        }

        photoCountView =
            view.findViewById(R.id.camera_orbit_count_view)
        // Computed when the view is created, so updateRoomInfo must run first. Otherwise the
        // counter shows 0 of 8, with the default.
        val total = mRoomInfo?.surroundConfig?.needPicCount ?: 8
        photoCountView.setPhotoCount(currentPhotoCount, total)
        photoCountView.setSubTitle(getString(R.string.camera_photo_count_subtitle))

        // The observer is registered on the fragment lifecycle, not the view lifecycle, and it
        // shows or hides the shared tips and example views on resume and pause.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        onFragmentVisible()
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        onFragmentHidden()
                    }
                    else -> {
                    }
                }
            }
        })

        return view
    }

    fun onFragmentHidden() {
        mTipsView?.hide()
        mExampleView?.setExampleVisibility(View.GONE)
    }

    fun onFragmentVisible() {
        if (mTipsView == null) {
            return
        }
        // The pre-scan hint is shown again only while the start button is still visible. After the
        // scan has started, resuming only hides the example view.
        if (startShootingLayout.visibility == View.VISIBLE) {
            mTipsView?.show("请走到居室中间，点击开始扫描，按引导进行环绕扫描")
        }
        mExampleView?.setExampleVisibility(View.GONE)
    }

    private fun listenTakePhoto() {
        if (context == null){
            return
        }
        // The camera manager callback captures the application context rather than the fragment's
        // context.
        val context = context!!.applicationContext
        //设置callback
        CollectCameraManager.getInstance(context).setImageCallback(object : ImageCallback {
            override fun onImageAvailable(bitmap: Bitmap?) {
                if (bitmap == null) {
                    return
                }
                //更新照片数量
                currentPhotoCount++
                val total = mRoomInfo?.surroundConfig?.needPicCount ?: 8
                photoCountView.setPhotoCount(currentPhotoCount, total)

                val roomId = delCode
                if (roomId != null) {
                    ImageSaveUtil.saveBitmapToFileAndGallery(
                        context,
                        roomId,
                        bitmap,
                        object : ImageUtil.OnSaveListener {
                            override fun onSuccess(path: String?) {
                                uploadImageToS3(path)
                            }

                            override fun onFail() {
                                ToastUtilWrapper.toast("照片保存失败")
                            }
                        })

                    //拍满后进入下一步
                    if (currentPhotoCount == total) {
                        val mHandler = Handler(Looper.getMainLooper())
                        // Posting to the main looper runs nextStep on the UI thread, after this
                        // callback has returned.
                        mHandler.post { nextStep() }
                    }
                }
            }
        })


    }

    /**
     * The local path is stored as both fields of the ImageBean and written to offline data before
     * the upload starts. If the upload or the analysis fails, the offline record keeps the local
     * path.
     */
    internal fun uploadImageToS3(path: String?) {
        val gatherType = RoomGatherType.SURROUND.code

        val imageBean =
            HouseRoomSpiltInfoBean.ImageBean(gatherType, path, path)

        OfflineDataUtil.updateStepImage(delCode, mRoomInfo?.roomId, imageBean)

        // When path is null or the context is gone, only the offline record is written.
        if (path != null && context != null) {
            UploadHelper.serverUploadImage(
            context!!.applicationContext,
            path,
            { url ->
            if (url == null) {
                return@serverUploadImage
            }
            val map = HashMap<String?, Any?>()
            map["gatherType"] = gatherType
            map["imageUrl"] = url
            // Missing keys are sent as 0 and as an empty string instead of being left out of the
            // JSON.
            map["delCode"] = delCode ?: 0L
            map["roomId"] = mRoomInfo?.roomId ?: ""

            val body: RequestBody? =
                RequestBody.create(
                    MediaType.get("application/json; charset=utf-8"), Gson().toJson(
                        map
                    )
                )
            if (body == null) {
                return@serverUploadImage
            }
            LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
                .analysisImage(body).enqueue(object :
                    LinkCallbackAdapter<Result<HouseRoomSpiltInfoBean>>(context) {
                    override fun onSuccess(
                        entity: Result<HouseRoomSpiltInfoBean>,
                        httpCall: HttpCall<*>?
                    ) {
                        super.onSuccess(entity, httpCall)
                        // The stored URL switches to the server URL only after analysisImage
                        // succeeds, and the same offline entry is then rewritten.
                        imageBean.imageUrl = url
                        OfflineDataUtil.updateStepImage(
                            this@CameraOrbitFragment.delCode,
                            mRoomInfo?.roomId,
                            imageBean
                        )
                    }
                })
            })
        }
    }

    fun setListener(listener: CameraOrbitListener) {
        cameraCameraOrbitListener = listener
    }

    override fun onStartPlay(status: Boolean) {
    }

    companion object {

        const val TAG = "CameraOrbitFragment"
        /**
         * The argument bundle is empty, and all the data the fragment needs arrives later through
         * the setter methods.
         */
        fun newInstance(): CameraOrbitFragment {
            val fragment = CameraOrbitFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }
}
