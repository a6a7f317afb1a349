/*
 * One showing of a house: the lead broker, organisation, start and end time, feedback and the
 * agents who went along.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

public class HouseShowVo {

    public String showingBrokerUid;
    public String showingOrgName;
    public String showingStartTime;
    public String showingEndTime;
    public String showingName;
    public String feedBackContent;
    public String brandName;
    /**
     * Each AgentInfo holds one accompanying agent's id, name, organisation and brand.
     */
    public List<AgentInfo> accompanyUsers;


    public static class AgentInfo{

        public String brandName;
        public String accompanyUid;
        public String accompanyName;
        public String accompanyOrgName;
    }
}
