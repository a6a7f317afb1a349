/*
 * Indicator adapter that builds one custom tab view per tab bean and forwards each click to the
 * listener. It keeps every view by its tab type, so badge counts can be updated later without
 * rebuilding the tabs.
 */
package cydetec.link.lease.puzu.contract.adapter.tab

import android.graphics.Color
import com.ke.ljplugin.LjPlugin
import com.zeus.ui.indicator.IZeusTab
import com.zeus.ui.indicator.IZeusTabIndicator
import com.zeus.ui.indicator.ZeusCommonIndicator
import com.zeus.ui.indicator.adapter.ZeusCommonIndicatorAdapter
import cydetec.link.lease.puzu.contract.bean.ContractTabBean

class PuzuTabIndicatorAdapter(private val tabClickListener: PuzuContractTabClickListener) : ZeusCommonIndicatorAdapter() {
    private val tabBean = mutableListOf<ContractTabBean.TabsBean>()
    private val tabViewMap = mutableMapOf<Int, PuzuContractTabView>()
    override fun getCount(): Int {
        return tabBean.size
    }

    override fun getIndicator(): IZeusTabIndicator {
        // The indicator is made transparent, so the only visible marker is the bar inside each tab
        // view.
        val indicator = ZeusCommonIndicator(LjPlugin.getPluginContext())
        indicator.setColor(Color.TRANSPARENT)
        return indicator
    }

    override fun getTab(position: Int): IZeusTab {
        val tab = PuzuContractTabView(LjPlugin.getPluginContext())
        tab.initData(tabBean[position])
        tab.setOnClickListener { tabClickListener.onTabClick(position) }
        // The map is keyed by type, so badge updates reach the most recently built view for that
        // type.
        tabViewMap[tabBean[position].type] = tab
        return tab
    }

    fun setData(tabBean: List<ContractTabBean.TabsBean>) {
        this.tabBean.clear()
        this.tabBean.addAll(tabBean)
        notifyDataSetChanged()
    }

    fun setTabRedDotNum(tabBean: List<ContractTabBean.TabsBean>) {
        tabBean.forEach { tabsBean ->
            setTabRedDotNum(tabsBean.type, tabsBean.nums)
        }
    }

    /**
     * Types with no built view are skipped.
     */
    fun setTabRedDotNum(tabType: Int, num: Int) {
        val view = tabViewMap[tabType]
        view?.setTabRedDotNum(num)
    }

}
