package cydetec.link.lease.trusteeship.audioRecorder;

/**
 * 回调信息
 */
public interface AudioRecorderListener {

    /**
     * 超时
     */
    void onTimeLimit();

    /**
     * 异常或错误
     */
    void onError(String msg);

    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 连接断开
     */
    void onDisConnected();

}
