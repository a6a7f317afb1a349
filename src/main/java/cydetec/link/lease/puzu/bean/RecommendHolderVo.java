/*
 * Serializable profile of a recommended key holder: ids, name, organisation, grade, capacity and
 * count figures as strings, photo and phone.
 */
package cydetec.link.lease.puzu.bean;

import java.io.Serializable;

public class RecommendHolderVo implements Serializable {

    public String userCode;
    public String code;
    public String name;
    public String orgName;
    public String grade;
    public String capacityHold;
    public String showNum;
    public String lookCount;
    public String photo;
    public String ucid;
    public String portrait;
    public String phone;
    /**
     * 取钥匙按钮所在的步骤
     */
    public String source;
}
