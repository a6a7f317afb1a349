/*
 * Shows the step that ends capture of one room: a button passes its tap to a NextRoomListener, and
 * a tips view supplied by the host shows a fixed prompt while this view is resumed. The host is
 * expected to call setListener and setPhotoTipsView. Until it does, taps and lifecycle events have
 * no effect. Of the CameraBaseFragment hooks, only the example view, the tips view and the tag
 * check do anything here: the example view is hidden, and the playback and room-info hooks are
 * left empty.
 */
package cydetec.link.lease.collect.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView

class NextRoomFragment : CameraBaseFragment() {

    /**
     * Set only through setPhotoTipsView. While it is null, the resume and pause handling below
     * skips the tip.
     */
    private var mTipsView: CameraPhotoTipsView? = null

    /**
     * Implemented by the host to move capture on to the next room.
     */
    interface NextRoomListener {
        fun onNextClick()
    }

    private var mNextRoomListener: NextRoomListener? = null

    companion object {
        const val TAG = "NextRoomFragment"

        fun newInstance() = NextRoomFragment().apply {
            arguments = Bundle().apply {

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    fun setListener(listener: NextRoomListener) {
        this.mNextRoomListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered on the fragment's view lifecycle, so the tip shows on every resume and hides
        // on every pause while this view exists.
        viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        mTipsView?.show("拍摄完成,进入下一个分间拍摄")
                    }
                    Lifecycle.Event.ON_PAUSE -> {
                        mTipsView?.hide()
                    }
                    else -> {}
                }
            }

        })
        return inflater.inflate(R.layout.fragment_next_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvNextRoom = view.findViewById<TextView>(R.id.btn_next_room)
        // If no listener has been set, the tap is ignored.
        tvNextRoom.setOnClickListener {
            mNextRoomListener?.onNextClick()
        }

    }

    /**
     * Returns true only when the tag the base class reports as current equals TAG, so the host can
     * tell that this step is the one on screen.
     */
    override fun currentFragmentHasShow(): Boolean {
        return TAG == this.getCurrentFragmentTag()
    }

    override fun onStartPlay(status: Boolean) {

    }

    /**
     * This step has no example photo, so the shared example view is hidden whenever it is handed
     * to this fragment.
     */
    override fun setPhotoExampleView(exampleView: CameraPhotoExampleView) {
        exampleView.setExampleVisibility(View.GONE)
    }

    override fun setPhotoTipsView(tipsView: CameraPhotoTipsView) {
        this.mTipsView = tipsView
    }

    override fun updateRoomInfo(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
    }

    override fun spiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
    }
}
