/*
 * Holds the settings and links for an audio recording, including the id and push address of an
 * unfinished one.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

public class AudioRecordBean {

    /**
     * 最大录制时间
     */
    public int maxRecordingDuration;

    /**
     * Web端短链
     */
    public String interviewUrl;

    public String voiceUrl;

    /**
     * 未完成的录音ID
     */
    public String unFinishRecordId;

    /**
     * 未完成的录音推流地址
     */
    public String unFinishRecordPushUrl;
}
