/*
 * Result of a reserve/survey permission check: a status code that picks the next step, plus the
 * text, links and penalty details to show for it.
 */
package cydetec.link.lease.puzu.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HouseReserveSurveyVo implements java.io.Serializable {

    /**
     * Takes one of the constants below; the annotation is source-only and does not restrict the
     * int.
     */
    @ReserveSurveyState
    public int  status;//状态
    /**
     * Status values are 1, 2, 4, 5 and 6; no constant is defined for 3.
     */
    public static final int HAVE_PERMISSION_JUMP_RUSHI = 1;//置业审批
    public static final int NO_PERMISSION = 2;//不允许置业
    public static final int SHOW_DIALOG_RESERVE_INFO = 4;//展示置业沟通信息弹框
    public static final int JUMP_VERIFY_CODE_PAGE = 5;//跳转洲际码页面
    public static final int VERIFY_CODE_OVERSTEP = 6;//洲际码超限

    /**
     * Plain text fields and the *Url link fields below are passed through unchanged; this class
     * does not read them.
     */
    public String detail;

    public String condition;
    public String rushiUrl;
    public String reasonUrl;
    public String replyUrl;
    public String conditionUrl;
    public String inform;
    public String punishDetail;
    public String punishDetailUrl;
    public boolean permission;

    /**
     * SOURCE retention: the marker is dropped by the compiler.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReserveSurveyState {}
}
