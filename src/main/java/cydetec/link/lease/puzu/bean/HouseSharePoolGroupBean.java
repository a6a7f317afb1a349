/*
 * Prompt text plus the list of duty-group contacts shown for a share-pool house.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

public class HouseSharePoolGroupBean {

    public String        prompt;
    public List<ListBean> list;

    /**
     * One contact row; SharePoolBeanConvert.convertGroupBean builds one from DutyOrgInfoBean by
     * copying its fields one for one.
     */
    public static class ListBean {
        public String brandName;
        public String ucId;
        public String orgCode;
        public String name;
        public String orgName;
        public String phone;
        public String positionName;
        public String remark;
    }
}
