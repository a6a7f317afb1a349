/*
 * Runs one video call as an abstract activity. On creation it inflates the subclass layout and
 * hides the system bars. It then builds room parameters either from the launching intent or, when
 * reopened from the floating window, from values already held in VideoCallCacheManager, and
 * registers the room listeners before creating the LiveController. The action-type extra picks
 * what follows: a hang-up goes straight to remote-leave handling, a relaunch from the window only
 * restores both video views, and otherwise a room-user query decides whether to enter the room.
 * Listener callbacks are forwarded to lifecycle hooks, the floating window is shown in onStop and
 * hidden in onStart, and leaving clears the cache, unregisters listeners and releases the
 * controller before finishing.
 */
package com.prirevio.video_call.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.prirevio.video_call.R
import com.prirevio.video_call.card.SimpleVideoCallControlListener
import com.prirevio.video_call.card.VideoCallControlCard
import com.prirevio.video_call.card.VideoCallControlListener
import com.prirevio.video_call.floating.FloatingLiveWindow
import com.prirevio.video_call.floating.FloatingLiveWindowCallback
import com.prirevio.video_call.manager.VideoCallCacheManager
import com.prirevio.video_call.tiny.ObsLiveManager
import com.prirevio.video_call.util.DensityUtil
import com.prirevio.video_call.util.UIUtils
import com.ke.live.basic.utils.LogUtil
import com.ke.live.controller.LiveController
import com.ke.live.controller.LiveCoreParams
import com.ke.live.controller.OnCommonCallback
import com.ke.live.controller.OnLiveNodeListener
import com.ke.live.controller.SimpleLiveNodeImpl
import com.ke.live.controller.im.MessageManager
import com.ke.live.controller.im.OnMessageListener
import com.ke.live.controller.im.SimpleMessageImpl
import com.ke.live.controller.im.entity.Message
import com.ke.live.controller.im.entity.ReceiveMessage
import com.ke.live.controller.im.entity.UserListBean
import com.ke.live.controller.video.ICloudView
import com.ke.live.controller.video.VideoController
import com.ke.live.controller.video.entity.RoomConfig
import com.ke.live.framework.core.video.OnCloudListener
import com.ke.live.framework.core.video.SimpleCloudImpl
import com.ke.live.framework.core.video.VideoManager
import com.ke.ljplugin.loader.a.PluginFragmentActivity
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Subclasses supply the layout, the floating-window permission check and the floating video view;
 * camera, mic, receiver and camera-switch clicks are passed on to a
 * SimpleVideoCallControlListener.
 */
abstract class BaseVideoCallActivity : PluginFragmentActivity(),
    FloatingLiveWindowCallback, VideoCallLifecycle,
    VideoCallControlListener {

    /**
     * True while the overlay-permission settings screen is open, so the onStop caused by launching
     * it does not show the floating window; any activity result clears it.
     */
    private var gotoPermissionActivity = false
    /**
     * Set on every back press, including one that was not allowed to leave; onActivityResult reads
     * it to show the window and retry the back press.
     */
    protected var hasBackPress = false
    private var hasApplyFloatingWindowPermission = false
    /**
     * Becomes true when a remote user enters the room; the auto hang-up timer checks it when it
     * fires.
     */
    private var hasConnected = false
    /**
     * Once true, canShowFloatingLiveWindow returns false, so a call that was left or refused does
     * not reappear as a floating window.
     */
    private var hasLeaveRoom = false
    private var mControlCard: VideoCallControlCard? = null
    private val simpleVideoCallControlListener = SimpleVideoCallControlListener()

    /**
     * Created on first use with getContext(); it is handed to VideoCallCacheManager when shown and
     * finished by onCloseFloatingLiveWindow.
     */
    private val mFloatingLiveWindow: FloatingLiveWindow by lazy {
        FloatingLiveWindow().apply {
            init(getContext())
        }
    }

    /**
     * Assigned in initLiveController during onCreate and null before that, hence the safe calls
     * elsewhere.
     */
    protected var mLiveController: LiveController? = null
    protected var mVideoController: VideoController? = null
    protected var mObsLiveManager: ObsLiveManager? = null

    // 标题栏
    private val mLlTitleBar: ViewGroup by lazy { findViewById(R.id.title_bar) }
    private val mTvTitle: TextView by lazy { findViewById(R.id.video_call_tv_title) }
    private val mBtnBack: View by lazy { findViewById(R.id.btn_back) }

    // 视频通话
    private val mVideoView: TXCloudVideoView by lazy { findViewById(R.id.cloud_video_view) }
    private val mFLControlContainer: ViewGroup by lazy { findViewById(R.id.video_call_fl_control_container) }

    /**
     * Delay in milliseconds (60 * 1000 = 60000, one minute) after entering the room before an
     * unanswered outgoing call is reported; subclasses may override it.
     */
    protected open val autoHangUpTime = 60 * 1000L
    /**
     * Posts to the main looper; onDestroy removes all of its callbacks, so a pending timer does
     * not run after the activity is destroyed.
     */
    private val mAutoHangUpHandler = Handler(Looper.getMainLooper())
    /**
     * Read once from the intent; a missing extra defaults to ACTION_TYPE_ANSWER (2).
     */
    protected val actionType by lazy { intent.getIntExtra(EXTRA_ACTION_TYPE, ACTION_TYPE_ANSWER) }

    abstract fun getLayoutId(): Int

    abstract fun checkFloatingWindowPermission(): Boolean

    /**
     * The order matters: the layout must exist before the lazy views resolve, mObsLiveManager must
     * exist before the controller asks it for video views, and the controller must exist before
     * enterVideoCall reads mVideoController.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null))
        enableImmersiveMode()
        initTitleBar()
        initObsLiveManager()
        initLiveRoom(buildLiveCoreParams(intent))
        // A hang-up launch never enters the room; it runs the remote-leave hook directly.
        if (actionType == ACTION_TYPE_HANG_UP) {
            onRemoteUserLeaveRoom()
            Log.d(TAG, "onRemoteUserLeaveRoom")
        } else {
            // A relaunch from the floating window does not re-enter the room or recheck users; it
            // only restores the local and remote views.
            if (intent.getBooleanExtra(EXTRA_FROM_WINDOW, false)) {
                onRestartVideoCall()
                Log.d(TAG, "onRestartVideoCall")
            } else {
                enterVideoCall(mLiveController)
            }
        }
    }

    /**
     * On Android 11 (API 30) and later, bars are hidden through WindowInsetsController; earlier
     * versions use the deprecated systemUiVisibility flags. On both paths the bars reappear only
     * briefly after a swipe.
     */
    private fun enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * Regaining focus reapplies the immersive settings, because bars revealed by a swipe or a
     * dialog are not hidden again otherwise.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            enableImmersiveMode()
        }
    }

    /**
     * The title is passed to SensitiveDataMonitor.monitor before it is displayed.
     */
    protected fun setTitle(title: String) {
        SensitiveDataMonitor.monitor(title)
        mTvTitle.text = title
    }

    /**
     * Only a fresh launch copies the extras into the cache, with room id defaulting to 0 and view
     * mode to 1. The parameters are always read back from the cache, so a relaunch from the window
     * rebuilds the same room parameters.
     */
    private fun buildLiveCoreParams(intent: Intent): LiveCoreParams {
        if (!intent.getBooleanExtra(EXTRA_FROM_WINDOW, false)) {
            VideoCallCacheManager.localId = intent.getStringExtra(EXTRA_USER_ID)
            VideoCallCacheManager.localName = intent.getStringExtra(EXTRA_USER_NAME)
            VideoCallCacheManager.roomId = intent.getIntExtra(EXTRA_ROOM_ID, 0)
            VideoCallCacheManager.remoteId = intent.getStringExtra(EXTRA_REMOTE_ID)
            VideoCallCacheManager.appointmentId = intent.getStringExtra(EXTRA_APPOINTMENT_ID)
            VideoCallCacheManager.actionType = actionType
            VideoCallCacheManager.viewMode = intent.getIntExtra(EXTRA_VIDEO_CALL_TYPE, 1)
        }
        return LiveCoreParams().apply {
            /**
             * 用户在应用中的角色
             */
            userRole = 1

            /**
             * 用户唯一标识
             */
            userId = VideoCallCacheManager.localId

            /**
             * 用户昵称
             */
            nickName = VideoCallCacheManager.localName

            /**
             * 应用场景
             */
            appScene = 0

            /**
             * 房间号
             */
            roomId = VideoCallCacheManager.roomId
        }
    }


    /**
     * Content is drawn behind the hidden status bar, so the top padding is 16dp plus the
     * status-bar height. The back button goes through onBackPressed so the same permission gate
     * applies.
     */
    private fun initTitleBar() {
        mLlTitleBar.setPadding(
            DensityUtil.dip2px(this, 16f),
            DensityUtil.dip2px(this, 16f) + UIUtils.getStatusBarHeight(this),
            DensityUtil.dip2px(this, 16f),
            DensityUtil.dip2px(this, 16f)
        )
        mBtnBack.setOnClickListener { onBackPressed() }
    }

    /**
     * The flag from isShowLocalByMainScreen, the main video view and the sub-video container are
     * all passed to ObsLiveManager, which later supplies the local and remote views.
     */
    private fun initObsLiveManager() {
        mObsLiveManager = ObsLiveManager(
            getContext(),
            mVideoView,
            isShowLocalByMainScreen(),
            findViewById<FrameLayout>(R.id.video_call_fl_sub_cloud_video_container)
        )
    }

    /**
     * All three listeners are keyed by the room id string; unregisterCurrentLiveListener removes
     * the same three using the cached room id.
     */
    private fun registerLiveListener(roomId: String) {
        registerVideoManagerListener(roomId)
        registerLiveNodeListener(roomId)
        registerMessageListener(roomId)
    }

    private fun registerVideoManagerListener(roomId: String) {
        VideoManager.getInstance()
            .registerCloudListener(roomId, object : SimpleCloudImpl(), OnCloudListener {
                override fun onRemoteUserEnterRoom(userId: String) {
                    super.onRemoteUserEnterRoom(userId)
                    // Set before forwarding the event, so the auto hang-up timer sees the call as
                    // connected.
                    hasConnected = true
                    this@BaseVideoCallActivity.onRemoteUserEnterRoom(userId)
                    Log.d(TAG, "onRemoteUserEnterRoom")
                }

                override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                    super.onRemoteUserLeaveRoom(userId, reason)
                    // The user id and reason are not checked; any remote leave ends up in the same
                    // hook.
                    this@BaseVideoCallActivity.onRemoteUserLeaveRoom()
                    Log.d(TAG, "onRemoteUserLeaveRoom")
                }

                override fun onUserVideoAvailable(userId: String, available: Boolean) {
                    super.onUserVideoAvailable(userId, available)
                    // Goes through onUserVideoAvailableTX, which updates both the cache and
                    // ObsLiveManager.
                    onUserVideoAvailableTX(userId, available)
                }
            })
    }

    private fun registerLiveNodeListener(roomId: String) {
        LiveController.registerLiveNodeListener(
            roomId,
            object : SimpleLiveNodeImpl(), OnLiveNodeListener {
                override fun onEnterRoomBefore() {
                    super.onEnterRoomBefore()
                }

                override fun onEnterRoomSuccess(roomConfig: RoomConfig?) {
                    super.onEnterRoomSuccess(roomConfig)
                    // Only outgoing calls arm the timer. After autoHangUpTime it reports
                    // onNotConnectedForLongTime only if no remote user has entered by then.
                    if (actionType == ACTION_TYPE_CALL) {
                        val mainHandler = mAutoHangUpHandler
                        mainHandler.postDelayed({
                            if (!hasConnected) {
                                onNotConnectedForLongTime()
                            }
                        }, autoHangUpTime)
                    }
                    // Runs after the timer is armed, for every action type.
                    checkRoomStatus(roomConfig)
                }

                override fun onEnterRoomError(errorCode: Int, errorInfo: String?) {
                    super.onEnterRoomError(errorCode, errorInfo)
                }
            })
    }

    private fun registerMessageListener(roomId: String) {
        MessageManager.getInstance()
            .registerMessageListener(roomId, object : SimpleMessageImpl(), OnMessageListener {
                override fun onMsgCustom(message: ReceiveMessage, content: Message.CustomContent) {
                    super.onMsgCustom(message, content)
                    // Custom IM messages for this room are forwarded to the onReceiverMsgCustom
                    // hook.
                    onReceiverMsgCustom(message, content)
                }
            })
    }

    /**
     * When the call was not placed by this user, a room with fewer than two users is treated as
     * the remote side having left. For example, a roomUserCount of 1 with ACTION_TYPE_ANSWER
     * triggers onRemoteUserLeaveRoom, while the same count on an outgoing call is ignored. A null
     * config does nothing.
     */
    private fun checkRoomStatus(roomConfig: RoomConfig?) {
        val isCallOut = actionType == ACTION_TYPE_CALL
        if (roomConfig != null) {
            if (roomConfig.roomInfo.roomUserCount < 2 && !isCallOut) {
                onRemoteUserLeaveRoom()
            }
        }
    }

    /**
     * The room id comes from the cache rather than a parameter, so the listeners removed are those
     * of whatever room the cache currently names.
     */
    private fun unregisterCurrentLiveListener() {
        VideoManager.getInstance().unRegisterCloudListener(VideoCallCacheManager.roomId.toString())
        LiveController.unregisterLiveNodeListener(VideoCallCacheManager.roomId.toString())
        MessageManager.getInstance().unRegisterMessageListener(VideoCallCacheManager.roomId.toString())
    }

    /**
     * The argument is built before this runs, so on a fresh launch the cache already holds the new
     * room id. Listeners already registered for this room are therefore replaced rather than added
     * twice.
     */
    private fun initLiveRoom(coreParams: LiveCoreParams) {
        // 先取消上一个房间的监听
        unregisterCurrentLiveListener()

        // 注册音视频、直播状态的监听
        registerLiveListener(coreParams.roomId.toString())

        initLiveController(coreParams)
    }

    /**
     * Creates the controller and stores it along with its video controller, unmutes all remote
     * audio, and then lets onLiveControllerInitialized build the control card.
     */
    private fun initLiveController(data: LiveCoreParams) {
        LiveController(
            this, data,
            object : ICloudView {
                override fun getCloudVideoView(userId: String?): TXCloudVideoView? {
                    // The local user id gets the local view. Any other id is first marked as
                    // having video in the cache and then gets the single remote view.
                    return if (userId == data.userId) {
                        mObsLiveManager?.getLocalVideoView()
                    } else {
                        VideoCallCacheManager.onUserVideoAvailable(userId, true)
                        mObsLiveManager?.getRemoteVideoView()
                    }
                }
            }
        ).also {
            mLiveController = it
            mVideoController = it.videoController
        }.also {
            VideoManager.getInstance().muteAllRemoteAudio(false)
        }.also {
            onLiveControllerInitialized(it)
        }
    }

    private fun enterVideoCall(controller: LiveController?) {
        // Room entry is requested only when the user check reports no multipoint login; the hook
        // runs in both cases so it can end the call.
        checkMultipointLogin(mVideoController) { isMultipointLogin ->
            if (!isMultipointLogin) {
                controller?.requestEnterRoom()
            }
            onCheckMultipointLogin(isMultipointLogin)
        }
    }

    /**
     * Fetches the first page of room users (offset 0, up to 30). If the video controller is null,
     * no request is made and the callback does not run.
     */
    private fun checkMultipointLogin(videoController: VideoController?, callback: (Boolean) -> Unit) {
        videoController?.getRoomUsers(
            videoController.roomId,
            0, 30,
            object : OnCommonCallback<UserListBean> {
                override fun onSuccess(data: UserListBean?) {
                    // Null data or more than one user counts as multipoint login. For example, a
                    // totalCount of 2 gives true and the room is not entered, while a totalCount
                    // of 1 gives false and entry is requested.
                    callback(data == null || data.totalCount > 1)
                }

                override fun onError(errorCode: Int, errorInfo: String?) {
                    // On error the callback is not invoked; the message is shown and the call is
                    // left.
                    Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show()
                    leaveVideoCall()
                }
            })
    }

    /**
     * 是否多点登录
     *
     * @param isMultipointLogin 是否多点登录
     */
    override fun onCheckMultipointLogin(isMultipointLogin: Boolean) {
        // hasLeaveRoom is set before finishing so the onStop that follows does not open the
        // floating window.
        if (isMultipointLogin) {
            Toast.makeText(getContext(), "您已在另一台设备接通，已无法再次进入", Toast.LENGTH_SHORT).show()
            hasLeaveRoom = true
            releaseVideoCall()
            finish()
        }
        Log.d(TAG, "onCheckMultipointLogin: $isMultipointLogin")
    }

    /**
     * 初始化直播控制器
     */
    override fun onLiveControllerInitialized(liveController: LiveController) {
        // The card reports its clicks back to this activity, is bound to the controller, and is
        // then added to the control container.
        mControlCard = VideoCallControlCard(getContext(), this).apply {
            // 绑定live控制器
            initController(liveController)
        }.also {
            // 添加UI
            mFLControlContainer.addView(it)
        }
    }

    // 点击关闭按钮，退出当前界面，退出全部房间
    override fun onCloseClick() {
        // Subclasses can veto closing by returning false from checkLeaveVideoCall.
        if (checkLeaveVideoCall()) {
            leaveVideoCall()
        }
    }

    /**
     * Used for inflation, toasts, the floating window and the ObsLiveManager; subclasses may
     * supply another context.
     */
    protected open fun getContext(): Context {
        return this
    }

    /**
     * 离开通话前回调，可以通过返回值来阻止离开通话
     */
    protected open fun checkLeaveVideoCall(): Boolean {
        return true
    }

    // 关闭浮窗
    override fun onCloseFloatingLiveWindow() {
        mFloatingLiveWindow.finish()
    }

    abstract fun getFloatingWindowVideoView(): View?

    override fun onClickFloatingLiveWindow() {}

    /**
     * 显示小窗
     */
    private fun showFloatingLiveWindow() {
        // The checks run in order: call not left, permission granted, window not already showing,
        // and a non-null subclass video view. Only then does the onShowFloatingWindow hook run and
        // the window get shown with the remote video view from ObsLiveManager.
        if (!canShowFloatingLiveWindow()) {
            LogUtil.w(TAG, "[sfs] showFloatingLiveWindow() can not show FloatingLiveWindow")
            return
        }

        if (!checkFloatingWindowPermission()) {
            LogUtil.w(TAG, "[sfs] showFloatingLiveWindow() checkFloatingWindowPermission failed")
            return
        }

        if (mFloatingLiveWindow.isShowing) {
            LogUtil.w(TAG, "[sfs] showFloatingLiveWindow() vFloatingLiveWindow is shown")
            return
        }

        if (getFloatingWindowVideoView() == null) {
            LogUtil.e(TAG, "[sfs] showFloatingLiveWindow() videoModel is null")
            return
        }

        LogUtil.i(TAG, "[sfs] showFloatingLiveWindow()")
        onShowFloatingWindow()
        VideoCallCacheManager.showFloatingWindow(
            mFloatingLiveWindow,
            this,
            mObsLiveManager?.getRemoteVideoView()
        )
    }

    /**
     * 隐藏小窗
     */
    private fun hideFloatingLiveWindow() {
        // Does nothing when the cache reports the window as not visible.
        if (!VideoCallCacheManager.isFloatingWindowVisible()) {
            return
        }
        LogUtil.i(TAG, "[sfs] hideFloatingLiveWindow()")
        VideoCallCacheManager.hideFloatingWindow()
    }

    /**
     * 是否可以显示小窗
     */
    protected fun canShowFloatingLiveWindow(): Boolean {
        return !hasLeaveRoom
    }

    /**
     * 用户视频是否可用发生变化时回调
     *
     * @param userId   用户 ID
     * @param available true：资源可用  false：资源不可用
     */
    override fun onUserVideoAvailableTX(userId: String, available: Boolean) {
        Log.d(TAG, "onUserVideoAvailableTX: userId = $userId, available = $available")
        // The cache is updated before ObsLiveManager, so both hold the same availability for this
        // user.
        VideoCallCacheManager.onUserVideoAvailable(userId, available)
        mObsLiveManager?.onUserVideoAvailableTX(userId, available)
    }

    /**
     * 从小窗返回时恢复本地与远程画面
     */
    override fun onRestartVideoCall() {
        // Both cached users are marked available again; no stored availability is consulted.
        mObsLiveManager?.onUserVideoAvailableTX(VideoCallCacheManager.localId, true)
        mObsLiveManager?.onUserVideoAvailableTX(VideoCallCacheManager.remoteId, true)
    }

    /**
     * onLocalUserLeaveRoom runs first. hasLeaveRoom is set before finish so the resulting onStop
     * shows no floating window.
     */
    protected fun leaveVideoCall() {
        onLocalUserLeaveRoom()
        Log.d(TAG, "leaveVideoCall: onLocalUserLeaveRoom")
        hasLeaveRoom = true
        releaseVideoCall()
        finish()
    }

    /**
     * Clears the cache, removes the room listeners and releases the controller, in that order.
     */
    private fun releaseVideoCall() {
        VideoCallCacheManager.clear()
        unregisterCurrentLiveListener()
        mLiveController?.onRelease()
        Log.d(TAG, "releaseVideoCall")
    }

    protected open fun applyFloatPermission() {
        // On API 23 and later without overlay permission, opens the system overlay settings for
        // this package. The flag is set before launching so the following onStop skips the
        // floating window. Otherwise it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // 启动 Activity 让用户授权
                gotoPermissionActivity = true
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                startActivityForResult(intent, REQUEST_CODE_PERMISSION_FLOAT_WINDOW)
            }
        }
    }

    protected open fun isShowLocalByMainScreen(): Boolean {
        return true
    }

    /**
     * 回调方法，从悬浮窗权限设置页返回时回调
     */
    override fun onApplyFloatPermissionSuccess() {
    }

    /**
     * Any result clears gotoPermissionActivity. For the overlay request, the result code is not
     * checked: the hook runs, and if back was pressed earlier the window is shown and back is
     * retried.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        gotoPermissionActivity = false
        if (requestCode == REQUEST_CODE_PERMISSION_FLOAT_WINDOW) {
            hasApplyFloatingWindowPermission = true
            onApplyFloatPermissionSuccess()
            if (hasBackPress) {
                showFloatingLiveWindow()
                onBackPressed()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Coming back to the foreground hides any floating window for this call.
        hideFloatingLiveWindow()
    }

    override fun onStop() {
        super.onStop()
        // Going to the background shows the floating window, unless the permission screen caused
        // the stop.
        if (!gotoPermissionActivity) {
            showFloatingLiveWindow()
        }
    }

    override fun onDestroy() {
        // Cancels the auto hang-up timer before the activity is torn down.
        mAutoHangUpHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Without floating-window permission the activity stays open. The flag is still set so a
        // later permission result can repeat the back press.
        if (checkFloatingWindowPermission()) {
            super.onBackPressed()
        }
        hasBackPress = true
    }

    override fun onCameraClick(isOpen: Boolean) {
        // Each control-card click handler delegates to the shared SimpleVideoCallControlListener
        // with the same argument.
        simpleVideoCallControlListener.onCameraClick(isOpen)
    }

    override fun onMicClick(isOpen: Boolean) {
        simpleVideoCallControlListener.onMicClick(isOpen)
    }

    override fun onReceiverClick(isHandsFree: Boolean) {
        simpleVideoCallControlListener.onReceiverClick(isHandsFree)
    }

    override fun onChangeClick(isFrontCamera: Boolean) {
        simpleVideoCallControlListener.onChangeClick(isFrontCamera)
    }

    /**
     * Intent extra keys read in onCreate and buildLiveCoreParams.
     */
    companion object {
        private const val TAG = "BaseVideoCallActivity"

        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_USER_NAME = "user_name"
        const val EXTRA_ROOM_ID = "room_id"
        const val EXTRA_ACTION_TYPE = "type" // 外呼（1） 应答（2） 挂断（3）
        const val EXTRA_VIDEO_CALL_TYPE = "view_mode" // 视频通话方式
        const val EXTRA_REMOTE_ID = "remote_id"
        const val EXTRA_APPOINTMENT_ID = "appointment_id"
        const val EXTRA_FROM_WINDOW = "from_window"

        /**
         * Values of EXTRA_ACTION_TYPE: CALL arms the auto hang-up timer, ANSWER is the default,
         * and HANG_UP skips room entry.
         */
        const val ACTION_TYPE_CALL = 1
        const val ACTION_TYPE_ANSWER = 2
        const val ACTION_TYPE_HANG_UP = 3

        /**
         * Matched in onActivityResult to recognise the return from the overlay settings screen.
         */
        const val REQUEST_CODE_PERMISSION_FLOAT_WINDOW = 1001
    }
}
