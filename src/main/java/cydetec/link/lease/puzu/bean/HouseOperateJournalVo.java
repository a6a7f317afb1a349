/*
 * Flat record of one house operation: its source, type, creation time and acting user.
 */
package cydetec.link.lease.puzu.bean;

public class HouseOperateJournalVo {

    public String source;
    public String type;
    public String createTime;
    public String userId;
    public String userName;
}
