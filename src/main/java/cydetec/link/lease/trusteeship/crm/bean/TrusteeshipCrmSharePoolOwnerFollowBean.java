/*
 * Holds four int counters of shared-pool manager actions; any counter absent from the data stays
 * 0.
 */
package cydetec.link.lease.trusteeship.crm.bean;

public class TrusteeshipCrmSharePoolOwnerFollowBean {

    //房管代打电数
    public int sharedPoolManagerCallTimes;
    //房管代写跟进
    public int sharedPoolManagerWriteFollowTimes;
    //房管代带看
    public int sharedPoolManagerCheckHouseTimes;

    public int sharedPoolManagerInterviewTimes;    // 房管今日代面谈次数.
}
