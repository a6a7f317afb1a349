/*
 * Shows a building filter bar for one residential block in a CRM house search. It starts hidden
 * and becomes visible only when updateUI runs with a non-empty block name, which first happens
 * through onHouseSearchResultComplete. The entry button and the re-search text both open a Flutter
 * building search page with request code 22. onActivityResult stores the chosen building as a tag,
 * shows its text and passes the building and house ids to the
 * TrusteeshipBuildingOperationListener. The delete area clears the tag and reports empty ids, and
 * showContent switches between the entry layout when there is no tag and the tag layout when there
 * is one.
 */
package cydetec.link.lease.trusteeship.crm.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.lease.common.base.plugin.fragment.PluginBaseFragment
import com.cydetec.router2.Router

import cydetec.link.lease.R
import cydetec.link.lease.house.listener.OnHouseSearchResultListener
import cydetec.link.lease.trusteeship.crm.callback.TrusteeshipBuildingOperationListener

class TrusteeshipCrmSearchBuildingFragment : PluginBaseFragment(), OnHouseSearchResultListener {


    private var mTvBuildSearchEntry: TextView? = null
    private var mTvBuildSearchTagKey: TextView? = null
    private var mTvBuildSearchReload: TextView? = null
    private var mBuildSearchRoot : View? = null
    private var mCurrentSearchCommunity: TextView? = null
    private var mOperationListener: TrusteeshipBuildingOperationListener? = null
    private var mBuildSearchTagLayout: RelativeLayout? = null
    private var mBuildSearchEntryLayout: LinearLayout? = null
    private var mDeleteLayout: LinearLayout? = null
    /**
     * The last result count is cached so the delete click and the activity result can call
     * updateUI again without a new search.
     */
    private var mListSize = 0


    private var mResblockId : String = ""
    private var mResblockName : String = ""
    /**
     * An empty value means no building is selected, and showContent uses it to choose which layout
     * is visible.
     */
    private var mBuildingTag = ""

    companion object {
        /**
         * Null arguments are stored as null and become empty strings in onCreate.
         */
        fun newInstance(resblockId : String?, resblockName : String?): TrusteeshipCrmSearchBuildingFragment {

            val fragment =  TrusteeshipCrmSearchBuildingFragment()
            val bundle = Bundle()
            bundle.putString("resblockId",resblockId)
            bundle.putString("resblockName",resblockName)

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.let {
            // An empty block name keeps the whole bar hidden in updateUI.
            mResblockId = it.getString("resblockId")?:""
            mResblockName = it.getString("resblockName")?:""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return pluginLayoutInflater.inflate(R.layout.trusteeship_crm_search_building_fragment_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)

    }

    private fun initView(view : View){
        mBuildSearchRoot = view
        // The bar stays hidden until a search result or a tag change calls updateUI.
        mBuildSearchRoot?.visibility = View.GONE
        mBuildSearchEntryLayout = view.findViewById(R.id.trusteeship_crm_search_building_ll_search_build_entry_item)
        mTvBuildSearchEntry = view.findViewById(R.id.trusteeship_crm_search_building_search_building_button)
        mBuildSearchTagLayout = view.findViewById(R.id.trusteeship_crm_search_building_rv_search_build_tag_item)
        mTvBuildSearchTagKey = view.findViewById(R.id.trusteeship_crm_search_building_tv_search_tag_key)
        mTvBuildSearchReload = view.findViewById(R.id.trusteeship_crm_search_building_tv_search_research)
        mDeleteLayout = view.findViewById(R.id.trusteeship_crm_search_building_ll_build_delete_tag)

        mCurrentSearchCommunity = view.findViewById(R.id.trusteeship_crm_search_building_search_community_tv)

        mTvBuildSearchEntry?.setOnClickListener {
            gotoFlutterBuildingSearchPage()
        }

        // Both controls open the same page, and its result is handled under request code 22.
        mTvBuildSearchReload?.setOnClickListener {
            gotoFlutterBuildingSearchPage()
        }

        mDeleteLayout?.setOnClickListener {
            // The tag is cleared before updateUI so the entry layout returns, and the listener
            // then gets empty ids to drop the filter.
            mBuildingTag = ""
            updateUI(mListSize)
            mOperationListener?.onBuildingIdAndHouseIdChange("","")
        }
        mCurrentSearchCommunity?.let {
            SensitiveDataMonitor.monitor(mResblockName)
            // The block name is set once, when the view is built.
            it.setText(mResblockName)
        }
    }

    fun setBuildOperationListener(listener :TrusteeshipBuildingOperationListener){
        // Until this is set, tag changes update the UI but are not reported.
        mOperationListener = listener
    }

    override fun onHouseSearchResultComplete(listSize: Int) {
        mListSize = listSize
        updateUI(listSize)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result changes nothing, so any earlier tag and filter stay in place.
        if(resultCode == Activity.RESULT_OK){
            when(requestCode){
                22 ->{
                    if(data != null){
                        val buildingId = data.getStringExtra("buildingId") ?: ""
                        // An empty building id leaves the previous tag and filter unchanged.
                        if (buildingId.isEmpty()) {
                            return
                        }
                        // Only the building name becomes the tag, so a result with an id but no
                        // name leaves the tag empty and shows the entry layout while the listener
                        // still receives the ids.
                        mBuildingTag = data.getStringExtra("buildingName") ?: ""
                        val houseId = data.getStringExtra("standardHouseId") ?: ""
                        val houseName = data.getStringExtra("houseName") ?: ""
                        mTvBuildSearchTagKey?.let {
                            // Building and house names are joined with no separator, so "B1" plus
                            // "101" shows as "B1101".
                            val tagText = mBuildingTag+houseName
                            SensitiveDataMonitor.monitor(tagText)
                            it.setText(tagText)
                        }
                        updateUI(mListSize)
                        mOperationListener?.onBuildingIdAndHouseIdChange(buildingId,houseId)
                    }
                }

            }
        }

    }

    private fun updateUI(size: Int) {
        // The bar's visibility depends only on the block name, and within it on mBuildingTag.
        if (TextUtils.isEmpty(mResblockName)) {
            mBuildSearchRoot?.visibility = View.GONE
            return
        }

        showContent()
    }

    private fun showContent() {
        mBuildSearchRoot?.visibility = View.VISIBLE
        if(mBuildingTag.isEmpty()) {
            mBuildSearchEntryLayout?.visibility = View.VISIBLE
            mBuildSearchTagLayout?.visibility = View.GONE
        }else{
            mBuildSearchEntryLayout?.visibility = View.GONE
            mBuildSearchTagLayout?.visibility = View.VISIBLE
        }
    }

    // 跳转到flutter楼栋搜索页面
    private fun gotoFlutterBuildingSearchPage() {
        // Request code 22 is the value onActivityResult matches, and resblockId limits the search
        // to the current block.
        Router.create("lianjiaalliance://flutter/prirevio/container")
            .with("flutter_url", "lease/tts_search_building_page")
            .requestCode(22)
            .with("resblockId", mResblockId)
            .navigate(this)
    }

}
