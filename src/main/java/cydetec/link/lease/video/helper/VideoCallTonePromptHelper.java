/*
 * Plays a looping incoming-call ringtone from a raw resource, keeping one MediaPlayer that start
 * replaces and stop releases.
 */
package cydetec.link.lease.video.helper;

import android.content.Context;
import android.media.MediaPlayer;

import cydetec.link.lease.R;

/**
 * 音频提示工具类
 */

public class VideoCallTonePromptHelper {

    private MediaPlayer mMediaPlayer;

    public void start(Context context) {
        // Frees any earlier player first, so repeated starts never leave two tones ringing.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer = MediaPlayer.create(context, R.raw.audio_called_sound);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
