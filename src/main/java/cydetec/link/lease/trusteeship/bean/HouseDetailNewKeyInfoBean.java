/*
 * Smart key status: a flag, type-coded reasons, and key details.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseDetailNewKeyInfoBean {
    public boolean hasSmartKey;           // 是否有智能钥匙

    /**
     * Reasons as typed entries; null while unset.
     */
    public List<ReasonBean> reason;

    public HouseDetailSmartKeyInfoBean keyDetail;  //智能钥匙详情

    public static class ReasonBean {
        /**
         * type : 1  1 无智能锁  2 有锁无钥匙 3 钥匙非真实
         * desc :
         */

        public int type;
        public String desc;
    }
}
