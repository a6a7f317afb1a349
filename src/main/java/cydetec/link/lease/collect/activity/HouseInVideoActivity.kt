/*
 * Runs the per-room video capture screen: a room-split list fragment on top, a camera area in the
 * middle and a recording-control fragment at the bottom. The camera area first holds a permission
 * fragment and swaps in the video fragment once permission is granted. Room data goes from the
 * split-room fragment, through this activity as its listener, to the bottom fragment. The bottom
 * fragment reports recording status straight to the split-room fragment, and the video fragment
 * sends images to the bottom fragment. The title's right button opens the condition page, and that
 * page's result either finishes this screen or moves on to the next room.
 */
package cydetec.link.lease.collect.activity

import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.ke.ljplugin.loader.a.PluginFragmentActivity
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.view.dialog.MyAlertDialog
import com.zeus.ui.utils.ZeusUIUtils

import cydetec.link.lease.collect.R
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.camera.CollectCameraManager
import cydetec.link.lease.collect.fragment.in_video.HouseInVideoBottomFragment
import cydetec.link.lease.collect.fragment.in_video.HouseInVideoFragment
import cydetec.link.lease.collect.fragment.in_video.HouseInVideoSpiltRoomFragment
import cydetec.link.lease.collect.listener.CollectPermissionListener
import cydetec.link.lease.collect.listener.HouseSpiltRoomInfoListener
import cydetec.link.lease.collect.permission.CameraPermissionFragment
import cydetec.link.lease.collect.permission.PERMISSIONS_REQUIRED_HOUSE_OUT
import cydetec.link.lease.collect.view.CameraPhotoTipsView

/**
 * 分间视频拍摄
 */
class HouseInVideoActivity : PluginFragmentActivity(), HouseSpiltRoomInfoListener {

    companion object {
        /**
         * Matched in onActivityResult to tell the condition page's result apart from any other
         * result.
         */
        const val REQUEST_CODE_TO_CONDITION = 10
    }

    /**
     * Assigned only in initSpiltRoomFragment. initBottomFragment, onError and onActivityResult
     * read it, so they must run after that assignment or they throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSpiltRoomFragment: HouseInVideoSpiltRoomFragment
    private val mPermissionFragment: CameraPermissionFragment by lazy {
        CameraPermissionFragment.newInstance(PERMISSIONS_REQUIRED_HOUSE_OUT)
    }
    private val mHouseInVideoBottomFragment: HouseInVideoBottomFragment by lazy {
        HouseInVideoBottomFragment.newInstance()
    }
    /**
     * Its image callback is set in initBottomFragment, before permission is granted and before it
     * is attached to a container.
     */
    private val mVideoFragment: HouseInVideoFragment by lazy {
        HouseInVideoFragment.newInstance()
    }

    /**
     * Read from the "delCode" extra and null when the extra is absent. Passed to the split-room
     * fragment and to the condition page.
     */
    private var delCode: String? = null

    private var bottomFragmentContainer: FrameLayout? = null

    private var mTipsView: CameraPhotoTipsView? = null

    private var mErrorLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_in_video)
        setStatusBar()
        // Must run before initFragment, because delCode is handed to the split-room fragment's
        // newInstance.
        getIntentData()
        initView()
        initFragment()
    }

    private fun initFragment() {
        // Order matters: initBottomFragment passes mSpiltRoomFragment as the recording-status
        // callback, so the split-room fragment must exist first.
        initSpiltRoomFragment()
        initVideoFragment()
        initBottomFragment()
    }

    private fun initSpiltRoomFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        mSpiltRoomFragment = HouseInVideoSpiltRoomFragment.newInstance(delCode)
        mSpiltRoomFragment.setSpiltRoomInfoListener(this)
        fragmentTransaction.replace(R.id.split_room_fragment_container_video, mSpiltRoomFragment)
        fragmentTransaction.commitAllowingStateLoss()

    }

    private fun initVideoFragment() {
        // The listener is set before the permission fragment is added, so a grant always finds it.
        // The grant replaces the permission fragment in the same container with the video
        // fragment.
        mPermissionFragment.setListener(object : CollectPermissionListener {
            override fun onPermissionGranted() {
                val fragmentTransaction =
                    this@HouseInVideoActivity.supportFragmentManager.beginTransaction()
                fragmentTransaction.replace(R.id.video_fragment_container, mVideoFragment)
                fragmentTransaction.commitAllowingStateLoss()
            }
        })
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.video_fragment_container, mPermissionFragment)
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun initBottomFragment() {
        mHouseInVideoBottomFragment.setVideoRecordStatusCallBack(mSpiltRoomFragment)
        mVideoFragment.setImageCallbackImpl(mHouseInVideoBottomFragment)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(
            R.id.bottom_fragment_container_video,
            mHouseInVideoBottomFragment
        )
        fragmentTransaction.commitAllowingStateLoss()
        // Runs every queued transaction now instead of waiting for the main loop, so all three
        // fragments are attached when onCreate returns.
        supportFragmentManager.executePendingTransactions()
    }

    @TargetApi(23)
    private fun setStatusBar() {
        val window = window
        // The visibility flags are set only on API 23 and up. The window flag and transparent bar
        // colours below are applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lays content out behind the status and navigation bars, hides the navigation bar in
            // sticky immersive mode and requests dark status-bar icons.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        // Without this flag the window does not draw the bar backgrounds, and the transparent
        // colours below would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    private fun getIntentData() {
        val intent = intent
        if (intent != null) {
            delCode = intent.getStringExtra("delCode")
        }
    }

    private fun initView() {
        val spaceLaout = findViewById<FrameLayout>(R.id.fl_title_bar_space_video)
        val spaceLayoutParams = spaceLaout.layoutParams
        // Content is laid out under the status bar, so this spacer is sized to the status bar
        // height to keep the title bar below it.
        spaceLayoutParams.height = ZeusUIUtils.getStatusBarHeight(this)
        spaceLaout.layoutParams = spaceLayoutParams
        val backLayout = findViewById<LinearLayout>(R.id.ll_title_bar_left)
        val rightLayout = findViewById<LinearLayout>(R.id.ll_title_bar_right)
        backLayout.setOnClickListener {
            closePage()
        }
        rightLayout.setOnClickListener {
            //跳转至房况采集页面
            if (mHouseInVideoBottomFragment.recording) {
                ToastUtilWrapper.toast("当前分间拍摄流程未完成")
                return@setOnClickListener
            }
            val intent = Intent(this, HouseConditionInfoActivity::class.java)
            intent.putExtra("delCode", delCode)
            startActivityForResult(intent, REQUEST_CODE_TO_CONDITION)
        }
        bottomFragmentContainer = findViewById<FrameLayout>(R.id.bottom_fragment_container_video)
        mTipsView = findViewById<CameraPhotoTipsView>(R.id.house_in_video_tips)
        bottomFragmentContainer?.visibility = View.VISIBLE
        mErrorLayout = findViewById(R.id.house_in_video_error_page_layout)
    }


    /**
     * Back goes through the same confirmation dialog as the title's back button instead of closing
     * at once.
     */
    override fun onBackPressed() {
        closePage()
    }

    /**
     * 退出
     */
    private fun closePage() {
        val dialog = MyAlertDialog(this)
        dialog.setSubTitle("\n确认退出屋况拍摄么?")
        dialog.setMessage("退出后,当前拍摄的房间信息将会丢失")
        // Only the positive button finishes the activity. The negative button has no listener
        // attached.
        dialog.setNegativeButton("取消", null)
        dialog.setPositiveButton("退出", DialogInterface.OnClickListener { dialogInterface, i ->
            finish()
        })
        dialog.show()
    }

    override fun onSpiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean) {
        mHouseInVideoBottomFragment.onSpiltRoomInfo(roomSpiltInfoBean)
    }

    override fun onCurrentSelectedRoom(roomInfo: HouseRoomSpiltInfoBean.RoomInfo, currentIndex: Int) {
        mHouseInVideoBottomFragment.onCurrentSelectedRoom(roomInfo, currentIndex)
    }

    /**
     * Each call sets a new click listener, replacing the one from the previous error. Tapping the
     * overlay hides it and asks the split-room fragment to reload.
     */
    override fun onError() {
        mErrorLayout?.visibility = View.VISIBLE
        mErrorLayout?.setOnClickListener {
            mErrorLayout?.visibility = View.GONE
            mSpiltRoomFragment.onRetryData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the shared camera manager when this screen is destroyed.
        CollectCameraManager.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_TO_CONDITION) {
            // RESULT_OK passes success up to this activity's caller and closes it. Any other
            // result, such as a cancel, rechecks completion and then advances to the next room
            // with false.
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                mSpiltRoomFragment.checkFinishStatus()
                mSpiltRoomFragment.stepToNextRoom(false)
            }
        }
    }
}
