package cydetec.link.lease.trusteeship;

/**
 * <p>
 * Desc: 托管房源刷新监听
 */
public interface TrusteeshipDetailRefreshListener {

    /**
     * 页面刷新监听
     */
    void onPageRefresh();
}
