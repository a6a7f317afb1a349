/*
 * Serializable summary of the showing counts and the latest showing time.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseDetailShowingInfoBean implements java.io.Serializable {

    public int showingTotal;//带看总数
    public int showingNum7Days;//7日内带看人数
    public String latestShowingTime;//最近带看时间
}
