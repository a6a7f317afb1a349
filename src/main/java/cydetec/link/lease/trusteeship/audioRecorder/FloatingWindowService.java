/*
 * Shows a small draggable overlay window with a recording timer on top of other apps. On creation
 * it binds to WebSocketService to obtain its WebSocketManager, and a main-thread runnable copies
 * that manager's showCurrentTime text into the overlay every 300 ms. Broadcasts with the
 * LEASE_WEB_SOCKET_SERVICE action carry an int "callBack" status that either resumes the timer or
 * replaces it with a red network-error or timeout label. The record details received in
 * onStartCommand are passed back when a tap on the overlay reopens AudioRecorderActivity, after
 * which the service stops itself.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.lease.common.util.UIUtils;

import cydetec.link.lease.R;

/**
 * 悬浮窗口
 */
public class FloatingWindowService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private Handler timerHandler;
    private Runnable timerRunnable;
    private TextView timerTextView;
    private ImageView imageView;
    /**
     * The broadcast action the receiver listens for, exposed to senders through getBroadcastTag.
     */
    private static final String LEASE_WEB_SOCKET_SERVICE = "LeaseWebSocketService";
    private WebSocketService webSocketService;
    private WebSocketManager webSocketManager;
    private String delCode;
    private String recordId;
    private String interviewUrl;
    private String title;
    /**
     * The frozen time text shown while paused and passed back to the activity; it is replaced only
     * when a paused start intent carries a non-empty value.
     */
    private String totalRecordingTimeDesc = "00:00:00";
    /**
     * Static, so it is shared across the process: set in onCreate and cleared in destroyService.
     */
    private static boolean isRunning = false;
    /**
     * Holds the latest status from a start intent or a broadcast, compared against
     * WebSocketStatusEnum values; it defaults to 1.
     */
    private int webSocketStatus = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        Intent intent = new Intent(this, WebSocketService.class);
        // Binding completes asynchronously, so webSocketManager stays null until
        // onServiceConnected, and until then the timer runnable does nothing.
        bindService(intent, webSocketServiceConnection, BIND_ABOVE_CLIENT);
        initFloatingWindow();
        initHandler();
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter(LEASE_WEB_SOCKET_SERVICE);
        registerReceiver(receiver, intentFilter);
    }

    private void initFloatingWindow() {
        View layoutId = LayoutInflater.from(this).inflate(R.layout.audio_recorder_floating_window,null);
        floatingView = layoutId;
        imageView = floatingView.findViewById(R.id.iv_floating_window_image);
        timerTextView = floatingView.findViewById(R.id.tv_floating_window_timer);

        // 创建LayoutParams对象，用于配置悬浮窗口的显示和行为
        int layoutFLag;
        // From Android O onward an overlay window needs TYPE_APPLICATION_OVERLAY; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutFLag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFLag = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Converts 70 dp to pixels, so at a density of 3.0 the window is 210 by 210 px.
        int viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        int viewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                viewWidth,// 宽度
                viewHeight,// 高度
                layoutFLag,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,// 标志，这里设置为不可获得焦点
                PixelFormat.TRANSLUCENT);// 透明窗口

        // 获取WindowManager实例
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        // Anchoring at top-start makes x and y plain pixel offsets from the top-left corner, and
        // the drag code below adds to those offsets.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 100;
        params.y = 300;

        windowManager.addView(floatingView, params);

        // Dragging moves the window by the finger's travel in raw screen coordinates from where
        // the touch began. A release within 10 px of the down point on both axes counts as a tap:
        // down at (500, 800) and up at (506, 795) is a tap, while up at (520, 800) is only a move.
        floatingView.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (Math.abs(initialTouchX - event.getRawX()) < 10
                                && Math.abs(initialTouchY - event.getRawY()) < 10) {
                            //返回录音界面
                            returnActivity();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);
                        windowManager.updateViewLayout(floatingView, params);
                        return true;
                }
                // Other actions are not consumed.
                return false;
            }
        });

    }

    private void initHandler() {
        // 初始化定时任务
        timerHandler = new Handler(Looper.getMainLooper());
        // Reposts itself every 300 ms only while webSocketManager is set. Once the manager is null
        // the loop ends, and it must be posted again by onServiceConnected, a CONNECT broadcast or
        // onStartCommand. Each run also restores the main colour and the normal image after an
        // error display.
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != webSocketManager) {
                    String time = webSocketManager.showCurrentTime();
                    SensitiveDataMonitor.monitor(time);
                    timerTextView.setText(time);
                    if (timerTextView.getCurrentTextColor() != UIUtils.getColor(R.color.main_color)) {
                        timerTextView.setTextColor(UIUtils.getColor(R.color.main_color));
                    }
                    imageView.setImageResource(R.drawable.audio_recorder_floating_window);
                    timerHandler.postDelayed(this, 300);
                }
            }
        };
    }

    /**
     * The total time extra is added only when paused. Stopping this service afterwards runs
     * onDestroy, which removes the overlay.
     */
    private void returnActivity() {
        Intent intent = new Intent(FloatingWindowService.this, AudioRecorderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromFloatingWindow", true);
        intent.putExtra("delCode", delCode);
        intent.putExtra("recordId", recordId);
        intent.putExtra("interviewUrl", interviewUrl);
        intent.putExtra("title",title);
        intent.putExtra("webSocketStatus", webSocketStatus);
        if(webSocketStatus == WebSocketStatusEnum.Enum.PAUSE.getValue()) {
            intent.putExtra("totalRecordingTimeDesc", totalRecordingTimeDesc);
        }
        startActivity(intent);
        Intent stopIntent = new Intent(FloatingWindowService.this, FloatingWindowService.class);
        stopService(stopIntent);
    }

    /**
     * Reports whether an instance has been created and not yet destroyed.
     */
    public static boolean isRunning() {
        return isRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means this service cannot be bound; it receives its data through start
        // intents and broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Empty or missing string extras keep the values from an earlier start. webSocketStatus is
        // overwritten on every start and falls back to 1.
        if (!TextUtils.isEmpty(intent.getStringExtra("delCode"))) {
            delCode = intent.getStringExtra("delCode");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("recordId"))) {
            recordId = intent.getStringExtra("recordId");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("interviewUrl"))) {
            interviewUrl = intent.getStringExtra("interviewUrl");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title");
        }
        webSocketStatus = intent.getIntExtra("webSocketStatus", 1);
        if(webSocketStatus == WebSocketStatusEnum.Enum.PAUSE.getValue() && !TextUtils.isEmpty(intent.getStringExtra("totalRecordingTimeDesc"))) {
            totalRecordingTimeDesc = intent.getStringExtra("totalRecordingTimeDesc");
        }

        // A paused status stops polling and shows the frozen total. Any other status posts the
        // runnable, which keeps running only if the manager is already connected.
        if(webSocketStatus == WebSocketStatusEnum.Enum.PAUSE.getValue()) {
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            SensitiveDataMonitor.monitor(totalRecordingTimeDesc);
            timerTextView.setText(totalRecordingTimeDesc);
            imageView.setImageResource(R.drawable.audio_recorder_floating_window);
        } else if(timerHandler != null) {
            timerHandler.post(timerRunnable);
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    private final ServiceConnection webSocketServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            WebSocketService.LocalBinder binder = (WebSocketService.LocalBinder) service;
            webSocketService = binder.getService();
            webSocketManager = webSocketService.getWebSocketManager();
            // Polling restarts here only for the CONNECT status. Removing callbacks first leaves a
            // single pending run.
            if (timerHandler != null && webSocketStatus == WebSocketStatusEnum.Enum.CONNECT.getValue()) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler.post(timerRunnable);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing the manager makes the timer loop stop at its next run.
            webSocketService = null;
            webSocketManager = null;
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!LEASE_WEB_SOCKET_SERVICE.equals(intent.getAction())) {
                return;
            }
            // timerHandler is null after destroyService, so broadcasts that arrive late are
            // ignored.
            if (timerHandler == null) {
                return;
            }
            // A missing "callBack" extra reads as -1.
            webSocketStatus = intent.getIntExtra("callBack", -1);
            WebSocketStatusEnum.Enum enumType = WebSocketStatusEnum.Enum.fromValue(webSocketStatus);
            switch (enumType) {
                case CONNECT:
                    timerHandler.post(timerRunnable);
                    break;
                // ERROR and DISCONNECT stop polling and show a red network-error label with the
                // error image; TIME_OUT below does the same with a timeout label.
                case ERROR:
                case DISCONNECT:
                    timerHandler.removeCallbacks(timerRunnable);
                    SensitiveDataMonitor.monitor("网络错误");
                    timerTextView.setText("网络错误");
                    timerTextView.setTextColor(Color.parseColor("#FF0000"));
                    imageView.setImageResource(R.drawable.audio_recorder_floating_window_error);
                    break;
                case TIME_OUT:
                    timerHandler.removeCallbacks(timerRunnable);
                    SensitiveDataMonitor.monitor("超时");
                    timerTextView.setText("超时");
                    timerTextView.setTextColor(Color.parseColor("#FF0000"));
                    imageView.setImageResource(R.drawable.audio_recorder_floating_window_error);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyService();
    }

    /**
     * The handler is stopped and nulled first so any later broadcast returns early. The view is
     * removed only if it is still attached, and a failure to unregister the receiver is swallowed.
     */
    private void destroyService() {
        isRunning = false;
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
            timerRunnable = null;
        }
        if (floatingView != null && windowManager != null && floatingView.isAttachedToWindow()) {
            windowManager.removeView(floatingView);
        }
        unbindService(webSocketServiceConnection);
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            //Ignore
        }
    }

    /**
     * Senders use this action so their status broadcasts reach the receiver above.
     */
    public static String getBroadcastTag() {
        return LEASE_WEB_SOCKET_SERVICE;
    }
}
