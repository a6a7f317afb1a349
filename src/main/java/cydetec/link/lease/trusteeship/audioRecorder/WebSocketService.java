/*
 * Runs as a bound Android service that owns the shared WebSocketManager while recording and sends
 * its events on to the UI. It installs a listener that calls the bound activity, held only weakly,
 * and, when the floating window service is running, sends the status as an int code from
 * WebSocketStatusEnum by broadcast. Callers bind, get the manager through LocalBinder, and may
 * call initLock to keep the CPU and Wi-Fi awake. On destroy it stops recording, releases the locks
 * and the sound helper, and calls a router route; a static flag tells other code whether the
 * service exists.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.cydetec.router2.Router;

import java.lang.ref.WeakReference;

public class WebSocketService extends Service {

    private WebSocketManager webSocketManager;
    private static boolean isRunning = false;
    private WeakReference<AudioRecorderActivity> activityReference;
    private  SoundHelper soundHelper;
    /**
     * Works only for in-process binding, because getService returns the service object itself.
     */
    public class LocalBinder extends Binder {
        WebSocketService getService() {
            return WebSocketService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        // initCallBack sets the listener on the shared manager, replacing any earlier one, so
        // events go to this service instance.
        webSocketManager = WebSocketManager.getInstance();
        Router.create("lianjiaalliance://lease/trusteeship/detail/recorder/start/service")
                .with("context", this)
                .call();
        initCallBack();
    }

    /**
     * A weak reference so the service does not keep a destroyed activity alive; each callback
     * checks both the reference and its target for null.
     */
    public void setActivity(AudioRecorderActivity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public void setSoundHelper (SoundHelper sound){
        this.soundHelper = sound;
    }

    private void initCallBack() {
        webSocketManager.setAudioRecorderListener(new AudioRecorderListener() {
            @Override
            public void onConnected() {
                if (activityReference != null) {
                    AudioRecorderActivity activity = activityReference.get();
                    if (activity != null) {
                        activity.callBacKConnected();
                    }
                }

                sendBroadcastToFloatingWindowService(WebSocketStatusEnum.Enum.CONNECT.getValue());
            }

            @Override
            public void onDisConnected() {
                if (activityReference != null) {
                    AudioRecorderActivity activity = activityReference.get();
                    if (activity != null) {
                        activity.callBackDisConnected();
                    }
                }
                sendBroadcastToFloatingWindowService(WebSocketStatusEnum.Enum.DISCONNECT.getValue());
            }

            @Override
            public void onError(String errorMessage) {
                if (activityReference != null) {
                    AudioRecorderActivity activity = activityReference.get();
                    if (activity != null) {
                        activity.callBackError(errorMessage);
                    }
                }
                sendBroadcastToFloatingWindowService(WebSocketStatusEnum.Enum.ERROR.getValue());
            }

            @Override
            public void onTimeLimit() {
                if (activityReference != null) {
                    AudioRecorderActivity activity = activityReference.get();
                    if (activity != null) {
                        activity.callBackOnTimeLimit();
                    }
                }
                sendBroadcastToFloatingWindowService(WebSocketStatusEnum.Enum.TIME_OUT.getValue());
            }
        });
    }

    /**
     * Sends nothing when the floating window service is not running; the receiver reads the code
     * from the "callBack" extra.
     */
    private void sendBroadcastToFloatingWindowService(int i) {
        if (FloatingWindowService.isRunning()) {
            Intent intent = new Intent(FloatingWindowService.getBroadcastTag());
            intent.putExtra("callBack", i);
            sendBroadcast(intent);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public WebSocketManager getWebSocketManager() {
        return webSocketManager;
    }

    /**
     * Each lock is created once; the wake lock ends on its own after 120000 ms, while the Wi-Fi
     * lock stays until destroyService releases it.
     */
    public void initLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakeLockTag");
            wakeLock.acquire(2 * 60 * 1000L);
        }

        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MyApp::MyWifiLockTag");
            wifiLock.acquire();
        }
    }

    public static boolean isRunning(){
        return isRunning;
    }

    /**
     * stopRecording flushes the last partial frame and closes the socket before the locks are
     * released.
     */
    private void destroyService(){

        isRunning = false;
        if (webSocketManager != null) {
            webSocketManager.stopRecording();
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }

        if (soundHelper != null) {
            soundHelper.stopAndRelease();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyService();
        Router.create("lianjiaalliance://lease/trusteeship/detail/recorder/destroy/service")
                .with("context", this)
                .call();
    }

}
