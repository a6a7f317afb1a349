/*
 * One follow-up record for a house as received from the server. HouseDetailConvert copies its id,
 * creator, role, time, content, pin state, top permission and brand name into a HouseFollowInfoVo,
 * turning the numeric ids into strings.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;

public class HouseDetailFollowModel implements Serializable {

    public long id;
    public long creatorId;
    public String creatorName;
    public String creatorOrgCode;
    public String creatorOrgName;
    public int followType;
    public String mobile;
    public long houseCode;
    public String followUpContent;
    public String createTime;
    public int brand;
    /**
     * When true, the converted record also gets the pinned tag.
     */
    public boolean onTop;
    public String onTopTime;
    public boolean canTop;
    public String roleTypeStr;
    public String followTypeStr;
    public String createTimeBegin;
    public String createTimeEnd;
    public String brandName;
}
