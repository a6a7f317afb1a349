/*
 * Pager adapter that turns each contract tab bean into a list or card fragment, chosen by the
 * bean's type and audit state, and remembers the last fragment built for each type. setData
 * replaces the tab list, and the pager calls getItem to build fragments. refreshFragmentData later
 * finds a built fragment by its type and triggers its refresh.
 */
package cydetec.link.lease.puzu.contract.adapter.tab

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cydetec.lease.common.base.fragment.BaseFragment
import com.cydetec.lease.common.swipeback.MySwipeRefreshLayout
import java.util.LinkedHashMap
import cydetec.link.lease.puzu.contract.bean.ContractTabBean
import cydetec.link.lease.puzu.contract.bean.PuzuAuditType
import cydetec.link.lease.puzu.contract.bean.PuzuContractTabType
import cydetec.link.lease.puzu.contract.fragment.AuditContractCardFragment
import cydetec.link.lease.puzu.contract.fragment.AuditContractListFragment
import cydetec.link.lease.puzu.contract.fragment.ChangeAuditContractListFragment
import cydetec.link.lease.puzu.contract.fragment.PuzuContractListFragment
import cydetec.link.lease.puzu.contract.fragment.SpareAuditContractListFragment

class PuzuContractViewPagerAdapt(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private val data = mutableListOf<ContractTabBean.TabsBean>()
    /**
     * Last fragment built for each tab type; a later getItem for the same type replaces the entry.
     */
    private val fragmentLists = LinkedHashMap<Int, Fragment>()

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(position: Int): Fragment {
        // A position past the end of the current list gets a blank Fragment instead of an index
        // error.
        if (position >= data.size) {
            return Fragment()
        }
        val bean = data[position]
        val fragment = when (bean.type) {
            // The waiting-audit list is the only audit tab built without the bean's filter item.
            PuzuContractTabType.WAIT_AUDIT -> {
                AuditContractListFragment.newInstanceWithParameters(PuzuAuditType.WAIT_AUDIT, null, bean.type)
            }
            PuzuContractTabType.FINISH_AUDIT -> {
                AuditContractListFragment.newInstanceWithParameters(PuzuAuditType.FINISH_AUDIT, bean.filterItem, bean.type)
            }
            PuzuContractTabType.REVOKE_WAIT_AUDIT -> {
                AuditContractCardFragment.newInstanceWithParameters(PuzuAuditType.WAIT_AUDIT, bean.filterItem, bean.type)
            }
            PuzuContractTabType.REVOKE_FINISH_AUDIT -> {
                AuditContractCardFragment.newInstanceWithParameters(PuzuAuditType.FINISH_AUDIT, bean.filterItem, bean.type)
            }
            // The contract list tab uses neither the bean's filter item nor its type.
            PuzuContractTabType.CONTRACT_LIST -> {
                PuzuContractListFragment.newInstanceWithParameters(null)
            }
            PuzuContractTabType.CHANGE_WAIT_AUDIT -> {
                ChangeAuditContractListFragment.newInstanceWithParameters(PuzuAuditType.WAIT_AUDIT, bean.filterItem, bean.type)
            }
            PuzuContractTabType.CHANGE_FINISH_AUDIT -> {
                ChangeAuditContractListFragment.newInstanceWithParameters(PuzuAuditType.FINISH_AUDIT, bean.filterItem, bean.type)
            }
            PuzuContractTabType.SPARE_WAIT_AUDIT -> {
                SpareAuditContractListFragment.newInstanceWithParameters(PuzuAuditType.WAIT_AUDIT, bean.filterItem, bean.type)
            }
            PuzuContractTabType.SPARE_FINISH_AUDIT -> {
                SpareAuditContractListFragment.newInstanceWithParameters(PuzuAuditType.FINISH_AUDIT, bean.filterItem, bean.type)
            }
            else -> Fragment()

        }
        // The blank Fragment from the else branch is stored too, keyed by whatever type the bean
        // carried.
        fragmentLists[bean.type] = fragment
        return fragment
    }

    /**
     * Replaces the list in place but does not notify the pager, so the caller must call
     * notifyDataSetChanged before a new count shows. Entries in fragmentLists are not cleared.
     */
    fun setData(tabsBeanList: List<ContractTabBean.TabsBean>) {
        this.data.clear()
        this.data.addAll(tabsBeanList)
    }

    /**
     * Does nothing in any of these cases: no fragment was built for the type, the fragment is not
     * a BaseFragment, it reports itself destroyed, or it does not implement the swipe-refresh
     * listener.
     */
    fun refreshFragmentData(type: Int) {
        val fragment = fragmentLists[type]
        if (fragment is BaseFragment && !fragment.isDestroyed) {
            (fragment as? MySwipeRefreshLayout.OnRefreshListener)?.onRefresh()
        }
    }
}
