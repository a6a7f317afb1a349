/*
 * Hosts the bottom panel of the room shooting flow: four camera step pages and a next-room page,
 * swapped in one container by a FragmentSwitcherUtil on the child fragment manager. The host calls
 * initFragments and the bind methods to give every child its listener and shared views. Each
 * onCurrentSelectedRoom rebuilds the switcher list from that room's configs and resets the step
 * bar. showNextStep then walks that list and ends on the next-room page.
 */
package cydetec.link.lease.collect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.utils.FragmentSwitcherUtil
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView
import cydetec.link.lease.collect.view.CameraStepView

class HouseBottomContainerFragment : Fragment() {

    /**
     * Set in onViewCreated; until then it is null and the ?. calls on it do nothing.
     */
    private var stepProgressView: CameraStepView? = null

    /**
     * Lazy, so childFragmentManager is first read on the first switcher call, which must come
     * after this fragment is attached.
     */
    private val switcher by lazy { FragmentSwitcherUtil(childFragmentManager, R.id.house_bottom_container_fl) }
    /**
     * Each child is built once on first use and reused for every room, so listeners and views set
     * on it carry over.
     */
    private val diagonalFragment by lazy { CameraDiagonalFragment.newInstance() }
    private val orbitFragment by lazy { CameraOrbitFragment.newInstance() }
    private val detailFragment by lazy { CameraDetailFragment.newInstance() }
    private val defectFragment by lazy { CameraDefectFragment.newInstance() }

    /**
     * Never registered with the switcher; it is only shown after the last step and removed when a
     * room is selected.
     */
    private val nextRoomFragment by lazy { NextRoomFragment.newInstance() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_house_bottom_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stepProgressView = view.findViewById(R.id.step_progress_view)
    }

    fun initFragments(
        diagonalListener: CameraDiagonalFragment.CameraDiagonalListener,
        orbitListener: CameraOrbitFragment.CameraOrbitListener,
        detailListener: CameraDetailFragment.CameraDetailListener,
        defectListener: CameraDefectFragment.CameraDefectListener,
        nextRoomListener: NextRoomFragment.NextRoomListener
    ) {
        diagonalFragment.setListener(diagonalListener)
        orbitFragment.setListener(orbitListener)
        detailFragment.setListener(detailListener)
        defectFragment.setListener(defectListener)
        nextRoomFragment.setListener(nextRoomListener)
    }

    fun onSpiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        diagonalFragment.spiltRoomInfo(roomSpiltInfoBean)
        orbitFragment.spiltRoomInfo(roomSpiltInfoBean)
        detailFragment.spiltRoomInfo(roomSpiltInfoBean)
        defectFragment.spiltRoomInfo(roomSpiltInfoBean)
    }

    fun onCurrentSelectedRoom(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        // Drops the next-room page left from the previous room before the camera pages return.
        switcher.removeNextRoomFragment(nextRoomFragment)
        diagonalFragment.updateRoomInfo(roomInfo, currentIndex)
        orbitFragment.updateRoomInfo(roomInfo, currentIndex)
        detailFragment.updateRoomInfo(roomInfo, currentIndex)
        defectFragment.updateRoomInfo(roomInfo, currentIndex)

        val steps = ArrayList<String>()
        // Pages register in a fixed order (diagonal, orbit, detail, defect), which is the order
        // showNext walks; a null config counts as no shooting. With diagonal and detail needed and
        // a room type other than FLAW or OTHER, two pages register and steps gets two labels.
        switcher.clearFragments()
        if (roomInfo.diagonalConfig?.needShooting == true) {
           switcher.register("CameraDiagonalFragment", diagonalFragment)
            steps.add("对角拍摄")
        }

        if (roomInfo.surroundConfig?.needShooting == true) {
            switcher.register("CameraOrbitFragment", orbitFragment)
            steps.add("环绕拍摄")
        }

        if (roomInfo.detailConfig?.needShooting == true) {
            switcher.register("CameraDetailFragment", detailFragment)
            steps.add("细节拍摄")
        }

        // FLAW and OTHER rooms both get the defect page, but no label is added to steps for it.
        if (roomInfo.roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.FLAW.code) {
            switcher.register("CameraDefectFragment", defectFragment)
        } else if (roomInfo.roomType == HouseRoomSpiltInfoBean.RoomInfo.RoomType.OTHER.code) {
            switcher.register("CameraDefectFragment", defectFragment)
        }
        switcher.showFirst()
        stepProgressView?.setSteps(steps)
        stepProgressView?.updateStep(switcher.currentIndex)
    }

    /**
     * Once showNext reports no further page, the next-room page is shown and the step bar keeps
     * its last step.
     */
    fun showNextStep() {
        val hasNext = switcher.showNext()
        if (hasNext) {
            stepProgressView?.updateStep(switcher.currentIndex)
        } else {
            switcher.showNextRoomFragment(nextRoomFragment)
        }
    }

    fun getCurrentFragmentTag(): String? {
        return switcher.getCurrentFragmentTag()
    }

    /**
     * One example view is shared by all five children, so any child can write into it.
     */
    fun bindPhotoExampleView(exampleView: CameraPhotoExampleView) {
        diagonalFragment.setPhotoExampleView(exampleView)
        orbitFragment.setPhotoExampleView(exampleView)
        detailFragment.setPhotoExampleView(exampleView)
        defectFragment.setPhotoExampleView(exampleView)
        nextRoomFragment.setPhotoExampleView(exampleView)
    }

    fun bindPhotoTipsView(tipsView: CameraPhotoTipsView) {
        diagonalFragment.setPhotoTipsView(tipsView)
        orbitFragment.setPhotoTipsView(tipsView)
        detailFragment.setPhotoTipsView(tipsView)
        defectFragment.setPhotoTipsView(tipsView)
        nextRoomFragment.setPhotoTipsView(tipsView)
    }

    fun updateStartPlayStatus(status: Boolean) {
        diagonalFragment.onStartPlay(status)
        orbitFragment.onStartPlay(status)
        detailFragment.onStartPlay(status)
        defectFragment.onStartPlay(status)
        nextRoomFragment.onStartPlay(status)
    }


    companion object {
        fun newInstance(): HouseBottomContainerFragment {
            val fragment = HouseBottomContainerFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
