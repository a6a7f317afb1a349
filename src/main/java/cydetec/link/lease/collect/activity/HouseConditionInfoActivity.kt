/*
 * Runs the house condition screen for one listing code: it loads the locally cached capture data,
 * shows it room by room, and merges remote media results into that cache. The activity first reads
 * delCode from the intent, then builds the room list from the offline store, then fetches the
 * server's media list. When the server returns a positive request interval, a single-thread
 * scheduler polls the same endpoint until the server returns no interval, a request fails, or the
 * screen closes. Submitting checks every room, sends the whole bean, and then collects sensory
 * form data before clearing local files and finishing. The bean in mLocalConditionInfoBean is
 * shared state: the fetch callbacks, the event subscriber and the adapter all read or replace it.
 */
package cydetec.link.lease.collect.activity

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.ke.ljplugin.LjPlugin
import com.ke.ljplugin.loader.p.PluginProviderClient
import com.cydetec.common.ui.view.LoadingView
import com.cydetec.common.ui.view.RoundTextView
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.util.ExecutorUtil
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.adapter.HouseConditionRoomAdapter
import cydetec.link.lease.collect.bean.HouseCacheDataEvent
import cydetec.link.lease.collect.bean.HouseConditionInfoBean
import cydetec.link.lease.collect.bean.MediaUploadType
import cydetec.link.lease.collect.bean.RoomInfoItem
import cydetec.link.lease.collect.fragment.in_video.SensoryInfoDialogFragment
import cydetec.link.lease.collect.utils.ImageSaveUtil
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil
import cydetec.link.lease.collect.utils.VideoSaveUtil
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response
import java.util.HashMap

class HouseConditionInfoActivity : PluginBaseActivity() {
    /**
     * Time of the last accepted submit click, used to drop taps that come within one second of it.
     */
    private var lastClickTime = 0L

    /**
     * Listing code parsed from the "delCode" intent extra; it becomes 0 when the extra is missing.
     * It keys every request, the offline store and the local file paths.
     */
    var delCode: Long? = null
    var mProgressBar: ProgressBar? = null

    private var mRecyclerView: RecyclerView? = null
    var categoryAdapter: HouseConditionRoomAdapter? = null
    private var mSubmitBtn: RoundTextView? = null
    private var cameraSourceApi: CameraCollectSourceApi? = null
    private var taskTimer: ScheduledThreadPoolExecutor? = null
    /**
     * Seconds between polls, taken from the server's requestInterval; startPeriodicPolling reads
     * this field rather than its argument.
     */
    internal var pollingIntervalSeconds = 0
    /**
     * In-memory copy of the offline data for delCode. Remote results are merged into its items and
     * written back per item through OfflineVideoDataUtil.updateConfigItem.
     */
    var mLocalConditionInfoBean: HouseConditionInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent
        if (bundle != null) {
            delCode = bundle.getStringExtra("delCode")?.toLong() ?: 0
        }
        // Makes the one-thread scheduler ready before any response can start polling.
        if (taskTimer == null || taskTimer!!.isShutdown) {
            taskTimer = ExecutorUtil.getInstance().newScheduledThreadPool(1)
        }
        // Registers for the events that reach cacheDataUpdate, so later changes to the offline
        // store refresh the list.
        LeaseEventBusIPCUtil.register(this)
        initView()
        cameraSourceApi = LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
        // The local bean must be loaded before the first fetch, because the merge looks up rooms
        // in mLocalConditionInfoBean and does nothing while it is null.
        fillView()
        getHouseListMedia()
    }

    /**
     * First fetch of the server's media list; it also starts polling when the response carries a
     * positive interval.
     */
    private fun getHouseListMedia() {
        cameraSourceApi?.getHouseListMedia(delCode)?.enqueue(object :
            LinkCallbackAdapter<Result<HouseConditionInfoBean>>(this) {
            override fun onResponse(
                entity: Result<HouseConditionInfoBean>?,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                super.onResponse(entity, response, throwable)
                if (dataCorrect) {
                    val data = entity?.data
                    data?.let {
                        val roomInfos: List<RoomInfoItem>? = it.roomInfos
                        val requestInterval: Int? = it.requestInterval
                        // A null or zero interval means no polling. For example, an interval of 5
                        // stores 5 and schedules a poll every 5 seconds.
                        if ((requestInterval ?: 0) > 0) {
                           pollingIntervalSeconds = it.requestInterval ?: 0
                            startPeriodicPolling(requestInterval)
                        }
                        // 遍历 roomInfos
                        if (!roomInfos.isNullOrEmpty()) {
                            for (roomInfo in roomInfos) {
                                val furnishItems = roomInfo.itemConfigs
                                // Rooms without config items are skipped; rooms are matched to
                                // local rooms by roomId, and items by furnishType.
                                if (furnishItems.isNullOrEmpty()) continue

                                // 找到对应房间
                                val localRoom =
                                    mLocalConditionInfoBean?.roomInfos?.firstOrNull { it.roomId == roomInfo.roomId }
                                if (localRoom != null) {
                                    for (submitItem in roomInfo.itemConfigs ?: continue) {
                                        val localItem =
                                            localRoom.itemConfigs?.firstOrNull { it.furnishType == submitItem.furnishType }
                                        // Local items marked FAILED are never overwritten, so a
                                        // failed upload keeps its retry state. For example, a
                                        // local item waiting on upload whose server item has a URL
                                        // gets that URL as mediaUrl and remotePath, becomes
                                        // SUCCEED and is saved. A server item without a URL still
                                        // copies its level.
                                        if (localItem != null && localItem.uploadType != MediaUploadType.FAILED) {
                                            if (!submitItem.mediaUrl.isNullOrEmpty()) {
                                                localItem.mediaUrl = submitItem.mediaUrl
                                                localItem.remotePath = submitItem.mediaUrl
                                                if (submitItem.mediaId != null) {
                                                    localItem.mediaId = submitItem.mediaId
                                                }
                                                localItem.uploadType = MediaUploadType.SUCCEED
                                            }
                                            localItem.level = submitItem.level
                                            OfflineVideoDataUtil.updateConfigItem(
                                                delCode,
                                                localRoom.roomId,
                                                localItem
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    categoryAdapter?.notifyDataSetChanged()
                }
            }

            override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                super.onError(throwable, httpCall)
                // Only hides the progress bar; the list keeps its cached state and no polling
                // starts.
                runOnUiThread { mProgressBar?.visibility = View.GONE }
            }

        })
    }

    override fun getLayoutResId() = R.layout.activity_house_condition_info

    fun initView() {
        // The back arrow goes through onBackPressed, so it runs the same teardown as the system
        // back key.
        findViewById<ImageView>(R.id.title_back_iv).setOnClickListener {
            onBackPressed()
        }
        mProgressBar = findViewById<View>(R.id.progress_pb) as ProgressBar
        mRecyclerView = findViewById(R.id.house_condition_rv_room)
        mSubmitBtn = findViewById(R.id.house_condition_tv_submit)
        mSubmitBtn?.setOnClickListener {
            val now = System.currentTimeMillis()
            // One-second debounce. With a last accepted click at 1000 ms, a tap at 1800 ms (gap
            // 800) is ignored and a tap at 2100 ms (gap 1100) submits.
            if (now - lastClickTime > 1000) {
                lastClickTime = now
                submitAllMedia()
            }
        }
    }

    fun fillView() {
        // When the store has nothing for this code, no adapter is created and the list stays
        // empty.
        mLocalConditionInfoBean = OfflineVideoDataUtil.getHouseInVideoData(delCode ?: 0L)
        if (mLocalConditionInfoBean != null) {
            setupRecyclerView()
        }
    }

    private fun setupRecyclerView() {
        // The adapter is built only once, with the current bean; later calls only refresh it.
        if (categoryAdapter == null) {
            categoryAdapter = HouseConditionRoomAdapter(this, mLocalConditionInfoBean!!)
            mRecyclerView?.layoutManager = LinearLayoutManager(this)
            mRecyclerView?.adapter = categoryAdapter
        }
        categoryAdapter?.notifyDataSetChanged()
    }

    /**
     * Checks every room and then uploads the full bean; the first problem shows a toast and aborts
     * the whole submit.
     */
    private fun submitAllMedia() {
        // 1. 更新结束拍摄时间
        OfflineVideoDataUtil.updateEndTime(delCode, System.currentTimeMillis())
        mLocalConditionInfoBean = OfflineVideoDataUtil.getHouseInVideoData(delCode)
        // The trace is sent before validation, so it goes out even when a check below aborts the
        // submit.
        postOperateTrace(mLocalConditionInfoBean)

        // forEach is inline, so each return below leaves submitAllMedia, not just the current
        // room. Rooms checked before the failing one have already had their placeholders removed
        // from the in-memory bean.
        mLocalConditionInfoBean?.roomInfos?.forEach { room ->
            if (room.videoInfos?.isNotEmpty() == true) {
                // A video or image without a mediaUrl counts as not uploaded.
                val videoFailed = room.videoInfos?.firstOrNull { it.mediaUrl.isNullOrEmpty() }
                if (videoFailed != null) {
                    ToastUtilWrapper.toast("${room.roomName}中有上传失败的视频,点击重新上传或删除")
                    return
                }
            }
            // 2. 校验媒体是否上传成功
            if (room.imageInfos?.isNotEmpty() == true) {
                val imgFailed = room.imageInfos?.firstOrNull { it.mediaUrl.isNullOrEmpty() }
                if (imgFailed != null) {
                    ToastUtilWrapper.toast("${room.roomName}中有上传失败的图片,点击重新上传或删除")
                    return
                }
            }

            // 房间类型 99、98 不校验配置项
            if (room.roomType != 99 && room.roomType != 98) {
                // Items are checked in order: a FAILED item is reported before a missing URL, and
                // only the first offending item is named.
                if (!room.itemConfigs.isNullOrEmpty()) {
                    for (item in room.itemConfigs!!) {
                        if (item.uploadType == MediaUploadType.FAILED) {
                            ToastUtilWrapper.toast("${room.roomName}中${item.furnishName}上传失败,请点击重新上传或删除")
                            return
                        }
                        if (item.mediaUrl.isNullOrEmpty()) {
                            ToastUtilWrapper.toast("请完成${room.roomName}中${item.furnishName}拍摄")
                            return
                        }
                    }
                }
            }

            // 移除上传占位项
            val bedroomCheck = room.imageInfos?.firstOrNull { it.isUploadPlaceholder }
            // Placeholder entries are removed from the bean before serialization, so they are not
            // sent. Only the first placeholder in each list is removed.
            if (bedroomCheck != null) {
                room.imageInfos?.remove(bedroomCheck)
            }
            val videoItemCheck = room.videoInfos?.firstOrNull { it.isUploadPlaceholder }
            if (videoItemCheck != null) {
                room.videoInfos?.remove(videoItemCheck)
            }
        }


        // 3. 调用上传接口
        val loadingView = LoadingView(this)
        loadingView.show()
        // Gson serializes the whole bean as the JSON request body.
        val requestBody = RequestBody.create(
            MediaType.get("application/json; charset=utf-8"),
            Gson().toJson(mLocalConditionInfoBean)
        )
        cameraSourceApi?.submitMedia(requestBody)?.enqueue(object :
            LinkCallbackAdapter<Result<Any>>(this) {
            override fun onResponse(
                entity: Result<Any>,
                response: Response<*>?,
                throwable: Throwable?
            ) {
                super.onResponse(entity, response, throwable)
                // Only a response where dataCorrect is true opens the sensory dialog; its submit
                // callback continues in processFormData.
                if (dataCorrect) {
                    loadingView.dismiss()
                    val sensoryInfoDialogFragment = SensoryInfoDialogFragment()
                    sensoryInfoDialogFragment.setOnSubmitListener { formData ->
                        processFormData(formData)
                    }
                    sensoryInfoDialogFragment.show(
                        supportFragmentManager,
                        "SensoryInfoDialog"
                    )
                } else {
                    loadingView.dismiss()
                }
            }

            override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                super.onError(throwable, httpCall)
                loadingView.dismiss()
            }
        })
    }

    /**
     * Sends operation trace 1002 for this listing; the response is ignored. A missing delCode is
     * sent as 0, a missing start time as -1, and a missing end time as the current time.
     */
    private fun postOperateTrace(mLocalConditionInfoBean: HouseConditionInfoBean?) {
        if (mLocalConditionInfoBean == null) return
        val params = mutableMapOf<String, Any>(
            "delCode" to (mLocalConditionInfoBean.delCode ?: 0L),
            "operateType" to 1002,
            "operateRole" to 1,
            "vRecStartTime" to (mLocalConditionInfoBean.vRecStartTime ?: -1L),
            "vRecEndTime" to (mLocalConditionInfoBean.vRecEndTime
                ?: System.currentTimeMillis()))
                val requestBody = RequestBody.create(
            MediaType.get("application/json; charset=utf-8"),
            Gson().toJson(params)
        )
        LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
            .operateTrace(requestBody)
            .enqueue(object : LinkCallbackAdapter<Result<Any>>(this) {
                override fun onSuccess(entity: Result<Any>, httpCall: HttpCall<*>?) {
                    super.onSuccess(entity, httpCall)
                }
            })
    }


    /**
     * Second submit step: sends the dialog values together with delCode to submitSenseAndReport.
     */
    internal fun processFormData(formData: Map<String, Int>) {
        val dataMap = HashMap<String, Any>()
        dataMap.putAll(formData)
        val loadingView = LoadingView(this)
        loadingView.show()
        // delCode is put after the form values, so it replaces any form entry with the same key.
        dataMap["delCode"] = delCode ?: 0L
        val requestBody = RequestBody.create(
            MediaType.get("application/json; charset=utf-8"),
            Gson().toJson(dataMap)
        )
        cameraSourceApi?.submitSenseAndReport(requestBody)
            ?.enqueue(object : LinkCallbackAdapter<Result<Any>>(this) {

                override fun onResponse(
                    entity: Result<Any>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)
                    loadingView.dismiss()
                    // Only after this final submit is accepted are the local files and cached data
                    // deleted; the activity then returns RESULT_OK to its caller.
                    if (dataCorrect) {
                        cleanCache()
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                    super.onError(throwable, httpCall)
                    loadingView.dismiss()
                }
            })

    }

     /**
      * Deletes the saved images for the code, the video directory "/condition_<delCode>" and the
      * offline data file; it does nothing when delCode is null.
      */
     internal fun cleanCache() {
        val code = delCode ?: return
        ImageSaveUtil.deleteLocalImages(this, code)
        VideoSaveUtil.deleteLocalVideo(this, "/condition_${delCode}")
        OfflineVideoDataUtil.deleteFile(delCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and results without data before checking the request code.
        if (data == null || resultCode != RESULT_OK) return
        if (requestCode == VIDEO_CAMERA_REQUEST_CODE) {
            handleVideoFromCamera(data)
        }
    }

    private fun handleVideoFromCamera(data: Intent) {
        val uri = data.data
        if (uri != null) {
            // Resolves the returned content URI to a file path through the MediaStore DATA column,
            // queried with the plugin context.
            val projection = arrayOf(MediaStore.Video.Media.DATA)
            val cursor: Cursor? = PluginProviderClient.query(
                LjPlugin.getPluginContext(),
                uri, projection, null, null, null
            )
            if (cursor != null) {
                // use closes the cursor. Only the first row is read, and a missing column gives a
                // null path, so the adapter is not called.
                val videoFilePath = cursor.use {
                    val columnIndex = it.getColumnIndex(projection[0])
                    if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
                }
                if (videoFilePath != null) {
                    categoryAdapter?.onVideoCallBack(videoFilePath)
                }
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to hand a recorded video to the adapter.
         */
        val VIDEO_CAMERA_REQUEST_CODE = 111
    }

    /**
     * Runs on the main thread: reloads the bean from the offline store and pushes it into the
     * adapter with updateData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cacheDataUpdate(event: HouseCacheDataEvent) {
        mLocalConditionInfoBean = OfflineVideoDataUtil.getHouseInVideoData(delCode ?: 0L)
        mLocalConditionInfoBean?.let {
            categoryAdapter?.updateData(it)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The same teardown runs again in onDestroy; each step tolerates a repeat, because
        // shutDownTimer checks isShutdown and clears its reference.
        LeaseEventBusIPCUtil.removeOnRegisterEvent(this)
        categoryAdapter?.destroy()
        shutDownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        LeaseEventBusIPCUtil.removeOnRegisterEvent(this)
        categoryAdapter?.destroy()
        shutDownTimer()
    }

      internal fun shutDownTimer() {
        try {
            // shutdown stops new tasks from being accepted. Clearing the reference lets
            // startPeriodicPolling create a fresh pool the next time it runs.
            if (taskTimer != null && !taskTimer!!.isShutdown) {
                taskTimer?.shutdown()
                taskTimer = null // 清空引用
            }
        } catch (e: Exception) {
            Log.e("HouseConditionInfo", "Error shutting down timer", e)
        }
    }

    /**
     * The delay and the period both come from pollingIntervalSeconds when scheduling happens. For
     * example, 10 gives a first poll after 10 s and then one every 10 s. Later changes to the
     * field do not change this schedule.
     */
    internal fun startPeriodicPolling(requestInterval: Int?) {
        if(requestInterval == null) return
        // A pool that has been shut down or terminated rejects work, so a new one is created
        // first.
        if (taskTimer == null || taskTimer!!.isShutdown || taskTimer!!.isTerminated) {
            taskTimer = ExecutorUtil.getInstance().newScheduledThreadPool(1)
        }
        try {
            taskTimer?.scheduleAtFixedRate({
                rotationTraining()
            }, pollingIntervalSeconds.toLong(), pollingIntervalSeconds.toLong(), TimeUnit.SECONDS)
        } catch (e: RejectedExecutionException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on the scheduler thread. UI changes go through runOnUiThread, and the request callback
     * repeats the merge from getHouseListMedia.
     */
    private fun rotationTraining() {
        // 检查定时器是否已关闭
        if (taskTimer?.isShutdown == true) {
            return
        }

        // 在 UI 线程中显示进度条
        runOnUiThread {
            mProgressBar?.visibility = View.VISIBLE
        }

        try {
            cameraSourceApi?.getHouseListMedia(delCode)?.enqueue(object :
                LinkCallbackAdapter<Result<HouseConditionInfoBean>>(this) {
                override fun onResponse(
                    entity: Result<HouseConditionInfoBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    super.onResponse(entity, response, throwable)

                    runOnUiThread {
                        mProgressBar?.visibility = View.GONE
                    }

                    if (dataCorrect) {
                        val data = entity?.data
                        data?.let {
                            val roomInfos: List<RoomInfoItem>? = it.roomInfos
                            val requestInterval: Int? = it.requestInterval

                            // A positive interval only updates the stored value. A null or zero
                            // interval stops polling, but the data in this response is still
                            // merged.
                            if ((requestInterval ?: 0) > 0) {
                                pollingIntervalSeconds = it.requestInterval ?: 0
                            } else {
                                //请求间隔为0 表示停止请求
                                shutDownTimer()
                            }

                            // The same merge rules as the first fetch apply: rooms by roomId,
                            // items by furnishType, FAILED items untouched, and each changed item
                            // saved to the offline store.
                            if (!roomInfos.isNullOrEmpty()) {
                                for (roomInfo in roomInfos) {
                                    val furnishItems = roomInfo.itemConfigs
                                    if (furnishItems.isNullOrEmpty()) continue

                                    // 找到对应房间
                                    val localRoom =
                                        mLocalConditionInfoBean?.roomInfos?.firstOrNull { it.roomId == roomInfo.roomId }
                                    if (localRoom != null) {
                                        for (submitItem in roomInfo.itemConfigs ?: continue) {
                                            val localItem =
                                                localRoom.itemConfigs?.firstOrNull { it.furnishType == submitItem.furnishType }
                                            if (localItem != null && localItem.uploadType != MediaUploadType.FAILED) {
                                                if (!submitItem.mediaUrl.isNullOrEmpty()) {
                                                    localItem.mediaUrl = submitItem.mediaUrl
                                                    localItem.remotePath = submitItem.mediaUrl
                                                    if (submitItem.mediaId != null) {
                                                        localItem.mediaId = submitItem.mediaId
                                                    }
                                                    localItem.uploadType = MediaUploadType.SUCCEED
                                                }
                                                localItem.level = submitItem.level
                                                OfflineVideoDataUtil.updateConfigItem(
                                                    delCode,
                                                    localRoom.roomId,
                                                    localItem
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A response where dataCorrect is false also ends polling.
                        shutDownTimer()
                    }

                    // 更新 UI
                    categoryAdapter?.let {
                        // The adapter receives the merged bean after every poll response, whether
                        // it was accepted or rejected.
                        it.updateData(mLocalConditionInfoBean!!)
                    }
                }

                // Any request failure ends polling for this screen.
                override fun onError(throwable: Throwable?, httpCall: HttpCall<*>?) {
                    super.onError(throwable, httpCall)
                    runOnUiThread {
                        mProgressBar?.visibility = View.GONE
                    }
                    // 请求出错时关闭定时器
                    shutDownTimer()
                }
            })
        } catch (e: Exception) {
            // 捕获所有可能的异常，包括运行时异常
            Log.e("HouseConditionInfo", "Error in rotationTraining", e)
            // 确保进度条被隐藏
            runOnUiThread {
                // An exception while building or queueing the request leaves the timer running, so
                // the next tick tries again.
                mProgressBar?.visibility = View.GONE
            }
        }
    }
}
