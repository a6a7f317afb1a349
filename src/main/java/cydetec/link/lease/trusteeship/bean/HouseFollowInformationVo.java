/*
 * A single follow-up note with its creator, the time in raw and display forms, and a pinned flag.
 */
package cydetec.link.lease.trusteeship.bean;

public class HouseFollowInformationVo {

    public String creatorName;
    public String creatorUid;
    public String content;
    public String createTime;
    public String createTimeDesc;
    public String creatorRoleName;
    public boolean onTop;
}
