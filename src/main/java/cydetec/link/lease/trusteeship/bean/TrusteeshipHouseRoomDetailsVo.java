/*
 * One room's editable details: name, code, orientation, balcony and bathroom flags, area and
 * facilities, with option lists for orientation and facilities.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class TrusteeshipHouseRoomDetailsVo {

    public String roomName;
    public String roomCode;//房间唯一标识
    public String orientation;//卧室朝向、厅厨朝向
    public List<OptionInfoEnumBean> orientationEnum;
    public String singleBalconyFlag;//卧室是否有独立阳台,朝向设置存在后必填
    public String singleBathroomFlag;//卧室是否有独立卫生间,朝向设置存在后必填
    public String singleBalconyFlagNew;//卫生间独立，singleBathroomFlag：开关  singleBalconyFlagNew：选项
    public String singleBathroomFlagNew;//独立阳台，singleBalconyFlag：开关  singleBalconyFlagNew：选项
    public String roomArea;//房间面积
    public String facilityInfo;//房间家具配置
    public List<OptionInfoEnumBean> facilityInfoEnum;

    /**
     * Unlike the desc and type beans elsewhere in this package, type here is a String rather than
     * an int.
     */
    public static class OptionInfoEnumBean {
        public String desc;//枚举描述
        public String type;//枚举数值
    }


}
