/*
 * Supplies the H5 base address that video messages link to.
 */
package cydetec.link.lease.video.helper;

/**
 * 视频通话Urls
 */
public class VideoCallBaseUrl {

    /** 获取videoMsg真实跳转地址 */
    public static String getLeaseH5BaseUrl() {
        // Always the online host; nothing here selects QA.
        return LeaseH5Env.ONLINE;
    }

    /**
     * H5环境地址
     */
    public interface LeaseH5Env {
        String QA = "http://test-m-b.rental.example/";
        String ONLINE = "http://m-b.rental.example/";
    }

}
