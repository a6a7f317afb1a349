/*
 * A compound control that shows one voice clip as a control button, a seek bar and position and
 * duration text. It is driven by a SoundPlayData record passed to updateData. The record's
 * soundState (0 not downloaded, 1 downloading, 2 ready, 3 playing, 4 paused) picks the icon and
 * the rotation animation in refreshView, and decides what a tap does in onClick. Playback goes
 * through MediaPlayerManager.getInstance, keyed by the record's file path and position. A tap in
 * state 0 moves the record to state 1 and calls downloadFile, which fetches the url, stores the
 * body through VoiceCacheManager and reports the saved path or null to the download listener.
 * updateData must run before any tap or drag, since both read the record.
 */
package com.cydetec.lease.common.soundplay;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydetec.common.utils.base.DateUtil;
import com.cydetec.common.utils.base.LogUtil;
import com.cydetec.lease.common.R;
import com.cydetec.lease.common.net.BasicApi;
import com.cydetec.lease.common.util.ToastUtilWrapper;
import com.cydetec.lease.common.util.storage.FileCacheUtil;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SoundPlayerView extends LinearLayout {
    private static final String TAG = "SoundPlayerView";

    public ImageView mViewCtrl;
    public SeekBar mSeekbarView;
    public TextView mTextViewPosition;
    public TextView mTextViewDuration;

    private SoundPlayData mPlayData;

    /**
     * Static, so a user code set through any instance applies to every instance and to the static
     * downloadFile when it names the cached file.
     */
    private static String mUserCode;

    /**
     * One-element flag that is true while the user drags the seek bar, so refreshView then leaves
     * the position text showing the dragged time.
     */
    private final Boolean[] mIsChangingPack = new Boolean[1];
    Animator repeatRotationAnim;

    /**
     * Receives the result of a download started by a tap; while it is null, taps in state 0 do
     * nothing.
     */
    private VoiceCacheManager.OnFileDownloadListener mDownloadListener;

    public SoundPlayerView(Context context) {
        this(context, null);
    }

    public SoundPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_media_player, this, true);
        bindView(contentView);

        // Rotation on the control icon, started in the downloading state and ended in the
        // not-downloaded, ready and paused states.
        repeatRotationAnim = AnimatorInflater.loadAnimator(context, R.animator.rotation_repeat);
        repeatRotationAnim.setTarget(mViewCtrl);

        mIsChangingPack[0] = false;

        mSeekbarView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position picked during the current drag; it is applied only when the drag ends.
            int tempProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    tempProgress = progress;
                    mTextViewPosition.setText(DateUtil.getDateString(progress, DateUtil.getSafeSimpleDateFormat("mm:ss")));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsChangingPack[0] = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mIsChangingPack[0] = false;

                // With no local file there is nothing to seek, so the bar snaps back to the stored
                // position.
                if (TextUtils.isEmpty(mPlayData.filePath)) {
                    seekBar.setProgress(mPlayData.currentPosition);
                    return;
                }

                MediaPlayerProxy mediaPlayer = MediaPlayerManager.getInstance();
                // The player is moved only when it currently holds this clip; otherwise just the
                // stored position changes, and onClick later passes it to getInstance when
                // playback starts.
                if (mPlayData.filePath.equals(mediaPlayer.getFilePath())) {
                    mediaPlayer.seekTo(tempProgress, false);
                }
                mPlayData.currentPosition = tempProgress;
            }
        });
    }

    private void bindView(View v) {
        mViewCtrl = (ImageView)v.findViewById(R.id.iv_ctrl);
        mSeekbarView = (SeekBar)v.findViewById(R.id.sb_progress);
        mTextViewPosition = (TextView)v.findViewById(R.id.tv_position);
        mTextViewDuration = (TextView)v.findViewById(R.id.tv_duration);

        mViewCtrl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the tap is treated as consumed and not
                // handled here.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)){
                    return;
                }
                SoundPlayerView.this.onClick(v);
            }
        });
    }


    /**
     * Identifier that downloadFile uses as part of the cached file name.
     */
    private String mId;
    public void updateData(SoundPlayData playData, String id) {
        mPlayData = playData;
        mId = id;
        refreshView(mPlayData);
    }

    private void refreshView(SoundPlayData playData) {
        switch (playData.soundState) {
            case 0 : // not downloaded
                mViewCtrl.setImageResource(R.drawable.icon_download);
                repeatRotationAnim.end();
                break;
            case 1 : // downloading
                mViewCtrl.setImageResource(R.drawable.icon_downloading);
                repeatRotationAnim.start();
                break;
            case 2 :
            case 4 : // ready or paused
                mViewCtrl.setImageResource(R.drawable.icon_play);
                // Ends the rotation 500 ms later through a Handler on the calling thread's looper,
                // rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        repeatRotationAnim.end();
                    }
                }, 500);
                break;
            case 3 : // playing
                mViewCtrl.setImageResource(R.drawable.icon_pause);
                break;
            default:
                break;
        }
        // Max and progress come from the same record, so the thumb sits at currentPosition out of
        // duration, and refreshing during a drag moves it back to the stored position.
        mSeekbarView.setMax(playData.duration);
        mSeekbarView.setProgress(playData.currentPosition);
        if (!mIsChangingPack[0]) {
            mTextViewPosition.setText(DateUtil.getDateString(playData.currentPosition, DateUtil.getSafeSimpleDateFormat("mm:ss")));
        }
        mTextViewDuration.setText("/" + DateUtil.getDateString(playData.duration, DateUtil.getSafeSimpleDateFormat("mm:ss")));
    }

    public void onClick(View v) {
        // When a permission listener is set and its check fails, the tap is ignored in every
        // state.
        if (mPermissionListener != null && !mPermissionListener.checkPermission()) {
            return;
        }

        if (v.equals(mViewCtrl)) {
            switch (mPlayData.soundState) {
                case 2 :
                case 4 :
                    // Start and pause go through getInstance with this clip's path and stored
                    // position; the record's soundState is not changed here.
                    MediaPlayerManager
                            .getInstance(mPlayData.filePath, mPlayData.currentPosition).start(true);
                    break;
                case 3 :
                    MediaPlayerManager
                            .getInstance(mPlayData.filePath, mPlayData.currentPosition).pause();
                    break;
                case 0:
                    if(mDownloadListener != null && !TextUtils.isEmpty(mPlayData.url)) {
                        // Moving to state 1 before the request means further taps fall into case 1
                        // and start no second download. Without a download listener or a url the
                        // tap does nothing.
                        mPlayData.soundState =  1;
                        refreshView(mPlayData);
                        downloadFile(getContext(), mPlayData.url, mId, mDownloadListener);
                    }
                    break;
                case 1:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static, so a caller can pause a clip's player from its record alone, without a view.
     */
    public static void stopPlayer(SoundPlayData playData) {
        MediaPlayerManager.getInstance(playData.filePath, playData.currentPosition).pause();
    }

    /**
     * Returns at once for an empty url without calling the listener. Otherwise the listener, which
     * must be non-null, is called once per request, with the saved path on success and null on any
     * failure.
     */
    public static void downloadFile(final Context context, final String url,final String id, final VoiceCacheManager.OnFileDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ServiceGenerator.createService(BasicApi.class).downloadFile(url).enqueue(new LinkCallbackAdapter<ResponseBody>(context){
            @Override
            public void onResponse(ResponseBody response, Response<?> raw, Throwable throwable) {
                if (response != null){
                    // The name joins the static user code, the id and the last url segment, so
                    // VoiceCacheManager.getFile finds this file only when given the same user code
                    // and id.
                    final String filePath = FileCacheUtil.getVoiceFilePath(VoiceCacheManager.calFileName(url, mUserCode,id));
                    if (TextUtils.isEmpty(filePath)) {
                        listener.OnDownloaded(url, null);
                        return;
                    }
                    VoiceCacheManager.saveFile(response, filePath, new VoiceCacheManager.OnSaveFileCallback() {
                        @Override
                        public void onResult(boolean success) {
                            listener.OnDownloaded(url, success ? filePath : null);
                        }
                    });
                } else {
                    if (raw != null) {
                        // The toast is shown only when an HTTP response exists, and its status
                        // code and message are logged too. The listener still gets null either
                        // way.
                        ToastUtilWrapper.toast("下载失败，请稍后尝试");
                        LogUtil.w(TAG, raw.code() + " " + (raw.message() == null ? "" : raw.message()));
                    }
                    listener.OnDownloaded(url, null);
                }
            }
        });
    }

    public void setUserCode(String userCode) {
        // Writes the static field, so it changes the file name used by every instance's later
        // downloads.
        mUserCode = userCode;
    }

    public void setDownloadListener(VoiceCacheManager.OnFileDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        mPermissionListener = permissionListener;
    }

    public interface PermissionListener{
        boolean checkPermission();
    }
    private PermissionListener mPermissionListener;

}
