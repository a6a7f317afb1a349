/*
 * Forwards phone call state changes to a CallStateCallback, but only after setStartListener(true)
 * has switched listening on.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class AudioCallStateListener extends PhoneStateListener {
    private CallStateCallback callStateCallback;
    /**
     * False by default, so states reported before listening is enabled are dropped.
     */
    private boolean startListener = false; // 是否要监听通知

    public AudioCallStateListener(CallStateCallback callback) {
        super();
        this.callStateCallback = callback;
    }

    public void setStartListener(boolean startListener) {
        this.startListener = startListener;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (!startListener) {
            return;
        }
        // Idle reports the call as ended, while ringing and off-hook both report an incoming or
        // active call; a null callback is skipped.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (callStateCallback != null) {
                    callStateCallback.onCallEnded(); // 电话结束，后续事项处理
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (callStateCallback != null) {
                    callStateCallback.onIncomingCall(); // 电话来临或通话中
                }
                break;
        }
    }

    public interface CallStateCallback {
        void onIncomingCall();
        void onCallEnded();
    }
}
