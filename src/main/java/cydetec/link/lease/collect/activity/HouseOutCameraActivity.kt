/*
 * Shows a titled screen for outside photos, with the camera fragment placed behind a permission
 * fragment. The title, an image URL and delCode come from the launching intent. The title falls
 * back to a string resource when it is missing. The image URL goes to the camera fragment, and the
 * camera manager is released when the screen is destroyed.
 */
package cydetec.link.lease.collect.activity

import android.os.Bundle
import android.view.View

import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity
import com.zeus.ui.bar.ZeusTitleBar
import com.zeus.ui.widget.ZeusReturnView
import com.zeus.ui.widget.ZeusTitle

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.fragment.out.HouseOutCameraFragment
import cydetec.link.lease.collect.listener.CollectPermissionListener
import cydetec.link.lease.collect.permission.CameraPermissionFragment
import cydetec.link.lease.collect.permission.PERMISSIONS_REQUIRED_HOUSE_OUT

class HouseOutCameraActivity :PluginBaseActivity(){

    /**
     * Uses the same required-permission set as the in-house video screen.
     */
    private val mPermissionFragment : CameraPermissionFragment by lazy {
        CameraPermissionFragment.newInstance(PERMISSIONS_REQUIRED_HOUSE_OUT)
    }
    /**
     * Because it is lazy, imageUrl is read when the fragment is first used, in the permission
     * callback, after onCreate has parsed the intent.
     */
    private val mCameraFragment : HouseOutCameraFragment by lazy {
        HouseOutCameraFragment.newInstance(imageUrl)
    }

    private var delCode: String? = null
    private var titleName : String? = null
    private var imageUrl : String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_house_out_camera
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any missing extra leaves its field null.
        intent?.apply {
            delCode = getStringExtra("delCode")
            titleName = getStringExtra("title")
            imageUrl = getStringExtra("imageUrl")
        }
        initView()
        initCameraFragment()
    }

    private fun initView(){
        val titleBar = this.findViewById<View>(R.id.title_bar) as ZeusTitleBar
        val zeusTitle = ZeusTitle(this)
        // A missing "title" extra falls back to the default collect title string.
        zeusTitle.setTitle(titleName ?: resources.getString(R.string.camera_collect_title_bar))
        titleBar.addZeusTitle(zeusTitle, false)
        val leftIcon = ZeusReturnView(this)
        // Routes the title's back arrow through onBackPressed, so both exits share one path.
        leftIcon.setOnClickListener {
            onBackPressed()
        }
        titleBar.addZeusChild(leftIcon, 0)
        val rightIcon = ZeusReturnView(this)
        // INVISIBLE still takes up space, so slots 0 and 2 are both filled while only the left
        // arrow can be seen.
        rightIcon.visibility = View.INVISIBLE
        titleBar.addZeusChild(rightIcon, 2)
    }

    private fun initCameraFragment(){
        // The listener is registered before the permission fragment is added. On grant, the camera
        // fragment replaces it in the same container.
        mPermissionFragment.setListener(object : CollectPermissionListener{
            override fun onPermissionGranted() {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.replace(R.id.camera_fragment_container,mCameraFragment)
                transaction.commitAllowingStateLoss()
            }

        })
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.camera_fragment_container,mPermissionFragment)
        transaction.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared camera manager when this screen goes away.
        CollectCameraManager.release()
    }

    override fun onBackPressed() {
        // Keeps the default back behaviour, with no confirmation on this screen.
        super.onBackPressed()

    }
}
