/*
 * Shows one row per room of a HouseConditionInfoBean, each with a video grid, a photo grid and,
 * for most rooms, a furnishing grid, all four columns wide. Every bind builds new child adapters
 * from the room's lists and the bean's delCode. Title text goes through
 * SensitiveDataMonitor.monitor before it is set. Fields keep some of those child adapters, so
 * onVideoCallBack and destroy reach only adapters from rows bound most recently. updateData swaps
 * the bean and rebinds every row.
 */
package cydetec.link.lease.collect.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ke.secure.dataleakprotection.SensitiveDataMonitor

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseConditionInfoBean

class HouseConditionRoomAdapter(private val context: Context, private var mConditionInfoBean: HouseConditionInfoBean) :
    RecyclerView.Adapter<HouseConditionRoomAdapter.HouseConditionViewHolder>() {

    /**
     * Set only when a bound row holds an upload placeholder, so it stays null until then.
     */
    private var videoAdapter: MediaAdapter? = null
    /**
     * Replaced on every bind, so it points at the grid of whichever room was bound last.
     */
    private var imageAdapter: MediaAdapter? = null
    /**
     * Replaced only when a room with a non-empty item list is bound.
     */
    private var furnishAdapter: FurnishAdapter? = null

    /**
     * Looks the views up once per inflated row, so rebinding a recycled row reuses them.
     */
    inner class HouseConditionViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val roomTitle: TextView = item.findViewById(R.id.tv_house_condition_room_title) //房间标题
        val videoTitle: TextView = item.findViewById(R.id.video_title) //视频标题
        val videoRecyclerView: RecyclerView = item.findViewById(R.id.video_recycler_view) //视频
        val imageTitle: TextView = item.findViewById(R.id.image_title) //照片标题
        val imageRecyclerView: RecyclerView = item.findViewById(R.id.image_recycler_view) //照片
        val furnishTitle: TextView = item.findViewById(R.id.item_title) //家居标题
        val furnishRecyclerView: RecyclerView = item.findViewById(R.id.item_recycler_view) //家居

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HouseConditionViewHolder {
        // Passes false because the RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_house_condition_category, parent, false)
        return HouseConditionViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null room list gives zero rows, so onBindViewHolder is never called.
        return mConditionInfoBean.roomInfos?.size ?: 0
    }

    override fun onBindViewHolder(holder: HouseConditionViewHolder, position: Int) {
        // If the room list is null, the recycled row keeps what it showed before.
        val roomItem = mConditionInfoBean.roomInfos?.get(position) ?: return

        val roomName: CharSequence? = roomItem.roomName
        SensitiveDataMonitor.monitor(roomName)
        holder.roomTitle.text = roomName
        // Type and name must both match. A room of type 99 with any other name takes the string
        // resources instead.
        if (roomItem.roomType == 99 && roomItem.roomName == "其他") {
            val videoText: CharSequence = "视频"
            SensitiveDataMonitor.monitor(videoText)
            holder.videoTitle.text = videoText
            val imageText: CharSequence = "图片"
            SensitiveDataMonitor.monitor(imageText)
            holder.imageTitle.text = imageText
        } else {
            val videoText = context.getText(R.string.camera_condition_title_video)
            SensitiveDataMonitor.monitor(videoText)
            holder.videoTitle.text = videoText
            val imageText = context.getText(R.string.camera_condition_title_pic)
            SensitiveDataMonitor.monitor(imageText)
            holder.imageTitle.text = imageText
        }

        // Only a row with the video upload button can record, so this field holds the adapter of
        // the most recently bound such row. onVideoCallBack and destroy reach just that one.
        val roomVideoAdapter = MediaAdapter(context, mConditionInfoBean.delCode ?: 0, roomItem, roomItem.videoInfos ?: ArrayList())
        if (roomItem.videoInfos?.any { it.isUploadPlaceholder } == true) videoAdapter = roomVideoAdapter
        // Each bind sets a new layout manager, replacing the one the recycled row had.
        holder.videoRecyclerView.layoutManager = GridLayoutManager(context, 4)
        holder.videoRecyclerView.adapter = roomVideoAdapter

        // Unlike the video field, this is replaced on every bind whether or not the room has a
        // placeholder.
        imageAdapter = MediaAdapter(context, mConditionInfoBean.delCode ?: 0, roomItem, roomItem.imageInfos ?: ArrayList())
        holder.imageRecyclerView.layoutManager = GridLayoutManager(context, 4)
        holder.imageRecyclerView.adapter = imageAdapter

        //房间类型为其他和瑕疵时，隐藏家居及家电列表
        if ((roomItem.roomType == 99 && roomItem.roomName == "其他")
            || (roomItem.roomType == 98 && roomItem.roomName == "\u7455\u75b5")
        ) {
            // The title and grid are hidden together, so the else branch has to make both visible
            // again on recycled rows.
            holder.furnishTitle.visibility = View.GONE
            holder.furnishRecyclerView.visibility = View.GONE
        } else {
            holder.furnishTitle.visibility = View.VISIBLE
            holder.furnishRecyclerView.visibility = View.VISIBLE
            // A room with no furnishing shows an empty grid, not the recycled row's items.
            holder.furnishRecyclerView.adapter = null
            // A null or empty list skips this block and leaves the grid with no adapter.
            roomItem.itemConfigs?.let {
                if (it.isNotEmpty()) {
                    // delCode is passed here as is, without the 0 fallback that the media adapters
                    // get.
                    furnishAdapter = FurnishAdapter(context, mConditionInfoBean.delCode, roomItem, it)
                    holder.furnishRecyclerView.layoutManager = GridLayoutManager(context, 4)
                    holder.furnishRecyclerView.adapter = furnishAdapter
                }
            }
        }

    }

    /**
     * A null path is ignored. Before a row with the video upload button is bound, videoAdapter is
     * null and nothing happens.
     */
    fun onVideoCallBack(localPath: String?) {
        if (localPath == null) return
        videoAdapter?.let {
            // Wraps the single path in a one-element mutable list for the media adapter.
            it.onVideoCallBack(listOf(localPath).toMutableList())
        }
    }

    fun updateData(conditionInfoBean: HouseConditionInfoBean) {
        mConditionInfoBean = conditionInfoBean
        // Rebinding every row rebuilds all the child adapters and reassigns the fields from the
        // rows bound now.
        notifyDataSetChanged()
    }

    fun destroy() {
        // Only the most recently bound image adapter gets onDestroy. Earlier image adapters and
        // the furnishing adapter are not reached.
        imageAdapter?.let {
            it.onDestroy()
        }
        videoAdapter?.let {
            it.onDestroy()
        }
    }
}
