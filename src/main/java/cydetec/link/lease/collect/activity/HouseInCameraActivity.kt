/*
 * Runs a room-by-room in-house shooting flow built from three fragment containers. A room-split
 * fragment loads room data for delCode and reports it back through this activity's
 * HouseSpiltRoomInfoListener callbacks, which forward it to the bottom container of step
 * fragments. The camera area shows a permission fragment first and swaps in the camera fragment
 * once permission is granted. The step listeners call back here to show or hide a full-screen
 * bitmap preview, start the camera scene or advance to the next room. onCreate reads the intent
 * before building fragments because the split fragment is created with delCode.
 */
package cydetec.link.lease.collect.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.ke.ljplugin.loader.a.PluginFragmentActivity
import com.cydetec.lease.common.view.dialog.MyAlertDialog
import com.cydetec.router2.Router
import com.zeus.ui.utils.ZeusUIUtils

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.fragment.CameraDefectFragment
import cydetec.link.lease.collect.fragment.CameraDetailFragment
import cydetec.link.lease.collect.fragment.CameraDiagonalFragment
import cydetec.link.lease.collect.fragment.CameraOrbitFragment
import cydetec.link.lease.collect.fragment.HouseBottomContainerFragment
import cydetec.link.lease.collect.fragment.HouseInCameraFragment
import cydetec.link.lease.collect.fragment.HouseSpiltRoomFragment
import cydetec.link.lease.collect.fragment.NextRoomFragment
import cydetec.link.lease.collect.listener.CollectPermissionListener
import cydetec.link.lease.collect.listener.HouseSpiltRoomInfoListener
import cydetec.link.lease.collect.permission.CameraPermissionFragment
import cydetec.link.lease.collect.permission.PERMISSIONS_REQUIRED_HOUSE_IN
import cydetec.link.lease.collect.utils.OfflineDataUtil
import cydetec.link.lease.collect.view.CameraPhotoExampleView
import cydetec.link.lease.collect.view.CameraPhotoTipsView

class HouseInCameraActivity : PluginFragmentActivity(), HouseSpiltRoomInfoListener {
    /**
     * Read from the "delCode" extra and null when absent; the start-button path parses it with
     * toLong, so it must be numeric there.
     */
    private var delCode: String? = null
    private lateinit var mSpiltRoomFragment: HouseSpiltRoomFragment
    /**
     * Created once at construction, so every grant re-adds this same instance rather than a new
     * camera fragment.
     */
    private var mCameraFragment = HouseInCameraFragment.newInstance()
    private lateinit var mBottomContainerFragment: HouseBottomContainerFragment
    private var mErrorLayout: LinearLayout? = null

    /**
     * Lazy and held, so repeated calls to initCameraFragment reuse one permission fragment and
     * only replace its listener.
     */
    private val mPermissionFragment: CameraPermissionFragment by lazy {
        CameraPermissionFragment.newInstance(PERMISSIONS_REQUIRED_HOUSE_IN)
    }

    private var mTipsView:CameraPhotoTipsView? = null
    private var bottomFragmentContainer:FrameLayout? = null
    private var previewView: ImageView? = null
    private var mExampleView: CameraPhotoExampleView? = null

    /**
     * Return and confirm pass no bitmap, which hides the preview; a delivered bitmap shows it.
     */
    private val mDiagonalListener = object : CameraDiagonalFragment.CameraDiagonalListener {
        override fun onTakePhotoClick() {

        }

        override fun onReturnClick() {
            showOrDismissPreView()
        }

        override fun onConfirmClick(isCurrentStepDone: Boolean) {
            showOrDismissPreView()
        }


        override fun onBitmapAvailable(bitmap: Bitmap) {
            showOrDismissPreView(bitmap)
        }
    }

    private val mOrbitListener = object : CameraOrbitFragment.CameraOrbitListener {
        // Hands the orbit step's shot count straight to the camera fragment.
        override fun onStartShootingClick(totalCount: Int) {
            //开始拍摄
            mCameraFragment.startScene(totalCount)
        }
    }

    private val mDetailListener = object : CameraDetailFragment.CameraDetailListener {
        override fun onTakePhotoClick() {
        }

        override fun onConfirmClick() {
            showOrDismissPreView()
        }

        override fun onReturnClick() {
            showOrDismissPreView()
        }

        override fun onNextClick() {
            showOrDismissPreView()
        }

        override fun onBitmapAvailable(bitmap: Bitmap) {
            showOrDismissPreView(bitmap)
        }
    }

    private val mDefectListener = object : CameraDefectFragment.CameraDefectListener {
        override fun onReturnClick() {
            showOrDismissPreView()
        }

        override fun onConfirmClick() {
            showOrDismissPreView()
        }

        // Finishing the defect step moves the split fragment on to its next room, the same action
        // as the next-room button.
        override fun onFinishClick() {
            mSpiltRoomFragment.nextRoom()
        }

        override fun onBitmapAvailable(bitmap: Bitmap) {
            showOrDismissPreView(bitmap)
        }
    }

    private val mNextRoomListener = object : NextRoomFragment.NextRoomListener {
        override fun onNextClick() {
            mSpiltRoomFragment.nextRoom()
        }
    }



    /**
     * setContentView must come before initView's findViewById calls, and getIntentData before
     * initFragment, which needs delCode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_in_camera)
        setStatusBar()
        getIntentData()
        initView()
        initFragment()
    }

    private fun setStatusBar() {
        val window = window
        // The light-status-bar flag exists only from API 23, so older devices keep the default
        // system UI flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            window.decorView.systemUiVisibility = option
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    override fun onDestroy() {
        super.onDestroy()
        CollectCameraManager.release()
    }

    private fun getIntentData() {
        val intent = intent
        intent?.apply{
            delCode = intent.getStringExtra("delCode")
        }
    }

    private fun initFragment() {
        initSpiltRoomFragment()
        initCameraFragment()
        initBottomFragment()
    }

    private fun initSpiltRoomFragment() {
        supportFragmentManager.beginTransaction().apply {
            // The listener is set before the commit, so no room callback can arrive before this
            // activity is registered.
            mSpiltRoomFragment = HouseSpiltRoomFragment.newInstance(delCode).also {
                it.setSpiltRoomInfoListener(this@HouseInCameraActivity)
            }
            replace(R.id.split_room_fragment_container, mSpiltRoomFragment)
            commitAllowingStateLoss()
        }
    }

    /**
     * The permission fragment fills the camera container first; on grant the same container is
     * replaced with the camera fragment. Called again for later rooms, it repeats the permission
     * step and overwrites the listener.
     */
    private fun initCameraFragment() {

        mPermissionFragment.setListener(object : CollectPermissionListener {
            override fun onPermissionGranted() {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.camera_fragment_container, mCameraFragment)
                    commitAllowingStateLoss()
                }
            }
        })
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.camera_fragment_container, mPermissionFragment)
            commitAllowingStateLoss()
        }
    }

    private fun initBottomFragment() {

        mBottomContainerFragment = HouseBottomContainerFragment.newInstance()
        // The step listeners are handed over before the fragment is attached, so its children are
        // built with them in place.
        mBottomContainerFragment.initFragments(
            mDiagonalListener, mOrbitListener, mDetailListener, mDefectListener, mNextRoomListener
        )
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.bottom_fragment_container, mBottomContainerFragment)
            commitAllowingStateLoss()
        }
        // Runs all three pending transactions now instead of on a later main-loop pass, so the
        // fragments are attached when onCreate returns.
        supportFragmentManager.executePendingTransactions()
    }

    private fun initView() {
        val titleBarSpace: FrameLayout = findViewById(R.id.fl_title_bar_space)
        val titleBarParam: ViewGroup.LayoutParams = titleBarSpace.layoutParams
        // The content is laid out under a transparent status bar, so this spacer is sized to the
        // status bar height to keep the title row below it.
        titleBarParam.height = ZeusUIUtils.getStatusBarHeight(this)
        titleBarSpace.layoutParams = titleBarParam
        
        val titleBarLeft: LinearLayout = findViewById(R.id.ll_title_bar_left)
        val titleBarRight: LinearLayout = findViewById(R.id.ll_title_bar_right)
        titleBarLeft.setOnClickListener { closePage() }
        titleBarRight.setOnClickListener {
            Router.create("lianjiaalliance://flutter/prirevio/container")
                .with("flutter_url","lease/tts_room_shoot_pics_page")
                .with("delCode",delCode)
                .navigate(this)
        }


        bottomFragmentContainer = findViewById<View>(R.id.bottom_fragment_container) as FrameLayout
        mTipsView = findViewById<View>(R.id.house_in_camera_tips) as CameraPhotoTipsView
        // The bottom steps stay hidden until the start button is pressed.
        bottomFragmentContainer?.visibility = View.GONE
        val startPlayContainer:FrameLayout = findViewById<View>(R.id.camera_start_play_container) as FrameLayout
        val startPlayBtn:ImageView = findViewById<View>(R.id.iv_camera_start_play) as ImageView
        startPlayContainer.visibility = View.VISIBLE
        // Hides the start overlay and reveals the steps. It stamps the recording start time into
        // the offline record keyed by delCode, but only when that record already exists. Then it
        // binds the tips view and marks shooting as started.
        startPlayBtn.setOnClickListener {
            startPlayContainer.visibility = View.GONE
            bottomFragmentContainer?.visibility = View.VISIBLE
            //开始时间打点：录像开始时间
            delCode?.let {
                val houseInData = OfflineDataUtil.getHouseInData(it.toLong())
                if(houseInData != null) {
                    houseInData.vRecStartTime = System.currentTimeMillis()
                    OfflineDataUtil.setHouseInData(it.toLong(), houseInData)
                }
            }


            // mTipsView was assigned above by a cast that does not yield null, so the assertion
            // holds here.
            mBottomContainerFragment.bindPhotoTipsView(mTipsView!!)
            mBottomContainerFragment.updateStartPlayStatus(true)
        }

        mErrorLayout = findViewById<View>(R.id.house_in_camera_error_page_layout) as LinearLayout
        previewView = findViewById<View>(R.id.iv_preview) as ImageView

    }

    override fun onSpiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        // A successful load clears any error page left by an earlier onError.
        mErrorLayout?.visibility = View.GONE
        mBottomContainerFragment.onSpiltRoomInfo(roomSpiltInfoBean)
    }

    override fun onCurrentSelectedRoom(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        // Index 0 never rebuilds the camera area. For later rooms it reruns the permission step
        // only when needShooting is true: index 2 with true reinitialises, while false or a null
        // config skips it. The bottom container is notified in every case.
        if (currentIndex != 0) {
            roomInfo.surroundConfig?.needShooting?.let {
                if (it) {
                    initCameraFragment()
                }
            }
        }
        mBottomContainerFragment.onCurrentSelectedRoom(roomInfo,currentIndex)
    }

    override fun onError() {
        // Each error re-registers the retry click, which asks the split fragment to reload.
        mErrorLayout?.visibility = View.VISIBLE
        mErrorLayout?.setOnClickListener {
            mSpiltRoomFragment.onRetryData()
        }
    }

    /**
     * Called with no argument it hides the preview. The change is posted to the view's queue, so
     * it runs on the main thread whichever thread the callback came from.
     */
    private fun showOrDismissPreView(bitmap: Bitmap? = null) {
        previewView?.let { iv -> iv.post {
            if (bitmap == null) {
                iv.visibility = View.GONE
            } else {
                iv.setImageBitmap(bitmap)
                iv.visibility = View.VISIBLE
            }
        }
        }
    }

    /**
     * Back presses go through the same confirmation dialog as the title bar's left button instead
     * of finishing at once.
     */
    override fun onBackPressed() {
        closePage()
    }

    private fun closePage() {
        MyAlertDialog(this).apply {
            setSubTitle("\n确认退出屋况拍摄么?")
            setMessage("退出后,当前拍摄的房间信息将会丢失")
            setNegativeButton("取消", null)
            // Only the positive button finishes the activity; the negative button has no listener.
            setPositiveButton("退出") { dialog, which ->
                finish()
            }
        }.show()
    }
}
