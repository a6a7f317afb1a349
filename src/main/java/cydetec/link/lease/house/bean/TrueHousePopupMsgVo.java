package cydetec.link.lease.house.bean;

public class TrueHousePopupMsgVo {

    /**
     * showAlert : true
     * taskAlert : true
     * taskNum : 32
     * taskScheme : lianjiabeike://taskPage?condition=2
     * text : 您当前有32条想看房待约看小区，在3天内可把握最大成交机会
     */

    public boolean showAlert;
    public boolean taskAlert;
    /**
     * A String, although the sample is numeric; Gson turns a JSON number into its text form.
     */
    public String taskNum;
    public String taskScheme;
    public String text;

}
