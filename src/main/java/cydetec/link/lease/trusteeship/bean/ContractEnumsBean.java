/*
 * Holds four lists of label and value pairs for the contract filters. Every element shares
 * BaseEnumsBean, and the subclasses add no fields, only a separate element type for each list.
 * There are no setters, and the getters return the stored lists themselves, which may be null.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

/**
 * 合同筛选条件枚举（contract/tts/enums）。Each entry's key is the label shown in the filter list
 * and its value the int sent back as the filter.
 */
public class ContractEnumsBean {

    private List<CreateTimeRangeBean> createTimeRange;      // 创建时间
    private List<ContractStatusBean> contractStatus;        // 合同状态（外部合同）
    /**
     * Uses the same element type as contractStatus, so code can handle both status lists the same
     * way.
     */
    private List<ContractStatusBean> inContractStatus;      // 合同状态（内部合同）
    private List<ContractBizTypeBean> contractBizType;      // 业务类型

    public List<CreateTimeRangeBean> getCreateTimeRange() {
        return createTimeRange;
    }

    public List<ContractStatusBean> getContractStatus() {
        return contractStatus;
    }

    public List<ContractStatusBean> getInContractStatus() {
        return inContractStatus;
    }

    public List<ContractBizTypeBean> getContractBizType() {
        return contractBizType;
    }

    /**
     * key and value are fixed at construction and have no setters.
     */
    public static class BaseEnumsBean {
        private String key;
        private int value;

        public BaseEnumsBean(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }

    public static class CreateTimeRangeBean extends BaseEnumsBean {
        public CreateTimeRangeBean(String key, int value) {
            super(key, value);
        }
    }

    public static class ContractStatusBean extends BaseEnumsBean {
        public ContractStatusBean(String key, int value) {
            super(key, value);
        }
    }

    public static class ContractBizTypeBean extends BaseEnumsBean {
        public ContractBizTypeBean(String key, int value) {
            super(key, value);
        }
    }
}
