/*
 * Pairs a roleType filter code, which may be null because it is an Integer, with the list of
 * matching role entries.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

import java.io.Serializable;
import java.util.List;

public class HouseRolesResultModel implements Serializable {

    /**
     * -1：不传该参数，返回所有人，1：反向角色为客服，返回所有经纪人，2：反向角色为合同专员，返回所有经纪人
     * 3:钥匙保管人（无则返回所有经纪人）
     */
    public Integer roleType;
    public List<HouseDetailRolesModel> rolesRespList;
}
