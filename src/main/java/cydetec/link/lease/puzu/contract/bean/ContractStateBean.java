package cydetec.link.lease.puzu.contract.bean;

/**
 * Shared payload of postAuditContract and of polling through getContractState.
 */
public class ContractStateBean {

    /**
     * status : true
     * tips : 审核成功
     */

    public boolean status;
    public String tips;
}
