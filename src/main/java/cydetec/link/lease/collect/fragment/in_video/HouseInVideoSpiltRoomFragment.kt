/*
 * Shows the rooms of one house, identified by delCode, as a horizontally scrolling strip and
 * tracks which room is selected for video shooting. initSpiltRoomInfo fetches the room split from
 * the network, merges regular and extra rooms into one display list, and syncs the stored offline
 * video record. It then builds one item view per room and jumps to the first unshot room.
 * mRoomInfos, itemViews and layoutContainer's children are built in the same order, so
 * selectedIndex points at the same room in all three. Taps are refused while recording, and the
 * condition screen opens once no shootable room is left.
 */
package cydetec.link.lease.collect.fragment.in_video

import android.app.Activity
import android.content.Intent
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
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.util.DensityUtil
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.util.UIUtils
import com.cydetec.lease.common.view.MyProgressBar
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result

import cydetec.link.lease.collect.CameraCollectSourceApi
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.activity.HouseConditionInfoActivity
import cydetec.link.lease.collect.bean.HouseConditionInfoBean
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.listener.HouseSpiltRoomInfoListener
import cydetec.link.lease.collect.utils.OfflineVideoDataUtil

import retrofit2.Response

import kotlin.math.max

class HouseInVideoSpiltRoomFragment : Fragment(), HouseInVideoBottomFragment.VideoRecordStatusCallBack {

    private var horizontalScrollView: HorizontalScrollView? = null
    /**
     * Regular rooms first, then extra rooms; assigned before setOfflineVideoData runs, because
     * checkFinishStatus fills in hasShootCompleted and selectedIndex from it.
     */
    var mRoomInfos: MutableList<HouseRoomSpiltInfoBean.RoomInfo>? = null
    var layoutContainer: LinearLayout? = null
    /**
     * Starts at 0; checkFinishStatus moves it to the first unfinished room only while it is still
     * 0, so a later retry keeps the current choice.
     */
    private var selectedIndex = 0
    /**
     * Passed through toLong for offline lookups, so it must be numeric text when present.
     */
    private var mDelCode: String? = ""
    private var spiltRoomInfoListener: HouseSpiltRoomInfoListener? = null
    /**
     * Cleared together with layoutContainer's children on each rebuild so that list positions stay
     * aligned with mRoomInfos.
     */
    val itemViews = mutableListOf<View>()
    /**
     * Set through onVideoStatus; while true, item taps only show a toast.
     */
    private var mVideoRecordStatus = false

    companion object {
        /**
         * Stores delCode in the arguments so it survives fragment recreation; onViewCreated reads
         * it back.
         */
        fun newInstance(delCode: String?): HouseInVideoSpiltRoomFragment {
            val instance = HouseInVideoSpiltRoomFragment()
            val args = Bundle()
            args.putString("delCode", delCode)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_house_spilt_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mDelCode = arguments?.getString("delCode")
        this.horizontalScrollView = view.findViewById(R.id.hsv_room_spilt_list)
        this.layoutContainer = view.findViewById(R.id.ll_room_spilt_list)
        // Must run after layoutContainer is found, because the response handler adds the item
        // views to it.
        this.initSpiltRoomInfo()
    }

    private fun initSpiltRoomInfo() {
        val c = activity
        // When the fragment is not attached, no request is sent and neither listener callback
        // fires.
        if (c != null) {
            val myProgressBar = MyProgressBar(c)
            myProgressBar.show()
            LeaseNetGenerator.createService(CameraCollectSourceApi::class.java)
                .gatherHouseBasicInfoV2(mDelCode, 1)
                .enqueue(object : LinkCallbackAdapter<Result<HouseRoomSpiltInfoBean>>(context) {
                    override fun onResponse(
                        entity: Result<HouseRoomSpiltInfoBean>?,
                        response: Response<*>?,
                        t: Throwable?
                    ) {
                        super.onResponse(entity, response, t)
                        // Dismissed before the result is checked, so the progress bar closes on
                        // success and on failure alike.
                        myProgressBar.dismiss()
                        val roomSplitInfoBean = entity?.data
                        if (dataCorrect && roomSplitInfoBean != null) {
                            // 残次房间使用固定的 -2 作为房间 id
                            roomSplitInfoBean.extRoomInfos?.forEach {
                                // checkFinishStatus maps FLAW rooms to the same -2 key, so both
                                // places must stay in step.
                                if (it.roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.FLAW.code) {
                                    it.roomId = -2L
                                }
                            }
                            //将残次并入普通空间
                            if (roomSplitInfoBean.displayRoomInfos == null) {
                                roomSplitInfoBean.displayRoomInfos = arrayListOf()
                            }
                            if (!roomSplitInfoBean.roomInfos.isNullOrEmpty()) {
                                // The append order fixes the indexes: with 3 regular rooms and 1
                                // flaw room, the flaw room lands at index 3.
                                roomSplitInfoBean.displayRoomInfos?.addAll(roomSplitInfoBean.roomInfos)
                            }
                            if (!roomSplitInfoBean.extRoomInfos.isNullOrEmpty()) {
                                roomSplitInfoBean.displayRoomInfos?.addAll(roomSplitInfoBean.extRoomInfos)
                            }
                            spiltRoomInfoListener?.onSpiltRoomInfo(roomSplitInfoBean)
                            mRoomInfos = roomSplitInfoBean.displayRoomInfos

                            // Runs before the views are built, so each item already has its
                            // completed tag and selectedIndex already points at the first
                            // unfinished room.
                            setOfflineVideoData(roomSplitInfoBean)
                            layoutContainer?.removeAllViews()
                            roomSplitInfoBean.displayRoomInfos?.let {
                                itemViews.clear()
                                it.forEachIndexed { index, roomInfo ->
                                    layoutContainer?.addView(
                                        processChildView(
                                            c,
                                            roomInfo,
                                            it.size,
                                            index
                                        )
                                    )
                                }
                                // Passing true means that if no shootable room is left, the
                                // condition screen opens right after the list loads.
                                stepToNextRoom(true)
                            }
                        } else {
                            // On failure the existing strip is left as it was; onRetryData repeats
                            // the whole load.
                            spiltRoomInfoListener?.onError()
                        }
                    }
                })
        }
    }

    /**
     * Inflates one room cell, appends it to itemViews in the same order the caller adds it to
     * layoutContainer, and wires a tap that changes selectedIndex.
     */
    fun processChildView(
        c: Activity,
        roomInfo: HouseRoomSpiltInfoBean.RoomInfo,
        size: Int,
        currentIndex: Int
    ): View? {
        val from = LayoutInflater.from(c)
        // Inflated without a parent, so the layout params are set explicitly below.
        val inflate = from.inflate(R.layout.view_spilt_room_child_item, null)
        this.itemViews.add(inflate)
        val roomIcon: ImageView = inflate.findViewById(R.id.iv_spilt_room_icon)
        val roomTitle: TextView = inflate.findViewById(R.id.tv_spilt_room_title)
        SensitiveDataMonitor.monitor(roomInfo.roomName)
        roomTitle.setText(roomInfo.roomName)
        setRoomIcon(roomIcon, roomInfo)

        // 设置完成标记
        val roomTag: TextView = inflate.findViewById(R.id.tv_split_room_tag)
        if (roomInfo.hasShootCompleted) {
            roomTag.visibility = View.VISIBLE
        } else {
            roomTag.visibility = View.GONE
        }

        // 设置宽度
        val screenWidth = UIUtils.getScreenWidth()
        // Integer maths on a 1080 px screen: up to 4 rooms gives 270 px cells that fill the width;
        // 5 or more gives 240 px cells, so about 4.5 cells show and the strip scrolls.
        val cellWidth = if (size <= 4) screenWidth * 1 / 4 else screenWidth * 2 / 9
        val params = LinearLayout.LayoutParams(
            cellWidth,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        if (currentIndex == 0) {
            // Only the first cell gets a leading margin.
            params.marginStart = DensityUtil.dip2px(c, 10f)
        }
        inflate.layoutParams = params
        // Despite the name, the value is applied as top and bottom padding.
        val horizontalPadding = DensityUtil.dip2px(c, 12f)
        inflate.setPadding(0, horizontalPadding, 0, horizontalPadding)
        val isSelected = (currentIndex == selectedIndex)
        updateItemStyle(inflate, isSelected, currentIndex)

        if (isSelected) {
            // Reports the initial selection during the build, so the listener learns the starting
            // room without a tap.
            spiltRoomInfoListener?.onCurrentSelectedRoom(roomInfo, currentIndex)
        }

        //点击监听
        inflate.setOnClickListener {

            if (mVideoRecordStatus) {
                // The toast names the room currently being shot, not the tapped one.
                val roomName = mRoomInfos?.get(selectedIndex)?.roomName ?: ""
                ToastUtilWrapper.toast("${roomName}拍摄流程未完成")
                return@setOnClickListener
            }

            // currentIndex and roomInfo are captured when the view is built and stay valid until
            // the next rebuild.
            selectedIndex = currentIndex
            spiltRoomInfoListener?.onCurrentSelectedRoom(roomInfo, currentIndex)
            updateAllItemsStyle()
        }
        return inflate
    }

    private fun setRoomIcon(
        roomIcon: ImageView?,
        roomInfo: HouseRoomSpiltInfoBean.RoomInfo
    ) {
        // Secondary and optimized bedrooms share one drawable, and any unlisted code falls back to
        // the "other" drawable.
        when (roomInfo.roomType) {
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.MASTER_ROOM.code -> {  // 主卧
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_master_bedroom)
            }
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.SECONDARY_ROOM.code,
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.OPTIMIZED_ROOM.code -> {  // 次卧 || 优化卧室
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_second_bedroom)
            }
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.LIVING_ROOM.code -> {     // 客厅
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_living_room)
            }
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.KITCHEN.code -> {         // 厨房
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_kitchen_room)
            }
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.BATHROOM.code -> {        // 厕所
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_toilet_room)
            }
            HouseRoomSpiltInfoBean.RoomInfo.RoomType.FLAW.code -> {            // 残次
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_flaw_room)
            }
            else -> {
                roomIcon?.setBackgroundResource(R.drawable.bg_spilt_room_image_other_room)
            }
        }
    }

    /**
     * Restyles every cell, then scrolls the selected cell towards the centre.
     */
    private fun updateAllItemsStyle() {

        itemViews.forEachIndexed { index, view ->
            val isSelected = (index == selectedIndex)
            updateItemStyle(view, isSelected, index)
        }

        // getChildAt returns null for an out-of-range index, so no scroll happens then.
        val selectedView = layoutContainer?.getChildAt(selectedIndex)
        selectedView?.let {
            scrollToView(it)
        }

    }

    private fun updateItemStyle(itemView: View, isSelected: Boolean, currentIndex: Int) {
        val roomChild: LinearLayout = itemView.findViewById(R.id.camera_split_room_child)
        val roomTitle: TextView = itemView.findViewById(R.id.tv_spilt_room_title)
        val roomIcon: ImageView = itemView.findViewById(R.id.iv_spilt_room_icon)
        val roomTag: TextView = itemView.findViewById(R.id.tv_split_room_tag)

        when (isSelected) {
            true -> {
                // 选中
                roomChild.setBackgroundResource(R.drawable.bg_room_split_radius_blue)
                roomTitle.setTextColor(UIUtils.getColor(R.color.white))
                roomIcon.isSelected = true
            }
            else -> {
                // 未选中
                roomChild.setBackgroundResource(R.drawable.bg_room_spilt_radius)
                roomTitle.setTextColor(UIUtils.getColor(R.color.camera_item_gray))
                roomIcon.isSelected = false
            }
        }
        mRoomInfos?.let {
            // Assumes currentIndex is valid in mRoomInfos, which holds because both lists come
            // from the same displayRoomInfos. Refreshing the tag here shows completions marked by
            // onCollectNextRoomClick.
            val roomInfo = it[currentIndex]
            roomTag.visibility =
                if (roomInfo.hasShootCompleted) View.VISIBLE else View.GONE
        }
    }

    /**
     * Centres the view where possible. With a viewport of 1080 and content of 1920, the maximum is
     * 840; a cell at left 1200 and width 240 gives 1200+120-540=780, and a cell at left 0 gives
     * -420, clamped to 0.
     */
    private fun scrollToView(view: View) {
        var contentWidth = horizontalScrollView?.width ?: 0
        var childrenWidth = layoutContainer?.width ?: 0
        // Returns when the content fits, including before layout when both widths are 0.
        if (childrenWidth <= contentWidth) return
        val scrollX = childrenWidth - contentWidth
        val maxScrollX = max(0, scrollX)

        val targetPosition = view.left + view.width / 2 - contentWidth / 2
        val smoothScrollTo = targetPosition.coerceIn(0, maxScrollX)
        horizontalScrollView?.smoothScrollTo(smoothScrollTo, 0)
    }

    /**
     * Checks finish state against the stored record, rebuilds that record when the room count
     * differs, and stamps a new start time on every load.
     */
    fun setOfflineVideoData(roomSplitInfoBean: HouseRoomSpiltInfoBean) {
        val buildFromHouseSplitInfo =
            HouseConditionInfoBean.buildFromHouseSplitInfo(roomSplitInfoBean)
        val inVideoData = checkFinishStatus()
        //房间变动后重新生成数据
        if (inVideoData?.roomInfos?.size != buildFromHouseSplitInfo.roomInfos?.size) {
            OfflineVideoDataUtil.initHouseVideoData(
                buildFromHouseSplitInfo.delCode, buildFromHouseSplitInfo
            )
        }
        OfflineVideoDataUtil.updateStartTime(
            buildFromHouseSplitInfo.delCode, System.currentTimeMillis()
        )
    }

    /**
     * Reads the stored record for delCode, marks each displayed room finished or not, and picks
     * the first unfinished room. For example, finish states [true, false, false] set selectedIndex
     * to 1; if every room is finished it stays 0.
     */
    fun checkFinishStatus(): HouseConditionInfoBean? {
        val houseInVideoData =
            OfflineVideoDataUtil.getHouseInVideoData(mDelCode?.toLong())
        val roomStatus = houseInVideoData?.roomInfos?.associate {
            // A null finishTag counts as unfinished; if roomIds repeat, associate keeps the last
            // entry.
            it.roomId to (it.finishTag == true)
        } ?: mapOf<Long, Boolean>()

        var hasSetSelect = false
        mRoomInfos?.forEachIndexed { index, roomInfo ->
            val roomId = if (roomInfo.roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.FLAW.code) {
                // 残次房间固定为 -2
                -2L
            } else {
                roomInfo.roomId
            }
            // A room missing from the stored record is treated as not finished.
            roomInfo.hasShootCompleted = roomStatus[roomId] == true
            if (!roomInfo.hasShootCompleted) {
                if (selectedIndex == 0 && !hasSetSelect) {
                    selectedIndex = index
                    hasSetSelect = true
                }
            }
        }
        return houseInVideoData
    }

    /**
     * Walks the stored record's order, not mRoomInfos. Only finishTag == false matches here,
     * whereas checkFinishStatus also treats null as unfinished.
     */
    fun stepToNextRoom(needToConditionActivity: Boolean = false) {
        if (mRoomInfos == null) return
        // 查找第一个未拍摄完成的房间
        val houseInVideoData =
            OfflineVideoDataUtil.getHouseInVideoData(mDelCode?.toLong())
        val roomInfoItem = houseInVideoData?.roomInfos?.firstOrNull { it.finishTag == false }
        // When the first unfinished room has type OTHER, it is handled as if every room were done.
        if (roomInfoItem == null || roomInfoItem.roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.OTHER.code) {
            if (needToConditionActivity)
                activity?.let {
                    it.runOnUiThread {
                        updateAllItemsStyle()
                    }
                    val intent = Intent(it, HouseConditionInfoActivity::class.java)
                    intent.putExtra("delCode", mDelCode)
                    // Started from the host activity, so the result with request code 10 is
                    // delivered to the activity's onActivityResult rather than this fragment's.
                    it.startActivityForResult(
                        intent,
                        10
                    )
                }
            return
        }

        roomInfoItem.let { roomInfo ->
            mRoomInfos?.let {
                it.forEachIndexed { index, roomSpiltInfo ->
                    if (roomSpiltInfo.roomId == roomInfo.roomId) {
                        activity?.let { a ->
                            a.runOnUiThread {
                                selectedIndex = index
                                spiltRoomInfoListener?.onCurrentSelectedRoom(roomSpiltInfo, index)
                                updateAllItemsStyle()
                            }
                        }
                    }
                }
            }
        }
    }

    fun setSpiltRoomInfoListener(listener: HouseSpiltRoomInfoListener) {
        this.spiltRoomInfoListener = listener
    }

    fun onRetryData() {
        initSpiltRoomInfo()

    }

    override fun onVideoStatus(status: Boolean) {

        mVideoRecordStatus = status
    }

    override fun onCollectNextRoomClick(currentRoomId: Long) {
        //首先要标记当前的状态
        (mRoomInfos as Iterable<HouseRoomSpiltInfoBean.RoomInfo?>).find {
            it?.roomId == currentRoomId
        }?.apply {
            // Only the in-memory flag changes here; stepToNextRoom reads finishTag from the stored
            // offline record, which is not updated in this method.
            hasShootCompleted = true
        }
        stepToNextRoom(true)
    }

    /**
     * Finishing is not handled by this fragment.
     */
    override fun onCollectFinishClick() {


    }
}
