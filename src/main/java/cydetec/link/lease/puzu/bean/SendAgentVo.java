/*
 * Agent contact picked as a send target: name, mobile, ucid, organisation, position, org code and
 * an order record.
 */
package cydetec.link.lease.puzu.bean;

public class SendAgentVo {
    public String name;//姓名
    public String mobile;//手机号
    public String ucId;//ucid
    public String orgName;//组织的名称
    public String positionName;//职位
    public String orgCode;
    public String orderRecord;

}
