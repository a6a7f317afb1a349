/*
 * Carries one click report in four public fields, all set by the single constructor; the string
 * fields take whatever is passed, including null.
 */
package cydetec.link.lease.puzu.bean;

/**
 * 运营弹窗按钮点击上报（JSON 请求体）。clickType：1 确认，2 关闭。
 */
public class OperationReportBean {
    public String type;
    public String sectionKey;
    public int taskId;
    public int clickType;

    public OperationReportBean(String type, String sectionKey, int taskId, int clickType) {
        this.type = type;
        this.sectionKey = sectionKey;
        this.taskId = taskId;
        this.clickType = clickType;
    }
}
