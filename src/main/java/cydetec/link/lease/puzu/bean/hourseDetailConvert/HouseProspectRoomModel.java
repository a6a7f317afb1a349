/*
 * Plain holder for one room: area, window type, orientation, room name and prospectPicUrl, all
 * kept as strings.
 */
package cydetec.link.lease.puzu.bean.hourseDetailConvert;

/**
 * 功能描述: 房间实勘，每屋多图展示
 */
public class HouseProspectRoomModel {
    /** 所在屋面积数据 **/
    public String roomArea;

    /** 所在屋window数据 **/
    public String windowType;

    /** 所在屋orientation数据 **/
    public String orientation;

    /** 所在房间名称 **/
    public String roomName;

    public String prospectPicUrl;
}
