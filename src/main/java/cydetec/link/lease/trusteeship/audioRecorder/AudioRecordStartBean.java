/*
 * Carries the id and push address of a started recording.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

public class AudioRecordStartBean {

    /**
     * 录音id
     */
    public String recordId;

    /**
     * 推流地址
     */
    public String pushUrl;
}
