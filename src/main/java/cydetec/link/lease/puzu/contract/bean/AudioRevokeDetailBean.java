/*
 * Revoke detail response: flow id, status code and a PDF address.
 */
package cydetec.link.lease.puzu.contract.bean;

public class AudioRevokeDetailBean {

    public long flowId;
    public int auditStatus;//申请状态（1待审、2通过、3驳回、4关闭、5自动通过）
    public String pdfUrl;



}
