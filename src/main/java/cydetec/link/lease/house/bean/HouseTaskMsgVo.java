/*
 * Public fields for service, rank and alert flags, task and rank schemes, a task number and text.
 */
package cydetec.link.lease.house.bean;

public class HouseTaskMsgVo {
    public boolean hasService;
    public String taskScheme;
    public String taskNum;
    public boolean hasRank;
    public String rankScheme;
    public boolean taskAlert;
    public boolean showAlert;
    public String text;
}
