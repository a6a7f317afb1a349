/*
 * Shows a store's sharing form as a list: row 0 holds the store picture, the store introduction
 * and a select-all box, and each later row is one entry of layoutDetailVos with its own checkbox,
 * picture strip and introduction. Every picture strip is a PuzuPuzzlePictureAdapter cached in
 * adapterMap under its key, the apartmentCode for the store or a layoutCode for a layout. Tapping
 * a strip's add item opens the gallery and sets currentSelectImageCode first, so the gallery
 * result later passed to updateData reaches the right strip and bean. Edits are written straight
 * into storeDetailBean and the adapter's fields, and getSelectedData checks them and packs them
 * into an ApartmentStoreShareDataBean.
 */
package cydetec.link.lease.apartment.adapter

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.view.MyProgressBar
import com.cydetec.lease.common.view.recyclerview.PluginRecyclerView
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator

import cydetec.link.lease.R
import cydetec.link.lease.apartment.activity.SELECT_IMAGE
import cydetec.link.lease.apartment.api.ApartmentApi
import cydetec.link.lease.apartment.bean.ApartmentLayoutDetailBean
import cydetec.link.lease.apartment.bean.ApartmentStoreDetailBean
import cydetec.link.lease.apartment.bean.ApartmentStoreShareDataBean
import cydetec.link.lease.puzu.puzzle.activity.PuzuPuzzleGalleryActivity
import cydetec.link.lease.puzu.puzzle.adapter.PuzuPuzzlePictureAdapter
import cydetec.link.lease.puzu.puzzle.bean.PuzuPuzzleBean
import cydetec.link.lease.puzu.puzzle.utils.PuzuPuzzleItemTouchHelper

import retrofit2.Response

/**
 * The context has to be an Activity, because hideInput and both gallery launches cast it to one.
 */
class ApartmentStorePuzzleAdapter(private val context: Context, val storeDetailBean: ApartmentStoreDetailBean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Position 0 always uses TYPE_COMMON, and every other position uses TYPE_LAYOUT.
         */
        private const val TYPE_COMMON = 1
        private const val TYPE_LAYOUT = 2
    }

    /**
     * Holds the chosen store picture and starts as the first entry of detailPicList.
     * getSelectedData refuses to build a result while this is null or its picPath is null.
     */
    var selectStoreImageBean: ApartmentStoreDetailBean.DetailPicListDTO? =
        storeDetailBean.detailPicList?.first()


    /**
     * Holds one picture adapter per key and keeps it across rebinds, so a strip's pictures survive
     * view recycling. updateData finds its target here by currentSelectImageCode.
     */
    private val adapterMap = mutableMapOf<String, PuzuPuzzlePictureAdapter>()

    /**
     * Records which ItemTouchHelper is attached to each RecyclerView, so a rebind can detach the
     * old helper before it attaches a new one.
     */
    private val touchHelperMap = mutableMapOf<RecyclerView, ItemTouchHelper>()

    private val api by lazy { ServiceGenerator.createService(ApartmentApi::class.java) }

    /**
     * Holds the key of the strip whose gallery was opened last. It starts as the apartmentCode, so
     * a result that arrives before any tap goes to the store strip.
     */
    var currentSelectImageCode: String = storeDetailBean.apartmentCode

    /**
     * Kept on the adapter instead of the view. It is restored on every bind and returned by
     * getSelectedData.
     */
    var storeIntroduce: String? = storeDetailBean.description

    /**
     * Holds the layout codes the user has ticked. getSelectedData includes only the layouts whose
     * code is in this list. The selected flags on the beans are updated alongside it.
     */
    val selectLayoutCodeList = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = if (viewType == TYPE_COMMON) {
            val commonView = LayoutInflater.from(context).inflate(
                R.layout.lease_item_apartment_puzzle_store_common, parent, false
            )
            CommonViewHolder(commonView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.lease_item_apartment_puzzle_store_layout, parent, false
            )
            LayoutViewHolder(itemView)
        }


        return holder

    }



    /**
     * One header row plus one row per layout. A null layout list gives 1.
     */
    override fun getItemCount() = (storeDetailBean.layoutDetailVos?.size ?: 0) + 1

    override fun getItemViewType(position: Int) = if (position == 0) TYPE_COMMON else TYPE_LAYOUT

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommonViewHolder) {
            // Each edit refreshes the counter and stores the text. For example, 12 characters show
            // "12/150".
            holder.etStoreIntroduce.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val countText: CharSequence = "${s?.length ?: 0}/150"
                    SensitiveDataMonitor.monitor(countText)
                    holder.tvStoreCount.text = countText
                    storeIntroduce = s?.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })
            // The text is set after the watcher is added, so the watcher also fills in the counter
            // for restored text.
            holder.etStoreIntroduce.setText(storeIntroduce)
            // The store strip allows one picture and starts with selectStoreImageBean when that is
            // set.
            initAdapter(holder.rvStoreImage, storeDetailBean.apartmentCode, 1, selectStoreImageBean)

            // Ticking adds every missing layoutCode and unticking clears the list, unless the
            // untick only reflects a deselected row. The row flags are then set to match.
            holder.cbSelectAll.setOnCheckedChangeListener { _, isChecked ->
                if (!isChecked && storeDetailBean.layoutDetailVos?.all { it.selected } == false) return@setOnCheckedChangeListener
                if (isChecked) storeDetailBean.layoutDetailVos?.forEach {
                    if (it.layoutCode !in selectLayoutCodeList) selectLayoutCodeList.add(it.layoutCode)
                }
                else selectLayoutCodeList.clear()
                storeDetailBean.layoutDetailVos?.forEach {
                    it.selected = isChecked
                }
                try {
                    // Setting isChecked during bind can fire this listener while RecyclerView is
                    // laying out, and RecyclerView rejects notify calls at that point. The try
                    // stops that from crashing the bind.
                    notifyItemRangeChanged(1, itemCount)
                    hideInput()
                } catch (e: Exception) {
                }
            }
            // Ticked only when every layout is selected. A null list, and also an empty one,
            // counts as all selected.
            holder.cbSelectAll.isChecked = storeDetailBean.layoutDetailVos?.all { it.selected } ?: true
        } else if (holder is LayoutViewHolder) {
            // The row's bean is at position - 1 because the header takes position 0.
            dealLLVisibility(
                storeDetailBean.layoutDetailVos[position - 1].selected,
                holder.llSelectAdditional
            )
            dealNameColor(
                storeDetailBean.layoutDetailVos[position - 1].selected,
                holder.tvLayoutName
            )
            // Toggles the layout's membership in selectLayoutCodeList instead of reading the box's
            // state. For example, unticking one of three selected rows rebinds the header,
            // cbSelectAll becomes false, and its listener returns early, so the other two codes
            // stay in the list.
            holder.cbSelect.setOnClickListener {
                val layoutCode = storeDetailBean.layoutDetailVos[position - 1].layoutCode
                val isChecked = if (selectLayoutCodeList.contains(layoutCode)) {
                    selectLayoutCodeList.remove(layoutCode)
                    false
                } else {
                    selectLayoutCodeList.add(layoutCode)
                    true
                }
                storeDetailBean.layoutDetailVos[position - 1].selected = isChecked
                dealLLVisibility(isChecked, holder.llSelectAdditional)
                dealNameColor(isChecked, holder.tvLayoutName)
                checkAllChecked()
                hideInput()
            }
            // Set after the click listener, because a programmatic change does not fire a click.
            holder.cbSelect.isChecked = storeDetailBean.layoutDetailVos[position - 1].selected
            // A layout strip allows up to four pictures. When its adapter is first created it
            // holds only the trailing blank item.
            initAdapter(
                holder.rvLayoutImage,
                storeDetailBean.layoutDetailVos[position - 1].layoutCode,
                4
            )
            val layoutName: CharSequence? = storeDetailBean.layoutDetailVos[position - 1].layoutName
            SensitiveDataMonitor.monitor(layoutName)
            holder.tvLayoutName.text = layoutName
            // For example, rentMinArea 20, rentMaxArea 30, roomNum 2 and hallNum 1 give "20-30㎡/2室1厅".
            val layoutDesc: CharSequence =
                storeDetailBean.layoutDetailVos[position - 1]?.rentMinArea.toString() + "-" + storeDetailBean.layoutDetailVos[position - 1]?.rentMaxArea.toString() + "㎡" + "/" + storeDetailBean.layoutDetailVos[position - 1]?.roomNum.toString() + "室" + storeDetailBean.layoutDetailVos[position - 1]?.hallNum.toString() + "厅"
            SensitiveDataMonitor.monitor(layoutDesc)
            holder.tvLayoutDesc.text = layoutDesc
            // A recycled holder would otherwise keep the watcher from its previous position and
            // write this row's text into another layout's bean. The setText call after the new
            // watcher is attached also sets the counter.
            holder.layoutWatcher?.let { holder.etLayoutIntroduce.removeTextChangedListener(it) }
            val layoutWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Same as the store counter but with a limit of 70. For example, 5 characters
                    // show "5/70".
                    val countText: CharSequence = "${s?.length ?: 0}/70"
                    SensitiveDataMonitor.monitor(countText)
                    holder.tvLayoutCount.text = countText
                    storeDetailBean.layoutDetailVos[position - 1].introduce = s?.toString()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }
            holder.etLayoutIntroduce.addTextChangedListener(layoutWatcher)
            holder.layoutWatcher = layoutWatcher
            holder.etLayoutIntroduce.setText(storeDetailBean.layoutDetailVos[position - 1].introduce)

        }
    }

    /**
     * Takes the gallery's result list and ignores it when it is null or empty. For the store, the
     * last selected entry becomes the store picture, and the strip is rebuilt as that picture plus
     * a trailing blank item. For a layout, selectedPic is replaced by the URLs of all selected
     * entries in list order.
     */
    fun updateData(beanList: List<PuzuPuzzleBean.PuzzleImageBean?>?) {

        if (beanList.isNullOrEmpty()) return
        if (currentSelectImageCode == storeDetailBean.apartmentCode) {
            // Makes sure a bean exists for the strip. If nothing is selected and there was no
            // earlier picture, the strip gets an entry with a null picPath.
            if (null == selectStoreImageBean) selectStoreImageBean =
                ApartmentStoreDetailBean.DetailPicListDTO()
            for (bean in beanList) {
                bean?.apply {
                    // Each selected entry replaces the previous one. With entries A and B both
                    // selected, B is kept.
                    if (isSelected) {
                        selectStoreImageBean = ApartmentStoreDetailBean.DetailPicListDTO()
                        selectStoreImageBean?.picPath = imageUrl
                        selectStoreImageBean?.picTypeStr = this.name
                    }
                }
            }
            val bean = PuzuPuzzleBean.PuzzleImageBean().apply {
                imageUrl = selectStoreImageBean?.picPath
                isSelected = true
                name = selectStoreImageBean?.picTypeStr

            }

            // The trailing blank bean matches the extra item that initAdapter appends when it
            // builds a strip.
            adapterMap[currentSelectImageCode]?.update(
                arrayListOf(bean, PuzuPuzzleBean.PuzzleImageBean())
            )
        } else {
            storeDetailBean.layoutDetailVos.forEach {
                if (it.layoutCode == currentSelectImageCode) {
                    // Starts from an empty list, so pictures chosen before are dropped instead of
                    // added to.
                    it.selectedPic = arrayListOf()
                    val list = mutableListOf<PuzuPuzzleBean.PuzzleImageBean>()
                    for (bean in beanList) {
                        bean?.apply {
                            if (isSelected) {
                                list.add(this)
                                it.selectedPic.add(imageUrl)
                            }
                        }
                    }

                    list.add(PuzuPuzzleBean.PuzzleImageBean())
                    adapterMap[currentSelectImageCode]?.update(list)
                }
            }
        }

    }

    /**
     * Builds or reuses the strip adapter for adapterKey and sets the key's listeners and a new
     * touch helper on every bind. When a cached adapter exists, mutableList is thrown away. A
     * non-null dto only adds a starting item, and that item is built from selectStoreImageBean,
     * not from the dto's own fields.
     */
    private fun initAdapter(
        rvList: RecyclerView,
        adapterKey: String, maxCount: Int,
        dto: ApartmentStoreDetailBean.DetailPicListDTO? = null
    ) {
        val mutableList = mutableListOf<PuzuPuzzleBean.PuzzleImageBean>()
        dto?.let {
            mutableList.add(PuzuPuzzleBean.PuzzleImageBean().apply {
                imageUrl = selectStoreImageBean?.picPath
                isSelected = true
                name = selectStoreImageBean?.picTypeStr
            })
        }
        mutableList.add(PuzuPuzzleBean.PuzzleImageBean())
        // A cached adapter keeps its current items. Only a new adapter takes mutableList.
        val adapter = if (adapterMap.containsKey(adapterKey)) {
            adapterMap[adapterKey]!!
        } else {
            PuzuPuzzlePictureAdapter(context, mutableList.toList(), maxCount)
        }.apply {
            adapterMap[adapterKey] = this
            setHasWaterMarker(false)
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvList.layoutManager = layoutManager
        // Long-pressing a picture starts a drag through this helper.
        val callBack = PuzuPuzzleItemTouchHelper(rvList, adapter)
        val itemTouchHelper = ItemTouchHelper(callBack)
        adapter.apply {
            setOnLongClickListener {
                itemTouchHelper.startDrag(it)
            }
            setOnChangeItemClickListener(object : PuzuPuzzlePictureAdapter.OnChangeItemClickListener {
                // For the store key, the gallery is filled at once from the store's detailPicList
                // with every entry unselected. For a layout key, the layout detail is fetched
                // first and the gallery opens when the response comes back.
                override fun onAddItemClick() {
                    val list = mutableListOf<PuzuPuzzleBean.PuzzleImageBean>()
                    if (adapterKey == storeDetailBean?.apartmentCode) {

                        storeDetailBean?.detailPicList?.forEach {
                            list.add(PuzuPuzzleBean.PuzzleImageBean().apply {
                                imageUrl = it.picPath
                                isSelected = false
                                name = it.picTypeStr
                            })
                        }
                        currentSelectImageCode = adapterKey

                        PuzuPuzzleGalleryActivity.startFor(
                            context as Activity,
                            list, SELECT_IMAGE, false, maxCount
                        )
                    } else {
                        val progressBar = MyProgressBar(context)
                        progressBar.show()
                        api.getLayoutDetail(adapterKey, "nativeDetail")
                            .enqueue(object : LinkCallbackAdapter<Result<ApartmentLayoutDetailBean>>(
                                context
                            ) {
                                override fun onResponse(
                                    bean: Result<ApartmentLayoutDetailBean>?,
                                    response: Response<*>?,
                                    throwable: Throwable?
                                ) {
                                    super.onResponse(bean, response, throwable)
                                    // The progress bar closes on any response, but the gallery
                                    // opens only when the result carries data. Otherwise
                                    // currentSelectImageCode keeps its previous value.
                                    progressBar.dismiss()
                                    bean?.data?.apply {

                                        this.detailPicList?.forEach {
                                            list.add(PuzuPuzzleBean.PuzzleImageBean().apply {
                                                imageUrl = it.picPath
                                                isSelected = false
                                                name = it.picTypeStr
                                            })
                                        }
                                        currentSelectImageCode = adapterKey
                                        PuzuPuzzleGalleryActivity.startFor(
                                            context as Activity,
                                            list, SELECT_IMAGE, false, maxCount
                                        )
                                    }
                                }

                            })
                    }

                }

                // Removing the store picture clears the selection. For a layout, the same index is
                // removed from selectedPic, which assumes the strip and selectedPic keep the same
                // order, as updateData and onItemMove do.
                override fun onDeleteItemClick(index: Int) {
                    if (adapterKey == storeDetailBean?.apartmentCode) {

                        selectStoreImageBean = null
                    } else {
                        storeDetailBean.layoutDetailVos.forEach {
                            if (it.layoutCode == adapterKey) {
                                it.selectedPic.removeAt(index)
                            }
                        }
                    }
                }

                override fun onItemMove(dataList: MutableList<PuzuPuzzleBean.PuzzleImageBean>?) {
                    if (adapterKey != storeDetailBean?.apartmentCode) {
                        storeDetailBean.layoutDetailVos.forEach {
                            if (it.layoutCode == adapterKey) {

                                // dataList includes the trailing blank item, so a move is applied
                                // only when its size is one more than selectedPic. For example, 3
                                // pictures give 4 items, 4 URLs are mapped, and the last one is
                                // dropped.
                                if (null != dataList && dataList.size == (it.selectedPic.size + 1)) {
                                    val list = dataList.map { it.imageUrl }
                                    it.selectedPic = list as MutableList<String>
                                    it.selectedPic.removeLast()
                                }

                            }
                        }
                    }
                }

            })
        }

        rvList.adapter = adapter
        // put returns the helper that was on this RecyclerView before. Detaching it keeps two
        // helpers from handling drags on the same list after a rebind.
        touchHelperMap.put(rvList, itemTouchHelper)?.attachToRecyclerView(null)
        itemTouchHelper.attachToRecyclerView(rvList)
    }

    /**
     * Selected layouts show their name in the main color, and unselected ones show it in grey.
     */
    private fun dealNameColor(isChecked: Boolean, tvName: TextView) {
        if (isChecked) {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.main_color))
        } else {
            tvName.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
        }
    }

    /**
     * The extra section (introduction and counter) is shown only for selected layouts.
     */
    private fun dealLLVisibility(isChecked: Boolean, ll: LinearLayout) {
        if (isChecked) {
            ll.visibility = View.VISIBLE
        } else {
            ll.visibility = View.GONE
        }
    }

    private fun checkAllChecked() {
        try {
            notifyItemChanged(0)
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the token of the Activity's decor view. Nothing happens if the window has no decor view
     * yet.
     */
    private fun hideInput() {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = (context as Activity).window.peekDecorView()
        v?.let {
            manager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Shows a toast and returns null when the store picture is missing or when any ticked layout
     * has no pictures. Otherwise the ticked layouts are returned in layoutDetailVos order.
     */
    fun getSelectedData(): ApartmentStoreShareDataBean? {
        if (selectStoreImageBean?.picPath == null) {
            ToastUtilWrapper.toast("请选择门店图片")
            return null
        }
        val list = mutableListOf<ApartmentStoreDetailBean.LayoutDetailVosDTO>()
        storeDetailBean.layoutDetailVos.forEach {
            if (it.layoutCode in selectLayoutCodeList) {
                if (it.selectedPic.isNullOrEmpty()) {
                    ToastUtilWrapper.toast("请选择房型图片")
                    return null
                }
                list.add(it)
            }
        }
        // Uses the first layout's code whether or not that layout is ticked, and falls back to an
        // empty code when there are no layouts.
        val layoutCode = if (storeDetailBean.layoutDetailVos.isNullOrEmpty()) "" else
            storeDetailBean.layoutDetailVos.first().layoutCode
        return ApartmentStoreShareDataBean(
            storeDetailBean.apartmentCode, layoutCode,
            selectStoreImageBean?.picPath, storeDetailBean?.brandName, storeDetailBean?.apartmentName,
            storeDetailBean.address, storeIntroduce, list
        )
    }

    /**
     * Holds the views of the header row, including the store's one-picture strip and the
     * select-all box.
     */
    inner class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvStoreImage = itemView.findViewById<PluginRecyclerView>(R.id.rv_store_img_list)
        val etStoreIntroduce = itemView.findViewById<EditText>(R.id.et_store_introduce)
        val tvStoreCount = itemView.findViewById<TextView>(R.id.tv_store_count)
        val cbSelectAll = itemView.findViewById<CheckBox>(R.id.cb_store_select_all)
    }

    /**
     * Holds the views of one layout row. layoutWatcher records the watcher attached to
     * etLayoutIntroduce so the next bind can remove it.
     */
    inner class LayoutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rvLayoutImage = itemView.findViewById<PluginRecyclerView>(R.id.rv_layout_image_list)
        val cbSelect = itemView.findViewById<CheckBox>(R.id.cb_layout_select)
        val llSelectAdditional = itemView.findViewById<LinearLayout>(R.id.ll_select_additional)
        val etLayoutIntroduce = itemView.findViewById<EditText>(R.id.et_layout_introduce)
        val tvLayoutCount = itemView.findViewById<TextView>(R.id.tv_layout_count)
        val tvLayoutName = itemView.findViewById<TextView>(R.id.tv_item_layout_name)
        val tvLayoutDesc = itemView.findViewById<TextView>(R.id.tv_item_layout_desc)
        var layoutWatcher: TextWatcher? = null

    }
}
