/*
 * Shows a horizontal strip of the rooms to photograph for one house and steps through them one at
 * a time. onViewCreated reads delCode and starts the request, and the callback merges roomInfos
 * and extRoomInfos into displayRoomInfos, saves the bean offline, notifies the listener and builds
 * one item view per room. selectedIndex, mRoomInfos and itemViews are shared state: itemViews is
 * filled in the same order as mRoomInfos, and updateItemStyle reads mRoomInfos by the view's
 * index. Each nextRoom call marks the current room as shot and moves the highlight, and after the
 * last room it records completion offline and opens the confirm page.
 */
package cydetec.link.lease.collect.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.alliance.lifecycle.util.LogUtil
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.util.DensityUtil
import com.cydetec.lease.common.util.UIUtils
import com.cydetec.lease.common.view.MyProgressBar
import com.cydetec.lease.common.view.dialog.MyAlertDialog
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.router2.Router

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.listener.HouseSpiltRoomInfoListener
import cydetec.link.lease.collect.utils.NetAvailableUtil
import cydetec.link.lease.collect.utils.OfflineDataUtil

import retrofit2.Response

import kotlin.math.max

/**
 * 房间分割页面
 */
class HouseSpiltRoomFragment : Fragment() {
    /**
     * Log tag used when an item layout fails to inflate in processChildView.
     */
    private val TAG: String = "HouseSpiltRoomFragment"
    private var horizontalScrollView: HorizontalScrollView? = null
    /**
     * Holds the item views in room order; nextRoom uses getChildAt(selectedIndex) on it to find
     * the view to scroll to.
     */
    internal var layoutContainer: LinearLayout? = null
    internal var spiltRoomInfoListener: HouseSpiltRoomInfoListener? = null

    //当前选中的下标
    private var selectedIndex = 0

    //所有房间信息
    internal var mRoomInfos: List<HouseRoomSpiltInfoBean.RoomInfo>? = null
    /**
     * One entry per item view that inflated; cleared and rebuilt on each successful load, and
     * walked by updateAllItemsStyle.
     */
    internal val itemViews = mutableListOf<View>()

    /**
     * Sent as the request parameter, and converted with toLong() for offline storage, so a
     * non-numeric value throws NumberFormatException in nextRoom.
     */
    private var mDelCode: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_house_spilt_room, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Null when the fragment was built without the "delCode" argument.
        mDelCode = arguments?.getString("delCode")

        horizontalScrollView = view.findViewById(R.id.hsv_room_spilt_list)
        layoutContainer = view.findViewById(R.id.ll_room_spilt_list)
        // Started after the views are found, so the response callback can fill layoutContainer.
        initSpiltRoomInfo()
    }

    /**
     * 当前房间拍摄完毕，进入下个房间
     */
    fun nextRoom() {
        // Does nothing until the room list has loaded.
        mRoomInfos?.apply {
            // Guards the write when selectedIndex is already past the end, as on calls after the
            // last room.
            if (selectedIndex < this.size) {
                this[selectedIndex].hasShootCompleted = true
            }
            // With 3 rooms and index 2, this gives 3, which equals size, so the completion branch
            // runs; updateAllItemsStyle then highlights no item, since no index equals 3.
            selectedIndex++
            updateAllItemsStyle()

            //滚动到可视区域（可选）
            val child = layoutContainer?.getChildAt(selectedIndex)
            // getChildAt returns null past the last child, so no scroll happens after the final
            // room.
            child?.let { scrollToView(it) }

            // selectedIndex keeps growing, so every later call also lands in this branch again.
            if (selectedIndex >= this.size) {
                //全部拍摄完成进入确认页
                mDelCode?.apply {
                    // Completion is stored as a small JSON string keyed by the numeric delCode.
                    OfflineDataUtil.setCollectStatus(this.toLong(), "{\"CollectCompleted\":${true}}")
                    // The end time is stamped only when offline house data already exists for this
                    // code.
                    val houseInData = OfflineDataUtil.getHouseInData(this.toLong())
                    houseInData?.let {
                        it.vRecEndTime = System.currentTimeMillis()
                        OfflineDataUtil.setHouseInData(this.toLong(), it)
                    }
                }
                // Navigation and finishing run only if checkNetwork invokes the callback.
                checkNetwork {
                    Router.create("lianjiaalliance://flutter/prirevio/container")
                        .with("flutter_url", "lease/tts_room_shoot_confirm_page")
                        .with("delCode", mDelCode)
                        .navigate(activity)
                    activity?.apply {
                        // Tells the calling activity that shooting finished.
                        this.setResult(Activity.RESULT_OK)
                        this.finish()
                    }
                }
            } else {
                //当前房间信息
                spiltRoomInfoListener?.onCurrentSelectedRoom(this[selectedIndex], selectedIndex)
            }
        }
    }

    /**
     * Invokes toConfirmPage when the fragment has no activity or the network is available;
     * otherwise shows a dialog whose button finishes the activity without ever invoking it.
     */
    fun checkNetwork(toConfirmPage: () -> Unit) {
        val activity = activity ?: run {
            // Without an activity there is nothing to show a dialog on, so the callback runs
            // directly.
            toConfirmPage()
            return
        }
        if (NetAvailableUtil.isNetworkAvailable(activity)) {
            toConfirmPage()
        } else {
            val dialog = MyAlertDialog(activity)
            dialog.setSubTitle("\n网络异常")
            dialog.setMessage("系统检测当前网络异常，已将拍摄照片保存手机，等待网络良好，重新上传")
            // Finishing here sets no result, so the caller does not receive RESULT_OK.
            dialog.setPositiveButton("知道了") { _, _ ->
                activity.finish()
            }
            dialog.show()
        }
    }

    /**
     * Shows a progress bar and requests the house's room data; also reused by onRetryData.
     */
    private fun initSpiltRoomInfo() {
        val bar = MyProgressBar(activity)
        bar.show()
        LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
            .gatherHouseBasicInfo(
                mDelCode,
                1
            )
            .enqueue(object : LinkCallbackAdapter<Result<HouseRoomSpiltInfoBean>>(context) {
                override fun onResponse(
                    entity: Result<HouseRoomSpiltInfoBean>?,
                    response: Response<*>?,
                    throwable: Throwable?
                ) {
                    // The base adapter handles the response first; the progress bar is then
                    // dismissed on every outcome, success or error.
                    super.onResponse(entity, response, throwable)
                    bar.dismiss()
                    if (dataCorrect) {
                        if (entity?.data != null) {
                            val infoBean = entity.data!!
                            // Preloads images from both room lists before the strip is built.
                            preLoadImage(infoBean)
                            if (infoBean.displayRoomInfos == null) {
                                infoBean.displayRoomInfos = mutableListOf()
                            }
                            // Regular rooms come first, then extra rooms: 3 roomInfos and 2
                            // extRoomInfos give 5 items, with indices 0 to 2 the regular ones.
                            if (!infoBean.roomInfos.isNullOrEmpty()) {
                                infoBean.displayRoomInfos?.addAll(infoBean.roomInfos)
                            }
                            if (!infoBean.extRoomInfos.isNullOrEmpty()) {
                                infoBean.displayRoomInfos?.addAll(infoBean.extRoomInfos)
                            }
                            // Offline data is keyed by the delCode in the response, not by
                            // mDelCode.
                            OfflineDataUtil.initHouseData(infoBean.delCode, infoBean)
                            spiltRoomInfoListener?.onSpiltRoomInfo(infoBean)

                            // Assigned before the views are built, because processChildView calls
                            // updateItemStyle, which reads mRoomInfos by index.
                            mRoomInfos = infoBean.displayRoomInfos
                            //清空上面的所有view
                            layoutContainer?.removeAllViews()
                            // Clearing both the container and itemViews keeps them in step when
                            // the load is retried; selectedIndex is not reset.
                            mRoomInfos?.let { data ->
                                itemViews.clear()
                                data.forEachIndexed { index, roomInfo ->
                                    val childView = processChildView(roomInfo, data.size, index)
                                    childView?.let {
                                        layoutContainer?.addView(it)
                                    }
                                }
                            }
                        } else {
                            // Reported when the response body holds no data.
                            spiltRoomInfoListener?.onError()
                        }
                    } else {
                        // Reported when the base adapter flags the response as not correct.
                        spiltRoomInfoListener?.onError()
                    }
                }
            })
    }

    /**
     * Inflates one room item, fills in title, icon and done tag, sizes it and applies the selected
     * or plain style; returns null on inflate failure so the caller adds nothing.
     */
    internal fun processChildView(
        roomInfo: HouseRoomSpiltInfoBean.RoomInfo,
        size: Int,
        currentIndex: Int
    ): View? {
        val childView: View = try {
            // Inflated with no parent, so layout params are set explicitly below.
            LayoutInflater.from(context).inflate(R.layout.view_spilt_room_child_item, null)
        } catch (e: Exception) {
            LogUtil.i(TAG, "processChildView方法出错", e)
            return null
        }
        // Added before styling, so itemViews positions match room indices as long as every inflate
        // succeeds.
        itemViews.add(childView)

        // =============处理找到view，赋值相应信息
        val roomIcon = childView.findViewById<ImageView>(R.id.iv_spilt_room_icon)
        val roomTitle = childView.findViewById<TextView>(R.id.tv_spilt_room_title)
        val roomNameStr = roomInfo.roomName
        // The room name passes through the data-leak monitor before it is displayed.
        SensitiveDataMonitor.monitor(roomNameStr)
        roomTitle.text = roomNameStr

        //根据Code处理相应图标
        setRoomIcon(roomIcon, roomInfo)

        val roomTag = childView.findViewById<TextView>(R.id.tv_split_room_tag)
        // The tag marks rooms whose shooting is complete.
        roomTag.visibility = if (roomInfo.hasShootCompleted) View.VISIBLE else View.GONE

        // =============调整每个item宽度，房间数不超过4间时占屏宽1/4，否则占2/9
        val screenWidth = UIUtils.getScreenWidth()
        // On a 1080px screen, 4 rooms give 270px each; 6 rooms give 1080*2/9 = 240px each, so 4.5
        // items fit and the strip scrolls.
        val width = if (size <= 4) {
            screenWidth * 1 / 4
        } else {
            screenWidth * 2 / 9
        }
        val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the first item gets a start margin, 10dp from the screen edge.
        if (currentIndex == 0) {
            params.marginStart = DensityUtil.dip2px(activity, 10f)
        }
        childView.layoutParams = params

        val paddingV = DensityUtil.dip2px(activity, 12f)
        childView.setPadding(0, paddingV, 0, paddingV)

        // Highlights the item whose index equals the current selectedIndex.
        updateItemStyle(childView, currentIndex == selectedIndex, currentIndex)
        if (currentIndex == 0) {
            // The listener is told about room 0 while the strip is built, whatever selectedIndex
            // holds.
            spiltRoomInfoListener?.onCurrentSelectedRoom(roomInfo, currentIndex)
        }

        return childView
    }

    /**
     * Maps roomType codes to background drawables; secondary and optimized rooms share one icon,
     * and any unmatched code gets the generic one.
     */
    private fun setRoomIcon(imageView: ImageView?, roomInfo: HouseRoomSpiltInfoBean.RoomInfo) {
        val roomType = roomInfo.roomType
        when {
            roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.MASTER_ROOM.code -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_master_bedroom)
            }
            roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.SECONDARY_ROOM.code
                    || roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.OPTIMIZED_ROOM.code -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_second_bedroom)
            }
            roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.LIVING_ROOM.code -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_living_room)
            }
            roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.KITCHEN.code -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_kitchen_room)
            }
            roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.BATHROOM.code -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_toilet_room)
            }
            roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.FLAW.code -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_flaw_room)
            }
            else -> {
                imageView?.setBackgroundResource(R.drawable.bg_spilt_room_image_other_room)
            }
        }
    }

    /** 刷新所有 item 的样式 */
    private fun updateAllItemsStyle() {
        // Restyles every item so only the one at selectedIndex shows as selected.
        itemViews.forEachIndexed { index, view ->
            updateItemStyle(view, index == selectedIndex, index)
        }
    }

    /** 更新单个 item 的样式 */
    private fun updateItemStyle(view: View, isSelected: Boolean, index: Int) {
        // The child views are looked up again on each call rather than cached.
        val itemContainer = view.findViewById<LinearLayout>(R.id.camera_split_room_child)
        val title = view.findViewById<TextView>(R.id.tv_spilt_room_title)
        val roomIcon = view.findViewById<ImageView>(R.id.iv_spilt_room_icon)
        val roomTag = view.findViewById<TextView>(R.id.tv_split_room_tag)

        if (isSelected) {
            itemContainer.setBackgroundResource(R.drawable.bg_room_split_radius_blue)
            title.setTextColor(UIUtils.getColor(R.color.white))
            // Setting isSelected lets the icon's drawable switch to its selected state.
            roomIcon.isSelected = true
        } else {
            itemContainer.setBackgroundResource(R.drawable.bg_room_spilt_radius)
            title.setTextColor(UIUtils.getColor(R.color.camera_item_gray))
            roomIcon.isSelected = false
        }
        mRoomInfos?.apply {
            // index must be below the size of mRoomInfos, or this throws.
            roomTag.visibility = if (this[index].hasShootCompleted) View.VISIBLE else View.GONE
        }
    }

    /** 滚动居中某个 View */
    private fun scrollToView(view: View) {
        // Widths read 0 before layout, which makes the next check return early.
        val containerWidth = horizontalScrollView?.width ?: 0
        val contentWidth = layoutContainer?.width ?: 0
        // No scrolling when all items already fit in the visible width.
        if (contentWidth <= containerWidth) return

        val maxScroll = max(0, contentWidth - containerWidth)
        // Container 1000, content 1800, view left 1200, width 240: 1200+120-500 = 820, clamped to
        // maxScroll 800, so the scroll stops at 800.
        val scrollX =
            (view.left + view.width / 2 - containerWidth / 2).coerceIn(0, maxScroll)

        horizontalScrollView?.smoothScrollTo(scrollX, 0)
    }

    /**
     * Requests every image URL in each config group of both room lists, so the images are fetched
     * before any room is shown.
     */
    internal fun preLoadImage(infoBean: HouseRoomSpiltInfoBean) {
        infoBean.roomInfos?.forEach { roomInfo ->
            roomInfo.diagonalConfig?.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.surroundConfig?.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.detailConfig?.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            // Furnish entries use furnishIcon rather than imageUrl.
            roomInfo.configFurnishes?.forEach { config ->
                LJImageLoader.with().url(config.furnishIcon).preload()
            }
        }

        // The same walk is repeated for the extra rooms.
        infoBean.extRoomInfos?.forEach { roomInfo ->
            roomInfo.diagonalConfig?.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.surroundConfig?.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.detailConfig?.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.configs?.forEach { config ->
                LJImageLoader.with().url(config.imageUrl).preload()
            }
            roomInfo.configFurnishes?.forEach { config ->
                LJImageLoader.with().url(config.furnishIcon).preload()
            }
        }
    }

    fun setSpiltRoomInfoListener(listener: HouseSpiltRoomInfoListener) {
        // The listener is read each time an event fires, so events raised before this call go
        // unreported.
        this.spiltRoomInfoListener = listener
    }

    fun onRetryData() {
        // Reloads and rebuilds the strip, keeping the current selectedIndex.
        initSpiltRoomInfo()
    }

    companion object {
        fun newInstance(delCode: String?): HouseSpiltRoomFragment {
            val fragment = HouseSpiltRoomFragment()
            val bundle = Bundle()
            // Stored under the same key that onViewCreated reads back.
            bundle.putString("delCode", delCode)
            fragment.arguments = bundle
            return fragment
        }
    }
}
