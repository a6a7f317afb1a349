/*
 * Runs a recording session screen: on a fresh entry it loads record settings for delCode from the
 * server, starts and binds WebSocketService, and drives the WebSocketManager that the service
 * hands back. Each button tap changes the manager's local state and posts an operation to the
 * server for recordId, with opType 1 to pause, 2 to resume and 3 to stop. The service reports
 * connection, error and time-limit events through the public callBack methods, and these switch
 * the visible controls through updateUI. Leaving while recording or paused passes the session to
 * FloatingWindowService as extras, and initView reads those same extras back when the screen is
 * reopened with isFromFloatingWindow set.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity;
import com.cydetec.lease.common.bus.ConfigRouter;
import com.cydetec.lease.common.net.LeaseNetGenerator;
import com.cydetec.lease.common.permission.PermissionHelper;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.SpUserInfoUtils;
import com.cydetec.lease.common.view.MyProgressBar;
import com.cydetec.lease.common.view.dialog.MyAlertDialog;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.router2.Router;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.zeus.ui.bar.ZeusTitleBar;
import com.zeus.ui.widget.ZeusReturnView;
import com.zeus.ui.widget.ZeusTitle;

import java.util.HashMap;
import java.util.Map;

import cydetec.link.lease.R;
import cydetec.link.lease.trusteeship.api.TrusteeshipSourceApi;

import retrofit2.Response;

/**
 * 录音
 */
public class AudioRecorderActivity extends PluginBaseLinkActivity<AudioRecordBean> {
    /**
     * Codes passed to requestStopRecoding to pick what happens once the server accepts the stop: 1
     * shows the start button again, 2 closes the screen and 3 opens the interview page; any other
     * value also closes the screen.
     */
    private static final int STOP_THEN_START = 1;
    private static final int STOP_THEN_QUIT = STOP_THEN_START + 1;
    private static final int STOP_THEN_JUMP = STOP_THEN_QUIT + 1;
    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_FLOATING_WINDOW = 1015;
    /**
     * True when the screen is reopened from the floating window; getLinkCall then returns no call,
     * and fillNoDataView rebuilds the controls from webSocketStatus instead of server data.
     */
    private boolean isFromFloatingWindow = false;
    /**
     * Set true in onServiceConnected, and false in onServiceDisconnected and onDestroy.
     */
    private boolean isWebSocketServiceBound = false;
    // 播放音效
    private SoundHelper soundHelper;
    // webSocketManager通过webSocketService实现
    private WebSocketManager webSocketManager;
    /**
     * Null until onServiceConnected runs, so the click handlers that call it directly depend on
     * the binding having completed.
     */
    private WebSocketService webSocketService;
    // scheme参数
    private String webSocketUrl = "";
    /**
     * delCode, recordId, interviewUrl and houseAddress come from intent extras in initView, and an
     * empty extra keeps the empty default. recordId and interviewUrl can later be replaced by
     * server values in fillView or requestStartRecoding.
     */
    private String delCode = "";
    private String recordId = "";
    private String interviewUrl = "";
    /**
     * Prompt sound taken from the loaded record data; when it is empty, starting a recording shows
     * a toast instead of playing a sound.
     */
    private String soundUrl;
    /**
     * Limit in milliseconds handed to the manager; fillView converts the server's seconds, for
     * example 600 becomes 600000, and falls back to two hours, which is 7200000.
     */
    private int maxRecordingDuration = 0;
    /**
     * Only read from the intent on a floating-window reopen, and compared against
     * WebSocketStatusEnum values in fillNoDataView.
     */
    private int webSocketStatus = 0;
    private String houseAddress = "";
    /**
     * Latest time text from the manager, refreshed by the timer; it goes to the floating window
     * when the session is paused so the frozen time can be shown again on return.
     */
    private String totalRecordingTimeDesc = "";
    // 控件
    private LinearLayout llStart;
    /**
     * Each ll container is what updateUI shows or hides, and the iv image inside it receives the
     * click.
     */
    private ImageView ivStart;

    private LinearLayout llStop;
    private ImageView ivStop;

    private LinearLayout llPause;
    private ImageView ivPause;

    private LinearLayout llResume;
    private ImageView ivResume;

    private TextView timerTextView;
    private ProgressBar loadingIndicator;

    private TextView tvAddressTv;

    /**
     * Holds one of two hints: the floating-window hint while leaving would keep the recording
     * alive, and the plain back hint otherwise.
     */
    private TextView tvBackTv;

    /**
     * Shown only when no unfinished record was found, and hidden once a new recording has started.
     */
    private TextView tvPromptTv;
    // api
    private TrusteeshipSourceApi trusteeshipSourceApi;

    /**
     * Shown while the start, resume and stop requests are in flight and dismissed in their
     * callbacks; onDestroy also dismisses it if it is still visible.
     */
    private MyProgressBar myProgressBar;
    /**
     * Runs on the main looper so the runnable can write to timerTextView; onDestroy sets it to
     * null.
     */
    private Handler timerHandler;
    private Runnable timerRunnable;
    /**
     * Holds only the most recent dialog from showUnfinishedDialog, showStopDialog or
     * callBackError, and that one is what onDestroy dismisses; the overlay and back-press dialogs
     * are not stored here.
     */
    private MyAlertDialog myAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio_recorder_layout;
    }

    /**
     * Uses trusteeshipSourceApi, which initView creates, so it depends on initView having run
     * first; on a fresh entry it loads the record data for delCode.
     */
    @Override
    protected HttpCall<Result<AudioRecordBean>> getLinkCall() {
        if (isFromFloatingWindow) {
            return null;
        }
        return trusteeshipSourceApi.getRecordData(delCode);
    }

    @Override
    protected void initView(View rootView) {
        // State extras are copied only when they are non-empty, so the defaults above survive
        // missing or blank values.
        if (null != getIntent()) {
            isFromFloatingWindow = getIntent().getBooleanExtra("isFromFloatingWindow", false);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("delCode"))) {
                delCode = getIntent().getStringExtra("delCode");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("recordId"))) {
                recordId = getIntent().getStringExtra("recordId");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("interviewUrl"))) {
                interviewUrl = getIntent().getStringExtra("interviewUrl");
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                houseAddress = getIntent().getStringExtra("title");
            }
            if (isFromFloatingWindow) {
                webSocketStatus = getIntent().getIntExtra("webSocketStatus", 0);
                if (!TextUtils.isEmpty(getIntent().getStringExtra("totalRecordingTimeDesc"))) {
                    totalRecordingTimeDesc = getIntent().getStringExtra("totalRecordingTimeDesc");
                }
            }
        }

        // Starting the service, as well as binding it, keeps it running after onDestroy unbinds,
        // which the floating-window hand-off needs; a started service runs until stopService, and
        // the only stopService call is the back-press path with no active session. A reopen from
        // the floating window just binds again.
        if (!isFromFloatingWindow) {
            startService(new Intent(this, WebSocketService.class));
        }
        // BIND_ABOVE_CLIENT asks the system to treat the service as more important than this
        // activity.
        bindService(new Intent(this, WebSocketService.class), webSocketServiceConnection, Context.BIND_ABOVE_CLIENT);

        trusteeshipSourceApi = LeaseNetGenerator.createService(TrusteeshipSourceApi.class);
        initHandler();
        initView();
    }

    @Override
    protected void fillNoDataView() {
        super.fillNoDataView();
        // Rebuilds the controls from the state the floating window passed back: an error shows a
        // dialog that closes the screen, a timeout shows the stop choices, and a disconnect shows
        // only the loading indicator.
        if (isFromFloatingWindow) {
            if (webSocketStatus == WebSocketStatusEnum.Enum.ERROR.getValue()) {
                callBackError("网络波动 请稍后再试");
                tvBackTv.setVisibility(View.GONE);
            } else if (webSocketStatus == WebSocketStatusEnum.Enum.TIME_OUT.getValue()) {
                callBackOnTimeLimit();
                tvBackTv.setVisibility(View.GONE);
            } else if (webSocketStatus == WebSocketStatusEnum.Enum.DISCONNECT.getValue()) {
                callBackDisConnected();
                tvBackTv.setVisibility(View.VISIBLE);
            } else if (webSocketStatus == WebSocketStatusEnum.Enum.PAUSE.getValue()) {
                if (!totalRecordingTimeDesc.isEmpty()) {
                    SensitiveDataMonitor.monitor(totalRecordingTimeDesc);
                    timerTextView.setText(totalRecordingTimeDesc);
                }
                updateUI(false, true, false, true, true, false);
                tvBackTv.setVisibility(View.VISIBLE);
                tvBackTv.setText(R.string.audio_recorder_back_floating_window_hint);
            } else {
                // Any other status is treated as recording. Removing the callback before posting
                // keeps only one timer chain alive, because onServiceConnected may post the same
                // runnable.
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.post(timerRunnable);
                updateUI(false, true, true, false, true, false);
                tvBackTv.setVisibility(View.VISIBLE);
                tvBackTv.setText(R.string.audio_recorder_back_floating_window_hint);
            }
        }
    }

    @Override
    protected void fillView(AudioRecordBean data) {
        // Server values replace any interviewUrl that came in as an extra.
        interviewUrl = data.interviewUrl;
        soundUrl = data.voiceUrl;
        // Converts seconds to milliseconds, for example 3600 becomes 3600000; zero or a negative
        // value falls back to 2 * 60 * 60 * 1000, which is 7200000.
        if (data.maxRecordingDuration > 0) {
            maxRecordingDuration = data.maxRecordingDuration * 1000;
        } else {
            maxRecordingDuration = 2 * 60 * 60 * 1000;
        }
        // An unfinished record means a session already exists: its recordId and push URL are kept
        // so the continue choice can resume it, for example pushUrl?recordId=42&token=…, and the
        // dialog is shown over the start button set below.
        if (!TextUtils.isEmpty(data.unFinishRecordId)) {
            recordId = data.unFinishRecordId;
            webSocketUrl = data.unFinishRecordPushUrl + "?recordId=" + recordId + "&token=" + ConfigRouter.getToken();
            showUnfinishedDialog();
        } else {
            tvPromptTv.setVisibility(View.VISIBLE);
            soundHelper = new SoundHelper(this);
        }
        updateUI(true, false, false, false, true, false);
        tvBackTv.setText(R.string.audio_recorder_back_hint);
    }

    private void initHandler() {
        // Each run reads the manager's time text and reschedules itself every 300 ms. The chain
        // stops for good once webSocketManager is null, and every post starts a separate chain, so
        // callers remove the callback before posting.
        timerHandler = new Handler(Looper.getMainLooper());
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != webSocketManager) {
                    totalRecordingTimeDesc = webSocketManager.showCurrentTime();
                    SensitiveDataMonitor.monitor(totalRecordingTimeDesc);
                    timerTextView.setText(totalRecordingTimeDesc);
                    timerHandler.postDelayed(this, 300);
                }
            }
        };
    }

    private final ServiceConnection webSocketServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only because the service returns its LocalBinder to clients in the
            // same process.
            WebSocketService.LocalBinder binder = (WebSocketService.LocalBinder) service;
            webSocketService = binder.getService();
            // 将Activity实例传递给服务
            webSocketService.setActivity(AudioRecorderActivity.this);
            webSocketManager = webSocketService.getWebSocketManager();
            isWebSocketServiceBound = true;
            // On a floating-window reopen the manager was not yet available when fillNoDataView
            // ran, so the timer is restarted here if recording is still active.
            if (isFromFloatingWindow && null != timerHandler && null != webSocketManager && webSocketManager.isRecording()) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.post(timerRunnable);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // The platform calls this only when the service connection is lost unexpectedly, not
            // on unbindService, so the references are also cleared here.
            if (webSocketService != null) {
                webSocketService.setActivity(null);
                webSocketService = null;
            }
            webSocketManager = null;
            isWebSocketServiceBound = false;
        }
    };

    private void initView() {
        ZeusTitleBar titleBar = findViewById(R.id.audio_recorder_title_bar);
        ZeusTitle zeusTitle = new ZeusTitle(this);
        zeusTitle.setTitle(getResources().getString(R.string.audio_recorder_title));

        titleBar.addZeusTitle(zeusTitle, true);
        titleBar.setIsDeepTheme(true);

        ZeusReturnView zeuReturnView = new ZeusReturnView(this);
        // Routes the title-bar back arrow through onBackPressed so the floating-window hand-off
        // also applies to it.
        zeuReturnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 1 from the analytics bridge ends the click without acting; the
                // other click and dialog handlers follow the same pattern.
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                onBackPressed();
            }
        });
        titleBar.addZeusChild(zeuReturnView, 0);

        llStart = findViewById(R.id.audio_recorder_start_ll);
        ivStart = findViewById(R.id.audio_recorder_start_iv);

        llStop = findViewById(R.id.audio_recorder_stop_ll);
        ivStop = findViewById(R.id.audio_recorder_stop_iv);

        llPause = findViewById(R.id.audio_recorder_pause_ll);
        ivPause = findViewById(R.id.audio_recorder_pause_iv);

        llResume = findViewById(R.id.audio_recorder_resume_ll);
        ivResume = findViewById(R.id.audio_recorder_resume_iv);

        // 定时器显示
        timerTextView = findViewById(R.id.audio_recorder_time_tv);
        loadingIndicator = findViewById(R.id.audio_recorder_loading);
        myProgressBar = new MyProgressBar(this);

        tvAddressTv = findViewById(R.id.audio_recorder_address_tv);
        if (!TextUtils.isEmpty(houseAddress)) {
            SensitiveDataMonitor.monitor(houseAddress);
            tvAddressTv.setText(houseAddress);
            tvAddressTv.setVisibility(View.VISIBLE);
        } else {
            tvAddressTv.setVisibility(View.GONE);
        }

        tvBackTv = findViewById(R.id.audio_recorder_back_tv);
        tvBackTv.setVisibility(View.VISIBLE);

        tvPromptTv = findViewById(R.id.audio_recorder_prompt_tv);

        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                // Requires the microphone permission first, then the overlay permission. If the
                // overlay permission is missing, the settings dialog appears and nothing starts,
                // so the user has to tap start again after granting it.
                PermissionHelper.requestPermission(AudioRecorderActivity.this, Manifest.permission.RECORD_AUDIO, "录音权限受限,请先开启手机录音功能", new PermissionHelper.OnRequestResultListener2() {
                    @Override
                    public void onGranted() {
                        if (checkPermissionForFloatingWindow()) {
                            webSocketService.initLock();
                            requestStartRecoding();
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtilWrapper.toast("录音权限受限,请先开启手机录音功能");
                    }
                });
            }
        });

        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                // Local recording stops before the choice is made. The dialog cannot be cancelled,
                // so both of its buttons go through requestStopRecoding.
                webSocketManager.stopRecording();
                showStopDialog("\n请选择后续操作");
            }
        });

        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                // The layout switches to paused and the manager pauses before the server is told;
                // the reply is handled only by the base adapter.
                if (!webSocketManager.isPaused()) {
                    ToastUtilWrapper.toast("已暂停录音");
                    updateUI(false, true, false, true, true, false);
                    webSocketManager.pauseRecording();
                    timerHandler.removeCallbacks(timerRunnable);
                    requestPauseRecoding();
                }
            }
        });

        ivResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AnalyticsEventsBridge.onViewClick(v, this) == 1) {
                    return;
                }

                PermissionHelper.requestPermission(AudioRecorderActivity.this, Manifest.permission.RECORD_AUDIO, "录音权限受限,请先开启手机录音功能", new PermissionHelper.OnRequestResultListener2() {
                    @Override
                    public void onGranted() {
                        if (checkPermissionForFloatingWindow()) {
                            // Resumes only from the paused state; requestResumeRecoding resumes
                            // the manager after the server agrees.
                            if (webSocketManager.isPaused()) {
                                requestResumeRecoding();
                            }
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtilWrapper.toast("录音权限受限,请先开启手机录音功能");
                    }
                });
            }
        });
    }

    /**
     * Example: (false, true, true, false, true, false) shows stop, pause and the timer, which is
     * the recording layout.
     */
    private void updateUI(boolean isStartDisplay, boolean isStopDisplay, boolean isPauseDisplay, boolean isResumeDisplay, boolean isTimerDisplay, boolean isLoadingIndicatorDisplay) {
        llStart.setVisibility(isStartDisplay ? View.VISIBLE : View.GONE);
        llStop.setVisibility(isStopDisplay ? View.VISIBLE : View.GONE);
        llPause.setVisibility(isPauseDisplay ? View.VISIBLE : View.GONE);
        llResume.setVisibility(isResumeDisplay ? View.VISIBLE : View.GONE);
        timerTextView.setVisibility(isTimerDisplay ? View.VISIBLE : View.GONE);
        loadingIndicator.setVisibility(isLoadingIndicatorDisplay ? View.VISIBLE : View.GONE);
    }

    private void requestStartRecoding() {
        if (null != myProgressBar) {
            myProgressBar.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("delCode", delCode);
        // The server must return both pushUrl and recordId. Only the loading indicator is shown
        // until the service reports a connection through callBacKConnected, which brings up the
        // real controls.
        trusteeshipSourceApi.postStartAudioRecord(map).enqueue(new LinkCallbackAdapter<Result<AudioRecordStartBean>>(this) {
            @Override
            public void onResponse(Result<AudioRecordStartBean> result, Response<?> response, Throwable ex) {
                super.onResponse(result, response, ex);
                if (null != myProgressBar) {
                    myProgressBar.dismiss();
                }
                if (null != result && result.errno == 0 && result.data != null) {
                    AudioRecordStartBean data = result.data;
                    if (!TextUtils.isEmpty(data.pushUrl) && !TextUtils.isEmpty(data.recordId)) {
                        updateUI(false, false, false, false, false, true);
                        recordId = data.recordId;
                        webSocketUrl = data.pushUrl + "?recordId=" + recordId + "&token=" + ConfigRouter.getToken();
                        webSocketManager.setUrlAndContext(webSocketUrl, AudioRecorderActivity.this, maxRecordingDuration);
                        webSocketManager.connect();

                        tvPromptTv.setVisibility(View.GONE);

                        if (soundHelper == null) {
                            soundHelper = new SoundHelper(AudioRecorderActivity.this);
                        }
                        // The sound helper is handed to the service and played once, without
                        // looping.
                        if (null != webSocketService) {
                            webSocketService.setSoundHelper(soundHelper);
                        }
                        soundHelper.setLooping(false);
                        if (!TextUtils.isEmpty(soundUrl)) {
                            soundHelper.playSound(soundUrl);
                        } else {
                            ToastUtilWrapper.toast("无提示音可播放");
                        }
                    } else {
                        if (result.error != null) {
                            ToastUtilWrapper.toast(result.error);
                        } else {
                            ToastUtilWrapper.toast("开启失败 请检查网络");
                        }
                    }
                } else {
                    // Uses the server's error text when there is one, and a generic network
                    // message otherwise.
                    if (null != result && result.error != null) {
                        ToastUtilWrapper.toast(result.error);
                    } else {
                        ToastUtilWrapper.toast("开启失败 请检查网络");
                    }
                }
            }
        });
    }

    private void requestPauseRecoding() {
        Map<String, Object> map = new HashMap<>();
        map.put("recordId", recordId);
        // opType 1 marks a pause on the server for the current recordId.
        map.put("opType", 1);
        trusteeshipSourceApi.postRecordOperate(map).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable ex) {
                super.onResponse(result, response, ex);
            }
        });
    }

    private void requestResumeRecoding() {
        if (null != myProgressBar) {
            myProgressBar.show();
        }
        Map<String, Object> map = new HashMap<>();
        map.put("recordId", recordId);
        // opType 2 asks the server to resume the current recordId.
        map.put("opType", 2);
        trusteeshipSourceApi.postRecordOperate(map).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable ex) {
                super.onResponse(result, response, ex);
                if (null != myProgressBar) {
                    myProgressBar.dismiss();
                }
                // On failure the paused layout is restored, which also replaces the loading-only
                // layout set when continuing an unfinished record.
                if (null != result && result.errno == 0) {
                    webSocketManager.resumeRecording();
                } else {
                    updateUI(false, true, false, true, true, false);
                    if (null != result && !TextUtils.isEmpty(result.error)) {
                        ToastUtilWrapper.toast(result.error);
                    } else {
                        ToastUtilWrapper.toast("继续录音失败，请检查网络");
                    }
                }
            }
        });
    }

    private void requestStopRecoding(int nextOperate) {
        // Sound and local recording are stopped before the server call, so capture ends even if
        // the server then rejects the stop; any failure closes the screen.
        if (null != soundHelper) {
            soundHelper.stopAndRelease();
        }
        webSocketManager.stopRecording();
        if (null != myProgressBar) {
            myProgressBar.show();
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("recordId", recordId);
        // opType 3 ends the record on the server.
        map.put("opType", 3);
        trusteeshipSourceApi.postRecordOperate(map).enqueue(new LinkCallbackAdapter<Result>(this) {
            @Override
            public void onResponse(Result result, Response<?> response, Throwable ex) {
                super.onResponse(result, response, ex);
                if (null != myProgressBar) {
                    myProgressBar.dismiss();
                }
                if (null != result && result.errno == 0) {
                    if (nextOperate == STOP_THEN_START) {
                        updateUI(true, false, false, false, true, false);
                        ToastUtilWrapper.toast("您可再次开启录音");
                    } else if (nextOperate == STOP_THEN_QUIT) {
                        finish();
                    } else if (nextOperate == STOP_THEN_JUMP) {
                        if (!TextUtils.isEmpty(interviewUrl)) {
                            // Request code 17 is matched in onActivityResult, which closes this
                            // screen when the interview page returns.
                            Router.create(interviewUrl).requestCode(17).navigate(AudioRecorderActivity.this);
                        } else {
                            ToastUtilWrapper.toast("暂时无法面访打卡 请稍后再试");
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    if (null != result && !TextUtils.isEmpty(result.error)) {
                        ToastUtilWrapper.toast(result.error);
                    } else {
                        ToastUtilWrapper.toast("结束录音失败，请检查网络");
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Offers to continue or end a record the server reports as unfinished; it cannot be cancelled,
     * so one of the two paths always runs.
     */
    private void showUnfinishedDialog() {
        myAlertDialog = new MyAlertDialog(AudioRecorderActivity.this);
        myAlertDialog.setCancelable(false);
        myAlertDialog.setSubTitle("提示");
        myAlertDialog.setMessage("有录音还未中断，是否继续录音");
        myAlertDialog.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }

                PermissionHelper.requestPermission(AudioRecorderActivity.this, Manifest.permission.RECORD_AUDIO, "录音权限受限,请先开启手机录音功能", new PermissionHelper.OnRequestResultListener2() {
                    @Override
                    public void onGranted() {
                        if (checkPermissionForFloatingWindow()) {
                            updateUI(false, true, false, true, false, true);
                            webSocketService.initLock();
                            // The stored session is configured with its URL and marked paused, so
                            // that requestResumeRecoding's success path resumes it through the
                            // manager.
                            webSocketManager.setUrlAndContext(webSocketUrl, AudioRecorderActivity.this, maxRecordingDuration);
                            webSocketManager.setPaused(true);
                            requestResumeRecoding();
                        }
                    }

                    @Override
                    public void onDenied() {
                        ToastUtilWrapper.toast("录音权限受限,请先开启手机录音功能");
                    }
                });
            }
        });
        myAlertDialog.setNegativeButton("结束", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }

                // Ending the old record leaves the start button visible so a new recording can
                // begin.
                requestStopRecoding(STOP_THEN_START);
            }
        });
        if (null != myAlertDialog) {
            myAlertDialog.show();
        }
    }

    /**
     * The title changes the context: the stop button passes a prompt to choose, and
     * callBackOnTimeLimit passes the limit-reached notice.
     */
    private void showStopDialog(String title) {
        myAlertDialog = new MyAlertDialog(AudioRecorderActivity.this);
        myAlertDialog.setCancelable(false);
        myAlertDialog.setSubTitle(title);
        myAlertDialog.setMessage("选择后，将结束录音");
        myAlertDialog.setPositiveButton("面访打卡", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }

                requestStopRecoding(STOP_THEN_JUMP);
            }
        });

        myAlertDialog.setNegativeButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                    return;
                }

                requestStopRecoding(STOP_THEN_QUIT);
            }
        });
        if (null != myAlertDialog) {
            myAlertDialog.show();
        }
    }

    /**
     * These callbacks are invoked by the service, so each one moves its work onto the UI thread
     * with runOnUiThread.
     */
    public void callBacKConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvBackTv.setText(R.string.audio_recorder_back_floating_window_hint);
                timerHandler.post(timerRunnable);
                ToastUtilWrapper.toast("已开启录音");
                updateUI(false, true, true, false, true, false);
            }
        });
    }

    public void callBackDisConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // While reconnecting, the timer stops and only the loading indicator stays
                // visible.
                tvBackTv.setText(R.string.audio_recorder_back_hint);
                timerHandler.removeCallbacks(timerRunnable);
                ToastUtilWrapper.toast("网络已断开 重新连接中 请检查网络");
                updateUI(false, false, false, false, false, true);
            }
        });
    }

    public void callBackError(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides every control, so the dialog's confirm button, which closes the screen, is
                // the only way forward.
                timerHandler.removeCallbacks(timerRunnable);
                updateUI(false, false, false, false, false, false);
                myAlertDialog = new MyAlertDialog(AudioRecorderActivity.this);
                myAlertDialog.setCancelable(false);
                myAlertDialog.setMessage("\n" + message);
                myAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }

                        finish();
                    }
                });
                if (null != myAlertDialog) {
                    myAlertDialog.show();
                }
            }
        });
    }

    public void callBackOnTimeLimit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides every control and leaves the interview and save choices from
                // showStopDialog as the way to end the session.
                timerHandler.removeCallbacks(timerRunnable);
                updateUI(false, false, false, false, false, false);
                showStopDialog("\n已达到最大录音时长");
            }
        });
    }

    /**
     * Returns true below API 23 or when the overlay permission is already granted; otherwise it
     * shows the settings dialog and returns false so the caller stops.
     */
    private boolean checkPermissionForFloatingWindow() {
        // 检查悬浮窗权限（Android 6.0 以上需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // 如果没有悬浮窗权限，跳转到系统设置页面授权
            new MyAlertDialog(this)
                    .setSubTitle("需要悬浮窗权限").setMessage("应用需要悬浮窗权限来显示浮窗。请在接下来的页面中授予该权限。").setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                return;
                            }

                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_CODE_FLOATING_WINDOW);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                return;
                            }

                            ToastUtilWrapper.toast(AudioRecorderActivity.this, "拒绝开启此权限");
                        }
                    }).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code used when opening the interview page after a stop.
        if (requestCode == 17) {
            finish();
        } else if (requestCode == REQUEST_CODE_FLOATING_WINDOW) {
            // Only reports the new permission state; the action the user wanted has to be
            // repeated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    ToastUtilWrapper.toast("已开启此权限");
                } else {
                    ToastUtilWrapper.toast("拒绝开启此权限");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An active or paused session moves to the floating window instead of ending. The
        // explanatory dialog keeps appearing until the user confirms it once, which sets the
        // stored flag.
        if (null != webSocketManager && (webSocketManager.isRecording() || webSocketManager.isPaused())) {
            if (SpUserInfoUtils.getShowFloatingWindowHint()) {
                startFloatingWindowService();
            } else {
                new MyAlertDialog(this).setSubTitle("提示")
                        .setMessage("在录音中返回 录音会自动变为悬浮窗状态 点击悬浮窗可以返回录音页面").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                                    return;
                                }

                                startFloatingWindowService();
                                SpUserInfoUtils.saveShowFloatingWindowHint();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AnalyticsEventsBridge.onDialogButtonClick(dialog, which);
                            }
                        }).show();
            }
        } else {
            // With no active session, the service started in initView is stopped and the sound
            // released before leaving.
            stopService(new Intent(this, WebSocketService.class));
            if (null != soundHelper) {
                soundHelper.stopAndRelease();
            }
            super.onBackPressed();
        }
    }

    /**
     * Passes the same extras that initView reads back on the next reopen; a status and time are
     * added only when paused, and otherwise no status extra is put here.
     */
    private void startFloatingWindowService() {
        Intent intent = new Intent(this, FloatingWindowService.class);
        intent.putExtra("delCode", delCode);
        intent.putExtra("recordId", recordId);
        intent.putExtra("interviewUrl", interviewUrl);
        intent.putExtra("title", houseAddress);
        if (webSocketManager.isPaused()) {
            intent.putExtra("totalRecordingTimeDesc", totalRecordingTimeDesc);
            intent.putExtra("webSocketStatus", WebSocketStatusEnum.Enum.PAUSE.getValue());
        }
        startService(intent);
        // Calls the superclass directly so leaving does not re-enter this class's onBackPressed.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer chain so it cannot write to views of a destroyed activity.
        if (null != timerHandler && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);// remove timer callbacks when activity not running
            timerHandler = null;
            timerRunnable = null;
        }
        if (null != myAlertDialog) {
            if (myAlertDialog.isShowing()) {
                myAlertDialog.dismiss();
            }
        }
        if (null != myProgressBar) {
            if (myProgressBar.isShowing()) {
                myProgressBar.dismiss();
            }
        }
        if (null != webSocketService) {
            // Detaches this instance so the service, which may keep running, no longer calls back
            // into it, then unbinds the connection made in initView.
            webSocketService.setActivity(null);
        }
        unbindService(webSocketServiceConnection);
        isWebSocketServiceBound = false;
    }
}
