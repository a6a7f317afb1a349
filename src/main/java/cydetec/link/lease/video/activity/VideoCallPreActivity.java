/*
 * Starts a one-to-one video call, either by placing one or by answering one, and hands the
 * connected call to VideoCallActivity. With no room id extra it requests camera and microphone
 * permission, asks the server to send a visit call, and connects to the room returned. With a room
 * id it shows an incoming-call dialog: if a call is already connected it only notifies and
 * rejects; otherwise it rings, offers accept or decline, and finishes itself after 60 seconds.
 * Connecting fetches room info, sets the live service token, starts VideoCallActivity and finishes
 * this page. A cancel event for the same room also finishes it, and new intents for other rooms
 * are rejected.
 */
package cydetec.link.lease.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prirevio.video_call.manager.VideoCallCacheManager;
import com.ke.live.controller.network.LiveServiceGeneratorManager;
import com.ke.ljplugin.loader.a.PluginFragmentActivity;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.event.VideoCallCancelEvent;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.ApartmentBaseUrl;
import com.cydetec.lease.common.util.LeaseEventBusIPCUtil;
import com.cydetec.lease.common.util.TypeConvertUtils;
import com.cydetec.lease.common.util.UIUtils;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.dialog.DialogUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.util.Objects;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.storage.PersonalConfigSP;
import cydetec.link.lease.video.api.VideoCallApiService;
import cydetec.link.lease.video.bean.SendVideoVisitBean;
import cydetec.link.lease.video.bean.VideoVisitInfoBean;
import cydetec.link.lease.video.helper.VideoCallTonePromptHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description : 点对点视频通话的入口Activity，负责发起及接听通话请求
 * usage : EventBus接受挂断请求；已经建立连接时弹窗提示并拒绝请求；每次加载Activity显示通话请求
 */
public class VideoCallPreActivity extends PluginFragmentActivity {
    private static final String TAG = "VideoCallPreActivity";
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final String EXTRA_REMOTE_ID = "remoteId";
    public static final String EXTRA_REMOTE_NAME = "remoteName";
    public static final String EXTRA_APPOINTMENT_ID = "appointmentId";
    public static final String EXTRA_VIEW_MODE = "viewMode";

    /**
     * Set true when an unconnected incoming call is offered and reset to false in onDestroy.
     */
    static Boolean isConnecting = false;
    private String mRoomId;
    private String mRemoteId;
    private String mRemoteName;
    private String mAppointmentId;
    private String mViewMode;

    private final VideoCallApiService mNet = ServiceGenerator.createService(VideoCallApiService.class, ApartmentBaseUrl.getBaseUrl("apartment"));
    private final VideoCallTonePromptHelper mTonePromptHelper = new VideoCallTonePromptHelper();
    /**
     * Created only on the incoming-call path, so it is still null in onDestroy after an outgoing
     * call.
     */
    private Handler mTimeoutHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before either path runs, so a cancel event can close the page while it rings;
        // it is unregistered in onDestroy.
        LeaseEventBusIPCUtil.register(this);
        initParams(getIntent());
        // A null or empty room id means an outgoing call; the return skips the ringing dialog and
        // the timeout.
        if (mRoomId == null || mRoomId.isEmpty()) {
            trySendVideoCall();
            return;
        }

        boolean hasConnected = VideoCallCacheManager.INSTANCE.getHasConnected();
        if (!hasConnected) {
            mTonePromptHelper.start(this);
        }
        showVideoCallDialog(hasConnected);
        // onCreate runs on the main thread, so the timeout is posted to the main looper.
        mTimeoutHandler = new Handler(Looper.myLooper());
        // 60000 ms is 60 seconds; an unanswered request closes the page, and onDestroy removes
        // this callback.
        mTimeoutHandler.postDelayed(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            finish();
        }, 60000L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newRoomId = intent.getStringExtra(EXTRA_ROOM_ID);
        String newRemoteId = intent.getStringExtra(EXTRA_REMOTE_ID);
        // Objects.equals treats two nulls as equal; a request for a different room is refused,
        // while the current room and its fields stay unchanged.
        if (!Objects.equals(newRoomId, mRoomId)) {
            rejectVideoCall(newRoomId, newRemoteId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isConnecting = false;
        LeaseEventBusIPCUtil.unRegister(this);
        mTonePromptHelper.stop();
        if (mTimeoutHandler != null) {
            // A null token removes every pending callback, so the timeout cannot call finish after
            // destroy.
            mTimeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    private void initParams(Intent intent) {
        // Every extra is read as a string, so the numeric ids must arrive as text to be found.
        mRoomId = intent.getStringExtra(EXTRA_ROOM_ID);
        mRemoteId = intent.getStringExtra(EXTRA_REMOTE_ID);
        mRemoteName = intent.getStringExtra(EXTRA_REMOTE_NAME);
        mAppointmentId = intent.getStringExtra(EXTRA_APPOINTMENT_ID);
        mViewMode = intent.getStringExtra(EXTRA_VIEW_MODE);
    }

    private void trySendVideoCall() {
        checkPermission(() -> sendVideoCall());
    }

    /**
     * The two requests may report grants in either order; each callback sets its own flag and runs
     * the action only if the other is already set. For example, camera first sets camera=true with
     * audio=false and runs nothing; the microphone grant then sees camera=true and runs the
     * action.
     */
    private void checkPermission(Runnable pAllPermissionGranted) {
        final boolean[] cameraGranted = {false};
        final boolean[] audioGranted = {false};
        PermissionHelper.requestCamera(this, true, UIUtils.getString(R.string.camera), () -> {
            cameraGranted[0] = true;
            if (audioGranted[0]) {
                pAllPermissionGranted.run();
            }
        });
        PermissionHelper.requestMicrophone(this, true, UIUtils.getString(R.string.microphone), () -> {
            audioGranted[0] = true;
            if (cameraGranted[0]) {
                pAllPermissionGranted.run();
            }
        });
    }

    private void showVideoCallDialog(boolean hasConnected) {
        // Already in a call, so the user can only acknowledge the dialog, and the request is
        // refused.
        if (hasConnected) {
            DialogUtils.showComfirmDialog(this, mRemoteName + "客户向你发来视频通话请求", R.string.i_know, (dialog, which) -> {
                rejectVideoCall(mRoomId, mRemoteId);
                dialog.dismiss();
                finish();
            });
        } else {
            isConnecting = true;
            DialogUtils.showChoiceDialog(this, mRemoteName + "客户向你发来视频通话请求，是否接受？", R.string.accept, (dialog, which) -> {
                checkPermission(() -> {
                    //连接房间
                    connectVideoCall(Long.parseLong(mRoomId), Long.parseLong(PersonalConfigSP.getUcid()), SpUserInfoUtils.getUserId(), false);
                    dialog.dismiss();
                });
            }, R.string.confuse, (dialog, which) -> {
                rejectVideoCall(mRoomId, mRemoteId);
                dialog.dismiss();
                finish();
            });
        }
    }

    private void sendVideoCall() {
        // The local user id is passed to the server and later used as the display name of the
        // call.
        Long ucid = Long.parseLong(PersonalConfigSP.getUcid());
        String localName = SpUserInfoUtils.getUserId();
        //发送去电请求
        mNet.sendVideoVisit(ucid, localName,
                mRemoteId,
                TypeConvertUtils.strConvertInt(SpUserInfoUtils.getCurrentWorkCityCode()),
                mAppointmentId,
                "视频看房",
                0,
                TypeConvertUtils.strConvertInt(mViewMode)
        ).enqueue(new LinkCallbackAdapter<Result<SendVideoVisitBean>>(this) {
            @Override
            public void onSuccess(Result<SendVideoVisitBean> result, HttpCall<?> call) {
                SendVideoVisitBean data = result.data;
                // When the server returns no room id, nothing is connected and this page stays
                // open.
                if (data != null && data.getRoomId() != null) {
                    //连接房间
                    connectVideoCall(data.getRoomId(), data.getAnchorId(), localName, true);
                }
            }
        });
    }

    /**
     * The accept path passes the local ucid as anchorId; the outgoing path passes the anchor id
     * returned by the server.
     */
    private void connectVideoCall(Long roomId, Long anchorId, String userName, boolean isCall) {
        mNet.getVideoVisitInfo(roomId, anchorId, null).enqueue(new LinkCallbackAdapter<Result<VideoVisitInfoBean>>(this) {
            @Override
            public void onSuccess(Result<VideoVisitInfoBean> result, HttpCall<?> call) {
                super.onSuccess(result, call);
                VideoVisitInfoBean bean = result.data;
                // No room info means the room has expired, so the user is told and the page
                // closes.
                if (bean == null) {
                    ToastUtil.toast(VideoCallPreActivity.this, "房间已失效");
                    finish();
                } else {
                    // The token is set on the live service before the call page starts.
                    LiveServiceGeneratorManager.getInstance().setToken(bean.getAppKey(), bean.getToken(), bean.getUserId().toString(), bean.getRoomId().toString()
                    );
                    // The room id is narrowed to int for the extra, and the remote id is parsed to
                    // Long, which VideoCallActivity stores as text again.
                    VideoCallActivity.startActivity(VideoCallPreActivity.this, bean.getRoomId().intValue(), bean.getUserId().toString(), userName, mAppointmentId, mRemoteId == null ? null : Long.parseLong(mRemoteId), TypeConvertUtils.strConvertInt(mViewMode), isCall);
                    finish();
                }
            }
        });
    }

    /**
     * 拒绝通话请求
     */
    private void rejectVideoCall(String pRoomId, String pRemoteId) {
        // Without both ids no refuse request is sent.
        if (pRoomId == null || pRemoteId == null) {
            return;
        }
        mNet.refuseVideoVisit(Long.parseLong(pRoomId), Long.parseLong(pRemoteId), 0).enqueue(new LinkCallbackAdapter(VideoCallPreActivity.this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoCallCancelEvent event) {
        // String.valueOf turns a null room id into "null", so an outgoing call that has no room id
        // yet is not closed by a normal cancel event.
        if (String.valueOf(mRoomId).equals(event.getRoomId())) {
            finish();
        }
    }
}
