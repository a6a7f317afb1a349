/*
 * Tests the audio recorder, opened with a house's delCode. It loads the record info, starts a
 * session, streams microphone audio over a WebSocket to the push URL from the start answer, and
 * reports pause and save through the operate endpoint. The socket and microphone work on other
 * threads, so tests wait with await, which keeps settling the main looper until a condition holds
 * or a minute passes. recording() is the shared setup that brings a recorder to the streaming
 * state. One test swaps in its own MockWebServer that drops the first socket, and the
 * floating-window tests drive FloatingWindowService by hand and find its view among the window
 * manager's views.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.JsonElement;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowSettings;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import cydetec.link.lease.R;
import cydetec.link.lease.testing.LeaseTestEnv;

/** The recorder, opened by the host with a house's delCode: start streams the microphone to the push socket, pause and save tell the server. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecorderActivityTest {
    @Rule
    public LeaseTestEnv env = new LeaseTestEnv();

    /**
     * A single settle is not enough, because callbacks from other threads land over time; each
     * pass settles so they can run. After 60 seconds the final assert fails instead of the test
     * hanging.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            LeaseTestEnv.settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The microphone and overlay permissions and a bindable WebSocketService are set before
     * launch, since opening the recorder depends on them. It then presses start and waits until
     * audio is flowing.
     */
    private Activity recording() {
        // the device: a granted microphone, overlays allowed; the system binds the recorder's service
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        LeaseTestEnv.bindable(WebSocketService.class.getName());
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), AudioRecorderActivity.class)
                .putExtra("delCode", "BJ1001").putExtra("title", "望京花园 2室1厅"));
        // The info request uses the intent's delCode, and the title extra is shown as the address
        // text.
        assertTrue(env.server.log().stream().anyMatch(l -> l.startsWith("GET tts/record/info?delCode=BJ1001")));
        assertEquals("望京花园 2室1厅", ((TextView) activity.findViewById(R.id.audio_recorder_address_tv)).getText().toString());

        activity.findViewById(R.id.audio_recorder_start_iv).performClick();
        // The socket's log line ends with open once it connects; REC1 is the recordId from the
        // server's start answer.
        await(() -> env.server.log().stream().anyMatch(l -> l.startsWith("SOCKET record/push?recordId=REC1") && l.endsWith(" open")));
        // Both conditions are needed: the pause control shows the screen moved to recording, and
        // socketBytes above 0 shows audio actually reached the server.
        await(() -> activity.findViewById(R.id.audio_recorder_pause_ll).getVisibility() == View.VISIBLE && env.server.socketBytes() > 0);
        return activity;
    }

    @Test
    public void startStreamsToThePushSocketPauseAndSaveReachTheServer() {
        Activity activity = recording();

        // Pause posts opType 1 with the recordId and closes the push socket, which the
        // closed-after log line confirms.
        activity.findViewById(R.id.audio_recorder_pause_iv).performClick();
        LeaseTestEnv.settle();
        Map<String, JsonElement> paused = env.server.posted("POST tts/record/operate");
        assertEquals(1, paused.get("opType").getAsInt());
        assertEquals("REC1", paused.get("recordId").getAsString());
        await(() -> env.server.log().stream().anyMatch(l -> l.startsWith("SOCKET record/push") && l.contains(" closed after ")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_recorder_resume_ll).getVisibility());

        // Stop asks for confirmation; saving posts opType 3 and finishes the recorder.
        activity.findViewById(R.id.audio_recorder_stop_iv).performClick();
        LeaseTestEnv.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        LeaseTestEnv.settle();
        assertEquals(3, env.server.posted("POST tts/record/operate").get("opType").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSocketThePushServerClosesWhileRecordingIsReopenedAndTheAudioGoesOn() throws Exception {
        // a push server that closes the first socket once audio arrives, as a server going away does
        List<AtomicLong> sockets = new CopyOnWriteArrayList<>();
        MockWebServer push = new MockWebServer();
        push.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each upgraded socket gets its own byte counter, added in connection order, so
                // sockets.get(0) is the first connection and get(1) the reconnect.
                final AtomicLong bytes = new AtomicLong();
                final boolean first = sockets.isEmpty();
                sockets.add(bytes);
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, ByteString data) {
                        // getAndAdd returns the count from before this message, so only the first
                        // message on the first socket closes it; 1001 is the WebSocket going-away
                        // code.
                        if (bytes.getAndAdd(data.size()) == 0 && first) {
                            webSocket.close(1001, "going away");
                        }
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        // Echoes the peer's close code so the close handshake completes on this
                        // side.
                        webSocket.close(code, null);
                    }
                });
            }
        });
        // Port 0 lets the system choose a free loopback port, which is then written into the
        // pushUrl of the start answer.
        push.start(InetAddress.getLoopbackAddress(), 0);
        env.server.put("POST tts/record/start", "{\"pushUrl\":\"ws://127.0.0.1:" + push.getPort() + "/record/push\",\"recordId\":\"REC1\"}");
        shadowOf(LeaseTestEnv.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        LeaseTestEnv.bindable(WebSocketService.class.getName());
        Activity activity = LeaseTestEnv.launch(new Intent(LeaseTestEnv.app(), AudioRecorderActivity.class)
                .putExtra("delCode", "BJ1001").putExtra("title", "望京花园 2室1厅"));

        activity.findViewById(R.id.audio_recorder_start_iv).performClick();
        // The first socket must receive audio before anything else, since that is when the
        // dispatcher closes it.
        await(() -> sockets.size() == 1 && sockets.get(0).get() > 0);
        // the recorder sees the drop, tries again after its wait and streams on the new socket
        await(() -> sockets.size() == 2 && sockets.get(1).get() > 0);
        // After the reconnect the recorder still shows the recording controls, not the paused
        // ones.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.audio_recorder_pause_ll).getVisibility());
        WebSocketManager.getInstance().stopRecording(); // the microphone thread ends with the test
        push.shutdown();
    }

    @Test
    public void backWhileRecordingLeavesAFloatingWindowThatLeadsBack() {
        Activity activity = recording();
        // Back while recording asks first; confirming finishes the screen and starts
        // FloatingWindowService carrying the recordId.
        activity.onBackPressed();
        LeaseTestEnv.showing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(LeaseTestEnv.app()).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(FloatingWindowService.class.getName())).findFirst().get();
        assertEquals("REC1", started.getStringExtra("recordId"));

        // Robolectric records started services without running them, so the service is built by
        // hand from the intent the activity started.
        Robolectric.buildService(FloatingWindowService.class, started).create().startCommand(0, 1);
        LeaseTestEnv.settle();
        View window = ((ShadowWindowManagerImpl) shadowOf((WindowManager) LeaseTestEnv.app().getSystemService(Context.WINDOW_SERVICE))).getViews()
                .stream().filter(v -> v.findViewById(R.id.tv_floating_window_timer) != null).findFirst().get();
        // The window's timer shows the elapsed time as two-digit hours, minutes and seconds.
        assertTrue(((TextView) window.findViewById(R.id.tv_floating_window_timer)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        // A down and an up at the same point, 10 ms apart, make a tap rather than a drag, and the
        // tap is expected to start the recorder again.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        Activity back = LeaseTestEnv.launch(LeaseTestEnv.nextStarted());
        // The reopened recorder knows it came from the window and returns to recording for the
        // same delCode.
        assertTrue(back.getIntent().getBooleanExtra("isFromFloatingWindow", false));
        assertEquals(View.VISIBLE, back.findViewById(R.id.audio_recorder_pause_ll).getVisibility());
        assertEquals("BJ1001", back.getIntent().getStringExtra("delCode"));
        WebSocketManager.getInstance().stopRecording(); // the microphone thread ends with the test
    }

    @Test
    public void floatingWindowHandedAPausedSessionKeepsShowingThePausedTime() {
        // The service is started twice. The first start carries only the ids, as for a running
        // session. The second adds a PAUSE status and its time, which the window should show
        // instead of counting on.
        LeaseTestEnv.bindable(WebSocketService.class.getName());
        Intent recording = new Intent(LeaseTestEnv.app(), FloatingWindowService.class).putExtra("delCode", "BJ1001").putExtra("recordId", "REC1");
        org.robolectric.android.controller.ServiceController<FloatingWindowService> service =
                Robolectric.buildService(FloatingWindowService.class, recording).create().startCommand(0, 1);
        LeaseTestEnv.settle();
        // the recorder, opened again by the host, is paused at 00:00:07 and hands the session to the window
        service.withIntent(new Intent(recording).putExtra("webSocketStatus", WebSocketStatusEnum.Enum.PAUSE.getValue())
                .putExtra("totalRecordingTimeDesc", "00:00:07")).startCommand(0, 2);
        LeaseTestEnv.settle();
        View window = ((ShadowWindowManagerImpl) shadowOf((WindowManager) LeaseTestEnv.app().getSystemService(Context.WINDOW_SERVICE))).getViews()
                .stream().filter(v -> v.findViewById(R.id.tv_floating_window_timer) != null).findFirst().get();
        // The handed paused time is shown exactly as given.
        assertEquals("00:00:07", ((TextView) window.findViewById(R.id.tv_floating_window_timer)).getText().toString());
        service.destroy();
    }
}
