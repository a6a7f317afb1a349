/*
 * Holds the result of getSwitchConfig, which callers read to choose which page to open.
 */
package cydetec.link.lease.apartment.bean;

public class ApartmentSwitchConfigBean {

    /**
     * 是否跳转公寓老页面
     */
    public boolean jumpOldDetailPage;
}
