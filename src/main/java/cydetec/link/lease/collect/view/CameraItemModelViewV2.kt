/*
 * Shows analysis results for furnishing items as a row of equal 60 dp chips coloured by
 * recognition state. renderItems stores the list, reports it to the data-change listener and
 * rebuilds every child through processChildView, so each call fully replaces the row. Each chip's
 * delete button is hidden, and the chip's image source depends on whether analysis has finished.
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
import cydetec.link.lease.collect.bean.AnalysisMediaRespBean
import cydetec.link.lease.collect.bean.ItemFurnish

class CameraItemModelViewV2 : RelativeLayout {

    private var mDateChangeListener: DateChangeListener? = null

    private var mDeleteListener: DeleteListener? = null

    interface DeleteListener {

        fun onDelete(index: Int, item: ItemFurnish)

    }

    interface DateChangeListener {

        fun onDataChange(dataList: List<AnalysisMediaRespBean.ItemBean>?)

    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Lazy so findViewById runs only after init has inflated the layout.
     */
    private val layoutContainer: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_item_model_list)
    }

    private var mDataList: List<AnalysisMediaRespBean.ItemBean> = listOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_house_item_model, this, true)
        // Called with the empty list while the listener is still null, so it only clears the row.
        renderItems(mDataList)
    }

    fun setDeleteListener(listener: DeleteListener) {
        mDeleteListener = listener
    }

    fun setDataChangeListener(listener: DateChangeListener) {
        mDateChangeListener = listener
    }

    fun renderItems(dataList: List<AnalysisMediaRespBean.ItemBean>) {
        mDataList = dataList
        // The listener is notified before the children are rebuilt. Its parameter type allows
        // null, but only a non-null list is passed here.
        mDateChangeListener?.onDataChange(dataList)
        layoutContainer.removeAllViews()
        dataList.forEachIndexed { index, itemModel ->
            layoutContainer.addView(processChildView(itemModel, mDataList.size, index))
        }
    }

    private fun processChildView(itemModel: AnalysisMediaRespBean.ItemBean, size: Int, currentIndex: Int): View {
        // Inflated without a parent, so the XML root params are dropped and explicit params are
        // set below.
        var itemView = LayoutInflater.from(context).inflate(R.layout.view_item_model_small,null)

        val tvName = itemView.findViewById<TextView>(R.id.tv_name)
        val furnishName: CharSequence? = itemModel.furnishName
        SensitiveDataMonitor.monitor(furnishName)
        tvName.text = furnishName

        val iconView = itemView.findViewById<ImageView>(R.id.camera_item_model_icon_iv)

        val tvStatus = itemView.findViewById<TextView>(R.id.camera_item_model_status_tv)

        val deleteView = itemView.findViewById<ImageView>(R.id.camera_item_model_delete_iv)
        // The delete button is hidden on every chip in this row.
        deleteView.visibility = GONE

        // Only analysisStatus 2 counts as done: the chip turns green, shows a fixed recognized
        // label and loads the analysed imageUrl. Any other value turns the chip red, shows an
        // in-progress label and loads iconUrl instead.
        if (itemModel.analysisStatus == 2) {
            itemView.setBackgroundResource(R.drawable.bg_circle_12dp_green)
            tvStatus.setTextColor(UIUtils.getColor(R.color.item_model_green))
            val recognizedText: CharSequence = "已识别"
            SensitiveDataMonitor.monitor(recognizedText)
            tvStatus.text = recognizedText
            LJImageLoader.with(context)
                .url(itemModel.imageUrl)
                .into(iconView)
        } else {
            itemView.setBackgroundResource(R.drawable.bg_circle_12dp_red)
            tvStatus.setTextColor(UIUtils.getColor(R.color.item_model_red))
            val recognizingText: CharSequence = "识别中"
            SensitiveDataMonitor.monitor(recognizingText)
            tvStatus.text = recognizingText

            LJImageLoader.with(context)
                .url(itemModel.iconUrl)
                .into(iconView)
        }
        val params =  RelativeLayout.LayoutParams(
            DensityUtil.dip2px(context, 60f),
            DensityUtil.dip2px(context, 60f)
        )

        // Every chip is 60x60 dp with a 10 dp end margin. Only the first also gets a 10 dp start
        // margin, which insets the row at its start.
        if (currentIndex == 0) {
            params.marginStart = DensityUtil.dip2px(context, 10f)
        }
        params.marginEnd = DensityUtil.dip2px(context, 10f)

        itemView.layoutParams = params
        return itemView
    }

}
