/*
 * Streams microphone audio over a WebSocket as raw 16 kHz mono 16-bit PCM, and keeps one shared
 * connection and recorder for the whole process. connect() opens the socket, and onOpen starts or
 * resumes a background thread that sends the audio in 1024-byte binary frames. A main-thread
 * handler sends the 30-second heartbeat and makes the reconnect attempts after a drop. Paused,
 * running and connected time live in fields that the socket callbacks, the reading thread and the
 * public pause, resume and stop calls all change. Call setUrlAndContext before connect or
 * startRecording, because both need the URL and the context.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;

import com.cydetec.lease.common.util.ToastUtilWrapper;

import cydetec.link.lease.biz.dig.HouseDigStaticsManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketManager {
    private WebSocket webSocket;
    private static WebSocketManager instance;
    private AudioRecord audioRecord;
    private Thread recordingThread;
    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_SIZE = 1024;
    private static final int CHUNK_SIZE = 1024;
    /**
     * Holds the bytes of the frame still being filled; the reading thread and stopRecording both
     * read and reset it together with chunkBufferOffset.
     */
    private byte[] chunkBuffer = new byte[CHUNK_SIZE];
    private int chunkBufferOffset = 0;
    /**
     * The volatile flag is the loop condition of the reading thread, so clearing it from another
     * thread ends the loop after the current read.
     */
    private volatile boolean isRecording = false;
    private boolean isPaused = false;
    private boolean isConnected = false;
    /**
     * Bound to the main looper, and used for both the heartbeat and the delayed reconnects, so
     * stopRecording can cancel both with one call.
     */
    private Handler reconnectHandler;
    private static final int MAX_RECONNECT_ATTEMPTS = 24; // 总重连次数
    private static final int RECONNECT_INTERVAL_MS = 5000; // 重连间隔（毫秒）
    private int reconnectAttempts = 0;
    private OkHttpClient client;
    private static final long HEARTBEAT_INTERVAL = 30 * 1000; // 心跳间隔30秒
    private Runnable heartbeatRunnable;
    private Context mContext;
    private long MAX_RECORDING_DURATION = 0;
    // 判断下，外部多次设置总时间，需要清空；
    private long totalRecordingDuration = 0;
    private long recordingStartTime;
    private String serverUrl;
    private AudioRecorderListener audioRecorderListener;

    /**
     * Each heartbeat tick reposts itself, so it repeats every 30 s until stopHeartbeat or
     * stopRecording removes it; a failed send replaces the socket through reconnect.
     */
    private WebSocketManager() {

        reconnectHandler = new Handler(Looper.getMainLooper());
        heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (webSocket != null) {
                    boolean sent = webSocket.send("heartBeat"); // 发送心跳消息
                    if (!sent) {
                        // 发送失败，重新连接
                        reconnect();
                    }
                }
                reconnectHandler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        };
        this.client = new OkHttpClient();
    }

    /**
     * Synchronized so that two threads calling first at the same time still get the same instance.
     */
    public static synchronized WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public void setAudioRecorderListener(AudioRecorderListener audioRecorderListener) {
        this.audioRecorderListener = audioRecorderListener;
    }

    /**
     * Resets the accumulated time so a new session starts at zero; maxTotalTime is in
     * milliseconds, the same unit getCurrentRecordingDuration returns.
     */
    public void setUrlAndContext(String url, Context context,long maxTotalTime) {
        this.serverUrl = url;
        this.mContext = context;
        totalRecordingDuration = 0;
        this.MAX_RECORDING_DURATION = maxTotalTime;
    }

    /**
     * Closing first means the old socket is no longer the field, so its later onClosing does not
     * start a reconnect.
     */
    public void connect() {
        close();
        Request request = new Request.Builder().url(serverUrl).build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // A successful open resets the retry budget and then picks the recording path: no
                // recorder yet means a fresh one, and a recorder kept by pauseRecording is started
                // again.
                reconnectAttempts = 0;
                startHeartbeat();
                isConnected = true;

                if (audioRecorderListener != null) {
                    audioRecorderListener.onConnected();
                }

                if (audioRecord == null) {
                    startRecording();
                } else {
                    restartRecording();
                }

                HouseDigStaticsManager.postRecorderException("onOpen", String.valueOf(totalRecordingDuration), "开始");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {

            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // The server closing the live socket is a drop: recording stops, the listener is
                // told and a reconnect follows. A socket that close() let go (pause, stop, a new
                // connect) is no longer the field, so its closing changes nothing.
                if (webSocket == WebSocketManager.this.webSocket) {
                    onFailure(webSocket, null, null);
                }
                if (isConnected) {
                    isConnected = false;
                }
                stopHeartbeat();
                HouseDigStaticsManager.postRecorderException("onClosing", String.valueOf(totalRecordingDuration), reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // Only the first failure of a live connection adds the elapsed time to the total
                // and clears the flags that stop the reading thread; failures of reconnect
                // attempts only notify the listener and schedule the next try.
                if (isConnected) {
                    isConnected = false;
                    isRecording = false;
                    isPaused = false;
                    totalRecordingDuration += (System.currentTimeMillis() - recordingStartTime);
                }

                if (audioRecorderListener != null) {
                    audioRecorderListener.onDisConnected();
                }

                stopHeartbeat();
                handleReconnect();
                HouseDigStaticsManager.postRecorderException("onFailure", String.valueOf(totalRecordingDuration), "失败: "+reconnectAttempts);
            }
        });
    }

    /**
     * Returns without a sound when already recording or without RECORD_AUDIO permission; if the
     * recorder fails to initialise it is released and nulled, so the next onOpen tries a fresh
     * one.
     */
    public void startRecording() {

        if (isRecording) {
            return;
        }

        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return;
        }

        readRecorderData();
    }

    /**
     * Reuses the recorder that pauseRecording stopped without releasing it.
     */
    private void restartRecording() {
        if (isRecording) {
            return;
        }


        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return;
        }
        readRecorderData();
    }

    /**
     * The start time is taken here so the time counted while recording runs from the moment audio
     * capture begins.
     */
    private void readRecorderData() {
        recordingStartTime = System.currentTimeMillis();
        isRecording = true;
        audioRecord.startRecording();
        // The thread reads from this local copy, because stopRecording nulls the field while the
        // loop may still be running.
        final AudioRecord recorder = audioRecord;

        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[BUFFER_SIZE];

                // 拼装实现 满1024
                while (isRecording) {
                    int bytesRead = recorder.read(buffer, 0, BUFFER_SIZE);
                    if (bytesRead > 0) {
                        // 把bytesread,存在buffer数组里；
                        int offset = 0;
                        while (bytesRead > 0) {
                            // Splits each read across frame boundaries; for example, with 300
                            // bytes already buffered and 1024 read, 724 bytes complete and send a
                            // frame, and the other 300 start the next one.
                            int toCopy = Math.min(CHUNK_SIZE - chunkBufferOffset, bytesRead);
                            System.arraycopy(buffer, offset, chunkBuffer, chunkBufferOffset, toCopy);
                            chunkBufferOffset += toCopy;
                            offset += toCopy;
                            bytesRead -= toCopy;

                            if (chunkBufferOffset == CHUNK_SIZE) {
                                sendBinary(chunkBuffer);
                                chunkBufferOffset = 0;
                            }

                            // 达到最大录音时长
                            if (getCurrentRecordingDuration() >= MAX_RECORDING_DURATION) {
                                if (audioRecorderListener != null) {
                                    audioRecorderListener.onTimeLimit();
                                }
                                // 停止录音时
                                stopRecording();
                                break;
                            }
                        }
                    }
                }
            }
        });
        recordingThread.start();
    }

    /**
     * Data is dropped without notice when no socket is open.
     */
    public void sendBinary(byte[] data) {
        if (webSocket != null) {
            webSocket.send(ByteString.of(data));
        }
    }

    /**
     * Clears isRecording first so the reading thread stops. The partial frame is flushed before
     * close(), because close nulls the socket and sendBinary would then drop it. Clearing the
     * handler cancels both the heartbeat and any pending reconnect.
     */
    public void stopRecording() {
        if (audioRecord != null) {
            isRecording = false;
            isPaused = false;
            reconnectAttempts = 0; // 停止录制时重置重连次数
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            if (chunkBufferOffset > 0) {
                byte[] lastChunk = new byte[chunkBufferOffset];
                System.arraycopy(chunkBuffer, 0, lastChunk, 0, chunkBufferOffset);
                sendBinary(lastChunk);
                chunkBufferOffset = 0;
            }
        }
        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacksAndMessages(null);
        }
        close();
    }

    /**
     * Adds the elapsed time to the total and stops the recorder without releasing it, so
     * resumeRecording can reuse it through restartRecording.
     */
    public void pauseRecording() {
        if (isRecording && !isPaused) {
            isRecording = false;
            isPaused = true;
            // 在点击暂停时，记录下当前的录音时长
            totalRecordingDuration += (System.currentTimeMillis() - recordingStartTime);
            audioRecord.stop();
            close();
        }
    }

    /**
     * Recording continues only once the new socket opens; a failed connect goes through the normal
     * reconnect path.
     */
    public void resumeRecording() {
        if (isPaused) {
            isPaused = false;
            // 利用connect触发onOpen方法，继续录音；
            connect();
        }
    }

    public void reconnect() {
        connect();
    }

    /**
     * Allows up to 24 tries, 5 s apart, about two minutes in all. The count goes up before
     * scheduling, so the toast shows the number of the attempt about to run. onOpen and
     * stopRecording reset it.
     */
    private void handleReconnect() {
        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
            reconnectAttempts++;
            reconnectHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtilWrapper.toast(mContext,"正在尝试重连 第"+reconnectAttempts+"次");
                    reconnect();
                }
            }, RECONNECT_INTERVAL_MS);
        } else {
            if (audioRecorderListener != null) {
                audioRecorderListener.onError("网络重连失败 请检查网络后再次开启录音");
            }

        }
    }

    /**
     * Uses normal closure code 1000; nulling the field makes the socket's later callbacks count as
     * stale.
     */
    public void close() {
        if (webSocket != null) {
            webSocket.close(1000, "Closing");
            webSocket = null;
        }
    }

    /**
     * While paused or stopped, isRecording is false, so this returns 0; during recording it is the
     * stored total plus the time since the last start.
     */
    public long getCurrentRecordingDuration() {
        if (isRecording) {
            if (isPaused) {
                return totalRecordingDuration;
            } else {
                return totalRecordingDuration + (System.currentTimeMillis() - recordingStartTime);
            }
        } else {
            return 0;
        }

    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    // 开始心跳
    private void startHeartbeat() {
        reconnectHandler.removeCallbacks(heartbeatRunnable);
        reconnectHandler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL);
    }

    // 停止心跳
    private void stopHeartbeat() {
        reconnectHandler.removeCallbacks(heartbeatRunnable);
    }

    /**
     * For example, 3725000 ms gives 3725 s, which is 62 minutes and 1 hour, so "01:02:05".
     */
    public String showCurrentTime() {
        int seconds = (int) (getCurrentRecordingDuration() / 1000);
        int minute = seconds / 60;
        int hour = minute / 60;

        seconds = seconds % 60;
        minute = minute % 60;
        return String.format("%02d:%02d:%02d", hour, minute, seconds);
    }
}
