/*
 * One showing record, with the broker's name, organisation and uid, the feedback, the time period,
 * and the accompanying agents with their own names, organisations and uids.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseTakeLookVo {

    public List<AgentInfo> accompanyUserNames;
    public String brokerName;
    public String brokerOrgName;
    public String brokerUid;
    public String feedBack;
    public String timePeriod;

    public static class AgentInfo {
        public String accompanyName;

        public String accompanyOrgName;

        public String accompanyUid;
    }
}
