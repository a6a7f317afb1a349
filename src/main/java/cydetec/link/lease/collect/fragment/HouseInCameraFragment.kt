/*
 * Shows the live camera preview under a 3D scene view and links them for spot-by-spot capture. On
 * view creation it opens the shared camera at screen size, then builds a CollectSceneManager whose
 * hit listener takes a picture on each held hit and draws the next spot. startScene sets the spot
 * count and draws the first spot; after the last spot the scene stops after a delay.
 */
package cydetec.link.lease.collect.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lansaren.rsscenekit_module.RSSceneKit.SCNView
import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.scene.CollectSceneHitTestListener
import cydetec.link.lease.collect.scene.CollectSceneManager
import cydetec.link.lease.collect.utils.ScreenUtils

class HouseInCameraFragment : Fragment() {

    private var surfaceView: SurfaceView? = null
    private var sceneView: SCNView? = null


    private var collectSceneManager: CollectSceneManager? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_house_in_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, since initCamera and initScene return early while either view
        // is null.
        initView(view)
        initCamera()
        initScene()
    }

    private fun initView(view: View) {
        surfaceView = view.findViewById(R.id.surfaceView_preview)
        sceneView = view.findViewById(R.id.sceneView)
    }


    private fun initCamera() {
        if (context == null || surfaceView == null) return
        val context = context!!
        val width = ScreenUtils.getScreenWidth(context)
        val height = ScreenUtils.getScreenHeight(context)
        val size = Size(width, height)
        CollectCameraManager
            .getInstance(requireContext().applicationContext)
            .openCamera(
                surfaceView!!.holder,
                size
            )
    }

    private fun initScene() {
        if (context == null || sceneView == null) return
        // Hit counter captured by the listener; it counts from when this manager is built and
        // startScene does not reset it.
        var mCurrentIndex = 0

        collectSceneManager =
            CollectSceneManager(activity!!, this, sceneView!!, 8, object : CollectSceneHitTestListener {
                override fun onHitStart() {
                }

                // With startScene(3), the third hit makes mCurrentIndex 3, equal to
                // mRadioactiveSpotSize, so stopSceneCollect is posted to the main thread 1500 ms
                // later.
                override fun onHitStay800() {
                    mCurrentIndex++
                    // 执行拍照
                    CollectCameraManager.getInstance(requireContext().applicationContext).takePicture()
                    collectSceneManager?.drawNextRadioactiveSpot()
                    if(collectSceneManager?.run { mCurrentIndex == mRadioactiveSpotSize } == true){
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ collectSceneManager?.stopSceneCollect() }, 1500)
                    }
                }

                override fun onHitCancel() {
                }
            })

    }

    /**
     * Does nothing before onViewCreated, since collectSceneManager is null until initScene runs.
     */
    fun startScene(totalCount:Int){
        collectSceneManager?.mRadioactiveSpotSize = totalCount
        collectSceneManager?.drawNextRadioactiveSpot()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Shuts down the camera opened in initCamera, through the class rather than an instance.
        CollectCameraManager.release()
    }



    companion object {
        @JvmStatic
        fun newInstance(): HouseInCameraFragment {
            val fragment = HouseInCameraFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
