package cydetec.link.lease.puzu.bean;

/**
 * @description 房源详情配置信息
 */
public class HourseDetailConfigVo {

    /**
     * enterDetailV2 : true
     */

    public boolean enterDetailV2;
}
