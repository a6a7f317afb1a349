/*
 * Base class for camera-step fragments hosted inside a HouseBottomContainerFragment. The parent
 * pushes room data and the shared example and tips views in through the abstract setters.
 * Subclasses use nextStep and getCurrentFragmentTag to reach the container, and both calls do
 * nothing or return null when the fragment has a different parent.
 */
package cydetec.link.lease.collect.fragment

import androidx.fragment.app.Fragment
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.listener.StartPlayListener
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView

abstract class CameraBaseFragment : Fragment(), StartPlayListener {

    //通知父容器进入下一步
    fun nextStep(){
        if (parentFragment is HouseBottomContainerFragment) {
            (parentFragment as HouseBottomContainerFragment?)!!.showNextStep()
        }
    }

    /**
     * Subclasses compare this value with their own tag to tell whether they are the step currently
     * shown.
     */
    fun getCurrentFragmentTag(): String? {
        return if (parentFragment is HouseBottomContainerFragment) {
            (parentFragment as HouseBottomContainerFragment?)!!.getCurrentFragmentTag()
        }else{
            null
        }
    }

    //传递信息
    abstract fun updateRoomInfo(roomInfo: HouseRoomSpiltInfoBean.RoomInfo,currentIndex: Int)

    /**
     * Receives the whole split result, as opposed to the single room and index passed to
     * updateRoomInfo.
     */
    abstract fun spiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean)

    //当前碎片处在摄影视野
    abstract fun currentFragmentHasShow(): Boolean

    abstract fun setPhotoExampleView(exampleView: CameraPhotoExampleView)

    abstract fun setPhotoTipsView(tipsView: CameraPhotoTipsView)

}
