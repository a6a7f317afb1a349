/*
 * Steps through an ordered set of camera fragments in one container, and can also show or remove a
 * separate next-room screen. Fragments are registered under tags in insertion order, and
 * currentIndex selects one entry. showFirst and showNext replace the container's content with that
 * entry's fragment. Every transaction is committed allowing state loss and then executed at once,
 * so the change is in place when the call returns. After clearFragments, fragments must be
 * registered again before anything can be shown.
 */
package cydetec.link.lease.collect.utils

import android.util.Log
import androidx.fragment.app.FragmentManager
import cydetec.link.lease.collect.fragment.CameraBaseFragment
import cydetec.link.lease.collect.fragment.NextRoomFragment

class FragmentSwitcherUtil(
    private val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    /**
     * mutableMapOf keeps insertion order, and showNext walks tags in that order. Registering an
     * existing tag again replaces its fragment but keeps its position.
     */
    private val fragmentMap = mutableMapOf<String, CameraBaseFragment>()

    /**
     * Public and settable; getCurrentFragmentTag reads the entry at this position.
     */
    var currentIndex = 0

    fun register(tag: String, fragment: CameraBaseFragment) {
        this.fragmentMap[tag] = fragment
    }

    fun clearFragments() {
        currentIndex = 0
        fragmentManager.beginTransaction().apply {
            // Removes every fragment the manager holds, not only the registered ones.
            val fragments = fragmentManager.fragments
            for (fragment in fragments) {
                remove(fragment)
            }
            commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
            fragmentMap.clear()
        }
    }

    private fun switchTo(tag: String) {

        // An unknown tag is only logged with a stack trace, and the container is left unchanged.
        if (fragmentMap.containsKey(tag)) {
            val fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.replace(containerId, fragmentMap[tag]!!, tag)
            fragmentTransaction.commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        } else {
            Log.e("CameraCollect", "先注册，在切换", Throwable())
        }
    }

    fun showNextRoomFragment(nextRoomFragment: NextRoomFragment) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(containerId, nextRoomFragment, "NextRoomFragment")
        fragmentTransaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    fun removeNextRoomFragment(nextRoomFragment: NextRoomFragment) {
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.remove(nextRoomFragment)
        fragmentTransaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    fun showFirst() {
        currentIndex = 0
        // Scans the entries to find the one at currentIndex, because the map has no positional
        // access.
        for (index in fragmentMap.entries.withIndex()) {
            if (index.index == currentIndex) {
                switchTo(index.value.key)
            }
        }
    }

    fun showNext():Boolean {
        // The index moves before the bounds check, so after the last fragment it stays one past
        // the end. For example, with three tags the index goes to 1, then 2, and the third call
        // reaches 3 and returns false.
        currentIndex++
        if (currentIndex > fragmentMap.entries.size - 1) {
            return false
        }
        for (index in fragmentMap.entries.withIndex()) {
            if (index.index == currentIndex) {
                switchTo(index.value.key)
            }
        }
        return true
    }

    fun getCurrentFragmentTag(): String? {
        // Returns null when nothing is registered or the index has run past the last entry.
        return fragmentMap.keys.elementAtOrNull(currentIndex)
    }
}
