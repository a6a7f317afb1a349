/*
 * Builds a drop-down panel of sort options, one row per entry returned by the listener's
 * getSortItemData, and highlights the row whose index equals currentSelectIndex. The listener must
 * be set through setOnPanelSortClickListen before the view is created, because initView asks it
 * for the options only once. Tapping a row reads its index from the view tag, restyles every row,
 * reports the option's value to the listener, hides the whole panel and posts a statistics event.
 * The statistics event carries the list type, the option name and the city name and role passed in
 * through newInstance. Tapping the shadow area only hides the panel.
 */
package cydetec.link.lease.puzu.house_map_v2.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.lease.common.base.fragment.BaseFragment
import com.cydetec.lease.common.util.UIUtils

import cydetec.link.lease.R
import cydetec.link.lease.biz.dig.HouseDigStaticsManager
import cydetec.link.lease.puzu.house_map_v2.callback.OnSortPanelProcessSortListener
import cydetec.link.lease.puzu.map.bean.data.MapHouseVo

/**
 * Bundle keys written by newInstance and read back in onViewCreated, so both sides must use these
 * same constants.
 */
private const val MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_CITY_NAME = "MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_CITY_NAME"
private const val MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_ROLE = "MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_CITY_ROLE"

class MapHouseNewSortFragment : BaseFragment() {

    /**
     * Set to GONE after any selection or shadow tap, and nothing in this class makes it visible
     * again.
     */
    private var rootView: View? = null
    private var sortOptionsContainer : LinearLayout? = null
    private var shadowView : View? = null
    private var processSortListen : OnSortPanelProcessSortListener? = null
    private var sorts : List<MapHouseVo.MapHouseSortInfo>? = null
    private var cityName = ""
    private var role = ""
    /**
     * Index into the listener's option list, not into sortsViewList; it starts at 0, so the first
     * option is highlighted when the panel is built.
     */
    private var currentSelectIndex = 0
    /**
     * Rows in display order, kept so a click can restyle all of them.
     */
    private val sortsViewList = mutableListOf<View>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = pluginLayoutInflater.inflate(R.layout.map_house_new_house_sort_option_layout, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing bundle or key leaves cityName and role as empty strings.
        arguments?.let {
            cityName = it.getString(MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_CITY_NAME,"")
            role = it.getString(MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_ROLE,"")
        }

        initView(view)

    }

    private fun initView(view : View) {
        sortOptionsContainer = view.findViewById(R.id.map_house_new_house_sort_option_layout_item_container)

        shadowView = view.findViewById(R.id.map_house_new_house_sort_option_shadow)
        // If no listener is set, or it returns null, no rows are built, but the shadow click is
        // still wired.
        processSortListen?.getSortItemData()?.let {
            sorts = it
            // Clearing both the list and the container keeps them in step if initView runs again
            // for a new view.
            sortsViewList.clear()

            sortOptionsContainer?.removeAllViews()
            for (i in 0 until it.size){
                // Null entries are skipped but keep their index, so for options [A, null, C] the
                // rows are tagged 0 and 2.
                val sort: MapHouseVo.MapHouseSortInfo? = it[i]
                if(sort != null){
                    val name : String = sort.name
                    val sortitem : View = createSortItemView(name,i)
                    sortitem.setOnClickListener{
                        val t = it.tag
                        // A tag that is not an Int falls back to index 0.
                        val integer :Int? = if(t is Int) t else null
                        currentSelectIndex = integer?:0
                        // Rows are styled only when created, so every row must be restyled here to
                        // move the highlight.
                        sortsViewList.forEach {
                            // 更新选中状态
                            updateSortItemView(it)
                        }


                        // The listener gets the option's value, while the statistics call below
                        // gets its display name.
                        processSortListen?.onPanelSortItemClick(sort.value)
                        rootView?.visibility = View.GONE
                        // A null list type is passed on as an empty string.
                        val listType = processSortListen?.getListType() ?: ""
                        var digListType = MapHouseVo.getListTypeDesc(listType)
                        HouseDigStaticsManager.postMapHouseSortModuleClick(digListType,cityName, sort.name, role)
                    }
                    sortsViewList.add(sortitem)
                    sortOptionsContainer?.addView(sortitem)
                }
            }
        }

        shadowView?.setOnClickListener {
            rootView?.visibility = View.GONE
        }
    }

    private fun createSortItemView(text: String,index : Int):View{
        // Inflating with a null parent drops the item layout's root layout params, so addView
        // applies the container's default params.
        val sortItem = pluginLayoutInflater.inflate(R.layout.map_house_new_house_sort_option_item_layout, null)
        // This tag is the only link from a row back to its option index, and both the click
        // handler and updateSortItemView read it.
        sortItem?.tag = index
        val tv = sortItem?.findViewById<TextView>(R.id.map_house_new_house_sort_option_item_text)
        val icon = sortItem?.findViewById<ImageView>(R.id.map_house_new_house_sort_option_item_icon)
        if (tv != null) {
            SensitiveDataMonitor.monitor(text)
            tv.text = text
        }

        // This styling must match updateSortItemView, which applies the same selected and
        // unselected looks after a click.
        if(currentSelectIndex == index){ // 选中状态
            tv?.setTextColor(UIUtils.getColor(R.color.color_0984F0))
            icon?.setVisibility(View.VISIBLE)
        }else{ // 未选中状态
            tv?.setTextColor(UIUtils.getColor(R.color.color_666666))
            icon?.setVisibility(View.GONE)
        }
        return sortItem
    }


    private fun updateSortItemView(view: View?) {
        val t = view?.tag
        val out :Int? = if(t is Int) t else null
        // An untagged view is treated as index 0 and so looks selected whenever the first option
        // is current.
        val index = out?:0

        val textView = view?.findViewById<TextView>(R.id.map_house_new_house_sort_option_item_text)
        val iconView = view?.findViewById<ImageView>(R.id.map_house_new_house_sort_option_item_icon)
        if(currentSelectIndex == index){ // 选中状态
            textView?.setTextColor(UIUtils.getColor(R.color.color_0984F0))
            iconView?.setVisibility(View.VISIBLE)
        }else{ // 未选中状态
            textView?.setTextColor(UIUtils.getColor(R.color.color_666666))
            iconView?.setVisibility(View.GONE)
        }
    }


    /**
     * Calling this after the view exists changes where later clicks are reported, but it does not
     * rebuild the rows.
     */
    fun setOnPanelSortClickListen(listen : OnSortPanelProcessSortListener?) {
        processSortListen = listen
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment MapHouseNewSortFragment.
         */
        @JvmStatic
        fun newInstance(cityName: String,role : String) =
            MapHouseNewSortFragment().apply {
                arguments = Bundle().apply {
                    putString(MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_CITY_NAME, cityName)
                    putString(MAP_HOUSE_NEW_SORT_FRAGMENT_PARAM_ROLE, role)
                }
            }
    }
}
