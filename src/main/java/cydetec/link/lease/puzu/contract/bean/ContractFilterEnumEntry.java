/*
 * Filter options for the contract list, as two lists of key and int value pairs.
 */
package cydetec.link.lease.puzu.contract.bean;

import java.util.List;

public class ContractFilterEnumEntry {

    public List<BaseEnumsBean> contractStatusEnum;
    public List<BaseEnumsBean> createdTimeRangeEnum;

    public class BaseEnumsBean {
        public String key;
        public int value;

    }
}
