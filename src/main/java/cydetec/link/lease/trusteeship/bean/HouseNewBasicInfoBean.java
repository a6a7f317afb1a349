/*
 * Describes shooting requirements: a tip, video URLs, and per-room image lists, each room flagged
 * as required or not.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseNewBasicInfoBean {

    /**
     * tip :
     * videoUrls : [""]
     * roomShotInfos : [{"required":false,"houseImages":[""],"roomSerial":"1","roomName":"室内图"}]
     */

    public String tip;
    public List<String> videoUrls;
    public List<RoomInfo> roomShotInfos;

    /**
     * One room's images; roomSerial is held as text, "1" in the sample, and required defaults to
     * false.
     */
    public static class RoomInfo {
        /**
         * required : false
         * houseImages : [""]
         * roomSerial : 1
         * roomName : 室内图
         */

        public boolean required;
        public String roomSerial;
        public String roomName;
        public List<String> houseImages;

    }

}
