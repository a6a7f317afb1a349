package cydetec.link.lease.trusteeship.audioRecorder;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * 播放录音开始时的提示音。One player at a time: a new playSound stops the one before, and
 * stopAndRelease frees it; the helper can play again afterwards.
 */
public class SoundHelper {

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean looping;

    public SoundHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Plays the sound at url (a web address or a file path) once it is prepared.
     */
    public void playSound(String url) {
        stopAndRelease();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(context, android.net.Uri.parse(url));
            player.setLooping(looping);
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnErrorListener((mp, what, extra) -> {
                stopAndRelease();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            stopAndRelease();
        }
    }

    public void stopAndRelease() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException ignored) {
            // not prepared yet
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
