/*
 * Renders a row of furnishing items as status chips, with the first chip larger and a delete
 * button on each unfinished item. renderItems stores the list, notifies the data-change listener,
 * and then rebuilds every child through processChildView, so each call fully replaces the row. A
 * tap on a delete button passes the item's position and object to the delete listener. The view
 * does not edit its own list, so the caller must call renderItems again to show a change.
 */
package cydetec.link.lease.collect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.imageloader2.loader.LJImageLoader
import com.cydetec.lease.common.util.DensityUtil
import com.cydetec.lease.common.util.UIUtils

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.ItemFurnish

class CameraItemModelView : RelativeLayout {

    private var mDateChangeListener: DateChangeListener? = null

    private var mDeleteListener: DeleteListener? = null

    fun interface DeleteListener {

        fun onDelete(index: Int, item: ItemFurnish)

    }

    fun interface DateChangeListener {

        fun onDataChange(dataList: List<ItemFurnish>)

    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Lazy so the lookup happens only after init has inflated the layout that contains this list.
     */
    private val layoutContainer: LinearLayout by lazy {
        findViewById(R.id.ll_item_model_list)
    }

    private var mDataList: List<ItemFurnish> = listOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_house_item_model, this, true)
        // Runs with the empty list while the listener is still null, so it only clears the row.
        renderItems(mDataList)
    }

    fun setDeleteListener(listener: DeleteListener) {
        mDeleteListener = listener
    }

    fun setDataChangeListener(listener: DateChangeListener) {
        mDateChangeListener = listener
    }

    fun renderItems(dataList: List<ItemFurnish>) {
        mDataList = dataList
        // The listener hears about the new list before the child views are rebuilt.
        mDateChangeListener?.onDataChange(dataList)
        layoutContainer.removeAllViews()
        dataList.forEachIndexed { index, itemModel ->
            layoutContainer.addView(processChildView(itemModel, mDataList.size, index))
        }
    }

    private fun processChildView(itemModel: ItemFurnish, size: Int, currentIndex: Int): View {
        var itemView: View
        // Position 0 gets the larger item layout. Inflating with a null parent drops the layout's
        // root params, which is why explicit params are set at the end.
        if (currentIndex == 0) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_item_model,null)
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_item_model_small,null)
        }

        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val furnishName: CharSequence? = itemModel.furnishName
        SensitiveDataMonitor.monitor(furnishName)
        tvName.text = furnishName

        val iconView = itemView.findViewById<ImageView>(R.id.camera_item_model_icon_iv)
        LJImageLoader.with(context)
            .url(itemModel.furnishIcon)
            .into(iconView)

        val tvStatus = itemView.findViewById<TextView>(R.id.camera_item_model_status_tv)

        val deleteView = itemView.findViewById<ImageView>(R.id.camera_item_model_delete_iv)
        // currentIndex is fixed when the row is built, so it matches the list only until the list
        // changes without a new renderItems call.
        deleteView.setOnClickListener {
            mDeleteListener?.onDelete(currentIndex, itemModel)
        }

        // A null finished flag counts as unfinished. Finished items turn green, show a fixed
        // status label and hide delete. Unfinished items turn red, except the first, which turns
        // blue with its own prompt label. Other unfinished items keep the status text from their
        // layout.
        if (itemModel.finished == true) {
            itemView.setBackgroundResource(R.drawable.bg_circle_12dp_green)
            tvStatus.setTextColor(UIUtils.getColor(R.color.item_model_green))
            val finishedText: CharSequence = "已完成"
            SensitiveDataMonitor.monitor(finishedText)
            tvStatus.text = finishedText
            deleteView.visibility = View.GONE
        } else {
            itemView.setBackgroundResource(R.drawable.bg_circle_12dp_red)
            tvStatus.setTextColor(UIUtils.getColor(R.color.item_model_red))
            if (currentIndex == 0) {
                itemView.setBackgroundResource(R.drawable.bg_circle_12dp_blue)
                tvStatus.setTextColor(UIUtils.getColor(R.color.camera_blue))
                val shootText: CharSequence = "请拍摄"
                SensitiveDataMonitor.monitor(shootText)
                tvStatus.text = shootText
            }
            deleteView.visibility = View.VISIBLE
        }
        var params = RelativeLayout.LayoutParams(
            DensityUtil.dip2px(context, 60f),
            DensityUtil.dip2px(context, 60f)
        )
        // For example, with three items the first is 80x80 dp with 10 dp margins on both sides,
        // and the other two are 60x60 dp with only a 10 dp end margin.
        if (currentIndex == 0) {
            params = RelativeLayout.LayoutParams(
                DensityUtil.dip2px(context, 80f),
                DensityUtil.dip2px(context, 80f)
            )
            params.marginStart = DensityUtil.dip2px(context, 10f)
        }
        params.marginEnd = DensityUtil.dip2px(context, 10f)

        itemView.layoutParams = params
        return itemView
    }

}
