/*
 * Runs the screen of a live video call on top of BaseVideoCallActivity. It adds an action card,
 * rings when started as an outgoing call (type 1), titles the page by view mode, and reports page
 * and camera analytics. While resumed, this instance receives VideoCallCancelEvent for the cached
 * room and shows the hang-up dialog. Once the floating window is shown, a static subscriber takes
 * those events instead and reopens the page with the disconnect flag, and onResume hands them
 * back. Leaving the room stops the tone and sends a refuse request to the server.
 */
package cydetec.link.lease.video.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.prirevio.video_call.activity.BaseVideoCallActivity;
import com.prirevio.video_call.manager.VideoCallCacheManager;
import com.ke.live.controller.im.entity.Message;
import com.ke.live.controller.im.entity.ReceiveMessage;
import com.cydetec.common.dig.analytics.annotations.PageId;
import com.cydetec.common.dig.analytics.annotations.Pid;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.lease.common.event.VideoCallCancelEvent;
import com.cydetec.lease.common.util.ApartmentBaseUrl;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.List;

import cydetec.link.lease.R;
import cydetec.link.lease.video.api.VideoCallApiService;
import cydetec.link.lease.video.card.VideoCallActionCard;
import cydetec.link.lease.video.dig.VideoCallDigStaticsManager;
import cydetec.link.lease.video.helper.VideoCallTonePromptHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : 视频通话页
 */
@PageId("rent_self_service_appointment_video_live")
@Pid("alliance_app_rent")
public class VideoCallActivity extends BaseVideoCallActivity {
    public static final String TAG = "VideoCallActivity";
    private VideoCallActionCard mActionCard;
    private ViewGroup mFlActionContainer;
    /**
     * Built against the "apartment" base URL; here it is used only for the refuse request sent
     * when the local user leaves.
     */
    private final VideoCallApiService mNet = ServiceGenerator.createService(VideoCallApiService.class, ApartmentBaseUrl.getBaseUrl("apartment"));

    // 在外部被调用时，从头创建一个Activity
    public static void startActivity(Context pContext, Integer roomId, String userId, String userName, String pAppointmentId, Long remoteId, Integer viewMode, boolean isCall) {
        Intent intent = new Intent(pContext, VideoCallActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        intent.putExtra("appointment_id", pAppointmentId);
        // Read back with getStringExtra, so the id goes in as text.
        intent.putExtra("remote_id", remoteId == null ? null : String.valueOf(remoteId));
        intent.putExtra("view_mode", viewMode);
        // isCall is true when this side placed the call and false when it accepted one; type 3 is
        // used only by the reopen overload below.
        if (isCall) {
            intent.putExtra("type", 1);
        } else {
            intent.putExtra("type", 2);
        }
        // Starting an activity from a non-Activity context such as the application context
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(pContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(intent);
    }

    // 从点击悬浮球返回或挂断恢复时，重新打开原Activity
    public static void startActivity(Context pContext, boolean fromWindow, boolean disconnect) {
        Intent intent = new Intent(pContext, VideoCallActivity.class);
        intent.putExtra("from_window", fromWindow);
        if (disconnect) {
            intent.putExtra("type", 3);
        }
        if (!(pContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pContext.startActivity(intent);
    }

    /**
     * A static nested class holds no reference to an activity instance, so it can stay registered
     * after this page leaves the screen.
     */
    private static final RefuseEventSubscriber sRefuseEventSubscriber = new RefuseEventSubscriber();
    /**
     * Static and shared by every instance, so a stop() from any instance silences a tone that
     * another instance started.
     */
    private static final VideoCallTonePromptHelper sTonePromptHelper = new VideoCallTonePromptHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionCard();
        if (getActionType() == 1) {
            sTonePromptHelper.start(this);
        }
        // View mode 2 gives the "帮看" title; any other value, including a missing one, gives "带看".
        if (VideoCallCacheManager.INSTANCE.getViewMode() == 2) {
            setTitle("视频中-帮看");
        } else {
            setTitle("视频中-带看");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        VideoCallDigStaticsManager.postVideoCallPageShow();

        // 页面可见时由本页处理挂断事件
        LeaseEventBusIPCUtil.register(this);
        // 移除挂断事件监听
        LeaseEventBusIPCUtil.unRegister(sRefuseEventSubscriber);

    }


    @Override
    protected void onPause() {
        super.onPause();

        VideoCallDigStaticsManager.postVideoCallPageDisapper();
        // Once paused, this instance stops receiving hang-up events; the static subscriber
        // receives them only after onShowFloatingWindow registers it.
        LeaseEventBusIPCUtil.unRegister(this);

    }
    /**
     * Custom IM messages are received and ignored on this page.
     */
    @Override
    public void onReceiverMsgCustom(ReceiveMessage receiveMsg, Message.CustomContent pCustomContent) {

    }

    @Override
    public void onCameraClick(boolean isOpen) {
        super.onCameraClick(isOpen);
        VideoCallDigStaticsManager.postCameraChange(isOpen ? "开":"关", VideoCallCacheManager.INSTANCE.getAppointmentId());
    }

    @Override
    public void onChangeClick(boolean isFront) {
        super.onChangeClick(isFront);
        VideoCallDigStaticsManager.postCameraSwitch(isFront ? "前" : "后", VideoCallCacheManager.INSTANCE.getAppointmentId());
    }

    /**
     * The card reads the appointment id and view mode from VideoCallCacheManager, not from this
     * activity's intent.
     */
    private void initActionCard() {
        mFlActionContainer = findViewById(R.id.video_call_fl_action_container);
        mActionCard = new VideoCallActionCard(this);
        mActionCard.initViewWithData(VideoCallCacheManager.INSTANCE.getAppointmentId(), VideoCallCacheManager.INSTANCE.getViewMode());
        mFlActionContainer.addView(mActionCard);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    public void onNotConnectedForLongTime() {
        // Guards against the timeout arriving while the page is already closing.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ToastUtil.toast(this, "对方超时未接听, 请稍后重试");
        leaveVideoCall();
    }

    @Override
    public void onClickFloatingLiveWindow() {
        // fromWindow true and disconnect false, so the reopened page gets no type extra.
        startActivity(UIUtils.getContext(), true, false);
    }

    @Override
    protected boolean checkLeaveVideoCall() {
        // Leaving happens only through this dialog's confirm button.
        DialogUtils.showChoiceDialog(this, "确定要离开视频通话吗？", R.string.sure, (dialog, which) -> {
            leaveVideoCall();
        }, R.string.cancel);
        // Always false; the caller never leaves directly from this path.
        return false;
    }


    @Override
    public void onLocalUserLeaveRoom() {
        // Stopped before the early returns so the tone ends even when no request is sent.
        sTonePromptHelper.stop();
        if (getMVideoController() == null) {
            return;
        }
        if (VideoCallCacheManager.INSTANCE.getRemoteId() == null) {
            return;
        }
        // The cached remote id is stored as text and parsed here; the room id comes from the live
        // controller and is widened to long.
        mNet.refuseVideoVisit(Long.parseLong(VideoCallCacheManager.INSTANCE.getRemoteId()), (long) getMVideoController().getRoomId(), 0).enqueue(new LinkCallbackAdapter(this));
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        // The other side answered, so the ringing stops.
        sTonePromptHelper.stop();
    }

    @Override
    public void onRemoteUserLeaveRoom() {
        if (isFinishing() || isDestroyed()) {
            // 页面已在退出中时，重新打开通话页
            startActivity(UIUtils.getContext(), true, true);
            return;
        }
        // 检查当前页面是否在前台，如果不在置于最前
        if (!isActivityOnTop()) {
            startActivity(UIUtils.getContext(), true, true);
        }
        // The call ends only when the user taps the dialog's button.
        DialogUtils.showComfirmDialog(this, "对方已挂断", R.string.i_know, (dialog, which) -> {
            leaveVideoCall();
        });
    }

    @Override
    public void onShowFloatingWindow() {
        // 显示悬浮窗时监听挂断事件
        LeaseEventBusIPCUtil.register(sRefuseEventSubscriber);
    }


    @Override
    public boolean checkFloatingWindowPermission() {
        // Below API 23 (M) the method always prompts and returns false; from M on it returns true
        // only when Settings.canDrawOverlays already holds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否开启权限
            if (!Settings.canDrawOverlays(this)) {
                showRequestPermissionDialog();
                return false;
            } else {
                return true;
            }
        } else {
            showRequestPermissionDialog();
            return false;
        }
    }

    private void showRequestPermissionDialog() {
        DialogUtils.showChoiceDialog(this, "播放悬浮窗需要在应用设置中开启悬浮窗权限，是否前往开启权限？", R.string.sure, (dialog, which) -> {
            // applyFloatPermission comes from the base class; the dialog is dismissed after it is
            // called.
            applyFloatPermission();
            dialog.dismiss();
        }, R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    @Override
    public View getFloatingWindowVideoView() {
        // The video container is the view handed to the floating window.
        return findViewById(R.id.video_call_fl_video_container);
    }

    private boolean isActivityOnTop() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // getRunningTasks(1) asks only for the front task; since API 21 it is deprecated and
        // returns the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = manager.getRunningTasks(1);
        if (!runningTaskInfoList.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
            // 当前任务栈顶Activity的类名
            String className = runningTaskInfo.topActivity.getClassName();
            // Compares only the class name, so any instance of this class at the top counts as on
            // top.
            return className.equals(this.getClass().getName());
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoCallCancelEvent event) {
        // The cached room id is turned into a string for the comparison, so a null cache value
        // becomes "null" and matches only that text.
        if (String.valueOf(VideoCallCacheManager.INSTANCE.getRoomId()).equals(event.getRoomId())) {
            onRemoteUserLeaveRoom();
        }
    }

    @Override
    protected boolean isShowLocalByMainScreen() {
        return false;
    }

    /**
     * Reopens the call page in disconnect mode when the other side hangs up while the floating
     * window is showing.
     */
    private static class RefuseEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(VideoCallCancelEvent event) {
            if (String.valueOf(VideoCallCacheManager.INSTANCE.getRoomId()).equals(event.getRoomId())) {
                startActivity(UIUtils.getContext(), true, true);
            }
        }
    }

}
